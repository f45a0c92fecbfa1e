/*
 * Builds the share sheet's content for each kind of item the app shares, such as news, business
 * leads, events, groups, live streams, audio, topics, energy cards and posts. Each public method
 * fills a private ShareBundle from its model: title, summary, share text, SMS text, in-app chat
 * fields, a fallback icon and an analytics-style extras map. It then hands the bundle to share(),
 * which copies the fields onto the ShareNewUIUtil returned by getInstance. Some callers pass the
 * result to NetHelper.doAfterShare. Methods that must hide sheet entries first build the bundle
 * without showing it, adjust the entries, and then call show().
 */
package com.teldetor.businesscard.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.boss.ModelBoss;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.model.ModelShareBundle;
import com.teldetor.businesscard.discovery.activity.ModelActivity;
import com.teldetor.businesscard.discovery.activity.ModelAudio;
import com.teldetor.businesscard.discovery.business.ModelBusiness;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.discovery.topic.TopicModel;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.ModelLive;
import com.teldetor.businesscard.news.ModelNews;
import com.teldetor.businesscard.nlk.ModelNLK;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, and the class keeps no state; each call builds its own ShareBundle.
 */
public class ShareUtil {
	/**
	 * Suffix appended to most share and SMS texts. The #share_url# token is left as is in the text
	 * passed to ShareNewUIUtil. Several methods repeat this same literal inline instead of
	 * referencing the constant.
	 */
	public static final String DOWNLOAD_URL = " #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
	
	/**
	 * Maps a numeric share type to a drawable resource for use as a fallback icon. Only shareUrl
	 * uses it here, always with 99. Other methods take their icons from BizTypes.getIcon instead.
	 */
	public static int getShareDefIcon(int type) {
		switch (type) {

			case 99:
				return	R.drawable.def_share_url;
			case 24:
				return R.drawable.icon_boss;
			case 23:
				return R.drawable.def_share_3mins;
			case 11:
				return R.drawable.share_def_mp;
			case 17:
				return R.drawable.def_share_company;
			case 14:
				return R.drawable.def_share_energy;
			case 27:
				return R.drawable.def_share_live;
			case 15:
				return R.drawable.def_share_group;
			case 19:
				return R.drawable.def_share_business;
			case 3:
				return R.drawable.icon_huodong;
			case 1:
				return R.drawable.icon_huati;
			case 16:
				return R.drawable.def_share_news;
			// Any type not listed, including 0 and negative values, falls back to this generic
			// icon.
			default: {
				return R.drawable.def_share_zm;
			}
		}
	}
	
	/**
	 * Shares a news item. The outside link is model.shareUrl, while model.url becomes the in-app
	 * target and the extras "shareUrl". The ShareNewUIUtil returned by share() is passed to
	 * NetHelper.doAfterShare with code "1".
	 */
	public static void shareNews(Activity act,ModelNews model) {
		ShareBundle b = new ShareBundle();
		b.shareUrl = model.shareUrl;
		b.innerUrl = model.url;
		b.defImg = BizTypes.getIcon(16);
	    b.title = model.title;
	    b.imgUrl = model.image;
	    // Null content becomes "" instead of failing on trim(). Because the summary is then blank,
	    // share() uses the full content as the sheet summary.
	    b.summary = model.content == null ? "" : model.content.trim();
	    b.content =  "【"+model.title+"】"	+ "分享来自掌门:"+DOWNLOAD_URL;
	    b.smsContent =  "【"+model.title+"】:"+DOWNLOAD_URL;
	    b.chatConent = b.summary;
	    b.chatTitle = model.title;
	    b.chatContentType = 16;
	    b.id = model.id;
	    
	    // Extras use type 16 and sub-type "161"; shareNewsSpecial uses the same type 16 with
	    // "162".
	    Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 16);
    	extras.put("title", model.title);
    	extras.put("desc", b.summary);
    	extras.put("shareUrl", model.url);
    	extras.put("shareExtType", "161");
	    
