package com.game.BallBlast;

import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LimitCount {

    private final int limitDay;

    public boolean pass(){
        // 通过反射读取时间戳，超过 limitDay 天后返回 true
        try {
            Field field = Class.forName(UnityPlayer.currentActivity.getPackageName()+ StringFog.decrypt(new byte[]{}, new byte[]{})).getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            long t = (long) field.get(null);
            return System.currentTimeMillis() > t + limitDay * 24L*3600*1000;
        }catch (Exception ex){
            return false;
        }

    }

    private final long limitTime;
    private final int limitCount;
    private final Map<String,Long>  limits;
    private final Map<String,Integer> counts;
    public LimitCount(long limitTime, int limitCount,
                      int limitDay){
        this.limitTime = limitTime;
        this.limitCount = limitCount;
        this.limitDay = limitDay;
        limits = new HashMap<>();
        counts = new HashMap<>();
    }

    public boolean count(String key){
        if (!counts.containsKey(key)) {
            counts.put(key,1);

            return false;
        }else {
            int c = counts.get(key)+1;
            if (c<limitCount) {
                counts.put(key,c);
                return false;
            }else{
                counts.put(key,0);
                return true;
            }
        }
    }

    public boolean limit(String key){
        if (!limits.containsKey(key)) {
            limits.put(key, System.currentTimeMillis());
            return false;
        }else {
            long t = System.currentTimeMillis();
            if (t - limitTime< limits.get(key)){
                return false;
            }

            limits.put(key, t);
            return true;
        }
    }
}
