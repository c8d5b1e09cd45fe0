package com.game.BallBlast;

import com.gamelt.qmgdjjzb2.mi.StringFog;

public class Constans {
    //==================================================================
    //======================后台通用广告PosId ===================
    //==================================================================
    public static final String MI_FLOAT_ICON_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
    //默认banner广告乘id
    public static final String DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
    //默认插屏广告PosId
    public static final String DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
    //兜底横幅广告
    public static final String SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
    //兜底插屏
    public static final String SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
    //激励广告ID
    public static final String DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
    //AppId 和 AppKey
    public static String AppId = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static String AppKey = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static String APP_ID = "";


    //开屏广告的id
    public static String SPLASH_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
}