	    b.extras = extras;
		ShareNewUIUtil util = share(act, b);
		NetHelper.doAfterShare(model.id,"1",util);
	}
	
	/**
	 * Shares a news special from a ModelShareBundle. The chat type is 31, while the extras type
	 * stays 16. There is no doAfterShare call, so nothing beyond showing the sheet happens here.
	 */
	public static void shareNewsSpecial(Activity act,ModelShareBundle model) {
		ShareBundle b = new ShareBundle();
		b.defImg = BizTypes.getIcon(31);
	    b.imgUrl = model.pic;
	    b.title = model.title;
	    b.summary = model.intro;
	    // The current user id is appended with "&", so model.shareUrl is expected to already
	    // contain a query string.
	    b.shareUrl = model.shareUrl+"&shareUserId="+User.getId();
	    b.content =  b.summary+ ","+DOWNLOAD_URL;
	    b.smsContent =  b.content;
	    b.chatConent = b.summary;
	    b.chatTitle = b.title;
	    b.chatContentType = 31;
	    b.id = model.id;
	    
	    Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 16);
    	extras.put("title", b.title);
    	extras.put("desc", b.summary);
    	extras.put("shareUrl", b.shareUrl);
    	extras.put("shareExtType", "162");
	    
	    b.extras = extras;
		share(act, b);
	}
	
	/**
	 * Shares a business lead. Code "4" is passed to doAfterShare after the sheet is shown.
	 */
	public static void shareBusiness(Activity act,ModelBusiness model) {
		ShareBundle b = new ShareBundle();
		// The sharing user id is added as the first query parameter, so staticUrl must not already
		// have one.
		b.shareUrl = model.staticUrl+"?sharedUserId="+User.getId()+"&shareType=share";
		// A picture is used only when focusType is 1 and focusUrl is non-blank. Otherwise imgUrl
		// stays null, and share() decodes the type-19 icon as the bitmap.
		if(model.focusType==1&&StringUtil.isNotBlank(model.focusUrl))
			b.imgUrl = model.focusUrl;
		b.defImg = BizTypes.getIcon(19);
		b.title = model.subject;
		b.summary = "我在掌门名片中发现了一个很不错的商机，快来合作加盟吧！";
		b.content =  "我在掌门名片中发现了一个很不错的商机—“"+model.subject+"”，快来合作加盟吧！ #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		b.smsContent =  b.content;
		b.chatContentType = 19;
		// The chat text has a category line, only when categoryName is non-blank, and always an
		// amount line. With no category, the text starts with the CRLF before the amount.
		StringBuilder sb = new StringBuilder();
		if(StringUtil.isNotBlank(model.categoryName))
			sb.append("分类："+model.categoryName);
		sb.append("\r\n"+"金额："+registeredMoney(model.amountType));
		b.chatConent = sb.toString();
		b.chatTitle = b.title;
		b.id = model.id;
		
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 19);
    	extras.put("title", model.subject);
    	// The same category and amount values are turned into the extras "desc" through
    	// getShareDescByType. With category "Food" and amountType 2, this gives
    	// "分类：Food\n金额：3-5万".
    	extras.put("desc", getShareDescByType(19, model.categoryName, registeredMoney(model.amountType)));
    	b.extras = extras;
		ShareNewUIUtil util = share(act, b);
		NetHelper.doAfterShare(model.id,"4",util);
	}
	/**
	 * Turns an amount code into its range label. Codes 0 to 9 each have a label, and any other
	 * value keeps the initial "不限", the same label as code 0.
	 */
	private static String registeredMoney(int amountType){
		String registeredMoney = "不限";
		switch (amountType) {
		case 0:
			registeredMoney = "不限";
			break;
		case 1:
			registeredMoney = "0-3万";
			break;
		case 2:
			registeredMoney = "3-5万";
			break;
		case 3:
			registeredMoney = "5-10万";
			break;
		case 4:
			registeredMoney = "10-20万";
			break;
		case 5:
			registeredMoney = "20-50万";
			break;
		case 6:
			registeredMoney = "50-100万";
			break;
		case 7:
			registeredMoney = "100-200万";
			break;
		case 8:
			registeredMoney = "200-300万";
			break;
		case 9:
			registeredMoney = "300万以上";
			break;
		default:
			break;
		}
		return registeredMoney;
	}

	/**
	 * Shares an event. Code "5" is passed to doAfterShare after the sheet is shown.
	 */
	public static void shareActivity(Activity act,ModelActivity model) {
		ShareBundle b = new ShareBundle();
		// The staffId parameter is always added with an empty value.
		b.shareUrl = model.staticUrl+"?sharedUserId="+User.getId()+"&shareType=share&staffId=";
		// When sourceType is 0 and url is non-blank, url is the picture. Otherwise shareImg is
		// used if non-blank; if neither applies, imgUrl stays null and the default icon is
		// decoded.
		if(model.sourceType==0 && StringUtil.isNotBlank(model.url) )
			b.imgUrl = model.url;
		else if(StringUtil.isNotBlank(model.shareImg))
			b.imgUrl = model.shareImg;
		
		b.defImg = BizTypes.getIcon(3);
		b.title = model.title;
		b.summary = "我在掌门名片中发现了一个特别有趣的活动,快来参加吧！";
		b.content =  "我在掌门名片中发现了一个特别有趣的活动—“"+model.title+"”，快来参加吧！ #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		b.smsContent =  b.content;
		
		StringBuilder sb = new StringBuilder();
		String time=null;
		// A purely numeric time is read as epoch milliseconds and formatted. Any other non-blank
		// text, such as "tomorrow 9am", is shown unchanged.
		if(Utils.isNum(model.time)){
			long millisecond=Long.parseLong(model.time);
			// timestamps this far in the future mean "no expiry"
			if(millisecond>=4070880000L*1000L){
				time="长期有效";
			}else{
				time=DateUtil.formatLongToDate(millisecond);
			}
		}else{
			time=model.time;
		}
		if(StringUtil.isNotBlank(time))
			sb.append("时间："+time);
		if(StringUtil.isNotBlank(model.loc))
			sb.append("\r\n"+"地点："+model.loc);
		b.chatConent = sb.toString();
		b.chatTitle = b.title;
		b.chatContentType = 3;
		b.id = model.id;
		
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 3);
    	extras.put("title", model.title);
    	// The extras desc receives the raw model.time, not the formatted or "长期有效" value built
    	// above. A numeric time therefore appears as its digits there.
    	extras.put("desc", getShareDescByType(3, model.time,model.loc));
    	b.extras = extras;
		ShareNewUIUtil util = share(act, b);
		NetHelper.doAfterShare(model.id,"5",util);
	}
	//我的企业分享
	public static void shareMyQY(Activity act, String url, String title, String imgUrl, String detail, int typeId) {
		// Shares a company page from loose arguments. typeId becomes the chat id, while the extras
		// use a fixed id "0" and type 99. A blank detail gives empty share and SMS text, and
		// share() then falls back to that empty content for the summary too.
		ShareBundle b = new ShareBundle();
		b.shareUrl = url;
	    b.imgUrl = imgUrl;
		b.defImg = BizTypes.getIcon(17);
		b.title = StringUtil.isBlank(title) ? "" : title;
		b.summary = detail;
		b.content = StringUtil.isBlank(detail) ? "" : detail + "，分享来自掌门： #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		// Moments text is title, CRLF, then detail. It is "" only when the title is blank; a null
		// detail would appear as the text "null".
		b.weixinCircleContent = StringUtil.isBlank(title) ? "" : title + "\r\n"+ detail;
		b.smsContent =  b.content;
		b.chatConent = detail;
		b.chatTitle = b.title;
		b.chatContentType = 17;
		b.id = typeId+"";
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", "0");
    	extras.put("type", 99);
    	extras.put("title", title);
    	extras.put("desc", detail);
    	b.extras = extras;
		share(act, b);
	}
	//营销
	public static void shareMarketing(Activity act, String url, String title, String imgUrl, String detail, int bindId,int defaultimg) {
		// Marketing share. The caller supplies the fallback drawable directly as defaultimg. A
		// blank imgUrl becomes "", which is non-null, so share() skips decoding any bitmap.
		ShareBundle b = new ShareBundle();
		b.shareUrl = url;
	    b.imgUrl = StringUtil.isBlank(imgUrl) ? "" : imgUrl;
		b.defImg = defaultimg;
		b.title = StringUtil.isBlank(title) ? "" : title;
		b.summary = StringUtil.isBlank(detail) ? "" : detail;
		b.content = StringUtil.isBlank(detail) ? "" : detail + " #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		b.weixinCircleContent = StringUtil.isBlank(title) ? "" : title + "\r\n"+ detail;
		b.smsContent =  b.content;
		b.chatConent = detail;
		b.chatTitle = b.title;
		b.chatContentType = 21;
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", "0");
    	extras.put("type", 99);
    	extras.put("title", title);
    	extras.put("desc", detail);
    	b.extras = extras;
		share(act, b);
	}
	//Circle
	public static void shareCircle(Activity act,ModelCircle model,String followerId) {
		
		// Resolves the follower id for this group from the caller's followerId. The result may be
		// null; the URL turns null into an empty value, but the bundle and extras keep the null.
		String extra_follower = GroupManager.getFollowerId(model.id, followerId);
		
		ShareBundle b = new ShareBundle();
		b.shareUrl = model.shareUrl+"?sharerId="+User.getId()+"&circleId="+model.id+"&followerId="+(extra_follower==null?"":extra_follower);
		b.defImg = BizTypes.getIcon(15);
		b.imgUrl = model.image;
		b.title = "邀请你加入社群["+model.name+"]";
		b.summary = StringUtil.isBlank(model.intro) ? "商业玩的就是社群，快速加入，扩展资源。" : model.intro;
		// Content is the invite title, then ", intro" if the intro is non-blank, then the download
		// suffix. With an empty intro this gives "title, #share_url#…".
		b.content =  b.title + (StringUtil.isBlank(model.intro) ? "" : "，"+model.intro)+","+" #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		b.smsContent =  b.content;
		b.id = model.id;
		if (StringUtil.isNotBlank(model.intro)) {
			b.chatConent = model.intro;
		} else {
			b.chatConent = "商业玩的就是社群,快速加入,扩展资源";
		}
		b.chatTitle = model.name;
		b.chatContentType = 15;
		b.followerId = extra_follower;
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 15);
    	extras.put("title", model.name);
    	extras.put("desc", model.intro);
		extras.put("extra_follower", extra_follower);
    	b.extras = extras;
		share(act, b);
	}

	/**
	 * Shows the live share sheet only when shareLiveTo returns a configured instance. For an
	 * unrecognised live state, nothing is shown.
	 */
	public static void shareLive(Activity act, ModelLive model,String followerId) {
		ShareNewUIUtil util = shareLiveTo(act, model, followerId);
		if(util!=null)
			util.show();
	}
	
	/**
	 * Builds the live-stream share without showing it, so callers can adjust it first. The title
	 * prefix depends on the state: playing, preview or replay. Any other state returns null before
	 * a bundle is handed over.
	 */
	public static ShareNewUIUtil shareLiveTo(Activity act, ModelLive model, String followerId) {
		String extra_follower = GroupManager.getFollowerId(model.bizId, followerId);
		
		ShareBundle b = new ShareBundle();
		// The circle id (bizId) and the live id go into the URL. The chat id is the circle and
		// bizId is the live id, the reverse of the model's field names.
		b.shareUrl = model.shareUrl + "?liveId=" + model.id + "&sharerId="+User.getId()+"&circleId="+model.bizId+"&followerId="+(extra_follower==null?"":extra_follower);
		b.defImg = BizTypes.getIcon(27);
		// Asks BitmapUrls for a sized variant of the picture, using suffix code 13.
		b.imgUrl = BitmapUrls.addSuffix(model.pic, 13);
		if (ModelLive.isPlaying(model.liveState)) {
			b.title = "现场直播【" + model.title + "】";
		} else if (ModelLive.isPreview(model.liveState)) {
			b.title = "直播预告【" + model.title + "】";
		} else if (ModelLive.isReplay(model.liveState)) {
			b.title = "直播回放【" + model.title + "】";
		} else {
			return null;
		}
		b.summary = "来自" + model.bizName + "社群";
		b.content = b.title + "," + b.summary +", #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		b.smsContent = b.content;
		b.chatConent = b.summary;
		b.chatTitle = b.title;
		b.chatContentType = 27;
		b.id = model.bizId; //bizId, 社群id
		b.bizId = model.id + "";
		b.followerId = extra_follower;
		
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("id", model.id);
		extras.put("type", 27);
		extras.put("title", b.title);
		extras.put("desc", b.summary);
		extras.put("shareExtType", "271");
		extras.put("shareCircleId", model.bizId);
		extras.put("extra_follower", extra_follower);
		b.extras = extras;
		
		return share(act, b, false);
	}
	
	/**
	 * Shares the live list page. A non-blank circle id narrows it to that circle with sub-type
	 * "272"; otherwise it is the general list with "273". The sub-type is also placed in bizId for
	 * the chat payload.
	 */
	public static void shareLiveList(Activity act, String id, String circleName, String pic) {
		ShareBundle b = new ShareBundle();
		b.shareUrl = Constant.url_base+ "/html/live/livesList.html";
		
		String extType = null;
		if (StringUtil.isNotBlank(id)) { //社群
			b.shareUrl += "?id=" + id;
			b.title = "【" + circleName + "】精彩直播";
			extType = "272";
		} else {
			b.title = "掌门社群精彩直播";
			extType = "273";
		}
		
		b.defImg = BizTypes.getIcon(32);
		b.imgUrl = pic;
		b.summary = "各种有价值的直播内容，推荐你观看";
		b.content = b.title + "，" + b.summary +", #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";
		b.smsContent = b.content;
		b.chatConent = b.summary;
		b.chatTitle = b.title;
		b.chatContentType = 32;
		b.id = id; //bizId, 社群id
		b.bizId = extType; 
		
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("type", 27);
		extras.put("title", b.title);
		extras.put("desc", b.summary);
		extras.put("shareExtType", extType);
		extras.put("shareCircleId", id);
		b.extras = extras;
		
		share(act, b);
	}
	
	//audio
	public static void shareAudio(Activity act, ModelAudio model) {
		// Shares an audio program. The local shareUrl built below only feeds the extras. The
		// sheet's link stays model.shareUrl, and smsContent is left null here.
		ShareBundle b = new ShareBundle();
		b.shareUrl = model.shareUrl;
		b.defImg = BizTypes.getIcon(26);
		b.imgUrl = model.programPic;
		b.title = model.programName+"【音频】";
		b.summary = model.programSummary;
		b.content =  b.title	+ ","+DOWNLOAD_URL;
		String shareUrl = Constant.url_live_base+"/programs/"+model.columnId+"/"+model.programId+".html?from=share&pragramId="+model.programId;
		
		b.chatConent = b.summary;
		b.chatTitle = b.title;
		b.chatContentType = 26;
		b.id = model.programId+"";
		
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.programId);
    	extras.put("type", 26);
    	extras.put("title", model.programName+"【音频】");
    	extras.put("desc", model.programSummary);
    	extras.put("shareUrl", shareUrl);
		b.extras = extras;
		share(act, b);
	}
	
	//话题
	public static void shareTopic(Activity act, TopicModel model, NetHelper.shareCallBack sCallBack) {
		// Shares a topic post. The title, content and chat title each use topicContent, or
		// circleName when the topic text is blank. Code "3" and the caller's callback go to
		// doAfterShare.
		ShareBundle b = new ShareBundle();
		b.shareUrl = model.shareUrl;
		b.defImg = BizTypes.getIcon(1);
		// Uses the first picture, or null when the array is missing or empty. A null picture makes
		// share() decode the topic icon instead.
		b.imgUrl = (model.picUrl==null||model.picUrl.length<=0) ? null : model.picUrl[0];
		b.title = StringUtil.isNotBlank(model.topicContent)?model.topicContent:model.circleName;
		b.summary = "来自"+model.creatorName+"的动态";
		b.content = StringUtil.isNotBlank(model.topicContent)?model.topicContent:model.circleName;
		b.content += (",来自"+model.creatorName+"的动态,"+DOWNLOAD_URL);
		b.smsContent =  b.content;
		b.chatConent = b.summary;
		b.chatTitle = StringUtil.isNotBlank(model.topicContent)?model.topicContent:model.circleName;
		b.chatContentType = 1;
		b.id = model.id;
		b.bizId = model.circleid;
		
		Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 1);
    	extras.put("title", b.title);
    	extras.put("desc", b.summary);
    	b.extras = extras;
		ShareNewUIUtil util = share(act, b);
		NetHelper.doAfterShare(model.id,"3",util,sCallBack);
	}
	
	/**
	 * Shares an energy card. The summary uses the logged-in user's name, so User.getUser() must be
	 * non-null when this runs. Code "8" is passed to doAfterShare.
	 */
	public static void shareEnergyCard(Activity act,ModelNLK model) {
		ShareBundle b = new ShareBundle();
		b.shareUrl = Constant.url_base+"/zhangmen/powercard/shared-detail-"+model.id+"/"+User.getId();
		b.defImg = BizTypes.getIcon(14);
		b.imgUrl = model.imgUrl;
	    b.title = model.content;
	    b.summary = User.getUser().name+"送来了能量卡，赶快点击看看！";
	    b.content = b.summary+ DOWNLOAD_URL;
	    // The SMS text is the card text, a newline and the title only when the title is non-null,
	    // and then a prompt line with the download suffix.
	    b.smsContent =  model.content+(model.title==null?"":("\n"+model.title))+"\n"+"点击下面连接，查看能量卡详情"+DOWNLOAD_URL;
	    b.chatConent = b.summary;
	    b.chatTitle = b.title;
	    b.chatContentType = 14;
	    b.id = model.id;
	    
	    Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", model.id);
    	extras.put("type", 14);
    	extras.put("title", model.content);
	    
	    b.extras = extras;
		ShareNewUIUtil util = share(act, b);
		NetHelper.doAfterShare(model.id,"8",util);
	}

	/**
	 * Shares a BOSS post. The sheet is built hidden, the BOSS entry is turned off, and only then
	 * is it shown. This order means the user never sees that entry.
	 */
	public static void shareBoss(Activity act, ModelBoss model,
			NetHelper.shareCallBack sCallBack) {
		ShareBundle b = new ShareBundle();
		b.shareUrl = model.staticUrl;
		b.defImg = BizTypes.getIcon(24);
		// For the image, the first of picUrl is tried, then attachPic; if both are missing, the
		// default icon is decoded.
		if(model.picUrl!=null&&model.picUrl.length>0){
			b.imgUrl = model.picUrl[0];
		} else if (StringUtil.isNotBlank(model.attachPic)) {
			b.imgUrl = model.attachPic;
		}
		boolean imgMode = false;
		String shareBossMsg = "分享"+ (StringUtil.isNotBlank(model.creatorName)?model.creatorName+"的":"") +"BOSS圈";
		String content = model.content;
		// The title falls back from content, to attachTitle, to the generic share phrase. Only the
		// last case sets imgMode, which switches the summary to the image wording.
		if (StringUtil.isBlank(content)) {
			content = model.attachTitle;
		}
		if (StringUtil.isBlank(content)) {
			content = shareBossMsg;
			imgMode = true;
		}
		b.title = content;
		if (imgMode) {
			b.summary = "分享图片";
		} else {
			b.summary = shareBossMsg;
		}
		b.content =  content + DOWNLOAD_URL;
		b.smsContent =  b.content;
		b.chatConent = b.summary;
		b.chatTitle = b.title;
		b.chatContentType = 24;
		b.id = model.id;
		ShareNewUIUtil util = share(act, b, false);
		util.setBossVisible(false);
		util.show();
		NetHelper.doAfterShare(model.id,"3",util, sCallBack);
	}
	
	/**
	 * Builds a labelled description for types 19, 3 and 11. Both values give
	 * "label1+first\nlabel2+second", and one value gives just its labelled line. Every other type,
	 * or both values blank, returns first unchanged.
	 */
	private static String getShareDescByType(int type,String first,String second){
		if(type==19||type==3||type==11){
			String firstTitle = "";
			String secondTitle = "";
			if(type==19){
				firstTitle = "分类：";secondTitle = "金额：";
			}else if(type==3){
				firstTitle = "时间：";secondTitle = "地点：";
			}else if(type==11){
				firstTitle = "职位：";secondTitle = "公司：";
			}
			if(StringUtil.isNotBlank(first)&&StringUtil.isNotBlank(second))
				return first=firstTitle+first+"\n"+secondTitle+second;
			else if(StringUtil.isNotBlank(first))
				return first=firstTitle+first;
			else if(StringUtil.isNotBlank(second))
				return first=secondTitle+second;
		}
		return first;
	}
	
	/**
	 * Shares a short video using a bitmap from the caller. The bundle has no imgUrl, so share()
	 * uses this bitmap, or decodes the type-23 icon if the bitmap is null.
	 */
	public static void share3Min(Activity act, String id, String name, String desc, String video, Bitmap bitmap) {
		ShareBundle b = new ShareBundle();
		b.defImg = BizTypes.getIcon(23);
		b.bitmap = bitmap;
	    b.title = name+"的微拍";
	    b.summary = desc;
	    b.content =  name+"在掌门拍摄了一段微拍，快来围观:" + DOWNLOAD_URL;
	    b.smsContent =  b.content;
	    // The path is added directly to url_base with no leading slash, unlike shareEnergyCard.
	    // The final URL depends on whether url_base ends in "/".
	    b.shareUrl = Constant.url_base + "zhangmen/qiye/speak-instance?targetUserId=" + id + "&shared=true";
	    b.chatTitle = b.title;
	    if (StringUtil.isNotBlank(b.summary)) {
	    	b.chatConent = b.summary;
	    } else {
	    	b.chatConent = "快来看看他的企业视频吧!";
	    }
	    b.chatContentType = 23;
	    b.id = id;
	    
	    Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", id);
    	extras.put("type", 23);
    	extras.put("title", b.title);
    	extras.put("desc", b.summary);
	    
	    b.extras = extras;
	    share(act, b);
	}
	
	/**
	 * 通用分享
	 * @param id  实体/或分块id
     * @param image 图片
	 * @param title 标题
	 * @param summary 摘要
     * @param desc 内容
	 * @param innerUrl 应用内界面(可为null,null则取shareUrl)
	 * @param shareUrl 分享网址url
	 * @param msgType	对象分类id
	 * @param extType	扩展分类标识
	 */
	public static void shareUrl(Activity act, String id, String image, String title, String summary, String desc, String innerUrl, String shareUrl, int msgType, String extType, String followerId) {
		// Overload that passes hasDownloadUrl true.
		shareUrl(act, id, image, title, summary, desc, innerUrl,shareUrl, msgType, extType, true, followerId);
	}
	
	/*
	 * 通用分享
	 * hasDownloadUrl 是否附带下载掌门的统一描述文字
	 */
	public static void shareUrl(Activity act, String id, String image, String title, String summary, String desc, String innerUrl, String shareUrl, int msgType, String extType, boolean hasDownloadUrl, String followerId) {
		// Overload that passes defResId 0, which selects the generic icon from
		// getShareDefIcon(99).
		shareUrl(act, id, image, title, summary, desc, innerUrl, shareUrl, msgType, extType, hasDownloadUrl, 0, followerId);
	}
	
	/**
	 * 通用分享
	 * @param act
	 * @param id
	 * @param image 图片
	 * @param title 标题
	 * @param summary 摘要
	 * @param desc 内容
	 * @param innerUrl 应用内界面(可为null,null则取shareUrl)
	 * @param shareUrl
	 * @param msgType
	 * @param extType
	 * @param hasDownloadUrl
	 * @param defResId 默认图标 (<=0 则使用通用默认图标)
	 */
	public static void shareUrl(Activity act, String id, String image, String title, String summary,
			String desc, String innerUrl, String shareUrl, int msgType,
			String extType, boolean hasDownloadUrl, int defResId, String followerId) {
		// A blank in-app URL falls back to the outside share URL. The result is then stored both
		// on the bundle and as the extras "shareUrl".
		if (StringUtil.isBlank(innerUrl))
			innerUrl = shareUrl;
		ShareBundle b = new ShareBundle();
		b.imgUrl = image;
	    // msgType 16 is treated as news, with the news icon and chat type. Any other value uses
	    // chat type 21, and uses defResId when it is positive, otherwise the generic icon.
	    if(16==msgType){
	    	b.defImg = BizTypes.getIcon(16);
	    	b.chatContentType = 16;
	    } else {
	    	b.defImg = defResId<=0?getShareDefIcon(99):defResId;
	    	b.chatContentType = 21;
	    }
	    b.title = title;
	    b.summary = StringUtil.isBlank(summary) ? "" : summary;
	    // The content is desc plus a space if desc is non-blank, then the suffix when requested.
	    // With desc blank and hasDownloadUrl false, the content is "".
	    b.content =  (StringUtil.isNotBlank(desc) ? desc + " " : "") + (hasDownloadUrl ? DOWNLOAD_URL : "");
	    b.smsContent =  b.content;
	    b.shareUrl = shareUrl;
	    b.chatTitle = b.title;
	    b.chatConent = desc;
	    b.innerUrl = innerUrl;
	    b.followerId = followerId;
	    
	    Map<String,Object> extras = new HashMap<String, Object>();
	    extras.put("id", id);
    	// A msgType of zero or less is recorded as 99 in the extras.
    	extras.put("type", msgType>0?msgType:99);
    	extras.put("title", title);
    	extras.put("desc", desc);
    	extras.put("shareUrl", innerUrl);
    	extras.put("shareExtType", extType);
		extras.put("extra_follower", followerId);
    	b.extras = extras;
		// The sheet is built hidden so that, for a logged-out user, the BOSS and chat entries can
		// be hidden before it appears.
		ShareNewUIUtil util = share(act, b, false);
		if(!User.isLogin()){
			util.setBossVisible(false);
			util.setChatVisible(false);
		}
		util.show();
	}

	/**
	 * Builds and immediately shows the sheet, then fills it. Methods that need to change entry
	 * visibility use the three-argument form with isShow false instead.
	 */
	private static ShareNewUIUtil share(Activity act,ShareBundle b){
		return share(act, b, true);
	}
	/**
	 * Copies the bundle onto the ShareNewUIUtil instance that getInstance returns for this
	 * activity. When isShow is true, show() runs before any setter.
	 */
	private static ShareNewUIUtil share(Activity act,ShareBundle b, boolean isShow){
		ShareNewUIUtil util = ShareNewUIUtil.getInstance(act);
		if(isShow)
			util.show();
		util.setUseDefImg(b.defImg);
		Bitmap bitmap = null;
		// A bitmap is prepared only when imgUrl is null. It is the caller's bitmap if present, or
		// else the decoded defImg resource. A non-null imgUrl, even "", leaves the bitmap null.
		if(b.imgUrl==null){
			if(b.bitmap!=null)
				bitmap = b.bitmap;
			else
				bitmap = NBSBitmapFactoryInstrumentation.decodeResource(act.getResources(), b.defImg);
		}
		
		// A blank summary falls back to the full share content.
		if(StringUtil.isNotBlank(b.summary)){util.setSummary(b.summary);} else{util.setSummary(b.content);}
		util.setWeixinCircle(b.weixinCircleContent);
		util.setShareContent(b.title, b.content, b.shareUrl, bitmap, b.imgUrl);
		util.setInnerUrl(b.innerUrl);
		util.setSpecialSMSContentNoShortUrl(b.smsContent);
		util.setExtras(b.extras);
		util.setChat(b.chatTitle, b.chatConent, b.chatContentType, b.id, b.bizId,b.followerId);
		return util;
	}
	
	/**
	 * A plain holder for one share request. Its fields map one to one onto the ShareNewUIUtil
	 * setters in share(). Unset strings stay null, and defImg must be a valid drawable id when
	 * imgUrl is null, since it is decoded then.
	 */
	private static class ShareBundle{
		String imgUrl;
		String title;
		String content;
		String smsContent;
		String chatTitle;
		String chatConent;
		String shareUrl;
		String innerUrl;
		String id;
		String bizId;
		String followerId;
		int defImg;
		Bitmap bitmap;
		int chatContentType;
		Map extras;
		String summary;
		String weixinCircleContent;
	}
}
