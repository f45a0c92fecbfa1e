/*
 * Serializable record for one picture, holding a name, an image path, an int time value and a
 * checked flag. Its constructors fill different combinations of these fields, and any field a
 * constructor does not set keeps its default: null, 0 or false. toString prints all four fields,
 * and getters and setters expose each one.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import java.io.Serializable;

public class ImageInfo  implements Serializable{
    /**
     * A fixed serialVersionUID lets stored instances deserialize as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    //图片路径
    private String imagePath;
    //插入时间
    private int date_photo ;
    public boolean isIschecked() {
        return ischecked;
    }
    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
    /**
     * Starts as false; only the constructors that take a flag, and setIschecked, change it.
     */
    private  boolean ischecked = false;
    /**
     * Leaves name and imagePath null, date_photo 0 and ischecked false.
     */
    public ImageInfo(){};

    /**
     * Sets only the path, so date_photo stays 0 and name stays null.
     */
    public ImageInfo(String imagePath){
        this.imagePath = imagePath;
    };

    public ImageInfo(String imagePath,int date_photo){
        this.imagePath = imagePath;
        this.date_photo = date_photo;
    }

    public ImageInfo(String imagePath,int date_photo,boolean ischecked){
        this.imagePath = imagePath;
        this.date_photo = date_photo;
        this.ischecked=ischecked;
    }
    public ImageInfo(String name,String imagePath,int date_photo){
        this.name = name;
        this.imagePath = imagePath;
        this.date_photo = date_photo;
    }
    public ImageInfo(String name,String imagePath,int date_photo,boolean ischecked){
        this.name = name;
        this.imagePath = imagePath;
        this.date_photo = date_photo;
        this.ischecked=ischecked;
    }
    @Override
    public String toString() {
        return "ImageInfo [name=" + name + ", imagePath=" + imagePath
                + ", date_photo=" + date_photo + ", ischecked=" + ischecked
                + "]";
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImagePath() {
        return imagePath;
    }
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
    public int getDate_photo() {
        return date_photo;
    }
    public void setDate_photo(int date_photo) {
        this.date_photo = date_photo;
    }
}
