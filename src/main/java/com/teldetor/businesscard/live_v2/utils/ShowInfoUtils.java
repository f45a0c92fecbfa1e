/*
 * Stores and reads per-user prompt and live-orientation settings in preferences. Each key is the
 * MD5 of the current user id joined with ULABLE, followed by a fixed name, so every account keeps
 * separate entries. Int entries are written as one whole constant and read back through getValue
 * with an equality check. The first-orientation, first-change and has-lived entries are booleans
 * that read false until saved.
 */
package com.teldetor.businesscard.live_v2.utils;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;

/**
 * Description：用于保存和获取提醒的相关设置
 */

public class ShowInfoUtils {
    //用于混淆key
    private static final String ULABLE = "67235678938637023974";
    //拖拽提示已弹出
    public static final String DRAG_INFO_KEY = "drag_info_key";

    //拖拽提示已经弹出,不显示
    public static final int DRAG_INFO_SHOWED = 1;
    //拖拽提示未弹出
    public static final int DRAG_INFO_NO_SHOWED = 2;
    public static final String LIVE_PORTRAIT_KEY = "live_trait_key";
    public static final String LAST_ORIENTATION = "last_orientation";
    public static final String HAS_LIVED = "has_lived";//是否开过播
    public static final String FIRST_ORIENTATION_INFO_KEY = "first_orientation_info_key";
    public static final String FIRST_CHANGE_ORITATION_INFO_KEY = "first_change_oritation_info_key";

    //竖屏拖拽提醒已经显示过
    public static final int LIVE_PORTRAIT_SHOWED = 2 << 6;
    /**
     * Portrait is stored as 4 and landscape as 8; getLastOrientaionPortrait is true only when 4
     * was saved.
     */
    public static final int LAST_LIVE_ORIENTATION_PROTRAIT = 1 << 2;
    public static final int LAST_LIVE_ORIENTATION_LANDSCAPE = 1 << 3;  //1000
    public static final int FIRST_LIVE_ORIENTATION_INFO_SHOWED = 1 << 4; // 10000
    /**
     * These flags are powers of two, but the methods here store each one as a whole value and
     * compare it with ==, never combining them as bits.
     */
    public static final int NEXT_CHANGE_ORIENTATION_INFO_SHOWED = 1 << 6; //1000000
    public static final int FIRST_CHANGE_ORIENTATION_INFO_SHOWED = 1 << 5;

    public static boolean isPortraitShowed() {
        // LIVE_PORTRAIT_SHOWED is 2 << 6, i.e. 128, the value savePortraitDragShowed writes.
        return getValue(LIVE_PORTRAIT_KEY) == LIVE_PORTRAIT_SHOWED;
    }

    public static boolean isDragShowed() {
        return getValue(DRAG_INFO_KEY) == DRAG_INFO_SHOWED;
    }

    public static boolean getFirstLiveOrientationInfoShowed() {
        // The default is false, so the prompt counts as not shown until
        // saveFirstLiveOrientationInfoShowed runs for this user id.
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        return PreferencesUtils.getBoolean(App.app.getApplicationContext(), key+FIRST_ORIENTATION_INFO_KEY,false);
    }

    public static boolean getFirstChangeOrientationInfoShowed() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        return PreferencesUtils.getBoolean(App.app.getApplicationContext(), key+FIRST_CHANGE_ORITATION_INFO_KEY,false);
    }

    public static boolean getLastOrientaionPortrait(){
        return getValue(LAST_ORIENTATION)==LAST_LIVE_ORIENTATION_PROTRAIT;
    }

    /**
     * Returns DRAG_INFO_NO_SHOWED.
     */
    public static int getDragInfoNoShowed() {
        return DRAG_INFO_NO_SHOWED;
    }

    private static int getValue(String key) {
        //已混淆key
        String myKey = MD5Util.toMd5(UserUtil.getId() + ULABLE)+key;
        return PreferencesUtils.getInt(App.app.getApplicationContext(),myKey);
    }

    /**
     * 已经弹出过竖屏的提示
     */
    public static boolean savePortraitDragShowed() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        // Returns whatever putInt reports for the write.
        return PreferencesUtils.putInt(App.app.getApplicationContext(),key+LIVE_PORTRAIT_KEY,LIVE_PORTRAIT_SHOWED);
    }

    /**
     * 已经弹出过拖动的提示
     */
    public static boolean saveDragShowed() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        return PreferencesUtils.putInt(App.app.getApplicationContext(),key+DRAG_INFO_KEY,DRAG_INFO_SHOWED);
    }

    /**
     * 保存最后使用的直播方向
     * @param isPortrait
     * @return
     */
    public static boolean saveLastLiveOrientation(boolean isPortrait) {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        // The saved constant decides what getLastOrientaionPortrait later reports.
        return PreferencesUtils.putInt(App.app.getApplicationContext(),key+LAST_ORIENTATION,isPortrait?LAST_LIVE_ORIENTATION_PROTRAIT:LAST_LIVE_ORIENTATION_LANDSCAPE);
    }


    public static boolean saveFirstLiveOrientationInfoShowed() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        return PreferencesUtils.putBoolean(App.app.getApplicationContext(),key+FIRST_ORIENTATION_INFO_KEY,true);
    }

    public static boolean saveFirstChangeOrientationInfoShowed() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        return PreferencesUtils.putBoolean(App.app.getApplicationContext(),key+FIRST_CHANGE_ORITATION_INFO_KEY,true);
    }

    public static boolean saveHasLived() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        return PreferencesUtils.putBoolean(App.app.getApplicationContext(),key+HAS_LIVED,true);
    }

    public static boolean getHasLived() {
        String key= MD5Util.toMd5(UserUtil.getId()+ULABLE);
        // Stays false until saveHasLived has been called for the current user id.
        return PreferencesUtils.getBoolean(App.app.getApplicationContext(),key+HAS_LIVED,false);
    }
}
