/*
 * Holds one subscription entry. A parent built by ReqNewsSubscription lists its children in data,
 * and each child's parentId names the parent's id.
 */
package com.teldetor.businesscard.news.bean;

import java.util.List;

public class NewsSubscriptionBean {
    public String id;
    public String title;
    public boolean isRequired;
    public boolean isParent = false;
    public boolean hasChild = false;
    public boolean isCheck = false;
    public String parentId;
    public List<NewsSubscriptionBean> data = null;
    public int pos;
}
