package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.zenveza.test.Helper;
import com.tordalin.ads.CallbackAdapter;

public class GameActivity extends UnityPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        GameSdk.activityOnCreate(this);
        UnitySplashSDK.getInstance().onCreate(this,null);
    }
    @Override
    public void AD_QuitGame() {
        GameSdk.exit(this);
    }
    public void ShowRewardAd()
    {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        Loading.getInstance().show(new CallbackAdapter(this));
    }

    public static void runRewardAd(GameActivity gameActivity, Loading loading)
    {

        gameActivity.showRewardAd(loading);
    }
    private void showRewardAd(Loading loading)
    {
        GameSdk.showRewardAd(this, new MyAdCallback() {
            @Override
            public void onFailed() {
                Helper.setADCallback(0);
                loading.hide();
            }

            @Override
            public void onSuccess() {
                Helper.setADCallback(1);
                loading.hide();
            }
        });
    }

    public void showInterstitial()
    {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        GameSdk.showInterstitial();
    }

}
