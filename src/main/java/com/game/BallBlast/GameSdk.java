package com.game.BallBlast;

import android.app.Application;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyManager;
import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.tordalin.ads.CallbackAdapter;

public class GameSdk {
    /**
     * 参数运行配置
     */
    public static void activityOnCreate(GameActivity activity) {

        PrivacyManager.getInstance().showFloatPrivacy(activity);

        MiAdManager.getInstance().init(activity, 80, 75);


        MiAdManager.getInstance().showAdSplash(activity);
    }


    public static void initialization(Application application, Runnable callback) {
        //操作完成后的回调
        StartActivity.sUserAgreedPrivacyCallback = new CallbackAdapter(callback);
        // 当前时间超过设定时间后返回true
        StartActivity.onlineStartTimeCallback = () -> {

            if (System.currentTimeMillis()
                    > 1761926400000L) {
                return true;
            } else {
                return false;
            }
        };
        //配置开屏广告的id
        com.android.mi.Constans.SPLASH_POSITION_ID = Constans.SPLASH_POSITION_ID;
        //配置默认banner广告乘id
        com.android.mi.Constans.DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        //配置兜底横幅广告乘id
        com.android.mi.Constans.SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        //配置默认插屏广告PosId
        com.android.mi.Constans.DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        //兜底插屏
        com.android.mi.Constans.SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        //配置激励广告ID
        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});



        MiAdManager.getInstance().initApp(application, Constans.AppId,
                Constans.AppKey,
                StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
    }


    private static void runTask(Runnable callback) {
        callback.run();

    }

    public static void runCallback(Runnable callback) {
        runTask(callback);

    }



    /**
     * 展示插屏广告
     */
    public static void showInterstitial() {
        MiAdManager.getInstance().showInsert();
    }


    /**
     * 激励广告
     */
    public static void showRewardAd(GameActivity gameActivity, MyAdCallback myAdCallback) {

        MiAdManager.getInstance().displayRewardVideoAd(gameActivity, new MiAdCallback() {
            @Override
            public void onFailed() {
                myAdCallback.onFailed();
            }

            @Override
            public void onSuccess() {
                myAdCallback.onSuccess();
            }
        });


    }






    public static void exit(GameActivity activity) {
        MiAdManager.getInstance().exit(activity);
    }

}
