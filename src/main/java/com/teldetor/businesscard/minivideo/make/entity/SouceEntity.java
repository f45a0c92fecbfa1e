/*
 * Describes one theme, audio or filter source together with its download state. Type codes run 0–2
 * and download states 256–259, so the two sets of values never overlap.
 */
package com.teldetor.businesscard.minivideo.make.entity;

public class SouceEntity {

    public static final int MINIVIDEO_THEME = 0;//主题
    public static final int MINIVIDEO_AUDIO = 1;//音乐
    public static final int MINIVIDEO_FILTER = 2;//滤镜

    public static final int DOWN_NONE = 256;//未下载
    public static final int DOWN_DOWNING = 257;//下载中
    public static final int DOWN_COMPLETE = 258;//下载完成
    public static final int DOWN_FAILED = 259;//下载失败

    private int type;
    private String title;
    private String localSignPath;//本地文件路径
    private int localCover;//本地封面
    private String coverPath;//音乐封面路径

    private String localSourcePath;//本地源文件路径
    /**
     * An int field starts at 0, which is none of the DOWN_ values until one is assigned.
     */
    private int downState;//下载状态
    private boolean isChecked;
    private int progress;


}
