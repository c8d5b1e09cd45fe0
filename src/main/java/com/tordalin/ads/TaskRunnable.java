/*
 * Wraps many small UI and bookkeeping jobs in one Runnable class. Each constructor fixes a type
 * code, an owner and a payload, and run switches on the type. The jobs are: caching a config
 * response into the owner's caches (types 0, 2 and 10), forwarding an ad error to a listener (1
 * and 8), starting another package's launcher activity (3), and flushing pending stats or reports
 * under the owner's lock (4, 5 and 7). The rest show a layout while detaching another (6) or set
 * text (9).
 */
package com.tordalin.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;

public final class TaskRunnable implements java.lang.Runnable {

    /**
     * Selects the branch in run. Type 10 has no case of its own and reaches the default branch,
     * which calls handleResponse.
     */
    public final int type;
    /**
     * Cast in run to the class matching the type, so each type must be paired with the owner its
     * constructor accepts.
     */
    public final Object owner;
    public final Object payload;

    public TaskRunnable(final AdResultDispatcher adResultDispatcher, final String text) {
        type = 9;
        owner = adResultDispatcher;
        payload = text;
    }

    public TaskRunnable(final AdResultDispatcher adResultDispatcher, final LinearLayout linearLayout) {
        type = 6;
        owner = adResultDispatcher;
        payload = linearLayout;
    }

    public TaskRunnable(final AdEventRelay relay, final MMAdError error) {
        type = 1;
        owner = relay;
        payload = error;
    }

    /**
     * The listener argument is not stored. It only distinguishes this overload, which sets type 2,
     * from the type-10 one below.
     */
    public TaskRunnable(final ConfigListener configListener, final String response, final SplashListener splashListener) {
        type = 2;
        owner = configListener;
        payload = response;
    }

    public TaskRunnable(final ConfigListener configListener, final String response, final RewardAdListener rewardAdListener) {
        type = 10;
        owner = configListener;
        payload = response;
    }

    public TaskRunnable(final ConfigListener configListener, final String response) {
        type = 0;
        owner = configListener;
        payload = response;
    }

    public TaskRunnable(final SplashListenerForwarder splashListenerForwarder, final MMAdError error) {
        type = 8;
        owner = splashListenerForwarder;
        payload = error;
    }

    public TaskRunnable(final AdRequestHelper adRequestHelper, Context context) {
        type = 7;
        owner = adRequestHelper;
        payload = context;
    }

    public TaskRunnable(final AdConfig2 adConfig, Context context) {
        type = 5;
        owner = adConfig;
        payload = context;
    }

    public TaskRunnable(final AdManager4 adManager, Context context) {
        type = 4;
        owner = adManager;
        payload = context;
    }

    public TaskRunnable(final Context context, final String packageName) {
        type = 3;
        owner = context;
        payload = packageName;
    }

