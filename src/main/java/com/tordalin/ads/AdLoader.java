/*
 * Loads and shows ads from a JSON config string and reports what happened to each request. A
 * singleton from getInstance holds a main-thread Handler and a map of request counts keyed by
 * config hash. loadExpressAd, loadNativeAd and loadRewardAd each parse the config and skip the ad
 * when a named package is installed or the per-config limit is reached; otherwise they build a
 * view, bind it with a click listener and show it in a popup or a container, replacing the one
 * shown before. Skips and failures report an event with code 3 and post code 3 to the AdCallback
 * on the main handler, while clicks use code 4. Instances built by the two other constructors act
 * as a click listener and as a native ad load listener, reusing the same fields for other values.
 */
package com.tordalin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.gs.mi.AdCallback;
import com.fc.feedad.AdBaseLayout;
import com.fc.feedad.AdBannerView;
import com.fc.feedad.AdBannerView2;
import com.fc.feedad.AdDialogView;
import com.fc.feedad.NativeAdItemView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance plays one role, chosen by the constructor that built it. Calling a method meant
 * for another role casts fields to the wrong types; for example, onAdClick on the singleton casts
 * its Handler to Context and throws ClassCastException.
 */
public final class AdLoader implements AdClickListener2, LoadListener {
   /**
    * Volatile, so a thread reading it outside the lock sees a fully built loader, which the
    * double-checked getInstance relies on.
    */
   public static volatile AdLoader instance;
   // The fields below are shared by the three roles of this class (loader singleton,
   // click listener, native ad listener); what they hold depends on the constructor used.
   public Object mainHandler;
   /**
    * An AdConfig in the singleton, the AdCallback in the click role, and the container ViewGroup
    * in the native role.
    */
   public final Object guard;
   /**
    * A HashMap from config hash to request count in the singleton, the owning AdLoader in the
    * click role, and the AdConfig2 manager in the native role.
    */
   public final Object requestCounts;
   /**
    * The currently shown AdBannerView in the singleton, the package name in the click role, and
    * the host Activity in the native role.
    */
   public Object activity;
   /**
    * The current AdBannerView2 in the singleton, and the ad name or slot id string in the other
    * roles.
    */
   public Object slotId;
   /**
    * The current AdDialogView in the singleton, the screen id in the click role, and the
    * AdCallback in the native role.
    */
   public Object callback;

   public AdLoader() {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.guard = new AdConfig();
      this.requestCounts = new HashMap();
   }

   /**
    * The unsynchronized first check avoids locking once the loader exists; the second check inside
    * the lock stops two racing threads from each building a loader.
    */
   public static AdLoader getInstance() {
      if (instance == null) {
         synchronized(AdLoader.class) {
            if (instance == null) {
               instance = new AdLoader();
            }
         }
      }

      return instance;
   }

