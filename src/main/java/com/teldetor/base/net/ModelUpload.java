/*
 * One file to upload; the multipart builder reads its path, type, picType, w, h, url, name and
 * contentType.
 */
package com.teldetor.base.net;

import android.graphics.Bitmap;

public class ModelUpload {

    public int type = 0; // 1 文件上传(需要设置contentType)
    public String path; // 文件路径
    public byte[] data;
    public String url;
    public Bitmap bmp;
    public int w, h;
    public String name;
    public int picType;
    public String contentType = null; //file类型
}
