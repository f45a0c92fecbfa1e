/*
 * Stores and restores the playback speed for each user in the "zm_config" preferences, under a key
 * that is the MD5 of a fixed prefix, the user id and a suffix. saveSpeed writes the float as text,
 * and getLastSpeed parses it back with 1 as the fallback. The SpeedType overloads wrap these
 * through getValue and valueOfSpeed, and getSpeedByType maps a type's index to a packed int code.
 */
package com.teldetor.businesscard.player_v2.utils;

import android.content.Context;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.player_v2.consts.SpeedType;

public class SpeedUtils {

    private static String LAB = "94857894501987490874";


    public static boolean saveSpeed(float speed){
        // The key includes the user id, so each account keeps its own speed; saveSpeed and
        // getLastSpeed must build exactly the same string.
        String key = MD5Util.toMd5(LAB + UserUtil.getId() + "media_speed_key");
        Context context = App.app.getApplicationContext();
        // Stored as text, for example 1.5f becomes "1.5".
        String s = "" + speed;
        return PreferencesUtils.putString("zm_config", context, key, s);
    }

    public static float getLastSpeed(){
        String key = MD5Util.toMd5(LAB + UserUtil.getId() + "media_speed_key");
        Context context = App.app.getApplicationContext();
        String speed = PreferencesUtils.getString("zm_config", context, key, "1.0f");
        // If nothing is stored, the default text goes through the same parse; text that cannot be
        // parsed falls back to 1f.
        return NumberUtil.parseFloat(speed, 1f);
    }

    public static boolean saveSpeed(SpeedType type){

        return saveSpeed(type.getValue());
    }


    public static SpeedType getLastSpeedType(){
        return SpeedType.valueOfSpeed(getLastSpeed());
    }


    public static int getSpeedByType(SpeedType type) {

        // Indexes 0, 2, 3, 4 and 5 get their own code; index 1 and any other index keep the
        // initial value.
        int index = type.getIndex();
        int i = 0x00010001;
        switch (index) {
            case 0:
                i = 0x00040005;
                break;
            case 2:
                i = 0x00050004;
                break;
            case 3:
                i = 0x00030002;
                break;
            case 4:
                i = 0x00070004;
                break;
            case 5:
                i = 0x00020001;
                break;
            default:
        }
        return i;

    }


}