   /**
    * Detaches the view from its parent ViewGroup if it has one. Any Throwable, including one from
    * a null view, is swallowed, so callers can pass stale views.
    */
   public static void removeFromParent(AdBaseLayout view) {
      try {
         ViewParent parent = view.getParent();
         if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(view);
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * Hashes the bytes of text, in the platform default charset, with the MessageDigest algorithm
    * named by the xorDecode result, and returns the digest as hex. Null or empty input, or any
    * failure such as an unknown algorithm name, gives an empty string.
    */
   public static String md5Hex(String text) {
      if (TextUtils.isEmpty(text)) {
         return "";
      } else {
         try {
            MessageDigest md = MessageDigest.getInstance(AdUtils.xorDecode(new byte[0], new byte[0]));
            byte[] digest = md.digest(text.getBytes());
            String result = "";
            int length = digest.length;

            for(int i = 0; i < length; ++i) {
               // The & 255 maps the signed byte into 0..255, so byte -1 becomes 255 and yields
               // "ff" rather than a sign-extended "ffffffff".
               String hex = Integer.toHexString(digest[i] & 255);
               // A single-digit result gets the xorDecode prefix before being appended; for
               // example, byte 10 gives "a", which is prefixed, while byte 171 gives "ab", which
               // is used as is.
               if (hex.length() == 1) {
                  hex = AdUtils.xorDecode(new byte[0], new byte[0]) + hex;
               }

               result = result + hex;
            }

            return result;
         } catch (Throwable e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   /**
    * Closes every BasePopupWindow and detaches the express view stored in slotId. slotId keeps its
    * reference, so a later call detaches the same view again, which removeFromParent tolerates.
    */
   public void dismissExpressAd() {
      try {
         BasePopupWindow.dismissAll();
         AdBannerView2 expressView = (AdBannerView2)this.slotId;
         if (expressView != null) {
            removeFromParent(expressView);
         }
      } catch (Throwable ignored) {
      }
   }

   /**
    * Returns silently when configStr is empty. A JSON parse error or any other Throwable falls
    * through to the generic report at the end, which sends empty package and ad names.
    */
   public void loadExpressAd(final Activity act, final AdCallback callback, String configStr, final String screenName) {
      if (TextUtils.isEmpty(configStr)) {
         return;
      }
      try {
         JSONObject json = new JSONObject(configStr);
         String packageName = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
         String adName = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
         String interstitialType = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
         // optInt gives 0 for a missing or non-numeric value, which turns off the request limit
         // below.
         int maxRequest = json.optInt(AdUtils.xorDecode(new byte[0], new byte[0]));
         // If the config names a package that is installed, the ad is skipped: the event is
         // reported and code 3 is posted to the callback on the main thread.
         if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(act, packageName)) {
            AdConstantsHolder.constants.reportEvent(act, "", packageName, adName, AdUtils.xorDecode(new byte[0], new byte[0]), screenName, 3, AdUtils.xorDecode(new byte[0], new byte[0]));
            ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
            return;
         }
         // Counts requests per config and stops once the configured maximum is reached.
         if (maxRequest > 0) {
            // The key is the hash of the whole config string, so configs that differ in any
            // character are counted separately; if hashing fails the key is empty and no limit
            // applies. With maxRequest 2, the first call stores 1, the second reads 1 and stores
            // 2, and the third reads 2 and is refused.
            String cacheKey = md5Hex(configStr);
            if (!TextUtils.isEmpty(cacheKey)) {
               int currentCount = 0;
               if (((HashMap)this.requestCounts).containsKey(cacheKey)) {
                  currentCount = (Integer)((HashMap)this.requestCounts).get(cacheKey);
                  if (currentCount >= maxRequest) {
                     AdConstantsHolder.constants.reportEvent(act, "", packageName, adName, AdUtils.xorDecode(new byte[0], new byte[0]), screenName, 3, AdUtils.xorDecode(new byte[0], new byte[0]) + currentCount);
                     ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
                     return;
                  }
               }

               ((HashMap)this.requestCounts).put(cacheKey, currentCount + 1);
            }
         }

         final AdBannerView2 expressView = new AdBannerView2(act);
         // The click listener is a new AdLoader in its click role; it carries this loader so
         // onAdClick can post through its main handler.
         expressView.bindData(json, new AdClickListener(this, act, packageName, adName, screenName, callback));
         this.dismissExpressAd();
         // When the type matches this value, the view is neither stored in slotId nor put in a
         // popup; only an AdTimeoutRunnable is posted on the view's own handler.
         if (AdUtils.xorDecode(new byte[0], new byte[0]).equals(interstitialType)) {
            expressView.mainHandler.post(new AdTimeoutRunnable(expressView));
            return;
         }

         // Stored so that dismissExpressAd can detach it on the next load; the new popup becomes
         // BasePopupWindow.current and is given 60000L.
         this.slotId = expressView;
         BasePopupWindow.dismissAll();
         (BasePopupWindow.current = new BasePopupWindow(act, 60000L)).showContent(expressView);
         return;
      } catch (Throwable ignored) {
      }

      // Reached only when the try block threw, since every path through it returns inside it.
      AdConstantsHolder.constants.reportEvent(act, "", "", "", AdUtils.xorDecode(new byte[0], new byte[0]), screenName, 3, "");
      ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
   }

   /**
    * Runs on a click-role instance. It reports code 4 with the Context, package, ad name and
    * screen id stored by the six-argument constructor, then posts code 4 to the AdCallback on the
    * owning loader's main handler.
    */
   @Override
   public void onAdClick() {
      AdConstantsHolder.constants.reportEvent((Context)this.mainHandler, "", (String)this.activity, (String)this.slotId, AdUtils.xorDecode(new byte[0], new byte[0]), (String)this.callback, 4, "");
      AdLoader loader = (AdLoader)this.requestCounts;
      AdCallback adCallback = (AdCallback)this.guard;
      ((Handler)loader.mainHandler).post(new CallbackRunnable(adCallback, 4, 0));
   }

   /**
    * Native role: reports code 3 with the error code and message joined by an xorDecode separator,
    * then hands the AdCallback and the manager's handler to AdUtils.postSimpleCallback.
    */
   @Override
   public void onError(int code, String msg) {
      ((AdConfig2)this.requestCounts).reportEvent((Activity)this.activity, (String)this.slotId, "", AdUtils.xorDecode(new byte[0], new byte[0]), 3, code + AdUtils.xorDecode(new byte[0], new byte[0]) + msg);
      AdUtils.postSimpleCallback((AdCallback)this.callback, 3, ((AdConfig2)this.requestCounts).mainHandler);
   }

   /**
    * Only starts a config load through AdConstantsHolder; the ConfigListener receives this loader,
    * the callback and the activity so it can act on the result.
    */
   public void loadSplashAd(final Activity act, final AdCallback callback) {
      AdConstantsHolder.constants.loadConfig(act, AdUtils.xorDecode(new byte[0], new byte[0]), new ConfigListener(this, callback, act));
   }

   /**
    * Native role: destroys the manager's current banner and takes the first ad from holder, if
    * there is one. Whether a view is built then depends only on the manager's bannerNativeAd, so
    * an empty holder leaves whatever destroyBanner left there.
    */
   @Override
   public void onNativeAdLoaded(String adId, NativeUnifiedHolder holder) {
      try {
         NativeAdItemView itemView;
         ((AdConfig2)this.requestCounts).destroyBanner();
         List ads = holder.ads;
         if (ads != null && ads.size() > 0) {
            ((AdConfig2)this.requestCounts).bannerNativeAd = (NativeUnifiedADData)ads.get(0);
         }

         if (((AdConfig2)this.requestCounts).bannerNativeAd != null) {
            itemView = new NativeAdItemView((Activity)this.activity);
            itemView.bind(((AdConfig2)this.requestCounts).bannerNativeAd, new ClickHandler(this));
            ((ViewGroup)this.guard).addView(itemView);
            AdConfig2.resizeBanner((AdConfig2)this.requestCounts, (Activity)this.activity, itemView);
            AdConfig2 manager = (AdConfig2)this.requestCounts;
            manager.feedBannerView = itemView;
            // The ad title overwrites mainHandler in this native-role instance.
            this.mainHandler = manager.bannerNativeAd.getTitle();
            ((AdConfig2)this.requestCounts).bannerNativeAd.setNativeAdEventListener(new AdCallbackDispatcher(this, adId));
            List<View> clickViews = itemView.getClickableViews();
            ((AdConfig2)this.requestCounts).bannerNativeAd.bindAdToView((Activity)this.activity, itemView, null, clickViews);
            itemView.bindVideoMediaView();
         }

      } catch (Throwable e) {
         ((AdConfig2)this.requestCounts).reportEvent((Activity)this.activity, (String)this.slotId, "", AdUtils.xorDecode(new byte[0], new byte[0]), 3, e.getMessage());
         // Any failure above, including a ClassCastException from a field of the wrong role, ends
         // here: the exception message is reported and code 3 is posted.
         AdUtils.postSimpleCallback((AdCallback)this.callback, 3, ((AdConfig2)this.requestCounts).mainHandler);
      }
   }

   /**
    * Detaches the banner stored in activity and also empties whatever ViewGroup the AdConfig2
    * singleton holds as bannerContainer.
    */
   public void clearAds() {
      try {
         AdBannerView adBannerView = (AdBannerView)this.activity;
         if (adBannerView != null) {
            removeFromParent(adBannerView);
         }

         ViewGroup container = AdConfig2.getInstance().bannerContainer;
         if (container != null) {
            container.removeAllViews();
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * Same flow as loadExpressAd, except the banner goes into the caller's container rather than a
    * popup and is remembered in activity. Both methods share requestCounts, so the same config
    * string counts toward one limit across them.
    */
   public void loadNativeAd(final Activity act, final String configStr, final String screenId, final ViewGroup container, final AdCallback callback) {
      if (TextUtils.isEmpty(configStr)) {
         return;
      }
      try {
         final JSONObject json = new JSONObject(configStr);
         String packageName = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
         final String adName = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
         String type = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
         int maxRequest = json.optInt(AdUtils.xorDecode(new byte[0], new byte[]{(byte) -100, (byte) -86, (byte) -75, (byte) -97, (byte) 1, (byte) -56, (byte) 79, (byte) 101}));
         if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(act, packageName)) {
            AdConstantsHolder.constants.reportEvent(act, "", packageName, adName, AdUtils.xorDecode(new byte[0], new byte[0]), screenId, 3, AdUtils.xorDecode(new byte[0], new byte[0]));
            ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
            return;
         }

         if (maxRequest > 0) {
            String hashKey = md5Hex(configStr);
            if (!TextUtils.isEmpty(hashKey)) {
               int count = 0;
               if (((HashMap)this.requestCounts).containsKey(hashKey)) {
                  count = (Integer)((HashMap)this.requestCounts).get(hashKey);
                  if (count >= maxRequest) {
                     AdConstantsHolder.constants.reportEvent(act, "", packageName, adName, AdUtils.xorDecode(new byte[0], new byte[0]), screenId, 3, AdUtils.xorDecode(new byte[0], new byte[0]) + count);
                     ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
                     return;
                  }
               }

               ((HashMap)this.requestCounts).put(hashKey, count + 1);
            }
         }

         AdBannerView bannerView = new AdBannerView(act);
         bannerView.bindData(json, new AdClickListener(this, act, packageName, adName, screenId, callback));
         // clearAds runs after binding but before adding, so the old banner is gone when the new
         // one is added.
         this.clearAds();
         if (AdUtils.xorDecode(new byte[0], new byte[0]).equals(type)) {
            bannerView.mainHandler.post(new AdTimeoutRunnable(bannerView));
            return;
         }

         // container is not null-checked; a null container throws and ends in the generic failure
         // report below, after the request was already counted.
         container.addView(bannerView);
         this.activity = bannerView;
         return;
      } catch (Throwable ignored) {
      }

      AdConstantsHolder.constants.reportEvent(act, "", "", "", AdUtils.xorDecode(new byte[0], new byte[0]), screenId, 3, "");
      ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
   }

   /**
    * Needs an Activity context because the popup is built from it. Any other context, or an empty
    * config, posts code 3 at once without reporting.
    */
   public void loadRewardAd(final Context context, String configStr, AdCallback callback, String screenId) {
      if (!TextUtils.isEmpty(configStr) && context instanceof Activity) {
         String packageName;
         String adName;
         // Declared outside the try and starting at 0, so a config seen for the first time stores
         // 1.
         int currentCount = 0;
         try {
            JSONObject json = new JSONObject(configStr);
            packageName = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
            adName = json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
            json.optString(AdUtils.xorDecode(new byte[0], new byte[0]));
            int maxRequest = json.optInt(AdUtils.xorDecode(new byte[0], new byte[0]));
            if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(context, packageName)) {
               AdConstantsHolder.constants.reportEvent(context, "", packageName, adName, AdUtils.xorDecode(new byte[0], new byte[0]), screenId, 3, AdUtils.xorDecode(new byte[0], new byte[0]));
               ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
               return;
            }

            if (maxRequest > 0) {
               String cacheKey = md5Hex(configStr);
               if (!TextUtils.isEmpty(cacheKey)) {
                  if (((HashMap)this.requestCounts).containsKey(cacheKey)) {
                     currentCount = (Integer)((HashMap)this.requestCounts).get(cacheKey);
                     if (currentCount >= maxRequest) {
                        AdConstantsHolder.constants.reportEvent(context, "", packageName, adName, AdUtils.xorDecode(new byte[0], new byte[0]), screenId, 3, AdUtils.xorDecode(new byte[0], new byte[0]) + currentCount);
                        ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
                        return;
                     }
                  }

                  ((HashMap)this.requestCounts).put(cacheKey, currentCount + 1);
               }
            }

            AdDialogView dialog = new AdDialogView(context);
            // The dialog gets two listeners: a click-role AdLoader that reports and posts code 4,
            // and an AdClickPoster holding this loader and the callback.
            dialog.bind(json, new AdLoader(this, context, packageName, adName, screenId, callback), new AdClickPoster(this, callback));
            // Remove a previously shown dialog before showing the new one.
            try {
               BasePopupWindow.dismissAll();
               AdDialogView oldDialog = (AdDialogView)this.callback;
               if (oldDialog != null) {
                  removeFromParent(oldDialog);
               }
            } catch (Throwable ignored) {
            }
            // Stored in callback, the field that holds the singleton's current dialog, so the next
            // call can detach it.
            this.callback = dialog;
            Activity activity = (Activity)context;
            // Popups are closed again just before the new one becomes BasePopupWindow.current,
            // given 300000L where the express popup uses 60000L.
            BasePopupWindow.dismissAll();
            (BasePopupWindow.current = new BasePopupWindow(activity, 300000L)).showContent(dialog);
            return;
         } catch (Throwable ignored) {
         }
      } else {
         ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
         return;
      }

      // Reached only when an exception escaped the try; it reports with empty package and ad
      // names.
      AdConstantsHolder.constants.reportEvent(context, "", "", "", AdUtils.xorDecode(new byte[0], new byte[0]), screenId, 3, "");
      ((Handler)this.mainHandler).post(new CallbackRunnable(callback, 3, 0));
   }

   // Click listener for a loaded ad; reports clicks and forwards them to the callback.
   public AdLoader(AdLoader loader, Context context, String packageName, String adName, String screenId, AdCallback callback) {
      // onAdClick reads each of these fields back by casting to the types assigned here, so this
      // mapping and that method must change together.
      this.requestCounts = loader;
      this.mainHandler = context;
      this.activity = packageName;
      this.slotId = adName;
      this.callback = screenId;
      this.guard = callback;
   }

   // Listener for a native feed ad request that shows the ad in the given container.
   public AdLoader(AdConfig2 manager, Activity activity, String slotId, AdCallback callback, ViewGroup feedAdContainer) {
      // onError and onNativeAdLoaded cast these fields back as assigned here; mainHandler stays
      // null until onNativeAdLoaded stores the title.
      this.requestCounts = manager;
      this.activity = activity;
      this.slotId = slotId;
      this.callback = callback;
      this.guard = feedAdContainer;
   }

}
