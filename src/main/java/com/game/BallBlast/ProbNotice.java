/*
 * Places a draggable floating icon over an activity's window that opens and closes a scrollable
 * text box beside it. show() builds the views on first use and adds the container to the decor
 * view through a posted ProbNoticeTask. hide() fades out an open text box and posts the
 * container's removal the same way. One touch listener tells taps from drags, clamps drags to the
 * screen and snaps the icon to the nearer side on release. The public static methods forward to
 * the private do* steps and take the notice as their first argument.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.tordalin.ads.ClickHandler2;
import com.tordalin.ads.ProbNoticeTask;

public class ProbNotice {
    private final Activity context;
    /**
     * Also serves as the built-views flag: show() builds the views only while this is null.
     */
    private ViewGroup decorView;

    private FrameLayout container;
    private ImageView iconView;
    private ScrollView scrollView;
    private TextView infoView;

    /**
     * Text shown in the info box; show(String) replaces it only when given a non-empty value.
     */
    private String infoText;

    public ProbNotice(Activity context) {
        this(context, "");
    }

    public ProbNotice(Activity context, String infoText) {
        this.context = context;
        this.infoText = infoText;
    }

    /**
     * 将 dp 值转换为 px
     */
    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 58 dp at density 2.75 gives 159.5 + 0.5 = 160 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private int getScreenHeight() {
        // Screen sizes come from the system resources' display metrics, not from context.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private void doHideScrollView() {
        scrollView.setVisibility(View.GONE);
    }

    private void doRemoveContainer() {
        decorView.removeView(container);
    }

    /**
     * 图标被点击时的逻辑处理
     * @param v 被点击的视图
     */
    private void doIconClicked(View v) {
        toggleInfoBox();
    }

    /**
     * 内部使用的方法：将浮动容器显示到窗口上
     */
    private void doShowContainer() {
        // Raises the container, then the icon, so the icon draws above the other decor children
        // and above the info box.
        decorView.addView(container);
        container.bringToFront();
        iconView.bringToFront();
    }

    /**
     * 内部使用的方法：隐藏说明文字框
     */
    private void doHideInfoBox() {
        scrollView.setVisibility(View.GONE);
    }

    /**
     * 设置拖拽逻辑，使图标可拖动，并在松开后吸附到左右边缘。
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLogic() {
        iconView.setOnTouchListener(new View.OnTouchListener() {
            public float downX, downY;
            public int origX, origY;
            public boolean isDragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the raw touch point and the icon's margins at press time; each
                        // move is measured from these, not added incrementally.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        origX = params.leftMargin;
                        origY = params.topMargin;
                        isDragging = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // 说明框显示时不允许拖动
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            // The move is still consumed and isDragging stays false, so lifting
                            // the finger counts as a tap, which toggles the open box.
                            return true;
                        }
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // 位移超过 5 像素才视为拖动
                        if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                            // Once set, the flag stays true until the next ACTION_DOWN, so moving
                            // back within 5 px still counts as a drag.
                            isDragging = true;
                        }
                        if (isDragging) {
                            int newX = origX + dx;
                            int newY = origY + dy;
                            // 限制图标不超出屏幕
                            int maxX = getScreenWidth() - v.getWidth();
                            int maxY = getScreenHeight() - v.getHeight();
                            // For example, a screen width of 1080 and an icon width of 160 give
                            // maxX 920, so a newX of -30 becomes 0 and 1000 becomes 920.
                            newX = Math.max(0, Math.min(newX, maxX));
                            newY = Math.max(0, Math.min(newY, maxY));
                            params.leftMargin = newX;
                            params.topMargin = newY;
                            v.setLayoutParams(params);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (!isDragging) {
                            // The listener consumes every handled action, so the view's own click
                            // detection never runs; taps are turned into clicks here for the
                            // OnClickListener.
                            iconView.performClick();
                        } else {
                            // 松手后吸附到较近的一侧
                            int x = params.leftMargin;
                            // Snapping uses the icon's center: on a 1080 px screen with a 160 px
                            // icon, a margin of 400 puts the center at 480 < 540 and snaps to 0,
                            // while 500 puts it at 580 and snaps to 920.
                            if (x + v.getWidth() / 2 < getScreenWidth() / 2) {
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin = getScreenWidth() - v.getWidth();
                            }
                            v.setLayoutParams(params);
                            iconView.bringToFront();
                        }
                        return true;
                }
                // Unhandled actions such as ACTION_CANCEL are not consumed.
                return false;
            }
        });
    }

    /**
     * 创建悬浮图标和说明文字框
     */
    private void setupViews() {
        container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        iconView = new ImageView(context);
        int iconId = context.getResources().getIdentifier(
            StringFog.decrypt(new byte[]{}, new byte[]{}),
            StringFog.decrypt(new byte[]{}, new byte[]{}),
            context.getPackageName()
        );
        // A missing drawable resource yields 0, and a built-in platform image is used instead.
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_report_image);
        }
        // 图标 58dp，初始位于屏幕左侧、70% 高度处
        int size = dp2px(58);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(size, size);
        iconParams.leftMargin = 0;
        // For example, a 2400 px tall screen puts the icon's top edge at 1680 px.
        iconParams.topMargin = (int) (getScreenHeight() * 0.7);
        iconView.setLayoutParams(iconParams);
        container.addView(iconView);

        scrollView = new ScrollView(context);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        scrollView.setLayoutParams(scrollParams);
        infoView = new TextView(context);
        // An alpha of 0xCC makes the white background about 80% opaque.
        infoView.setBackgroundColor(0xCCFFFFFF);
        infoView.setTextColor(Color.BLACK);
        infoView.setPadding(20, 20, 20, 20);
        infoView.setText(infoText);
        scrollView.addView(infoView);
        // The box starts hidden, and toggleInfoBox fades it in on a tap.
        scrollView.setVisibility(View.GONE);
        container.addView(scrollView);

        // The click listener is a ClickHandler2 built with this notice; performClick in the touch
        // listener triggers it.
        iconView.setOnClickListener(new ClickHandler2(this));
        setupDragLogic();

        container.setClipChildren(false);
        container.setClipToPadding(false);
    }

    /**
     * 切换说明文字框的显示与隐藏
     */
    private void toggleInfoBox() {
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // 宽度取内容宽度，最多为屏幕宽度的 70%
        infoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = (int) (getScreenWidth() * 0.7);
        // For example, a natural text width of 900 px on a 1080 px screen is capped at 756 px.
        scrollParams.width = Math.min(infoView.getMeasuredWidth(), maxWidth);
        // The box's top is aligned with the icon's top.
        scrollParams.topMargin = iconParams.topMargin;
        // 根据图标所在的一侧决定说明框展开方向
        if (iconParams.leftMargin + iconView.getWidth() / 2 < getScreenWidth() / 2) {
            scrollParams.leftMargin = iconParams.leftMargin + iconView.getWidth();
        } else {
            // On the left half, the box starts at the icon's right edge; on the right half, it
            // ends at the icon's left edge. For example, an icon at 920 with a 756 px box gives a
            // leftMargin of 164.
            scrollParams.leftMargin = iconParams.leftMargin - scrollParams.width;
        }
        scrollView.setLayoutParams(scrollParams);
        // Closing fades alpha to 0 over 200 ms and then runs ProbNoticeTask with code 3. Opening
        // sets alpha to 0 before making the box visible, so the fade-in starts from fully
        // transparent.
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new ProbNoticeTask(this, 3))
                    .start();
        } else {
            scrollView.setAlpha(0f);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .start();
        }
    }

    /**
     * 从窗口移除悬浮图标和说明文字框
     */
    public void hide() {
        // Does nothing while the container isn't attached.
        if (container.getParent() != null) {
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(new ProbNoticeTask(this, 0))
                        .start();
            }
            // Removal is posted on the decor view's queue, independent of the 200 ms fade.
            decorView.post(new ProbNoticeTask(this, 1));
        }
    }

    /**
     * 将悬浮图标和说明文字容器添加到窗口
     */
    public void show() {
        show(null);
    }

    public void show(String infoText) {
        // The first call caches the decor view and builds the views; later calls reuse them.
        if (decorView == null) {
            decorView = (ViewGroup) context.getWindow().getDecorView();
            setupViews();
        }
        // Null or empty text keeps the current text, so show() re-shows whatever was set before.
        if (infoText != null && !infoText.isEmpty()) {
            this.infoText = infoText;
            infoView.setText(infoText);
        }
        // The add is posted, so the container's parent stays null until the task runs.
        if (container.getParent() == null) {
            decorView.post(new ProbNoticeTask(this, 2));
        }
    }

    public static void hideScrollView(ProbNotice notice) {
        notice.doHideScrollView();
    }

    public static void showContainer(ProbNotice notice) {
        notice.doShowContainer();
    }

    public static void removeContainer(ProbNotice notice) {
        notice.doRemoveContainer();
    }

    public static void onIconClicked(ProbNotice notice, View view) {
        notice.doIconClicked(view);
    }

    public static void hideInfoBox(ProbNotice notice) {
        notice.doHideInfoBox();
    }

}
