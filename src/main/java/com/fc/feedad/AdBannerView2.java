/*
 * Builds an ad banner from a JSON ad description and hands results back to a listener. bindData
 * reads all fields from the JSON, then fills one body layout in one of three ways: HTML content or
 * a URL in a WebView from AdUtils, a page URL in a WebView configured here, or a native layout
 * with a picture or icon, a headline, a small label and an action button. A close button, and for
 * non-HTML bodies a full-size click overlay, are stacked on top, and both use ClickHandler4
 * instances bound to this view. When a listener is present, the view reports an event through
 * AdConstantsHolder and posts a CallbackRunnable to the loader's handler. With no displayable
 * content it only calls the listener's reportShown.
 */
package com.fc.feedad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.tordalin.ads.AdConstantsHolder;
import com.tordalin.ads.AdLoader;
import com.tordalin.ads.DrawableUtils;
import com.tordalin.ads.AdClickListener;
import com.tordalin.ads.AdClickListener2;
import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.CallbackRunnable;
import com.tordalin.ads.AdWebViewClient2;
import com.tordalin.ads.ClickHandler4;
import com.tordalin.ads.AdUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

public final class AdBannerView2 extends AdBaseLayout {
    /**
     * bindData sets this with a cast from the AdClickListener2 argument, so the caller must pass
     * an actual AdClickListener or the cast throws ClassCastException.
     */
    public AdClickListener clickListener;
    public String iconUrl;
    public String pictureUrl;
    public String htmlUrl;
    public String headline;
    public String description;
    public String bannerId;
    public long expireTime;
    public String deepLink;
    public String landingUrl;
    public String brandName;
    public String imageUrl;
    /**
     * Fallback WebView height in dp, 300 when the JSON omits it; it is replaced whenever a body
     * width and a positive aspectRatio are both known.
     */
    public int viewHeight;
    /**
     * Width divided by height of the web body, 1.0 by default; a value of zero or below keeps the
     * dp-based height.
     */
    public double aspectRatio;
    public String buttonText;
    /**
     * True only when the JSON flag equals exactly 1; any other number or a missing key gives
     * false.
     */
    public boolean isFullScreen = false;
    public String htmlContent;
    public String summaryText;
    public String actionText;
    /**
     * If this is already set before bindData, that listener is kept; otherwise bindData creates a
     * ClickHandler4 with selector 1, distinct from the 0 used for the container click.
     */
    public ClickHandler4 closeListener;
    /**
     * Read once from the configuration inside bindData, so a rotation after binding does not
     * change the width rule already applied.
     */
    public boolean isLandscape = false;
    /**
     * Bound to the main looper so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int DEFAULT_INDEX = 0;

    public AdBannerView2(Activity activity) {
        super(activity);
    }

    /**
     * Builds the action button background: a solid fill from DrawableUtils, 5 dp rounding on all
     * corners and a 1 dp border. Color.parseColor throws IllegalArgumentException for a colour
     * string it cannot parse.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int borderWidth = toPx(1.0F);
        int borderRadius = toPx(5.0F);
        int borderColor = Color.parseColor(AdUtils.xorDecode(
                new byte[]{},
                new byte[]{}
        ));
        
        int fillColor = Color.parseColor(AdUtils.xorDecode(
                new byte[]{},
                new byte[]{}
        ));

        GradientDrawable shape = DrawableUtils.createSolidDrawable(fillColor);
        shape.setCornerRadius(borderRadius);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so this repeats the uniform rounding set just above.
        shape.setCornerRadii(new float[]{
                borderRadius, borderRadius,
                borderRadius, borderRadius,
                borderRadius, borderRadius,
                borderRadius, borderRadius
        });
        shape.setStroke(borderWidth, borderColor);
        return shape;
    }

    @Override
    public final int toPx(float dp) {
        // The cast truncates rather than rounds: at density 2.75, 1 dp becomes 2 px and 5 dp
        // (13.75) becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Creates and adds child views, so it must run on the UI thread before the banner is shown; a
     * second call adds a second set of children on top of the first.
     */
    public final void bindData(JSONObject jsonObject, AdClickListener2 adClickListener) {
        this.clickListener = (AdClickListener) adClickListener;
        this.isLandscape = this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        
        this.iconUrl = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.pictureUrl = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.htmlUrl = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.headline = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.description = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.bannerId = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.expireTime = jsonObject.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.deepLink = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.landingUrl = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.brandName = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.imageUrl = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.viewHeight = jsonObject.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 300);
        this.aspectRatio = jsonObject.optDouble(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1.0D);
        this.buttonText = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.isFullScreen = jsonObject.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
        this.htmlContent = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.summaryText = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.actionText = jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

