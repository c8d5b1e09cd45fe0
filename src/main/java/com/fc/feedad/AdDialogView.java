/*
 * Builds an ad view from a JSON ad record and reports to the ad loader whether it was shown. bind
 * copies the JSON fields into public fields, then decides the outcome. If there is no media,
 * button, click or HTML content and the body texts are incomplete, it reports status 3 and adds
 * nothing. Otherwise it lays out either a WebView for HTML content or an image/icon, title and
 * cancel/apply button row. It then adds a close button, attaches the container click listener and
 * reports status 1. The reports go through AdConstantsHolder.constants and a CallbackRunnable
 * posted to a Handler taken from the loader's fields.
 */
package com.fc.feedad;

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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.tordalin.ads.AdConstantsHolder;
import com.tordalin.ads.AdLoader;
import com.tordalin.ads.DrawableUtils;
import com.tordalin.ads.AdClickPoster;
import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.CallbackRunnable;
import com.tordalin.ads.ClickHandler3;
import com.tordalin.ads.AdUtils;

import org.json.JSONObject;

/**
 * 动态广告视图类，根据广告 JSON 数据构建并展示广告布局
 * 继承自 AdBaseLayout
 */
public final class AdDialogView extends AdBaseLayout {
    public static final int DEFAULT_STATE = 0;
    
    /**
     * 标记是否为横屏模式
     */
    public boolean landscape = false;
    
    /**
     * 广告标题
     */
    public String title;
    
    /**
     * 广告图片 URL
     */
    public String imageUrl;
    
    /**
     * 广告图标 URL
     */
    public String iconUrl;
    
    /**
     * 广告点击 URL
     */
    public String clickUrl;
    
    /**
     * 广告按钮 URL
     */
    public String buttonUrl;
    
    /**
     * 广告应用名称
     */
    public String appName;
    
    /**
     * 广告 HTML 内容
     */
    public String htmlContent;
    
    /**
     * WebView 高度
     */
    public int webViewHeight;
    
    /**
     * 标记是否为交互式广告
     */
    public boolean isInteractive = false;
    
    /**
     * 广告媒体 URL
     */
    public String mediaUrl;
    
    /**
     * 广告正文内容
     */
    public String bodyText;
    
    /**
     * 广告副正文内容
     */
    public String subBodyText;
    
    /**
     * 广告描述
     */
    public String extraInfo;
    
    /**
     * 广告默认标题
     */
    public String defaultTitle;
    
    /**
     * 广告 ID
     */
    public String adId;
    
    /**
     * 广告过期时间
     */
    public long expiryTime;
    
    /**
     * 广告点击监听器
     */
    public AdClickPoster clickListener;
    
    /**
     * 广告源，用于处理广告事件
     */
    public AdLoader adSource;
    /**
     * 主线程 Handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数
     * @param context 上下文环境
     */
    public AdDialogView(Context context) {
        // Only the parent is set up here; no child views exist until bind runs.
        super(context);
    }
    
