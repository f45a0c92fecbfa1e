/*
 * Holds the recording settings for a mini video: frame ratio, camera index, beauty and flash
 * switches. The no-argument constructor resets to defaults, the setters return this so calls can
 * be chained, and the object can be turned into JSON with fastjson or passed through an Android
 * Parcel. The ratio is kept as a Rational and converted to the SDK's NvsRational on demand.
 */
package com.teldetor.businesscard.minivideo.make.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.meicam.sdk.NvsRational;

public class MiniConfig implements Parcelable {

    private static String TAB = "932837814651";
    /**
     * Built once when the class loads, so the user id inside it is the one current at that moment
     * and does not follow a later sign-in, unlike the path getters in MiniConstant that read the
     * id on each call.
     */
    public static final String MINICONFIG_KEY = "miniconfig" + TAB + UserUtil.getId();
    private Rational radioRational;//视频比例
    private int camera;//前后置摄像头标识
    private boolean openBeauty;//是否开启美颜
    private boolean openLight;//是否开启闪光灯

    public MiniConfig() {
        reset();
    }

    /**
     * Defaults are a 9:16 (portrait) ratio, camera 0, beauty on and flash off.
     */
    private void reset() {
        radioRational = new Rational(9, 16);
        camera = 0;
        openBeauty = true;
        openLight = false;
    }

    public MiniConfig setRadioRational(Rational radioRational) {
        this.radioRational = radioRational;
        return this;
    }

    public MiniConfig setCamera(int camera) {
        this.camera = camera;
        return this;
    }

    public MiniConfig setOpenBeauty(boolean openBeauty) {
        this.openBeauty = openBeauty;
        return this;
    }

    public MiniConfig setOpenLight(boolean openLight) {
        this.openLight = openLight;
        return this;
    }

    /**
     * fastjson builds the text from the getter and is-methods, so derived values such as the
     * landscape flag can appear beside the stored fields.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    /**
     * Only the width term is checked, so 16:9 gives true while 9:16, 1:1 or any ratio whose x is
     * not 16 gives false.
     */
    public boolean isScreenLand() {
        return radioRational.x == 16;
    }


    public Rational getRadioRational() {
        return radioRational;
    }

    public int getCamera() {
        return camera;
    }

    public boolean isOpenBeauty() {
        return openBeauty;
    }

    public boolean isOpenLight() {
        return openLight;
    }

    /**
     * A new NvsRational is made on every call, so changing it does not touch this config.
     */
    public NvsRational getNvsRational() {
        return new NvsRational(radioRational.x, radioRational.y);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (ratio, camera, beauty, flash) must match the read order in the Parcel
        // constructor, or fields are read into the wrong slots; booleans travel as bytes 1 or 0.
        dest.writeParcelable(this.radioRational, flags);
        dest.writeInt(this.camera);
        dest.writeByte(this.openBeauty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.openLight ? (byte) 1 : (byte) 0);
    }

    protected MiniConfig(Parcel in) {
        this.radioRational = in.readParcelable(Rational.class.getClassLoader());
        this.camera = in.readInt();
        // Any non-zero byte reads back as true.
        this.openBeauty = in.readByte() != 0;
        this.openLight = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MiniConfig> CREATOR = new Parcelable.Creator<MiniConfig>() {
        @Override
        public MiniConfig createFromParcel(Parcel source) {
            return new MiniConfig(source);
        }

        @Override
        public MiniConfig[] newArray(int size) {
            return new MiniConfig[size];
        }
    };
}
