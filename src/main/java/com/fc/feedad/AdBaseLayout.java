package com.fc.feedad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.mi.mobilead.activity.WebViewActivity;
import com.tordalin.ads.AdClickListener2;
import com.tordalin.ads.AdUtils;

import org.json.JSONObject;

public abstract class AdBaseLayout extends FrameLayout {
    public AdBaseLayout(Context context) {
        super(context);
    }

    public static void openWebView(Context context, String url) {
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(AdUtils.decode(new byte[]{}, new byte[]{}), url);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } catch (Throwable t) {
        }
    }

    public int toPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /** Builds the ad view from its JSON data; clicks go to the listener */
    public void bindData(JSONObject json, AdClickListener2 listener) {
    }
}
