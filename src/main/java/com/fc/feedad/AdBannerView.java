/*
 * Builds a banner ad from a JSON description and shows it inside this layout. bindData copies the
 * JSON fields into the public fields and reports through the listener's reportShown when there is
 * nothing usable. Otherwise it calls buildContent and then adds a close view on top. buildContent
 * reads those fields to fill one horizontal row: either an image with title and subtitle plus two
 * overlaid text views, or a WebView holding the content string. When a listener is present it then
 * reports an event and posts a callback to the loader's main handler.
 */
package com.fc.feedad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.tordalin.ads.AdViewClickListener;
import com.tordalin.ads.AdConstantsHolder;
import com.tordalin.ads.AdLoader;
import com.tordalin.ads.DrawableUtils;
import com.tordalin.ads.AdClickListener;
import com.tordalin.ads.AdClickListener2;
import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.CallbackRunnable;
import com.tordalin.ads.AdUtils;

import java.util.Objects;

import org.json.JSONObject;

public final class AdBannerView extends AdBaseLayout {
    public String adId;
    public AdClickListener clickListener;
    public boolean closable;
    public String content;
    /**
     * Raw height in dp as read from JSON, 80 when the key is absent; the native layout clamps it
     * through getHeightDp, while the WebView path uses it unclamped.
     */
    public int heightDp;
    public long expireTime;
    public String extraInfo;
    public String title;
    public String description;
    public String iconUrl;

    public String downloadUrl;
    public String landingUrl;
    public String deeplink;
    /**
     * Width-to-height ratio for the native image; getScale turns any non-positive value into 1.
     */
    public double scale;
    public String linkUrl;
    public String subtitle;
    public String tag;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final int DEFAULT_FLAG = 0;

    /**
     * closable stays false until bindData reads the flag from JSON.
     */
    public AdBannerView(Activity activity) {
        super(activity);
        this.closable = false;
    }

    /**
     * Rounded button background with a 1dp stroke and 5dp corners. Both colours come from
     * Color.parseColor, which throws IllegalArgumentException on a bad string; because
     * buildContent runs inside bindData's try, that failure ends in reportShown.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = toPx(1.0f);
        int cornerRadius = toPx(5.0f);
        int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        GradientDrawable drawable = DrawableUtils.createSolidDrawable(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Clamps to the range 60 to 150 dp, for example 200 gives 150, 0 gives 60 and 80 stays 80.
     */
    public int getHeightDp() {
        int value = this.heightDp;
        return value <= 60 ? 60 : value >= 150 ? 150 : value;
    }

    /**
     * Writes the corrected value back into the field, so a scale of 0 or -2 becomes 1 for every
     * later call.
     */
    public double getScale() {
        if (this.scale <= 0.0d) {
            this.scale = 1.0d;
        }
        return this.scale;
    }