    /**
     * 将 dp 像素值转换为 px 像素值
     * @param dp 以 dp 为单位的像素值
     * @return 以 px 为单位的像素值
     */
    @Override
    public final int toPx(float dp) {
        // Scales by the display density, so at density 2.0 toPx(5) gives 10 px. The cast truncates
        // rather than rounds, so 2.75 density and 1 dp gives 2 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics()
        );
    }

    /**
     * 获取下载视图渐变背景
     * @return 下载视图的 GradientDrawable 背景
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        // Styles the apply button with a 1 dp stroke and 5 dp rounded corners, using fill and
        // stroke colours from decoded strings.
        final int strokeWidth = toPx(1.0f);
        final int radius = toPx(5.0f);

        // Color.parseColor throws IllegalArgumentException if the decoded string is not a colour
        // it understands, which would abort bind.
        final int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

        GradientDrawable gradientDrawable = DrawableUtils.createSolidDrawable(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        gradientDrawable.setCornerRadius(radius);
        // Eight entries give an x and y radius for each of the four corners, all equal, so this
        // matches the single radius set just above.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        return gradientDrawable;

    }

    /**
     * 获取退出视图渐变背景
     * @return 退出视图的 GradientDrawable 背景
     */
    private GradientDrawable getExitViewGradientDrawable() {
        final int strokeWidth = toPx(1.0f);
        final int radius = toPx(5.0f);

        // The fill and the stroke use the same gray, so the 1 dp border does not show against the
        // fill.
        final int color = Color.GRAY;

        GradientDrawable gradientDrawable = DrawableUtils.createSolidDrawable(color);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        gradientDrawable.setStroke(strokeWidth, color);

        return gradientDrawable;
    }

    /**
     * 绑定赞助广告数据
     * @param adData 广告数据 JSON 对象
     * @param adSource 广告源，用于处理广告事件
     * @param clickListener 点击事件监听器
     */
    public final void bind(JSONObject adData, AdLoader adSource, AdClickPoster clickListener) {
        // 记录广告源与点击监听器
        this.adSource = adSource;
        // These are stored before any check, so the failure branch below can already report
        // through adSource.
        this.clickListener = clickListener;
        // 检测横屏
        Configuration configuration=this.getContext().getResources().getConfiguration();
        // Read once per bind, so landscape reflects the orientation at the moment of binding and
        // later rotations do not resize the body.
        landscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // optString returns an empty string for a missing key, so the isEmpty checks below treat a
        // missing key and an empty value alike.
        this.iconUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.imageUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.title = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.defaultTitle = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.appName = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        // optLong yields 0 when the key is absent or not numeric.
        this.expiryTime = adData.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.buttonUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.clickUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.mediaUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.adId = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        // Height in dp, defaulting to 300; it is converted to pixels only when the WebView is
        // built.
        this.webViewHeight = adData.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 300);
        adData.optDouble(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1.0);
        // Only the value 1 marks the ad interactive; 0, other numbers or a missing key leave it
        // false.
        this.isInteractive = adData.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0)==1;
        this.htmlContent = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.bodyText = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.subBodyText = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        this.extraInfo = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

        // 无媒体、按钮、HTML 且正文不完整时，上报展示失败
        if(TextUtils.isEmpty(mediaUrl)
                && TextUtils.isEmpty(buttonUrl)
                && TextUtils.isEmpty(clickUrl)
                && TextUtils.isEmpty(htmlContent)
                && (TextUtils.isEmpty(bodyText)|| TextUtils.isEmpty(subBodyText))){
            // With a null adSource nothing is reported, but the method still returns and the view
            // stays without children.
            if (adSource != null) {
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                String errorCode = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                String extra = "";
                // Status 3 with empty extra strings is sent through the shared constants holder
                // before the callback is posted.
                AdConstantsHolder.constants.reportEvent((Context) adSource.mainHandler, extra, (String) adSource.activity, (String) adSource.slotId, errorCode, (String) adSource.callback, 3, "");
                // 展示失败=3
                AdLoader handlerHolder = (AdLoader) adSource.requestCounts;
                // The callback is posted, not called directly, so it runs later on the looper of
                // the Handler held in the loader's requestCounts field.
                AdCallback callback = (AdCallback) adSource.guard;
                ((Handler) handlerHolder.mainHandler).post(new CallbackRunnable(callback, 3, 0));
            }
            return;
        }

        
        // Created now but attached only near the end, and only when there is no HTML content.
        final ClickHandler3 containerClickListener = new ClickHandler3(this, 1);
        final Context context = getContext();

        // Parsed with Color.parseColor, so an unrecognised colour string throws here, before any
        // child is added.
        this.setBackgroundColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));

        // 布局搭建（媒体/按钮/正文/关闭）
        int margin = AdUtils.dpToPx(context, 10);

        // Rounds 5 dp to the nearest pixel; at density 2.75 this is 5 × 2.75 + 0.5 = 14.25, giving
        // 14 px.
        int mediaMargin = (int) ((5 * context.getResources().getDisplayMetrics().density) + 0.5f);

        LinearLayout linearLayout = new LinearLayout(context);

        this.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_VERTICAL); // 主体垂直方向居中
        body.setBackgroundColor(Color.TRANSPARENT);

        // Added before its width is set below, so getLayoutParams returns the params given here
        // and editing them takes effect at the first layout pass.
        this.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 以屏幕短边为基准设置主体宽度
        if (landscape) {
            // Landscape width is 1.2 times the short screen side; a 1080 × 2400 screen gives 1080
            // × 1.2 = 1296 px.
            try {
                ViewGroup.LayoutParams bodyParams = body.getLayoutParams();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                bodyParams.width = (int) ((widthPixels > heightPixels ? heightPixels : widthPixels) * 1.2f);
                bodyParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } catch (Throwable ignored) {
                // 取不到布局参数时保持默认宽度
            }
        } else {
            // Portrait width is nine tenths of the short side, divided first, so 1080 gives 1080 /
            // 10 × 9 = 972 px and 1085 also gives 972.
            try {
                ViewGroup.LayoutParams bodyParams = body.getLayoutParams();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                bodyParams.width = (widthPixels > heightPixels ? heightPixels : widthPixels) / 10 * 9;
                bodyParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } catch (Throwable ignored) {
                // 取不到布局参数时保持默认宽度
            }
        }


        {

            //html 渲染

            if (!TextUtils.isEmpty(htmlContent)) {

                //获取当前密度
                float density = context.getResources().getDisplayMetrics().density;

                // The helper receives adSource, so the WebView is built with the same loader that
                // gets the reports.
                WebView webView = AdUtils.createWebView(context, this.adSource);

                //创建LayoutParams
                final ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (webViewHeight * density + 0.5f));
                // webViewHeight is in dp; at density 3.0 the default 300 gives 300 × 3 + 0.5 =
                // 900.5, truncated to 900 px.
                webView.setLayoutParams(webViewParams);

                body.addView(webView);///添加子View

                // 以指定前缀开头时按 URL 加载，否则作为 HTML 片段加载
                if(htmlContent.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))||htmlContent.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                    // Content starting with either decoded prefix is treated as an address and
                    // loaded as a URL.
                    webView.loadUrl(htmlContent);
                } else {
                    // Any other content is loaded as inline markup with no base URL and no history
                    // URL, using the decoded MIME type and encoding.
                    webView.loadDataWithBaseURL(
                        null,
                        htmlContent,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                        null);
                }

            }

            else {

                FrameLayout mediaFrameLayout = new FrameLayout(this.getContext());

                LinearLayout.LayoutParams mediaLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                mediaFrameLayout.setLayoutParams(mediaLayoutParams);

                // The params object was already handed to setLayoutParams, so changing its fields
                // here still applies, since the view holds the same object.
                mediaLayoutParams.topMargin = mediaMargin; // 设置顶部边距
                mediaLayoutParams.weight = 1.0f;


                body.addView(mediaFrameLayout);

                ImageView mediaView = new ImageView(context);

                ViewGroup.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                mediaView.setLayoutParams(mediaViewParams);

                mediaView.setBackgroundColor(Color.TRANSPARENT);

                mediaView.setScaleType(ImageView.ScaleType.FIT_XY);

                mediaView.setAdjustViewBounds(true);

                mediaFrameLayout.addView(mediaView);

                // Decides below whether the icon is shown: the icon appears only when there is no
                // main image.
                boolean hasImage = false; // 标记是否存在主图，无主图时展示图标

                // The image is loaded by AdImageLoader into the ImageView, which scales it with
                // FIT_XY while adjusting its bounds to the image.
                if (!TextUtils.isEmpty(imageUrl)) {
                    // 加载宣传图
                    AdImageLoader.getInstance(context).displayImage(mediaView, this.imageUrl);
                    hasImage = true;
                }
                else// 无主图时隐藏媒体占位
                {
                    // GONE takes no space, so without a main image the media frame collapses and
                    // the icon in the info area is shown instead.
                    mediaView.setVisibility(View.GONE);
                }

                //内容的容器
                LinearLayout infoLayout = new LinearLayout(context);
                infoLayout.setOrientation(LinearLayout.VERTICAL);
                infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                infoLayout.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                infoParams.setMargins(0, toPx(10), 0, toPx(10));
                body.addView(infoLayout, infoParams);

                //添加内容


                if(!hasImage)
                {
                    //icon资源: 图标
                    ImageView iconView = new ImageView(context);

                    // Screens shorter than 360 dp get a 70 dp square icon; taller ones get 100 dp.
                    boolean smallScreen = AdUtils.getScreenHeightDp(context) < 360;

                    ViewGroup.LayoutParams iconParams = new LinearLayout.LayoutParams(toPx(smallScreen ? 70f : 100f), toPx(smallScreen ? 70f : 100f));

                    iconView.setLayoutParams(iconParams);

                    iconView.setBackgroundColor(Color.TRANSPARENT);

                    infoLayout.addView(iconView);

                    // 填充图标图
                    AdImageLoader.getInstance(context).displayImage(iconView, this.iconUrl);
                }


                if (true) {
                    //进行布局
                    LinearLayout titleLayout = new LinearLayout(context);
                    titleLayout.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    titleLayoutParams.weight = 1.0f;//

                    titleLayoutParams.setMargins(toPx(10), 0, toPx(5), 0);

                    infoLayout.addView(titleLayout, titleLayoutParams);

                    //内容
                    TextView titleView = new TextView(context);//:内容数据
                    titleView.setTextSize(18.0f);//通用字体

                    titleView.setTextColor(Color.BLACK);

                    // An empty or missing title falls back to defaultTitle; if both are empty the
                    // text stays blank.
                    titleView.setText(TextUtils.isEmpty(this.title)?this.defaultTitle:this.title);

                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    titleView.setLayoutParams(titleParams);

                    titleParams.topMargin = margin;
                    titleParams.gravity = Gravity.CENTER;

                    titleLayout.addView(titleView);

                    //标记
                    TextView adLabelView = new TextView(context);
                    adLabelView.setTextSize(10.0f);//通用字体
                    adLabelView.setTextColor(Color.WHITE);

                    adLabelView.setSingleLine(true);

                    adLabelView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    adLabelView.setBackgroundColor(Color.BLACK);
                    // Alpha 60 of 255 makes the black background about 24 percent opaque behind
                    // the white label.
                    adLabelView.getBackground().setAlpha(60);
                    FrameLayout.LayoutParams adLabelParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    adLabelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; // 设置右下角

                    adLabelView.setLayoutParams(adLabelParams);



                    // The label goes on this view itself, not into infoLayout, and its params ask
                    // for the bottom-right corner.
                    this.addView(adLabelView);


                }

                //
                {
                    //取消、安装区域

                    LinearLayout buttonRow = new LinearLayout(context);

                    // Both buttons use weight 1 with MATCH_PARENT width, so when both are visible
                    // they share the row equally.
                    LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                    buttonRow.setOrientation(LinearLayout.HORIZONTAL);

                    body.addView(buttonRow, buttonRowParams);

                    //取消
                    TextView cancelBtn = new TextView(context);

                    cancelBtn.setTextSize(18.0f);//默认字体大小

                    cancelBtn.setTextColor(Color.WHITE);

                    cancelBtn.setSingleLine(true);

                    cancelBtn.setGravity(Gravity.CENTER);

                    int cancelPadding = (int) ((5 * context.getResources().getDisplayMetrics().density) + 0.5f);

                    cancelBtn.setPadding(cancelPadding, cancelPadding,cancelPadding, cancelPadding);

                    cancelBtn.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

                    // Cancel gets the gray drawable and apply gets the coloured one, so the two
                    // buttons differ by fill.
                    cancelBtn.setBackground(getExitViewGradientDrawable());

                    LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cancelParams.weight = 1.0f;

                    cancelParams.topMargin = margin; //
                    cancelParams.leftMargin = margin; //
                    cancelParams.rightMargin = margin; //
                    cancelParams.bottomMargin = toPx(20);

                    cancelBtn.setLayoutParams(cancelParams);

                    // Clicks on cancel go to the AdClickPoster given to bind; a null listener
                    // leaves the button with no click handler.
                    buttonRow.addView(cancelBtn);


                    //
                    {
                        //取消按钮的点击事件
                        cancelBtn.setOnClickListener(clickListener);
                    }


                    //
                    TextView applyBtn = new TextView(context) ;

                    applyBtn.setTextSize(18.0f);//通用字体

                    applyBtn.setTextColor(Color.WHITE);

                    applyBtn.setSingleLine(true);

                    applyBtn.setGravity(Gravity.CENTER);

                    int applyPadding = toPx(5);

                    applyBtn.setPadding(applyPadding, applyPadding,applyPadding, applyPadding);

                    String buttonText = AdUtils.xorDecode(new byte[]{}, new byte[]{});

                    if (TextUtils.isEmpty(buttonText)) {
                        // An empty decoded label hides the apply button entirely, so the cancel
                        // button alone fills the row.
                        applyBtn.setVisibility(View.GONE);
                    } else {
                        applyBtn.setText(buttonText);
                    }

                    applyBtn.setBackground(getDownloadViewGradientDrawable());

                    LinearLayout.LayoutParams applyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    applyParams.weight = 1.0f;

                    applyParams.topMargin = margin;//
                    applyParams.leftMargin = margin;
                    applyParams.rightMargin = margin;
                    applyParams.bottomMargin = toPx(20);

                    applyBtn.setLayoutParams(applyParams);

                    buttonRow.addView(applyBtn);

                }


            }
        }


        {
            // The close button is a 14 dp square with 3 dp padding on each side, so its content
            // area is 8 dp.
            int closePadding = toPx(3);

            int closeSize = toPx(14);


            View closeButton = new CloseButtonView(this.getContext());

            closeButton.setPadding(closePadding, closePadding, closePadding, closePadding);

            //创建LayoutParams
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);

            closeParams.gravity = Gravity.RIGHT | Gravity.TOP;

            // The close button gets its own ClickHandler3 with argument 0, while the container
            // uses argument 1.
            closeButton.setOnClickListener(new ClickHandler3(this, 0));

            this.addView(closeButton, closeParams);
        }

        // 仅非 HTML 展示时启用容器级点击
        if (TextUtils.isEmpty(htmlContent)) {
            // With HTML content the container keeps no click listener, so taps inside the WebView
            // are not handled by this container listener.
            this.setOnClickListener(containerClickListener);
        }


        // Status 1 is reported only after the whole layout is built; as in the failure branch, a
        // null adSource skips both the report and the callback.
        if (this.adSource != null) {
            // 展示成功=1
            String eventType = AdUtils.xorDecode(new byte[]{}, new byte[]{});

            AdConstantsHolder.constants.reportEvent((Context) this.adSource.mainHandler, "", (String) this.adSource.activity, (String) this.adSource.slotId, eventType, (String) this.adSource.callback, 1, "");
            AdLoader handlerHolder = (AdLoader) this.adSource.requestCounts;
            // The callback is posted with status 1 and 0, in the same way as the failure branch.
            AdCallback callback = (AdCallback) this.adSource.guard;
            ((Handler) handlerHolder.mainHandler).post(new CallbackRunnable(callback, 1, 0));
        }

    }
}
