package com.teldetor.businesscard.live.union.provider;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.live.rules.provider.req.RuleListReq;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;

import java.util.List;

/**
 * 联盟授权规则
 *
 */
public interface UnionRuleProvider {
	/**
	 * 获取联盟授权规则
	 */
    void getRuleDetail(String circleId, RuleListReq req, Callback<List<UnionRuleBean>> callback);
}
