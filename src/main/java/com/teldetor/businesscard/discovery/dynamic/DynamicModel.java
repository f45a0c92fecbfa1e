/*
 * Holds one dynamics row as ReqDynamiclist.parse fills it; toTopic copies the fields a topic needs
 * into a new TopicModel under that model's names.
 */
package com.teldetor.businesscard.discovery.dynamic;

import com.teldetor.businesscard.discovery.topic.TopicModel;

public class DynamicModel {
	public String dynamicId;
	public String dynamicTitle;
	public String dynamicContent;
	public String dynamicCity;
	public long dynamicDate;
	public long time;
	public String applyTimeCountdown;
	public String circleId;
	public String creator;
	public String circleName;
	public String circleLogo;
	public int dynamicType;
	public String hotType;
	public String common;
	public String focusPic;
	public boolean isclicklaud;
	public boolean isAdminOrPossessor;

	public int count;
	public boolean laudFlag;
	public int shareCount;
	public int laudCount;
	public String shareUrl;
	public String[] pics;
	public String staticUrl;
	public String[] picLargeUrl;

	public DynamicModel() {

	}

	public TopicModel toTopic() {
		TopicModel model = new TopicModel();
		model.id = dynamicId;
		model.topicTitle = dynamicTitle;
		model.topicContent = dynamicContent;
		model.commentNum = count;
		model.isLauded = laudFlag;
		model.shareUrl = shareUrl;
		model.picUrl = pics;
		model.picLargeUrl = picLargeUrl;
		model.shareNum = shareCount;
		// pictureNum counts the small-picture array, 0 when pics is null; the arrays themselves
		// are shared with the new model, not copied.
		model.pictureNum = pics == null ? 0 : pics.length;
		model.laudNum = laudCount;
		model.creator = creator;
		// The date is turned into its decimal text, so 42 becomes "42".
		model.createTime = dynamicDate + "";
		// parse leaves isclicklaud false, so rows built only by it copy false here.
		model.isclicklaud = isclicklaud;
		model.circleid = circleId;
		model.circleName = circleName;
		return model;

	}
}
