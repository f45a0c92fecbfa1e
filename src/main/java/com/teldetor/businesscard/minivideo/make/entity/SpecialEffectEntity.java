/*
 * Describes one editing material item (video effect, audio, theme, sticker, caption style or
 * transition) with its local path, license path, package type, download state and server URLs, and
 * carries it between components as a Parcel or fastjson text. setName picks the package type from
 * the file suffix and, for items bundled in assets, also sets an assets path. setPath in turn
 * clears the package id and derives the license path. isDownloaded looks for the item's folder on
 * disk and, when found, rewrites path and name through checkDown. Static helpers track one saved
 * JSON slot per type in preferences under keys built by getkey.
 */
package com.teldetor.businesscard.minivideo.make.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SpecialEffectEntity implements Parcelable, Cloneable {
    /**
     * The six suffix constants below are matched against names in setName and appended in
     * checkDown; TYPE_LIC has no dot and is only handed to StringUtil.replaceString in setPath.
     */
    public static final String TYPE_LIC = "lic";
    public static final String TYPE_VIDEOFX = ".videofx";
    public static final String TYPE_ANIMATEDSTICKER = ".animatedsticker";
    public static final String TYPE_CAPTIONSTYLE = ".captionstyle";
    public static final String TYPE_THEME = ".theme";
    public static final String TYPE_AUDIO = ".mp3";
    public static final String TYPE_VIDEOTRANSITION = ".videotransition";


    private String name;//素材的名字
    private String nickName;
    private String path;//平台 相应目录下 对应  素材的本地存储路径
    private int imgRes;
    private String authFilePath;//平台 相应目录下 对应素材的授权文件
    /**
     * Filled in by setName from the name's suffix: 0 videofx, 1 videotransition, 2 captionstyle, 3
     * animatedsticker, 4 theme, 32768 mp3.
     */
    private int pacageType;//平台 相应素材的素材包类型
    /**
     * Replaced by an empty builder on every setPath call, so any id written before the path is set
     * is lost.
     */
    private StringBuilder assetPackageId;//平台 相应素材的id

    private boolean addCaption;
    private boolean selected;
    ///服务端相关----------
    private String resUrl;
    private String licUrl;
    private int coverImg;
    private String coverUrl;
    private String fileName;
    /**
     * Drives isDownloaded: 1 selects the fx folder, 2 the audio folder, 3 the theme folder; other
     * values skip the disk check.
     */
    private int type;
    /**
     * Cached answer of the last isDownloaded call; it is written to the Parcel, but isDownLoading
     * is not.
     */
    boolean isDownloaded;
    boolean isDownLoading;
    private boolean isCompile;
    boolean isFromAsset;

    public int getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(int coverImg) {
        this.coverImg = coverImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFromAsset() {
        return isFromAsset;
    }

    public void setFromAsset(boolean fromAsset) {
        isFromAsset = fromAsset;
    }

    /**
     * Bundled items count as downloaded with no disk access. For other items the folder is the
     * per-type base path plus nickName, and the minimum entry count is 2 for fx and theme and 1
     * for audio. Example: type 2, nickName and fileName both "rain", and an audio folder "rain"
     * holding one entry; then path ends "/rain/rain.mp3", name is "rain.mp3" and pacageType
     * becomes 32768. For an unlisted type the previously cached value is returned unchanged.
     */
    public boolean isDownloaded() {
        if (isFromAsset) {
            isDownloaded = true;
            return true;
        }
        // 1: fx, 2: audio, 3: theme
        switch (getType()) {
            case 1:
                File eftFile = new File(MiniConstant.getEffectFxFilesPath() + getNickName());
                isDownloaded = checkDown(eftFile, 2, 1);
                break;
            case 2:
                File audioFile = new File(MiniConstant.getEffectAudioFilesPath() + getNickName());
                isDownloaded = checkDown(audioFile, 1, 2);
                break;
            case 3:
                File themeFile = new File(MiniConstant.getEffectThemeFilesPath() + getNickName());
                isDownloaded = checkDown(themeFile, 2, 3);
                break;
        }
        return isDownloaded;
    }

    /**
     * On success this calls setPath before setName. setPath resets the package id and the license
     * path, and setName then sets the package type; since isFromAsset is false here, setName
     * leaves the new path in place. On failure nothing is changed.
     */
    protected boolean checkDown(File pFile, int minCnt, int type) {
        String end = null;
        switch (type) {
            case 1:
                end = SpecialEffectEntity.TYPE_VIDEOFX;
                break;
            case 2:
                end = SpecialEffectEntity.TYPE_AUDIO;
                break;
            case 3:
                end = SpecialEffectEntity.TYPE_THEME;
                break;
        }
        if (pFile.exists() && pFile.isDirectory() && pFile.listFiles().length >= minCnt) {
            setPath(pFile.getAbsolutePath() + "/" + getFileName() + end);
            setName(getFileName() + end);
            return true;
        }
        return false;
    }

    public void delete() {
        // Hands whatever path is current to FileUtil.deleteFolder. After a successful checkDown,
        // that path is the file path built inside the folder.
        FileUtil.deleteFolder(getPath());
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    public void setDownLoading(boolean downLoading) {
        isDownLoading = downLoading;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Lazily creates an empty builder, so this getter never returns null and can itself set the
     * field.
     */
    public StringBuilder getAssetPackageId() {
        if (assetPackageId == null) {
            assetPackageId = new StringBuilder();
        }
        return assetPackageId;
    }

    public void setAssetPackageId(StringBuilder assetPackageId) {
        this.assetPackageId = assetPackageId;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * A blank argument falls back to the current nickName, so setNickName must run first, or
     * fileName stays null.
     */
    public void setFileName(String fileName) {
        if (StringUtil.isBlank(fileName)) {
            this.fileName = getNickName();
        } else {
            this.fileName = fileName;
        }
    }

    public boolean isCompile() {
        return isCompile;
    }

    public void setCompile(boolean compile) {
        isCompile = compile;
    }

    public int getPacageType() {
        return pacageType;
    }

    public void setPacageType(int pacageType) {
        this.pacageType = pacageType;
    }

    public String getName() {
        return name;
    }

    /**
     * Set isFromAsset before calling this, or bundled items get a package type but no assets path.
     * Null or empty names are stored with no other change. A name whose suffix matches none of the
     * six types also keeps the current path and type.
     */
    public void setName(String name) {
        this.name = name;
        if (!TextUtils.isEmpty(name)) {


            if (isFromAsset) {
                if (name.endsWith(TYPE_THEME)) {
                    // setPath runs before setPacageType here, which also gives the item a fresh
                    // empty package id and a derived license path.
                    setPath("assets:/effect/theme/" + name);
                    setPacageType(4);

                } else if (name.endsWith(TYPE_ANIMATEDSTICKER)) {
                    setPath("assets:/effect/ticker/" + name);
                    setPacageType(3);

                } else if (name.endsWith(TYPE_CAPTIONSTYLE)) {
                    setPath("assets:/effect/caption/" + name);
                    setPacageType(2);
                } else if (name.endsWith(TYPE_VIDEOFX)) {
                    setPath("assets:/effect/fx/" + name);
                    setPacageType(0);

                } else if (name.endsWith(TYPE_VIDEOTRANSITION)) {
                    setPath("assets:/effect/transtion/" + name);
                    setPacageType(1);

                } else if (name.endsWith(TYPE_AUDIO)) {
                    setPath("assets:/effect/autio/" + name);
                    setPacageType(32768);
                }

            } else {
                // Downloaded items only get their package type here; their path comes from
                // setPath, for example in checkDown.
                if (name.endsWith(TYPE_THEME)) {
                    setPacageType(4);

                } else if (name.endsWith(TYPE_ANIMATEDSTICKER)) {
                    setPacageType(3);

                } else if (name.endsWith(TYPE_CAPTIONSTYLE)) {
                    setPacageType(2);
                } else if (name.endsWith(TYPE_VIDEOFX)) {
                    setPacageType(0);

                } else if (name.endsWith(TYPE_VIDEOTRANSITION)) {
                    setPacageType(1);

                } else if (name.endsWith(TYPE_AUDIO)) {
                    setPacageType(32768);
                }


            }
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Every call also discards the package id and recomputes authFilePath from the new path, so
     * set the path before filling the id.
     */
    public void setPath(String path) {
        this.path = path;
        assetPackageId = new StringBuilder();
        String licPath = StringUtil.replaceString(path, TYPE_LIC);
        setAuthFilePath(licPath);
    }

    public String getAuthFilePath() {
        return authFilePath;
    }

    public void setAuthFilePath(String authFilePath) {
        this.authFilePath = authFilePath;
    }

    public boolean isAddCaption() {
        return addCaption;
    }

    public void setAddCaption(boolean addCaption) {
        this.addCaption = addCaption;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getLicUrl() {
        return licUrl;
    }

    public void setLicUrl(String licUrl) {
        this.licUrl = licUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeString(this.path);
        dest.writeInt(this.imgRes);
        dest.writeString(this.authFilePath);
        dest.writeInt(this.pacageType);
        dest.writeSerializable(this.assetPackageId);
        dest.writeByte(this.addCaption ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.resUrl);
        dest.writeString(this.licUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.fileName);
        dest.writeInt(this.type);
        dest.writeByte(this.isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCompile ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coverImg);
        dest.writeByte(this.isFromAsset ? (byte) 1 : (byte) 0);
    }

    public SpecialEffectEntity() {
    }

    protected SpecialEffectEntity(Parcel in) {
        this.name = in.readString();
        this.nickName = in.readString();
        this.path = in.readString();
        this.imgRes = in.readInt();
        this.authFilePath = in.readString();
        this.pacageType = in.readInt();
        // readSerializable restores the builder written by writeSerializable; a null written there
        // comes back as null, which getAssetPackageId later replaces with an empty builder.
        this.assetPackageId = (StringBuilder) in.readSerializable();
        this.addCaption = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.resUrl = in.readString();
        this.licUrl = in.readString();
        this.coverUrl = in.readString();
        this.fileName = in.readString();
        this.type = in.readInt();
        this.isDownloaded = in.readByte() != 0;
        this.isCompile = in.readByte() != 0;
        this.coverImg = in.readInt();
        this.isFromAsset = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SpecialEffectEntity> CREATOR = new Parcelable.Creator<SpecialEffectEntity>() {
        @Override
        public SpecialEffectEntity createFromParcel(Parcel source) {
            return new SpecialEffectEntity(source);
        }

        @Override
        public SpecialEffectEntity[] newArray(int size) {
            return new SpecialEffectEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Compares every parceled field. Calling isDownloaded() on both objects checks the disk
        // and may rewrite path and name before those fields are compared, and getAssetPackageId()
        // may create a builder on either side. Builders are compared by their text, since
        // StringBuilder has no content equality.
        if (this == o) return true;
        if (!(o instanceof SpecialEffectEntity)) return false;

        SpecialEffectEntity that = (SpecialEffectEntity) o;

        if (getImgRes() != that.getImgRes()) return false;
        if (getPacageType() != that.getPacageType()) return false;
        if (isAddCaption() != that.isAddCaption()) return false;
        if (isSelected() != that.isSelected()) return false;
        if (getType() != that.getType()) return false;
        if (isDownloaded() != that.isDownloaded()) return false;
        if (isCompile() != that.isCompile()) return false;
        if (getCoverImg() != that.getCoverImg()) return false;
        if (isFromAsset() != that.isFromAsset()) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getNickName() != null ? !getNickName().equals(that.getNickName()) : that.getNickName() != null)
            return false;
        if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) return false;
        if (getAuthFilePath() != null ? !getAuthFilePath().equals(that.getAuthFilePath()) : that.getAuthFilePath() != null)
            return false;
        if (getAssetPackageId() != null ? !getAssetPackageId().toString().equals(that.getAssetPackageId().toString()) : that.getAssetPackageId() != null)
            return false;
        if (getResUrl() != null ? !getResUrl().equals(that.getResUrl()) : that.getResUrl() != null) return false;
        if (getLicUrl() != null ? !getLicUrl().equals(that.getLicUrl()) : that.getLicUrl() != null) return false;
        if (getCoverUrl() != null ? !getCoverUrl().equals(that.getCoverUrl()) : that.getCoverUrl() != null)
            return false;
        return getFileName() != null ? getFileName().equals(that.getFileName()) : that.getFileName() == null;

    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getNickName() != null ? getNickName().hashCode() : 0);
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        result = 31 * result + getImgRes();
        result = 31 * result + (getAuthFilePath() != null ? getAuthFilePath().hashCode() : 0);
        result = 31 * result + getPacageType();
        result = 31 * result + (getAssetPackageId() != null ? getAssetPackageId().toString().hashCode() : 0);
        result = 31 * result + (isAddCaption() ? 1 : 0);
        result = 31 * result + (isSelected() ? 1 : 0);
        result = 31 * result + (getResUrl() != null ? getResUrl().hashCode() : 0);
        result = 31 * result + (getLicUrl() != null ? getLicUrl().hashCode() : 0);
        result = 31 * result + (getCoverUrl() != null ? getCoverUrl().hashCode() : 0);
        result = 31 * result + (getFileName() != null ? getFileName().hashCode() : 0);
        result = 31 * result + getType();
        result = 31 * result + (isDownloaded() ? 1 : 0);
        result = 31 * result + (isCompile() ? 1 : 0);
        result = 31 * result + getCoverImg();
        result = 31 * result + (isFromAsset() ? 1 : 0);
        return result;
    }

    public String toJson() {
        // fastjson builds the text from the bean's getters, so getter side effects such as the
        // disk check in isDownloaded can run during serialization.
        return JSON.toJSONString(this);
    }

    /**
     * Does not read or change this object; it returns a new instance built from the JSON.
     */
    public SpecialEffectEntity parse(String json) {
        return JSON.parseObject(json, SpecialEffectEntity.class);
    }

    /**
     * Joins the prefix with the type number; type 2 gives "special_effect2".
     */
    public static String getkey(int type) {
        return new StringBuffer("special_effect").append(type + "").toString();
    }

    /**
     * Marks each slot empty by writing "-1" rather than removing the key, which hasSaveData treats
     * as no data.
     */
    public static void clearSaveData() {

        for (String key : getKeys()) {
            PreferencesUtils.putString(App.app.getApplicationContext(), key,"-1");

        }
    }

    @NonNull
    public static List<String> getKeys() {
        // One key per disk-checked type, in the order audio, fx, theme.
        return Arrays.asList(getkey(2),  getkey(1), getkey(3) );
    }

    /**
     * Returns true at the first key whose stored text is neither blank nor "-1"; false when all
     * three slots are empty or cleared.
     */
    public static boolean hasSaveData() {
        for (String key : getKeys()) {
            String json = PreferencesUtils.getString(App.app.getApplicationContext(),key);
            if( StringUtil.isNotBlank(json)&& !json.equals("-1")){
                return true;
            }
        }
        return false;
    }

    /**
     * Same text as the prefix hard-coded in getkey.
     */
    public static final String SPECIAL_EFFECT = "special_effect";

    @Override
    public String toString() {
        // Only four fields are shown, so two items that differ in type, name or URLs can print the
        // same.
        return "SpecialEffectEntity{" +
                "nickName='" + nickName + '\'' +
                ", path='" + path + '\'' +
                ", authFilePath='" + authFilePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
    /**
     * Kept only in memory: it is not parceled and plays no part in equals or hashCode.
     */
    int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
