/*
 * Receives callbacks from the Xiaomi mediation SDK for full-screen interstitial ads and template
 * ads, and passes them on to the owning loader and its AdManager4. Each event posts a numeric
 * result to the loader's callback (1 shown, 2 closed or dismissed, 3 failure, 4 click, 5 then 6
 * video complete), records it through reportEvent, and may trigger extra actions gated by
 * isAdAllowed, frequency and rule checks. The constructor used fixes kind, which decides how host
 * is cast. Once-only behaviour depends on boolean flags kept on the loader, and listeners sharing
 * one loader read and set each other's flags.
 */
package com.tordalin.ads;

import android.os.SystemClock;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

/**
 * Implements both SDK listener interfaces, but the template callbacks cast host to
 * TemplateAdLoader and the full-screen callbacks cast it to FullScreenInterstitialLoader, so a
 * callback from the wrong ad type throws ClassCastException.
 */
public final class InterstitialAdListener2
  implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener, MMTemplateAd.TemplateAdInteractionListener
{
  // 0 and 1: full-screen interstitial listeners, 2: template ad listener
  public final int kind;
  /**
   * The loader that built this listener; its runtime type follows kind.
   */
  public final Object host;
  public final String placementId;
  /**
   * The three flags below are only passed through to reports and gating; this class never changes
   * them.
   */
  public final boolean isCached;
  public final boolean isVideo;
  public final boolean isTemplate;

  public InterstitialAdListener2(FullScreenInterstitialLoader loader, String placementId, boolean isCached, boolean isVideo, boolean isTemplate)
  {
    this.kind = 0;
    this.host = loader;
    this.placementId = placementId;
    this.isCached = isCached;
    this.isVideo = isVideo;
    this.isTemplate = isTemplate;
  }
 
  public InterstitialAdListener2(TemplateAdLoader loader, boolean isCached, String placementId, boolean isVideo, boolean isTemplate)
  {
    this.kind = 2;
    this.host = loader;
    this.isCached = isCached;
    this.placementId = placementId;
    this.isVideo = isVideo;
    this.isTemplate = isTemplate;
  }

  /**
   * The trailing marker argument serves only to pick this overload, which sets kind 1; its value
   * is never read.
   */
  public InterstitialAdListener2(FullScreenInterstitialLoader loader, String placementId, boolean isCached, boolean isVideo, boolean isTemplate, EmptyHolder marker)
  {
    this.kind = 1;
    this.host = loader;
    this.placementId = placementId;
    this.isCached = isCached;
    this.isVideo = isVideo;
    this.isTemplate = isTemplate;
  }

