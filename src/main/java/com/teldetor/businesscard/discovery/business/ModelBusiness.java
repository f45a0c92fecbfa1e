package com.teldetor.businesscard.discovery.business;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 商机：ReqBusiness / ReqBusinessDetail fill it from the business JSON.
 */
public class ModelBusiness {
	@Id
	public String id;
	public String subject;		// 标题
	public int amountType;		// 金额区间
	public String categoryId;
	public String categoryName;	// 行业
	public int focusType;		// 0-图片，1-视频
	public String focusUrl;		// 焦点图
	public String staticUrl;
	public String creator;
	public int applyCount;
	public int orderNum;
	public int state;
	public long updateTime;
	public int recommend;		// 1-推荐
	public String content;		// 详情 (contents)
	public String joinDetail;	// 加盟详情
	public String projectAdvantage;	// 项目优势
	public String formId;		// 留言表单
	public String mobile;
	public boolean isAttention;	// 是否收藏

	public String getSubject() {
		return subject;
	}

	public int getAmountType() {
		return amountType;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getFocusUrl() {
		return focusUrl;
	}

	public int getRecommend() {
		return recommend;
	}
}
