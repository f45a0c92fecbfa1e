package org.brabevio.smartcamera.config;

/** 视频配置 */
public class VideoConfig {
	/** 不启用视频 */
	public boolean enabled = false;
	/** 未定义编解码 */
	public static final int VCODEC_UNDEFINED = 0;
	/** H.264编解码 */
	public static final int VCODEC_H264 = 264;
	/** H.265编解码 */
	public static final int VCODEC_H265 = 265;
	/** 编解码类型 */
	public int codec = VCODEC_H264;

	/** 未定义分辨率 */
	public static final int RESO_UNDEFINED = 0;
	/** 720p分辨率 */
	public static final int RESO_720P = 720;
	/** 1080p分辨率 */
	public static final int RESO_1080P = 1080;
	/** 视频分辨率 */
	public int reso = RESO_720P;

	/** 未定义比特率控制 */
	public static final int CTRL_UNDEFINED = 0;
	/** CBR比特率 */
	public static final int CTRL_CBR = 1;
	/** VBR比特率 */
	public static final int CTRL_VBR = 2;
	/** CVBR比特率 */
	public static final int CTRL_CVBR = 3;
	/** 比特率控制类型 */
	public int brctrl = CTRL_CBR;
	/** 比特率 */
	public long bitrate = 800;
	/** 帧率 */
	public int framerate = 20;
}
