package com.teldetor.businesscard.im.attach;

/**
 * Each subclass passes one of these to the CustomAttachment constructor; a duplicate value would
 * make two kinds look the same.
 */
public interface CustomAttachmentType {
	// 注意：不能和已经定义的消息类型冲突
	/**
	 * 图文
	 */
	int Content = 0x01;
	/**
	 * 提示
	 */
	int Tips = 0x02;
	/**
	 * 系统通知
	 */
	int System = 0x03;
	/**
	 * 贴图
	 */
	int Sticker = 0x04;
	/**
	 * 通知
	 */
	int Notify = 0x05;
	/**
	 * 红包
	 */
	int RedPacket = 0x06;
	/**
	 * 任务
	 */
	int Task = 0x07;
	/**
	 * 签到消息
	 */
	int SignIn = 0x08;
}