        jsonObject.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        // Content counts as present if any of brand name, deep link, landing URL or HTML content
        // is non-empty, or if both summary and action text are. For example, JSON carrying only
        // summary text falls to the else branch at the end.
        if (!TextUtils.isEmpty(this.brandName) || !TextUtils.isEmpty(this.deepLink) || !TextUtils.isEmpty(this.landingUrl) || !TextUtils.isEmpty(this.htmlContent) || (!TextUtils.isEmpty(this.summaryText) && !TextUtils.isEmpty(this.actionText))) {
            // Created up front but attached only to the overlay, which exists only when there is
            // no HTML content.
            ClickHandler4 containerClickListener = new ClickHandler4(this, 0);
            this.setBackgroundColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
            Context context = this.getContext();

            int margin = AdUtils.dpToPx(context, 10.0F);
            float scale = context.getResources().getDisplayMetrics().density;
            // Rounds 5 dp to the nearest pixel: at density 2.75 this gives (int)(13.75 + 0.5) =
            // 14, where toPx would give 13.
            int padding = (int) (5.0F * scale + 0.5F);

            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.addView(layout, params);
            // This vertical layout is the body that every content branch fills; the width computed
            // below is written into its layout params.
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(Color.TRANSPARENT);
            this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // -1 means no width is known; it stays -1 if reading the metrics or params throws, and
            // that disables the aspect-ratio heights below.
            int width = -1;
            if (this.isLandscape) {
                Context ctx = this.getContext();
                try {
                    ViewGroup.LayoutParams bodyParams = layout.getLayoutParams();
                    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;
                    // Taking the shorter side makes the width independent of orientation: on a
                    // 2400x1080 screen the minimum is 1080, so landscape gives 1296 px.
                    int screenMin = screenWidth > screenHeight ? screenHeight : screenWidth;
                    width = (int) (screenMin * 1.2F);
                    bodyParams.width = width;
                    bodyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } catch (Throwable ignored) {
                    width = -1;
                }
            } else {
                Context ctx = this.getContext();
                try {
                    ViewGroup.LayoutParams bodyParams = layout.getLayoutParams();
                    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;
                    int screenMin = screenWidth > screenHeight ? screenHeight : screenWidth;
                    // Division happens first on integers: 1080 / 10 * 9 = 972, and 1085 also gives
                    // 972 because the remainder is dropped.
                    width = screenMin / 10 * 9;
                    bodyParams.width = width;
                    bodyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } catch (Throwable ignored) {
                    width = -1;
                }
            }

            // HTML content takes priority over htmlUrl and the native layout when both are
            // present.
            if (!TextUtils.isEmpty(this.htmlContent)) {
                // Default height is viewHeight dp rounded to pixels, e.g. 300 dp at density 3
                // gives 900 px.
                int webContentHeight = (int) (this.viewHeight * context.getResources().getDisplayMetrics().density + 0.5F);
                
                if (width > 0 && this.aspectRatio > 0.0D) {
                    // A known width overrides that default: a width of 972 with ratio 1.5 gives
                    // 648 px.
                    webContentHeight = (int) (width / this.aspectRatio);
                }

                WebView webView = AdUtils.createWebView(context, this.clickListener);
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webContentHeight));
                layout.addView(webView);

