package org.brabevio.smartcamera.config;

/** 音频配置 */
public class AudioConfig {
	/** 不启用音频 */
	public boolean enabled = false;
	/** 未定义编解码 */
	public static final int ACODEC_UNDEFINED = 0;
	/** AAC编解码 */
	public static final int ACODEC_AAC = 1;
	/** 编解码类型 */
	public int codec = ACODEC_AAC;

	/** 8000采样频率 */
	public static final int SAMPLE_BASE = 8000;
	/** 11025采样频率 */
	public static final int SAMPLE_TELEPHONE = 11025;
	/** 22050采样频率 */
	public static final int SAMPLE_BROADCAST = 22050;
	/** 44100采样频率 */
	public static final int SAMPLE_VCD = 44100;
	/** 64000采样频率 */
	public static final int SAMPLE_DVD = 64000;
	/** 96000采样频率 */
	public static final int SAMPLE_HD_DVD = 96000;
	/** 采样频率 */
	public int samplerate = SAMPLE_TELEPHONE;

	/** 音频比特率 */
	public int bitrate = 24;
	/** 音量 */
	public int volume = 85;
}
