/*
 * Disk cache for Universal Image Loader that keeps UnlimitedDiskCache behavior unchanged. It
 * passes the main directory, a reserve directory and the file-name generator straight through.
 */
package com.tordalin.ads;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class FilePairLoader extends UnlimitedDiskCache {
    
    public FilePairLoader(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
