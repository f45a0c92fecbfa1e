/*
 * Parsed invite-page data: remaining free count, link, circle name and applications.
 */
package com.teldetor.businesscard.home.kindergarten.provider.bean;

import java.util.List;

public class InviteRemainBean {
    public int count;
    public String url;
    public String circleName;
    public List<ExamineBean> mExamineBeans;
}
