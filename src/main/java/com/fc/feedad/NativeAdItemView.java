/*
 * Builds a horizontal feed ad row from a NativeUnifiedADData: a picture or icon, a hidden video
 * slot for video ads, title and description text, a CloseIconView, and a small close button in the
 * top-right corner. Every size derives from the static scaledHeightDip, which setBaseHeight
 * rescales for the screen and getDefaultHeightDip clamps to 60–150 dp. bind must run before
 * bindVideoMediaView, since it stores the ad data and creates the media view; it also fills the
 * list that getClickableViews returns. The close button is not in that list and gets its own click
 * listener instead.
 */
package com.fc.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalin.ads.AdImageLoader;
import com.tordalin.ads.AdUtils;
import com.tordalin.ads.ClickHandler;
import com.tordalin.ads.DrawableUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdItemView extends NativeAdContainer {
    /**
     * Created in bind only for ad pattern type 2 and kept hidden until bindVideoMediaView shows
     * it.
     */
    public MediaView mediaView;
    public View.OnClickListener clickListener;
    public NativeUnifiedADData adData;
    /**
     * Holds the content row and the CloseIconView after bind; each further bind call appends them
     * again and also adds a fresh set of child views.
     */
    public final ArrayList<View> clickableViewList = new ArrayList<>();

    public ImageView imageView;
    /**
     * Static, so one setBaseHeight call sizes every instance built afterwards; the 65 default
     * applies until then.
     */
    public static int scaledHeightDip = 65;
    /**
     * Last base height accepted by setBaseHeight, used to skip repeat calls with the same value;
     * starts at 0.
     */
    public static int baseHeightDip;


    public NativeAdItemView(Context context) {
        super(context);

    }

    /**
     * Clamps the scaled height into 60..150 dp: 45 gives 60, 74 stays 74, 200 gives 150.
     */
    private int getDefaultHeightDip() {
        if (scaledHeightDip <= 60) {
            return 60;
        }
        if (scaledHeightDip >= 150) {
            return 150;
        }
        return scaledHeightDip;
    }
    /**
     * Builds a rounded rectangle with a 1 dp border and 5 dp corners; border and fill colors come
     * from Color.parseColor applied to AdUtils.xorDecode results.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {

        int borderWidth = dpToPx(1);
        int cornerRadius = dpToPx(5);

        int borderColor = Color.parseColor(AdUtils.xorDecode(
                new byte[]{}, new byte[]{}));
        int solidColor = Color.parseColor(AdUtils.xorDecode(
                new byte[]{}, new byte[]{}));

        GradientDrawable drawable = DrawableUtils.createSolidDrawable(solidColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(borderWidth, borderColor);

        return drawable;
    }

    public static void setBaseHeight(Context context, int baseHeight) {
        // Scales the base by the longer screen side over 739: a side of 850 with base 65 gives 850
        // / 739 × 65 ≈ 74.8, truncated to 74. Non-positive values and a repeat of the stored base
        // are ignored.
        if (baseHeight > 0 && baseHeightDip != baseHeight) {
            try {
                int height = AdUtils.getScreenHeightDp(context);
                int width = AdUtils.getScreenWidthDp(context);
                scaledHeightDip = (int) ((1.0f * (height > width ? height : width) / 739) * baseHeight);
                baseHeightDip = baseHeight;
            } catch (Throwable e) {
                // On failure the unscaled base is used and baseHeightDip stays unchanged, so a
                // later call with the same value tries the scaling again.
                scaledHeightDip = baseHeight;
            }
        }
    }

    public List<View> getClickableViews() {
        return clickableViewList;
    }

    /**
     * Converts with the current display density and truncates: 5 dp at density 2.75 gives 13.75,
     * so 13 px.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Must follow bind, which sets adData and, for video ads, creates the media view this method
     * reveals.
     */
    public void bindVideoMediaView() {
        // Only video ads that got a media view in bind() can show the video
        if (adData.getAdPatternType() == 2 && this.mediaView != null) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // The options autoplay muted, keep the cover image and progress bar, and turn off the
            // detail page and user controls.
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(true);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(false);
            builder.setEnableUserControl(false);
            if (imageView != null) {
                // The still image and the video share the row, so the image is hidden when the
                // video takes over.
                imageView.setVisibility(View.GONE);
            }

            this.mediaView.setVisibility(View.VISIBLE);
            adData.bindMediaView(this.mediaView, builder.build(), new AdImageLoader(7));

        }
    }

    /**
     * Builds the whole view tree; a null clickHandler is replaced by a ClickHandler on this view
     * before it is attached to the close button.
     */
    public void bind(NativeUnifiedADData adData, ClickHandler clickHandler) {
        this.adData = adData;
        this.clickListener = clickHandler;
        setBackgroundColor(Color.WHITE);
        //广告容器
        Context context = getContext();
        int layoutMargin = 3;
        LinearLayout adContent = new LinearLayout(context);
        // adContent stays empty and only fills the container; the visible row is contentLayout,
        // inset 3 dp on every side.
        addView(adContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(dpToPx(layoutMargin), dpToPx(layoutMargin), dpToPx(layoutMargin), dpToPx(layoutMargin));
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        addView(contentLayout, layoutParams);
        clickableViewList.add(contentLayout);

        ImageView image = new ImageView(context);
        // The image starts square at the default height minus 10 dp and is resized below once a
        // picture URL is known.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(dpToPx(getDefaultHeightDip() - 10), dpToPx(getDefaultHeightDip() - 10));
        image.setLayoutParams(imageLayoutParams);
        image.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.addView(image);

        adData.getAdPatternType();

        String iconUrl = adData.getIconUrl();
        String picUrl = adData.getImgUrl();
        List<String> picList = adData.getImgList();
        // A blank main image URL falls back to the first entry of the image list; with no picture
        // at all the icon URL is shown in the square slot.
        if (TextUtils.isEmpty(picUrl) && picList != null && picList.size() > 0) {
            picUrl = picList.get(0);
        }
        if (!TextUtils.isEmpty(picUrl)) {
            AdImageLoader.getInstance(context).displayImage(image, picUrl);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Pictures get a 16:9 slot at the default height minus 5 dp: 65 dp at density 2 gives
            // 120 px high and 213 px wide.
            int imageHeight = dpToPx(getDefaultHeightDip() - 5);
            imageLayoutParams.width = (int) (16.0f * imageHeight / 9.0f);
            imageLayoutParams.height = imageHeight;
        } else if (!TextUtils.isEmpty(iconUrl)) {
            AdImageLoader.getInstance(context).displayImage(image, adData.getIconUrl());
        }
        // Pattern type 2 adds a MediaView of the same 16:9 size beside the image, hidden until
        // bindVideoMediaView swaps it in.
        if (adData.getAdPatternType() == 2) {
            int mediaViewHeight = dpToPx(getDefaultHeightDip() - 5);
            MediaView mediaView = new MediaView(context);
            LinearLayout.LayoutParams mediaViewLayoutParams = new LinearLayout.LayoutParams((int) (16.0f * mediaViewHeight / 9), mediaViewHeight);
            mediaView.setBackgroundColor(Color.TRANSPARENT);
            contentLayout.addView(mediaView, mediaViewLayoutParams);
            mediaView.setVisibility(View.GONE);
            this.imageView = image;
            this.mediaView = mediaView;
        }
        // 添加文本和图标
        LinearLayout innerContentLayout = new LinearLayout(context);
        innerContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(innerContentLayout, innerLayoutParams);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(dpToPx(10), 0, dpToPx(5), 0);
        // Weight 1 lets the text column take the leftover width, which pushes the CloseIconView to
        // the right edge.
        textLayoutParams.weight = 1;
        innerContentLayout.addView(textLayout, textLayoutParams);

        TextView titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(adData.getTitle());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        textLayout.addView(titleView);

        TextView descView = new TextView(context);

        descView.setTextSize(10);
        descView.setTextColor(Color.GRAY);
        descView.setText(adData.getDesc());
        LinearLayout.LayoutParams descLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.topMargin=dpToPx(2);
        descView.setLayoutParams(descLayoutParams);
        textLayout.addView(descView);
        // Icon side is half the default height capped at 80 dp, using integer division: 65 gives
        // 32 dp and 150 gives 40 dp.
        int iconSize = dpToPx((getDefaultHeightDip() > 80 ? 80 : getDefaultHeightDip()) / 2);
        LinearLayout.LayoutParams iconImageLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconImageLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        iconImageLayoutParams.rightMargin = dpToPx(7);
        CloseIconView iconImage = new CloseIconView(context);
        innerContentLayout.addView(iconImage, iconImageLayoutParams);
        clickableViewList.add(iconImage);

        // X号关闭按钮
        int padding = dpToPx(1);
        int size = dpToPx(9);
        CloseButtonView deleteButton = new CloseButtonView(getContext());
        deleteButton.setPadding(padding, padding, padding, padding);
        // A 9 dp square with 1 dp padding, placed 9 dp in from the top-right corner above the row.
        FrameLayout.LayoutParams deleteLayoutParams = new FrameLayout.LayoutParams(size, size);
        deleteLayoutParams.rightMargin = dpToPx(9);
        deleteLayoutParams.topMargin = dpToPx(9);
        deleteLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        if (this.clickListener == null) {
            this.clickListener = new ClickHandler(this);
        }
        deleteButton.setOnClickListener(this.clickListener);
        addView(deleteButton, deleteLayoutParams);


        try {
            // The container spans the shorter screen side in pixels and is as tall as the default
            // height; any Throwable here is swallowed, so bind still completes.
            ViewGroup.LayoutParams selfParams = getLayoutParams();
            if (selfParams == null) {
                selfParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                setLayoutParams(selfParams);
            }
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            selfParams.width = width > height ? height : width;
            selfParams.height = dpToPx(getDefaultHeightDip());
        } catch (Throwable e) {

        }


    }

}
