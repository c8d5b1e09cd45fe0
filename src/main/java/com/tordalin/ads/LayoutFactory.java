package com.tordalin.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 布局工厂类
 */
public final class LayoutFactory {

    /**
     * 创建一个相对布局的容器
     *
     * @param context   上下文对象
     * @param widgetId  容器视图的ID
     * @return 返回创建的相对布局对象
     */
    public static RelativeLayout createLayout(Context context, int widgetId) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(widgetId);
        return relativeLayout;
    }

}
