package com.teldetor.businesscard.trends;

/**
 * 名片动态（谁看过我、收藏我、赞我、交换名片…）：the same entry as the contacts one; ReqCardDynamic
 * fills it, the old trends screens name it so.
 */
public class ModelCardDynamic extends com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic {
}