                // The content is loaded as a URL when it begins with either of two prefixes;
                // anything else is passed in as markup.
                boolean isUrl = this.htmlContent.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{})) || 
                                this.htmlContent.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (!isUrl) {
                    // Null base and history URLs; the two middle arguments fill the MIME type and
                    // encoding slots.
                    webView.loadDataWithBaseURL(null, this.htmlContent, 
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                            AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                            null);
                } else {
                    webView.loadUrl(this.htmlContent);
                }

            } else if (!TextUtils.isEmpty(this.htmlUrl)) {
                // Starts at full height; since this same params object stays attached after
                // addView, the height change below takes effect at the first layout pass.
                LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                
                WebView legacyWebView = new WebView(context);
                layout.addView(legacyWebView, webParams);

                // Set height based on aspect ratio if width available
                if (width > 0 && this.aspectRatio > 0.0D) {
                    // Same rule as the HTML branch, e.g. 972 px wide at ratio 2.0 gives 486 px.
                    webParams.height = (int) (width / this.aspectRatio);
                }

                // Configure WebSettings
                WebSettings settings = legacyWebView.getSettings();
                // JavaScript, DOM storage and database storage are turned on for the loaded page,
                // while pages from file URLs are denied file-URL and universal cross-origin
                // access.
                settings.setJavaScriptEnabled(true);
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setAllowContentAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setAllowFileAccess(true);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setDomStorageEnabled(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setDatabaseEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setLoadWithOverviewMode(true);
                
                // Database path: cache directory followed by a hidden suffix (left empty)
                StringBuilder cacheDir = new StringBuilder().append(this.getContext().getCacheDir().getAbsolutePath());
                byte[] dbDir = {};
                Charset charset = StandardCharsets.UTF_8;
                settings.setDatabasePath(cacheDir.append(new String(dbDir, charset)).toString());
                
                settings.setMediaPlaybackRequiresUserGesture(true);
                
                legacyWebView.setWebViewClient(new AdWebViewClient2(this, legacyWebView));
                legacyWebView.loadUrl(this.htmlUrl);
                
            } else {
                context = this.getContext();
                // Native branch: a frame holds the large picture and gets weight 1 in the body;
                // the weight is set after setLayoutParams but applies because it is the same
                // params object.
                FrameLayout container = new FrameLayout(context);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                containerParams.topMargin = padding;
                container.setLayoutParams(containerParams);
                containerParams.weight = 1.0F;
                layout.addView(container);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                imageView.setBackgroundColor(Color.TRANSPARENT);
                // FIT_XY stretches the picture across the full width, and adjustViewBounds lets
                // the view's height follow the drawable's aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                
                container.addView(imageView);

                boolean hasPicture = !TextUtils.isEmpty(this.pictureUrl);
                if (hasPicture) {
                    AdImageLoader imgLoader = AdImageLoader.getInstance(context);
                    // Throws NullPointerException early if the loader instance is null, even
                    // though displayImage itself is then called statically.
                    Objects.requireNonNull(imgLoader);
                    AdImageLoader.displayImage(imageView, this.pictureUrl);
                } else {
                    // Without a picture this frame collapses, and the icon block below is shown
                    // instead.
                    imageView.setVisibility(View.GONE);
                }

                LinearLayout infoLayout = new LinearLayout(context);
                infoLayout.setOrientation(LinearLayout.VERTICAL);
                infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                infoLayout.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                infoParams.setMargins(0, this.toPx(10.0F), 0, this.toPx(10.0F));
                layout.addView(infoLayout, infoParams);

                // The icon is built only when there is no picture, so the banner shows one image
                // or the other, never both.
                if (!hasPicture) {
                    // If AdUtils.getScreenHeightDp returns below 360, the icon is 70 dp square;
                    // otherwise it is 100 dp square.
                    int smallScreen = AdUtils.getScreenHeightDp(context) < 360 ? 1 : 0;
                    ImageView iconView = new ImageView(context);
                    int iconWidth = this.toPx(smallScreen != 0 ? 70.0F : 100.0F);
                    int iconHeight = this.toPx(smallScreen != 0 ? 70.0F : 100.0F);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    iconView.setLayoutParams(iconParams);
                    iconView.setBackgroundColor(Color.TRANSPARENT);
                    infoLayout.addView(iconView);

                    AdImageLoader imgLoader = AdImageLoader.getInstance(context);
                    Objects.requireNonNull(imgLoader);
                    AdImageLoader.displayImage(iconView, this.iconUrl);
                }

                LinearLayout textLayout = new LinearLayout(context);
                textLayout.setOrientation(LinearLayout.VERTICAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(this.toPx(10.0F), 0, this.toPx(5.0F), 0);
                params.weight = 1.0F;
                infoLayout.addView(textLayout, params);

                // Prefers the headline; an empty headline falls back to the description, and if
                // both are empty the text view is left blank.
                String text = this.headline;
                if (TextUtils.isEmpty(text)) {
                    text = this.description;
                }

                TextView textView = new TextView(context);
                textView.setTextSize(18.0F);
                textView.setTextColor(Color.BLACK);
                textView.setText(text);

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                params.topMargin = margin;
                params.gravity = Gravity.CENTER;
                textLayout.addView(textView);

                textView = new TextView(context);
                textView.setTextSize(10.0F);
                textView.setTextColor(Color.WHITE);
                textView.setSingleLine(true);
                // Label text is XOR-encoded inline
                byte[] labelBytes = {88, -120};
                byte[] labelKey = {};
                // The key index wraps to 0 after 8, so a key of eight bytes would repeat over
                // longer data; only the two label bytes are processed here.
                for (int index = 0, keyIndex = 0; index < 2; index++, keyIndex++) {
                    if (keyIndex >= 8) {
                        keyIndex = 0;
                    }
                    labelBytes[index] ^= labelKey[keyIndex];
                }
                Charset charset = StandardCharsets.UTF_8;
                textView.setText(new String(labelBytes, charset));
                textView.setBackgroundColor(Color.BLACK);
                // An alpha of 60 out of 255 makes the black label background about 24% opaque.
                textView.getBackground().setAlpha(60);
                FrameLayout.LayoutParams adLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adLabelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                // The label goes on this view, not the body, with bottom-right frame gravity, so
                // it sits in the banner's corner over the content.
                this.addView(textView, adLabelParams);

                textView = new TextView(context);
                textView.setTextSize(18.0F);
                textView.setTextColor(Color.WHITE);
                textView.setSingleLine(true);
                textView.setGravity(Gravity.CENTER);

                int buttonPadding = this.toPx(5.0F);
                textView.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                
                // Without button text the button is hidden but still added, so the body keeps the
                // same child order in every case.
                if (TextUtils.isEmpty(this.buttonText)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(this.buttonText);
                }
                
                textView.setBackground(this.getDownloadViewGradientDrawable());

                FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.topMargin = margin;
                buttonLayoutParams.leftMargin = margin;
                buttonLayoutParams.rightMargin = margin;
                buttonLayoutParams.bottomMargin = this.toPx(20.0F);
                textView.setLayoutParams(buttonLayoutParams);
                layout.addView(textView);
            }

            // Non-HTML banners get a transparent full-size overlay that routes a tap anywhere to
            // the container handler, while HTML banners leave taps to the WebView. The overlay is
            // added before the close button, so that button stays above it and keeps its own
            // clicks.
            if (TextUtils.isEmpty(this.htmlContent)) {
                context = this.getContext();
                View clickOverlay = new LinearLayout(context);
                this.addView(clickOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                clickOverlay.setOnClickListener(containerClickListener);
            }

            int closeBtnPadding = this.toPx(3.0F);
            // A 16 dp square with 3 dp padding on each side leaves a 10 dp content area.
            int closeBtnSize = this.toPx(16.0F);

            context = this.getContext();
            CloseButtonView closeButton = new CloseButtonView(context);
            closeButton.setPadding(closeBtnPadding, closeBtnPadding, closeBtnPadding, closeBtnPadding);
            
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeBtnSize, closeBtnSize);
            closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            
            if (this.closeListener == null) {
                this.closeListener = new ClickHandler4(this, 1);
            }
            closeButton.setOnClickListener(this.closeListener);
            // Added last so it is drawn above all other children and receives taps before the
            // overlay.
            this.addView(closeButton, closeParams);

            AdClickListener listener = this.clickListener;
            if (listener != null) {
                // Both the report and the callback happen only when a listener exists. The report
                // uses the listener's activity, package name, source id and slot id along with the
                // literal 1.
                AdConstantsHolder.constants.reportEvent(
                    listener.activity, 
                    "", 
                    listener.packageName, 
                    listener.sourceId,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    listener.slotId, 
                    1, 
                    ""
                );
                
                AdCallback callback = listener.callback;
                // The CallbackRunnable with arguments 1 and 0 is posted to the loader's handler
                // instead of being run inline, so it runs later on that handler's thread rather
                // than inside bindData.
                AdLoader loader = listener.handlerHolder;
                ((Handler) loader.mainHandler).post(new CallbackRunnable(callback, 1, 0));
            }
        } else {
            // Nothing to show: report it to the listener
            AdClickListener listener = this.clickListener;
            // With no content, no views are added; the listener, if there is one, only receives
            // reportShown.
            if (listener != null) {
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                listener.reportShown();
            }
        }
    }
}