    /**
     * Type-10 handler. It stores the response either trimmed into configCache with an expiry or
     * verbatim into secondaryConfigCache, keyed by the ConfigListener's extra.
     */
    private void handleResponse() {
        try {
            // A null or empty payload does nothing. Malformed JSON throws inside the try and is
            // dropped.
            if (!TextUtils.isEmpty((String) payload)) {
                final JSONObject response = new JSONObject((String) payload);
                // The first flag only sets the default for the second. For example, {first:1} with
                // no second key gives defaultFlag 1 and optInt(second, 1) = 1, so it takes the
                // expiry path. {first:1, second:0} gives 0, and {} gives 0, so the raw payload
                // goes to the secondary cache.
                int defaultFlag = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1 ? 1 : 0;
                boolean cacheWithExpiry = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), defaultFlag) == 1;
                if (cacheWithExpiry) {
                    final long timeoutMs = response.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0L);
                    // Only a positive timeout replaces the cache's timeout. A value of 0 or a
                    // missing key keeps the current one.
                    if (timeoutMs > 0L) {
                        ((AdManager4) ((ConfigListener) owner).owner).configCache.setCacheTimeoutMs(timeoutMs);
                    }
                    // Two entries are removed before serializing, so the cached string is the
                    // response without them.
                    response.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    response.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    ((AdManager4) ((ConfigListener) owner).owner).configCache.put((String) ((ConfigListener) owner).extra, response.toString());
                    return;
                }
                ((AdManager4) ((ConfigListener) owner).owner).secondaryConfigCache.put((String) ((ConfigListener) owner).extra, (String) payload);
            }
            return;
        } catch (java.lang.Throwable ignored) {
            return;
        }
    }

    public final void run() {
        switch (type) {
            // Same decision as handleResponse, but the listener's owner is an AdRequestHelper. The
            // non-expiry result goes to its actionCache.
            case 0:
                try {
                    if (!TextUtils.isEmpty((String) payload)) {
                        final JSONObject response = new JSONObject((String) payload);
                        int defaultFlag = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1 ? 1 : 0;
                        boolean cacheWithExpiry = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), defaultFlag) == 1;
                        if (cacheWithExpiry) {
                            final long timeoutMs = response.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0L);
                            if (timeoutMs > 0L) {
                                ((AdRequestHelper) ((ConfigListener) owner).owner).configCache.setCacheTimeoutMs(timeoutMs);
                            }
                            response.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            response.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            ((AdRequestHelper) ((ConfigListener) owner).owner).configCache.put((String) ((ConfigListener) owner).extra, response.toString());
                            return;
                        }
                        ((AdRequestHelper) ((ConfigListener) owner).owner).actionCache.put((String) ((ConfigListener) owner).extra, (String) payload);
                    }
                    return;
                } catch (java.lang.Throwable ignored) {
                    return;
                }
            case 1:
                // The error is passed on only when the relay currently has a target. Otherwise it
                // is silently dropped.
                final AdLoadAndShowInteractionListener listener = (MMTemplateAd.TemplateAdInteractionListener) ((AdEventRelay) owner).target;
                if (listener != null) {
                    listener.onError((MMAdError) payload);
                    return;
                }
                return;
            // Same decision as handleResponse, applied to an AdConfig2's configCache and
            // secondaryConfigCache.
            case 2:
                try {
                    if (!TextUtils.isEmpty((String) payload)) {
                        final JSONObject response = new JSONObject((String) payload);
                        int defaultFlag = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1 ? 1 : 0;
                        boolean cacheWithExpiry = response.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), defaultFlag) == 1;
                        if (cacheWithExpiry) {
                            final long timeoutMs = response.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0L);
                            if (timeoutMs > 0L) {
                                ((AdConfig2) ((ConfigListener) owner).owner).configCache.setCacheTimeoutMs(timeoutMs);
                            }
                            response.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            response.remove(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            ((AdConfig2) ((ConfigListener) owner).owner).configCache.put((String) ((ConfigListener) owner).extra, response.toString());
                            return;
                        }
                        ((AdConfig2) ((ConfigListener) owner).owner).secondaryConfigCache.put((String) ((ConfigListener) owner).extra, (String) payload);
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 3:
                try {
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity. The resulting exception is caught, and nothing starts.
                    final String className = ((Context) owner).getPackageManager().getLaunchIntentForPackage((String) payload).getComponent().getClassName();
                    final Intent intent = new Intent();
                    intent.setAction(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    intent.addCategory(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    // NEW_TASK lets startActivity work from a non-Activity context.
                    // RESET_TASK_IF_NEEDED resets the target's task if it is being brought
                    // forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(new ComponentName((String) payload, className));
                    ((Context) owner).startActivity(intent);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 4:
                try {
                    // Takes the same lock EventRecordTask uses, so no event is appended while the
                    // lists are flushed.
                    synchronized (((AdManager4) owner).pendingEvents) {
                        AdManager4.flushStats((AdManager4) owner, (Context) payload);
                        return;
                    }
                } catch (java.lang.Throwable ignored) {
                    return;
                }
            case 5:
                try {
                    // Serializes the report flush with other code that synchronizes on this
                    // AdConfig2's pendingReports.
                    synchronized (((AdConfig2) owner).pendingReports) {
                        AdConfig2.flushReports((AdConfig2) owner, (Context) payload);
                        return;
                    }
                } catch (java.lang.Throwable ignored) {
                    return;
                }
            case 6:
                ((LinearLayout) payload).setVisibility(View.VISIBLE);
                final LinearLayout linearLayout = (LinearLayout) ((AdResultDispatcher) owner).activity;
                if (linearLayout != null) {
                    AdResultDispatcher.removeFromParent(linearLayout);
                    return;
                }
                return;
            case 7:
                try {
                    // Same locking pattern as type 5, applied to an AdRequestHelper's
                    // pendingReports.
                    synchronized (((AdRequestHelper) owner).pendingReports) {
                        AdRequestHelper.flushReports((AdRequestHelper) owner, (Context) payload);
                        return;
                    }
                } catch (java.lang.Throwable ignored) {
                    return;
                }
            case 8:
                // Forwards the error to the forwarder's delegate only if one is set.
                final AdLoadAndShowInteractionListener splashListener = ((SplashListenerForwarder) owner).delegate;
                if (splashListener != null) {
                    splashListener.onError((MMAdError) payload);
                    return;
                }
                return;
            // Touches a view, so this task must be posted to the main thread.
            case 9:
                ((TextView) ((AdResultDispatcher) owner).container).setText((String) payload);
                return;
            default:
                this.handleResponse();
        }
    }
}
