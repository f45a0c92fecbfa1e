/*
 * Holds one audio program with its column and anthology details, filled field by field by request
 * parsers such as ReqLiveMusic. The afinal annotations mark programId as the table key and keep
 * the anthologies array out of the table. The private anthologiesdata string mirrors that array as
 * one pipe-joined value through its getter and setter. Only five fields travel through a Parcel,
 * and toModelLive copies a subset of fields into a ModelLive.
 */
package com.teldetor.businesscard.discovery.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.ModelLive;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelAudio implements Parcelable {

    /**
     * Marks programId as the afinal table key.
     */
    @Id
    public String programId;

    public String programName;
    public String programPic;
    public String programSummary;
    public int programType;
    public String recordedUrl;
    public int columnId;
    public int count;
    public int addCount;
    public String audioType;
    public String columnName;
    public String columnPicture;
    public String columnIntro;
    public String columnRule;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String shareUrl;

    /**
     * Excluded from the afinal table; getAnthologiesdata and setAnthologiesdata convert it to and
     * from one string.
     */
    @Transient
    public String[] anthologies;

    public String videoType;

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String pubTime;

    public String[] getAnthologies() {
        return anthologies;
    }

    public void setAnthologies(String[] anthologies) {
        this.anthologies = anthologies;
    }

    /**
     * Pipe-joined copy of anthologies. It can lag behind the array until getAnthologiesdata is
     * called, since only that getter rebuilds it from the array.
     */
    private String anthologiesdata;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String type;

    /**
     * Rebuilds the string from the array on each call when the array has entries, so {"12","34"}
     * gives "12|34". With a null or empty array it returns whatever string was last stored.
     */
    public String getAnthologiesdata() {
        if (anthologies != null && anthologies.length > 0) {
            anthologiesdata = StringUtil.join(anthologies, "|");
        }
        return anthologiesdata;
    }

    /**
     * The pipe is escaped because split takes a regex, and a bare | matches the empty string,
     * which would cut between every character; "12|34" becomes {"12","34"}. A blank value keeps
     * the existing array but still overwrites the string.
     */
    public void setAnthologiesdata(String anthologiesdata) {
        if (StringUtil.isNotBlank(anthologiesdata)) {
            anthologies = anthologiesdata.split("\\|");
        }
        this.anthologiesdata = anthologiesdata;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramPic() {
        return programPic;
    }

    public void setProgramPic(String programPic) {
        this.programPic = programPic;
    }

    public String getProgramSummary() {
        return programSummary;
    }

    public void setProgramSummary(String programSummary) {
        this.programSummary = programSummary;
    }

    public int getProgramType() {
        return programType;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public String getRecordedUrl() {
        return recordedUrl;
    }

    public void setRecordedUrl(String recordedUrl) {
        this.recordedUrl = recordedUrl;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnPicture() {
        return columnPicture;
    }

    public void setColumnPicture(String columnPicture) {
        this.columnPicture = columnPicture;
    }

    public String getColumnIntro() {
        return columnIntro;
    }

    public void setColumnIntro(String columnIntro) {
        this.columnIntro = columnIntro;
    }

    public String getColumnRule() {
        return columnRule;
    }

    public void setColumnRule(String columnRule) {
        this.columnRule = columnRule;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these five fields are written. Everything else, including the column data and
     * anthologies, comes back null or zero after a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programId);
        dest.writeString(programName);
        dest.writeString(programPic);
        dest.writeString(recordedUrl);
        dest.writeString(pubTime);
    }

    /**
     * Reads must follow the exact order of writeToParcel, since Parcel values are read back by
     * position.
     */
    public static final Parcelable.Creator<ModelAudio> CREATOR = new Parcelable.Creator<ModelAudio>() {
        @Override
        public ModelAudio createFromParcel(Parcel source) {
            ModelAudio songCatalog = new ModelAudio();
            songCatalog.programId = source.readString();
            songCatalog.programName = source.readString();
            songCatalog.programPic = source.readString();
            songCatalog.recordedUrl = source.readString();
            songCatalog.pubTime = source.readString();
            return songCatalog;
        }

        @Override
        public ModelAudio[] newArray(int size) {
            return new ModelAudio[size];
        }
    };

    /**
     * Builds a fresh ModelLive from the program fields; liveState and type are fixed constants
     * here, not taken from this object.
     */
    public ModelLive toModelLive(){
        ModelLive modelLive = new ModelLive();
        modelLive.sid = this.programId;
        modelLive.title = programName;
        modelLive.intro = programSummary;
        modelLive.pic = programPic;
        modelLive.liveState = 4;
        modelLive.url = recordedUrl;
        modelLive.type = 2;
        return modelLive;
    }
}
