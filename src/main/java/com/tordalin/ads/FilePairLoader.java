package com.tordalin.ads;

import java.io.File;

public class FilePairLoader extends FileLoaderBase {
    
    public FilePairLoader(File dir, File file, AdEventMarker adEventMarker) {
        super(dir, file, adEventMarker);
    }
}
