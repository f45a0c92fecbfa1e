/*
 * Plain data holder made Parcelable so it can be placed in an Intent or Bundle; only id and name
 * are written to and read back from the parcel.
 */
package com.teldetor.businesscard.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LaudBean implements Parcelable {
    public String id;
    public String name;
    public String company;
    public String position;
    public String userId;
    public String logo;
    public String privacy;
    public String province;
    public String mobile;
    public String author;
    public String bType;

    public static final Parcelable.Creator<LaudBean> CREATOR = new Creator<LaudBean>() {  
        @Override  
        public LaudBean[] newArray(int size) {  
            return new LaudBean[size];  
        }  
          
        @Override  
        public LaudBean createFromParcel(Parcel source) {  
            // Reads in the same order writeToParcel writes, id then name; every other field of the
            // restored bean stays null.
            LaudBean bean = new LaudBean();  
            bean.id = source.readString();
            bean.name = source.readString();
            return bean;  
        }  
    };  
  
    @Override  
    public int describeContents() {
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field here needs a matching read at the same position in createFromParcel.
        dest.writeString(id);
        dest.writeString(name);
    }  
}