    /**
     * Expects the fields filled by bindData; with content null or empty it takes the native
     * branch. Views are appended, so each call adds another row.
     */
    public final void buildContent(Context context) {
        int screenWidth;
        int margin = toPx(5.0f);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Use the shorter screen side as the row width
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // For example a 1920x1080 landscape screen gives a row width of 1080.
            if (screenWidth > heightPixels) {
                screenWidth = heightPixels;
            }
        } catch (Throwable e) {
            // Any failure while reading display metrics falls back to a 300dp row.
            screenWidth = AdUtils.dpToPx(context, 300.0f);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(toPx(5.0f), toPx(2.0f), toPx(5.0f), toPx(2.0f));
        addView(linearLayout, layoutParams);
        // Without web content a native icon, text and download layout is built
        if (TextUtils.isEmpty(this.content)) {
            LinearLayout.LayoutParams textLayoutParams;
            // Image is 10dp shorter than the clamped height and as wide as height times scale:
            // heightDp 80 at density 2 gives 140px, and scale 1.5 gives a width of 210px.
            int imageHeight = toPx(getHeightDp() - 10);
            int imageWidth = (int) (imageHeight * getScale());
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            imageView.setBackgroundColor(Color.GRAY);
            linearLayout.addView(imageView);
            AdImageLoader imageLoader = AdImageLoader.getInstance(context);
            // A null loader throws NullPointerException here, which leaves the row half built and
            // is caught in bindData.
            Objects.requireNonNull(imageLoader);
            AdImageLoader.displayImage(imageView, this.iconUrl);
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(toPx(10.0f), 0, toPx(5.0f), 0);
            linearLayout.addView(textLayout, textLayoutParams);
            TextView titleView = new TextView(context);
            titleView.setTextSize(18.0f);
            titleView.setTextColor(Color.BLACK);
            titleView.setSingleLine(true);
            titleView.setText(this.title);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textLayout.addView(titleView);
            TextView subtitleView = new TextView(context);
            subtitleView.setTextSize(12.0f);
            subtitleView.setTextColor(Color.GRAY);
            subtitleView.setSingleLine(true);
            subtitleView.setText(this.subtitle);
            // Reassigning the variable does not touch the row, which was already added with the
            // earlier params object.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = toPx(2.0f);
            subtitleView.setLayoutParams(layoutParams);
            textLayout.addView(subtitleView);
            TextView downloadView = new TextView(context);
            downloadView.setTextSize(14.0f);
            downloadView.setTextColor(Color.WHITE);
            downloadView.setSingleLine(true);
            downloadView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            downloadView.setBackground(getDownloadViewGradientDrawable());
            FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            downloadParams.rightMargin = toPx(30.0f);
            downloadParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            downloadView.setPadding(toPx(5.0f), toPx(4.0f), toPx(5.0f), toPx(4.0f));
            downloadView.setLayoutParams(downloadParams);
            // The button and label are added to this view, not to the row, so their FrameLayout
            // gravity places them over the right side of the banner.
            addView(downloadView);
            TextView labelView = new TextView(context);
            labelView.setTextSize(10.0f);
            labelView.setTextColor(Color.GRAY);
            labelView.setSingleLine(true);
            labelView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            labelParams.bottomMargin = margin;
            labelParams.rightMargin = margin;
            labelView.setLayoutParams(labelParams);
            addView(labelView);
        } else {
            WebView webView = AdUtils.createWebView(context, this.clickListener);
            // Rounds dp to pixels by hand: 75dp at density 1.5 gives 112.5 + 0.5, which is 113px.
            int webViewHeight = (int) ((this.heightDp * context.getResources().getDisplayMetrics().density) + 0.5f);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webViewHeight));
            linearLayout.addView(webView);
            // Content is either loaded as a URL or rendered as inline markup
            if (this.content.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{})) || this.content.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(this.content);
            } else {
                // Null base URL and null history URL; the MIME type and encoding are decoded
                // strings.
                webView.loadDataWithBaseURL(null, this.content, AdUtils.xorDecode(new byte[]{}, new byte[]{}), AdUtils.xorDecode(new byte[]{}, new byte[]{}), null);
            }
        }
        // Runs after either layout. The event report carries value 1, and the
        // CallbackRunnable(callback, 1, 0) is posted so the callback runs on the thread of the
        // loader's handler, which is cast to Handler.
        AdClickListener adInteractionReporter = this.clickListener;
        if (adInteractionReporter != null) {
            AdConstantsHolder.constants.reportEvent(adInteractionReporter.activity, "", adInteractionReporter.packageName, adInteractionReporter.sourceId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), adInteractionReporter.slotId, 1, "");
            AdLoader adLoader = adInteractionReporter.handlerHolder;
            AdCallback adCallback = adInteractionReporter.callback;
            ((Handler) adLoader.mainHandler).post(new CallbackRunnable(adCallback, 1, 0));
        }
    }

    @Override
    public final void bindData(JSONObject json, AdClickListener2 adClickListener) {
        // The cast and the background colour parse sit outside the try, so a listener of another
        // AdClickListener2 type or a bad colour string throws to the caller.
        this.clickListener = (AdClickListener) adClickListener;
        setBackgroundColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        try {
            this.iconUrl = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.title = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.subtitle = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.description = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.expireTime = json.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.landingUrl = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.deeplink = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.adId = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.extraInfo = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // optInt and optDouble fall back to 80 and 1.0 when the key is missing; closable is
            // true only for the exact value 1.
            this.heightDp = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 80);
            this.scale = json.optDouble(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1.0d);
            this.closable = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
            this.content = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.linkUrl = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.downloadUrl = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            this.tag = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // Nothing to show or open: report the failure
            if ((TextUtils.isEmpty(this.adId) && TextUtils.isEmpty(this.landingUrl) && TextUtils.isEmpty(this.deeplink) && TextUtils.isEmpty(this.content)) && (TextUtils.isEmpty(this.linkUrl) || TextUtils.isEmpty(this.downloadUrl))) {
                AdClickListener adInteractionReporter = this.clickListener;
                if (adInteractionReporter != null) {
                    AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    adInteractionReporter.reportShown();
                    return;
                }
                return;
            }
            // Content is built before the close view so that the close view is added last and
            // drawn above it.
            buildContent(getContext());
            int padding = toPx(3.0f);
            int size = toPx(13.0f);
            // A 13dp square with 3dp padding at the top right; its listener is built with 1, while
            // the whole-banner listener uses 0.
            View closeView = new CloseButtonView(getContext());
            closeView.setAlpha(0.8f);
            closeView.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            closeView.setOnClickListener(new AdViewClickListener(this, 1));
            addView(closeView, layoutParams);
            // Only the native layout makes the whole banner clickable; web content gets the
            // listener through createWebView.
            if (TextUtils.isEmpty(this.content)) {
                setOnClickListener(new AdViewClickListener(this, 0));
            }
        } catch (Throwable e) {
            AdClickListener adInteractionReporter = this.clickListener;
            if (adInteractionReporter != null) {
                e.getMessage();
                adInteractionReporter.reportShown();
            }
        }
    }
}