  @Override
  public void onAdClicked()
  {
    // Runs the click handling once per loader: the clicked flag guards the report, the optional
    // bring-to-front and the follow-up report, while the click result and destroyTemplateAds
    // happen on every click.
    TemplateAdLoader loader = (TemplateAdLoader)host;
    loader.adManager.postResult(loader.callback, 4);
    if (!loader.clicked)
    {
      loader.clicked = true;
      // The reported detail includes milliseconds since showTime, which onAdShow sets on the first
      // show.
      loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.sceneId, 4, SystemClock.elapsedRealtime() - loader.showTime + AdUtils.xorDecode(new byte[] {}, new byte[] {}) + (loader.appendTag ? AdUtils.xorDecode(new byte[] {}, new byte[] {}) : "") + loader.adKey);
      if ((!loader.bringToFrontScheduled) && (loader.adManager.isAdAllowed()))
      {
        AdManager4 adManager = loader.adManager;
        int minDelay = adManager.minDelay;
        // Bring-to-front is scheduled only for delays above 2000 ms; for example minDelay 1500
        // does nothing, while 3000 schedules it once and sets bringToFrontScheduled.
        if (minDelay > 2000)
        {
          loader.bringToFrontScheduled = true;
          adManager.scheduleBringToFront(loader.activity, minDelay);
        }
      }
      // The follow-up report is skipped when loader.installed is set, and its flag keeps it to one
      // report.
      if ((!loader.followUpReported) && (!loader.installed) && (loader.adManager.isAdAllowed()))
      {
        loader.followUpReported = true;
        loader.adManager.reportClickFollowUp(loader.activity, loader.positionId, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.adKey, loader.sdkName, loader.sceneId);
      }
    }
    loader.adManager.destroyTemplateAds();
  }

  @Override
  public void onAdClicked(MMFullScreenInterstitialAd ad)
  {
    FullScreenInterstitialLoader loader;
    // Kinds 0 and 1 run the same steps but use different loader flags and values: kind 0 reports
    // slotId and ad type 2, the others report adObject as a String and ad type 5.
    switch (this.kind)
    {
    case 0:
        loader = (FullScreenInterstitialLoader)host;
        loader.adManager.postResult(loader.adCallback, 4);
        // handledAlt keeps the kind 0 click block to one run; the timing in the detail comes from
        // lastRequestTime, which onAdShown sets.
        if (!loader.handledAlt)
        {
        	loader.handledAlt = true;
        	loader.adManager.reportEvent(loader.activity, loader.positionId, loader.bidId, loader.bidPrice, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.slotId, 4, new StringBuilder().append(SystemClock.elapsedRealtime() - loader.lastRequestTime).append(AdUtils.xorDecode(new byte[] {}, new byte[] {})).append(loader.bidPrice).toString());
          if ((!loader.handled) && (loader.adManager.isAdAllowed()))
          {
          	AdManager4 adManager = loader.adManager;
            int minDelay = adManager.minDelay;
            if (minDelay > 2000)
            {
            	// Setting handled here also blocks the first-show block that a kind 1 listener on
            	// the same loader runs in onAdShown.
            	loader.handled = true;
            	adManager.scheduleBringToFront(loader.activity, minDelay);
            }
          }
          // isPreferred is set by the kind 1 follow-up, so at most one of the two listeners on a
          // loader sends a follow-up report.
          if ((!loader.handledClick) && (!loader.isPreferred) && (loader.adManager.isAdAllowed()))
          {
          	loader.handledClick = true;
          	loader.adManager.reportClickFollowUp(loader.activity, loader.positionId, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.bidPrice, loader.bidId, loader.slotId);
          }
          if ((loader.adManager.isAdAllowed()) && (loader.adManager.checkFrequency(2, loader.adManager.frequencyKey, true)))
            MediationBridge.reportInterstitialShow(loader.adManager.interstitialAd);
        }
        break;
    default:
        loader = (FullScreenInterstitialLoader)host;
        loader.adManager.postResult(loader.adCallback, 4);
        // In kind 1, handledClick guards the block, isLoaded marks bring-to-front, and handledAlt
        // (set by a kind 0 click) blocks this follow-up.
        if (!loader.handledClick)
        {
        	loader.handledClick = true;
          loader.adManager.reportEvent(loader.activity, loader.positionId, loader.bidId, loader.bidPrice, AdUtils.xorDecode(new byte[] {}, new byte[] {}), (String)loader.adObject, 4, new StringBuilder().append(SystemClock.elapsedRealtime() - loader.lastRequestTime).append(AdUtils.xorDecode(new byte[] {}, new byte[] {})).append(loader.bidPrice).toString());
          if ((!loader.isLoaded) && (loader.adManager.isAdAllowed()))
          {
        	  AdManager4 adManager = loader.adManager;
              int minDelay = adManager.minDelay;
              if (minDelay > 2000)
              {
            	  // isLoaded also makes a kind 0 onAdShown on the same loader call
            	  // destroyInterstitial.
            	  loader.isLoaded = true;
            	  adManager.scheduleBringToFront(loader.activity, minDelay);
              }
          }
          if ((!loader.isPreferred) && (!loader.handledAlt) && (loader.adManager.isAdAllowed()))
          {
        	  loader.isPreferred = true;
        	  loader.adManager.reportClickFollowUp(loader.activity, loader.positionId, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.bidPrice, loader.bidId, (String)loader.adObject);
          }
          if ((loader.adManager.isAdAllowed()) && (loader.adManager.checkFrequency(5, loader.adManager.frequencyKey, true)))
            MediationBridge.reportInterstitialShow(loader.adManager.fullScreenVideoAd);
        }
        break;
    }
  }

  @Override
  public void onAdLoaded()
  {
  }

  @Override
  public void onAdClosed(MMFullScreenInterstitialAd ad)
  {
    FullScreenInterstitialLoader loader;
    // Both kinds post result 2 and store the close time on the manager; only the loader cast
    // differs.
    switch (this.kind)
    {
    case 0:
        loader = (FullScreenInterstitialLoader)host;
        loader.adManager.postResult(loader.adCallback, 2);
        loader.adManager.lastCloseTime = SystemClock.elapsedRealtime();
        break;
    default:
        loader = (FullScreenInterstitialLoader)host;
        loader.adManager.postResult(loader.adCallback, 2);
        loader.adManager.lastCloseTime = SystemClock.elapsedRealtime();
        break;
    }
  }

  @Override
  public void onAdDismissed()
  {
	  // Tears down both template and other ads and stores the dismissal time, so a dismissed
	  // template ad is not reused.
	  TemplateAdLoader loader = (TemplateAdLoader)host;
	  loader.adManager.postResult(loader.callback, 2);
      loader.adManager.destroyTemplateAds();
      loader.adManager.destroyAds();
      loader.adManager.lastDismissTime = SystemClock.elapsedRealtime();
  }

  @Override
  public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String message)
  {
    // A render failure posts result 3 and reports the SDK error code and message joined into one
    // detail string, with blank bid fields.
    FullScreenInterstitialLoader loader;
    switch (this.kind)
    {
    case 0:
        loader = (FullScreenInterstitialLoader)host;
        loader.adManager.postResult(loader.adCallback, 3);
        loader.adManager.reportEvent(loader.activity, loader.positionId, "", "", AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.slotId, 3, new StringBuilder().append(errorCode).append(AdUtils.xorDecode(new byte[] {}, new byte[] {})).append(message).toString());
        break;
    default:
        loader = (FullScreenInterstitialLoader)host;
        loader.adManager.postResult(loader.adCallback, 3);
        loader.adManager.reportEvent(loader.activity, loader.positionId, "", "", AdUtils.xorDecode(new byte[] {}, new byte[] {}), (String)loader.adObject, 3, new StringBuilder().append(errorCode).append(AdUtils.xorDecode(new byte[] {}, new byte[] {})).append(message).toString());
        break;
    }
  }

  @Override
  public void onAdRenderFailed()
  {
	  // The template render failure carries no error detail, so the report's detail is an empty
	  // string.
	  TemplateAdLoader loader = (TemplateAdLoader)host;
      loader.adManager.postResult(loader.callback, 3);
      loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.sceneId, 3, "");
  }

  @Override
  public void onAdShow()
  {
	  TemplateAdLoader loader = (TemplateAdLoader)host;
      // shown keeps this to the first show, and the showTime stored here is what onAdClicked
      // measures elapsed time from.
      if (!loader.shown)
      {
    	  loader.shown = true;
    	  loader.showTime = SystemClock.elapsedRealtime();
          loader.adManager.postResult(loader.callback, 1);
          loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.sceneId, 1, (isCached ? AdUtils.xorDecode(new byte[] {}, new byte[] {}) : AdUtils.xorDecode(new byte[] {}, new byte[] {})) + AdUtils.xorDecode(new byte[] {}, new byte[] {}) + (loader.installed ? AdUtils.xorDecode(new byte[] {}, new byte[] {}) : AdUtils.xorDecode(new byte[] {}, new byte[] {})) + AdUtils.xorDecode(new byte[] {}, new byte[] {}) + placementId);
          // The view state is reported only for video or template ads when both the primary and
          // fallback slots fail frequency check 8.
          if ((loader.adManager.isAdAllowed()) && ((isVideo) || (isTemplate)) && ((!loader.adManager.checkFrequency(8, loader.adManager.primarySlot, false)) && (!loader.adManager.checkFrequency(8, loader.adManager.fallbackSlot, false))))
            MediationBridge.reportViewState(loader.adContainer, isVideo, isTemplate);
      }
  }

  @Override
  public void onAdShown(MMFullScreenInterstitialAd ad)
  {
    FullScreenInterstitialLoader loader;
    switch (this.kind)
    {
    case 0:
	  loader = (FullScreenInterstitialLoader)host;
	  // handledBid makes the first-show steps run once for kind 0 and also lets a kind 1 listener
	  // on the same loader destroy its ad when shown.
	  if (!loader.handledBid)
	  {
		  loader.handledBid = true;
		  // lastRequestTime is reset at show time, so the click timing reported later counts from
		  // the show.
		  loader.lastRequestTime = SystemClock.elapsedRealtime();
		  loader.adManager.postResult(loader.adCallback, 1);
		  loader.adManager.reportEvent(loader.activity, loader.positionId, loader.bidId, loader.bidPrice, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.slotId, 1, placementId);
        // The interstitial state is reported only when the rule check rejects the slot and at
        // least one of the cached, video or template flags is set.
        if ((loader.adManager.isAdAllowed()) && (!AdCacheManager.ruleCheck.canShowByRule(loader.adManager.slotName, loader.positionId, 2)) && ((isCached) || (isVideo) || (isTemplate)))
          MediationBridge.reportInterstitialState(ad, isCached, isVideo, isTemplate);
        // The ad is destroyed right after showing when isLoaded or useCache is set, or else when
        // rollPercent succeeds for closePercent.
        if ((loader.adManager.isAdAllowed()) && ((loader.isLoaded) || (loader.useCache) || (AdManager4.rollPercent(loader.closePercent))))
        {
          loader.adManager.destroyInterstitial();
        }
      }
      break;
    default:
	  loader = (FullScreenInterstitialLoader)host;
	  // Kind 1 guards with handled, which a kind 0 click may already have set, and then runs the
	  // same steps with ad type 5.
	  if (!loader.handled)
	  {
		  loader.handled = true;
		  loader.lastRequestTime = SystemClock.elapsedRealtime();
        loader.adManager.postResult(loader.adCallback, 1);
        loader.adManager.reportEvent(loader.activity, loader.positionId, loader.bidId, loader.bidPrice, AdUtils.xorDecode(new byte[] {}, new byte[] {}), (String)loader.adObject, 1, placementId);
          if ((loader.adManager.isAdAllowed()) && (!AdCacheManager.ruleCheck.canShowByRule(loader.adManager.slotName, loader.positionId, 5)) && ((isCached) || (isVideo) || (isTemplate)))
          MediationBridge.reportInterstitialState(ad, isCached, isVideo, isTemplate);
        // Unlike kind 0, this checks handledBid and destroys the full-screen ad.
        if ((loader.adManager.isAdAllowed()) && ((loader.handledBid) || (loader.useCache) || (AdManager4.rollPercent(loader.closePercent))))
        {
          loader.adManager.destroyFullScreenAd();
        }
      }
      break;
    }
  }

  @Override
  public void onAdVideoComplete(MMFullScreenInterstitialAd ad)
  {
	  // Ignores kind and always posts result 5 then 6 to the same callback, in that order.
	  FullScreenInterstitialLoader loader = (FullScreenInterstitialLoader)host;
      loader.adManager.postResult(loader.adCallback, 5);
      loader.adManager.postResult(loader.adCallback, 6);
  }

  @Override
  public void onAdVideoSkipped(MMFullScreenInterstitialAd ad)
  {
  }

  @Override
  public void onError(MMAdError error)
  {
    // A null error gives an empty error code rather than a NullPointerException; the code goes
    // through postAdCallback on the manager's handler.
    String errorCode = "";
    if (error != null)
    {
      errorCode = error.externalErrorCode;
    }
    TemplateAdLoader loader = (TemplateAdLoader)host;
    AdUtils.postAdCallback(loader.callback, errorCode, 3, loader.adManager.handler);
    loader.adManager.reportEvent(loader.activity, loader.positionId, loader.sdkName, loader.adKey, AdUtils.xorDecode(new byte[] {}, new byte[] {}), loader.sceneId, 3, AdUtils.formatError(error, ""));
    // Like a dismissal, an error tears down template and other ads, after the failure is posted
    // and reported.
    loader.adManager.destroyTemplateAds();
    loader.adManager.destroyAds();
  }
}
