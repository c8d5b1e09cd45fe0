/*
 * Folds many small posted jobs into one Runnable class. Each constructor stores an owner and a
 * kind, and run switches on the kind and casts the owner back. Marker arguments are never stored:
 * they only make the overloads distinct, so a caller picks its kind through its argument types.
 * The timeout kinds make a loader or dispatcher deliver what it has. The click kinds report the
 * click and open a link. The file kinds load or write saved state.
 */
package com.tordalin.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fc.feedad.AdBannerView;
import com.fc.feedad.AdBannerView2;
import com.fc.feedad.AdBaseLayout;
import com.fc.feedad.AdDialogView;
import com.fc.feedad.AdSkipLayout;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * One runnable for several owners, picked by the constructor; {@link #kind} tells which.
 * 0 to 4: timeout of an AdPreloader, 5 to 8: timeout of a RequestDispatcher, 9: a click on a
 * house dialog, 10: a click on a house banner, 11: a click on a house express view, 12: shows
 * the skip button of an AdSkipLayout, 13: installs a verified apk, 14: loads a ProcessHelper's
 * day file, 15: writes a KeyedTracker's day file, 16: writes a KeyValueStore.
 */
public final class AdTimeoutRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public AdTimeoutRunnable(AdPreloader preloader, AdCallbackBase marker) {
        // The marker is ignored; the AdPreloader overloads differ only in the kind they store.
        this.kind = 0;
        this.owner = preloader;
    }

    public AdTimeoutRunnable(AdPreloader preloader) {
        this.kind = 1;
        this.owner = preloader;
    }

    public AdTimeoutRunnable(AdPreloader preloader, SplashTimeoutTag marker) {
        this.kind = 2;
        this.owner = preloader;
    }

    public AdTimeoutRunnable(AdPreloader preloader, BannerTimeoutTag marker) {
        this.kind = 3;
        this.owner = preloader;
    }

    public AdTimeoutRunnable(AdPreloader preloader, Object marker, Object otherMarker) {
        this.kind = 4;
        this.owner = preloader;
    }

    public AdTimeoutRunnable(RequestDispatcher dispatcher, SplashListener marker) {
        this.kind = 5;
        this.owner = dispatcher;
    }

    public AdTimeoutRunnable(RequestDispatcher dispatcher, InterstitialListener2 marker) {
        this.kind = 6;
        this.owner = dispatcher;
    }

    public AdTimeoutRunnable(RequestDispatcher dispatcher) {
        this.kind = 7;
        this.owner = dispatcher;
    }

    public AdTimeoutRunnable(RequestDispatcher dispatcher, RewardAdListener marker) {
        this.kind = 8;
        this.owner = dispatcher;
    }

    public AdTimeoutRunnable(AdDialogView dialog) {
        this.kind = 9;
        this.owner = dialog;
    }

    public AdTimeoutRunnable(AdBannerView bannerView) {
        this.kind = 10;
        this.owner = bannerView;
    }

    public AdTimeoutRunnable(AdBannerView2 expressView) {
        this.kind = 11;
        this.owner = expressView;
    }

    public AdTimeoutRunnable(AdSkipLayout layout) {
        this.kind = 12;
        this.owner = layout;
    }

    public AdTimeoutRunnable(File apk) {
        this.kind = 13;
        this.owner = apk;
    }

    public AdTimeoutRunnable(ProcessHelper helper) {
        this.kind = 14;
        this.owner = helper;
    }

    public AdTimeoutRunnable(KeyedTracker tracker, Object marker) {
        // The marker is not kept; in run, the tracker's own kind picks which target gets written.
        this.kind = 15;
        this.owner = tracker;
    }

    public AdTimeoutRunnable(KeyValueStore store) {
        this.kind = 16;
        this.owner = store;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                // the wait is over: whatever has loaded by now is delivered
                AdPreloader preloader = (AdPreloader) this.owner;
                // The flag is raised before onLoadFailed so that call already sees it. The failure
                // is passed as code 0 with a text holding expectedCount and loadedCount.
                preloader.flushOnLast = true;
                preloader.onLoadFailed(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}) + preloader.expectedCount
                        + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + preloader.loadedCount);
                return;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                RequestDispatcher dispatcher = (RequestDispatcher) this.owner;
                // timedOut is set just before the check, so the check always passes and the
                // timeout dispatches whatever the counts are. Example: with targetCount 3 and
                // reportCount 1, the count becomes 2 and dispatch runs anyway.
                dispatcher.timedOut = true;
                int count = ++dispatcher.reportCount;
                int expected = dispatcher.targetCount;
                if (count == expected || expected == 0 || dispatcher.timedOut) {
                    dispatcher.dispatch();
                }
                return;
            }
            case 9: {
                AdDialogView dialog = (AdDialogView) this.owner;
                // The click is reported before the link opens; a null adSource only skips the
                // report.
                if (dialog.adSource != null) {
                    dialog.adSource.onAdClick();
                }
                // clickUrl is tried first as an app link, and buttonUrl is the web fallback.
                openTarget(dialog.getContext(), dialog.clickUrl, dialog.buttonUrl);
                return;
            }
            case 10: {
                AdBannerView bannerView = (AdBannerView) this.owner;
                if (bannerView.clickListener != null) {
                    bannerView.clickListener.onAdClick();
                }
                // The deeplink goes first. The web fallback is landingUrl, or linkUrl when
                // landingUrl is null or empty. Example: an empty landingUrl with linkUrl set opens
                // linkUrl in the web view.
                openTarget(bannerView.getContext(), bannerView.deeplink,
                        TextUtils.isEmpty(bannerView.landingUrl) ? bannerView.linkUrl : bannerView.landingUrl);
                return;
            }
            case 11: {
                AdBannerView2 expressView = (AdBannerView2) this.owner;
                if (expressView.clickListener != null) {
                    expressView.clickListener.onAdClick();
                }
                // Same rule, with deepLink as the app link and htmlUrl as the page used when
                // landingUrl is empty.
                openTarget(expressView.getContext(), expressView.deepLink,
                        TextUtils.isEmpty(expressView.landingUrl) ? expressView.htmlUrl : expressView.landingUrl);
                return;
            }
            case 12:
                ((AdSkipLayout) this.owner).skipContainer.setVisibility(View.VISIBLE);
                return;
            case 13:
                // Any failure is swallowed, such as a null context or no activity able to open the
                // archive.
                try {
                    Context context = AdUtils.getStaticContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile((File) this.owner), "application/vnd.android.package-archive");
                    // NEW_TASK lets startActivity run from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable ignored) {
                }
                return;
            case 14: {
                ProcessHelper helper = (ProcessHelper) this.owner;
                // Reloads the helper's cache for its current dayOfYear.
                helper.loadCache(helper.dayOfYear);
                return;
            }
            case 15: {
                KeyedTracker tracker = (KeyedTracker) this.owner;
                // Tracker kind 0 targets an AdCacheManager and every other kind a ProcessHelper.
                // Both write their cache to the file named for their dayOfYear.
                switch (tracker.kind) {
                    case 0: {
                        AdCacheManager manager = (AdCacheManager) tracker.target;
                        // The map is written inside the owner's lock, so the write is ordered with
                        // any other code synchronized on that lock.
                        synchronized (manager.lock) {
                            writeMap(manager.appContext, manager.fileNameFor(manager.dayOfYear), manager.cache);
                        }
                        return;
                    }
                    default: {
                        ProcessHelper helper = (ProcessHelper) tracker.target;
                        synchronized (helper.lock) {
                            writeMap(helper.appContext, helper.fileName(helper.dayOfYear), helper.cache);
                        }
                        return;
                    }
                }
            }
            default:
                // Kind 16, and any kind not listed, runs a PrefsSaveTask for the store inline on
                // the current thread.
                new PrefsSaveTask((KeyValueStore) this.owner).run();
                return;
        }
    }

    // Opens the ad's app link, or else its page in the web view.
    private static void openTarget(Context context, String link, String pageUrl) {
        // If the link fails to parse or open, the page URL is tried next. A successful start
        // returns early, so the page is not opened as well.
        if (!TextUtils.isEmpty(link)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } catch (Throwable ignored) {
            }
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            AdBaseLayout.openWebView(context, pageUrl);
        }
    }

    /**
     * Serializes the map into a private app file of that name, replacing earlier contents. Errors
     * are ignored, so a failed write gives the caller no signal.
     */
    private static void writeMap(Context context, String fileName, Object map) {
        OutputStream fileStream = null;
        ObjectOutputStream objectStream = null;
        try {
            fileStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(map);
        } catch (Throwable ignored) {
        } finally {
            try {
                // Closing the ObjectOutputStream also closes the file stream beneath it. The file
                // stream is closed on its own only when the object stream was never built.
                if (objectStream != null) {
                    objectStream.close();
                } else if (fileStream != null) {
                    fileStream.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
