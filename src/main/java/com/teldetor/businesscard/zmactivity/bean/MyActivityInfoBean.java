/*
 * Holds one activity's details as ReqMyActivityInfo fills them from the reply's results object;
 * most fields keep the raw JSON strings, while type and showState are parsed to int.
 */
package com.teldetor.businesscard.zmactivity.bean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

public class MyActivityInfoBean {

	/**
	 * Created non-null with the bean, so the parser adds each content block straight into it;
	 * content then holds only the joined text of some blocks.
	 */
	public List<ContentsBean> contentApp = new ArrayList<ContentsBean>();
	@Id
	public String id;
	public String userId;
	public String actId;
	public String subject;
	public String summary;
	public String content;
	/**封面图*/
	public String sourceUrl;
	/**时间戳*/
	public String startTime;
	public String sourceType;
	/**省*/
	public String province;
	/**市*/
	public String area;
	/**省代码*/
	public String provinceCode;
	/**地址*/
	public String place;
	/**显示时间*/
	public String timeShow;
	/**当前时间*/
	public String nowTime;
	/**圈子id*/
	public String circleId;
	/**连接*/
	public String staticUrl;
	/**联系人*/
	public String contactName;
	/**联系电话*/
	public String contact;
	/**纬度*/
	public String latitude;
	/**经度*/
	public String longitude;
	/**审核状态*/
	public String authStatus;
	/**显示状态*/
	public int showState;
	public int type;
	public String bgMusic;
	public String areaCode;

	public String actStatus;
	
}
