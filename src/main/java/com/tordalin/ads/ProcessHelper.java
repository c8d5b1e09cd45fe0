/*
 * Keeps a process-wide singleton that owns a key-value map loaded from a per-day file in
 * app-private storage. The file is named from an MD5 hex of a decoded prefix plus the package
 * name. Static helpers create the singleton on first use with no eager load and no stale clearing,
 * lazily attach an AdEventRelay or KeyedTracker, and pass it the MD5 of the caller's key. Tracker
 * tasks and eager loads are queued on one background thread, so they run one after another in
 * submission order.
 */
package com.tordalin.ads;

import static com.tordalin.ads.AdUtils.xorDecode;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProcessHelper {
  /**
   * Set only by the synchronized getInstance, so the first caller's flags decide loading and
   * clearing for the whole process.
   */
  public static ProcessHelper instance;
  /**
   * One thread shared by all work queued here, so eager loads and tracker tasks never overlap.
   */
  public static final ExecutorService executor;

  static {
      xorDecode(new byte[]{}, new byte[]{});
      executor = Executors.newSingleThreadExecutor();
  }

  public final Context appContext;
  public String fileKey = xorDecode(new byte[]{}, new byte[]{});
  /**
   * Filled by loadCache, which merges the saved map with putAll rather than replacing the
   * contents.
   */
  public final HashMap<String, Object> cache = new HashMap<>();
  public boolean clearStale = false;
  /**
   * Stays 0 unless clearStale is set, so without it the file name always ends in day 0.
   */
  public int dayOfYear = 0;
  /**
   * Guards the loaded flag so the file is read at most once, even if an eager load and a direct
   * load race.
   */
  public final Object lock = new Object();
  public boolean loaded = false;

  public AdEventRelay configStore;
  public KeyedTracker reporter;

  /**
   * In eager mode the load is deferred to the executor through AdTimeoutRunnable. Otherwise
   * loadCache runs on the calling thread, with dayOfYear as the limit for deleting stale files.
   */
  public ProcessHelper(Context context, boolean eager, boolean clearStale) {
      appContext = context.getApplicationContext();
      this.clearStale = clearStale;
      if (clearStale) dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
      String key = md5Hex(xorDecode(new byte[]{}, new byte[]{}) + appContext.getPackageName());
      // If md5Hex returns an empty string, a decoded constant is used as the file key.
      if (TextUtils.isEmpty(key)) key = xorDecode(new byte[]{}, new byte[]{});
      fileKey = key;
      if (eager) executor.execute(new AdTimeoutRunnable(this));
      else loadCache(dayOfYear);
  }

  /**
   * The tracker task is queued after record whether record succeeds or throws. An Exception is
   * swallowed; any other Throwable is rethrown after queueing.
   */
  public static void recordEvent(Context context, String event) {
      if (context == null || TextUtils.isEmpty(event)) return;
      ProcessHelper helper = getInstance(context, false, false);
      if (helper.reporter == null) helper.reporter = new KeyedTracker(helper);
      KeyedTracker tracker = helper.reporter;
      try {
          tracker.record(md5Hex(event));
      } catch (Exception e) {
          if (tracker != null) executor.execute(new AdTimeoutRunnable(tracker, null));
          return;
      } catch (Throwable e) {
          if (tracker != null) executor.execute(new AdTimeoutRunnable(tracker, null));
          throw e;
      }
      executor.execute(new AdTimeoutRunnable(tracker, null));
  }

  /**
   * Follows the same flow as recordEvent, but calls discard on the hashed event.
   */
  public static void recordAction(Context context, String event) {
      if (context == null || TextUtils.isEmpty(event)) return;
      ProcessHelper helper = getInstance(context, false, false);
      if (helper.reporter == null) helper.reporter = new KeyedTracker(helper);
      KeyedTracker tracker = helper.reporter;
      try {
          tracker.discard(md5Hex(event));
      } catch (Exception e) {
          if (tracker != null) executor.execute(new AdTimeoutRunnable(tracker, null));
          return;
      } catch (Throwable e) {
          if (tracker != null) executor.execute(new AdTimeoutRunnable(tracker, null));
          throw e;
      }
      executor.execute(new AdTimeoutRunnable(tracker, null));
  }

  /**
   * Bytes are masked with 255 so negative values print as 128 to 255 (for example -1 gives "ff"),
   * and a single hex digit gets a decoded prefix. Returns an empty string for empty input or when
   * the algorithm is unavailable.
   */
  public static String md5Hex(String key) {
      if (TextUtils.isEmpty(key)) return "";
      try {
          byte[] hash = MessageDigest.getInstance(xorDecode(new byte[]{}, new byte[]{})).digest(key.getBytes());
          StringBuilder sb = new StringBuilder();
          for (byte b : hash) {
              String hex = Integer.toHexString(b & 255);
              if (hex.length() == 1) hex = xorDecode(new byte[]{}, new byte[]{}) + hex;
              sb.append(hex);
          }
          return sb.toString();
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          return "";
      }
  }

  public static synchronized ProcessHelper getInstance(Context context, boolean eager, boolean clearStale) {
      if (instance == null) {
          instance = new ProcessHelper(context, eager, clearStale);
      }
      return instance;
  }

  /**
   * Returns 0 for a null context, an empty key, or an Exception thrown by the store.
   */
  public static long getLong(Context context, String key) {
      if (context == null || TextUtils.isEmpty(key)) return 0;
      ProcessHelper helper = getInstance(context, false, false);
      if (helper.configStore == null) helper.configStore = new AdEventRelay(helper);
      AdEventRelay config = helper.configStore;
      try {
          return config.getCacheLong(md5Hex(key));
      } catch (Exception e) {
          return 0;
      } catch (Throwable e) {
          throw e;
      }
  }

  /**
   * Returns true only when the store holds the hashed key. It returns false for bad input or an
   * Exception.
   */
  public static boolean getBoolean(Context context, String key) {
      if (context == null || TextUtils.isEmpty(key)) return false;
      ProcessHelper helper = getInstance(context, false, false);
      if (helper.configStore == null) helper.configStore = new AdEventRelay(helper);
      AdEventRelay config = helper.configStore;
      try {
          return config.hasCacheKey(md5Hex(key));
      } catch (Exception e) {
          return false;
      } catch (Throwable e) {
          throw e;
      }
  }

  /**
   * The name is the file key, a decoded separator and the day number.
   */
  public final String fileName(int day) {
      return fileKey + xorDecode(new byte[]{}, new byte[]{}) + day;
  }

  /**
   * The loaded flag is set before reading, so a failed read is never retried. If today's file is
   * missing and clearStale is on, the files for days 0 through limit-1 are deleted; for example,
   * day 40 removes days 0 to 39.
   */
  public final void loadCache(int limit) {
      synchronized (lock) {
          try {
              if (!loaded) {
                  loaded = true;
                  File cacheFile = appContext.getFileStreamPath(fileName(dayOfYear));
                  if (cacheFile.exists()) {
                      ObjectInputStream ois = null;
                      InputStream fis = null;
                      Map<String, Object> loadedMap = null;

                      try {
                          fis = new FileInputStream(cacheFile);
                          ois = new ObjectInputStream(fis);
                          Object loadedCache = ois.readObject();
                          // Only a deserialized Map is accepted; anything else, or a read error,
                          // leaves loadedMap null and the cache unchanged.
                          if (loadedCache != null && loadedCache instanceof Map) {
                              loadedMap = (Map<String, Object>) loadedCache;
                          }
                      } catch (Throwable ignored) {
                      } finally {
                          try {
                              // Closing the ObjectInputStream also closes the file stream beneath
                              // it, so fis is closed directly only when ois was never created.
                              if (ois != null) ois.close();
                              else if (fis != null) fis.close();
                          } catch (IOException ignored) {
                          }
                      }
                      if (loadedMap != null && loadedMap.size() > 0) cache.putAll(loadedMap);
                  } else if (clearStale) {
                      // remove files left from earlier days
                      for (int i = 0; i < limit; i++) {
                          File oldFile = appContext.getFileStreamPath(fileName(i));
                          if (oldFile.exists()) oldFile.delete();
                      }
                  }
              }
          } catch (Throwable ignored) {
          }
      }
  }
}
