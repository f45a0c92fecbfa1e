/*
 * Holds a union rule on top of the inherited relay rule fields, adding share data, remaining and
 * threshold day counts, a QR address and a price-edited flag. isUinonRuleSet decides whether a
 * rule may be saved. equals and hashCode decide whether the set-rule presenter treats a rule as
 * edited.
 */
package com.teldetor.businesscard.live.union.bean;

import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;

public class UnionRuleBean extends RelayRuleBean {

    public static String UNION_RULE = "union_rule";

    //用于授权链接
    private String shareLink;
    //分享图标
    private String shareIconUrl = "http://static.example/image/share_icon.jpg";
    //剩余时间
    private int remainDate;
    //阀值时间
    private int thresholdDate;
    //联盟二维码
    private String unionQrUrl;

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public int getRemainDate() {
        return remainDate;
    }

    public void setRemainDate(int remainDate) {
        this.remainDate = remainDate;
    }

    public int getThresholdDate() {
        return thresholdDate;
    }

    private boolean isPriceEdit;

    public boolean isPriceEdit() {
        return isPriceEdit;
    }

    public void setPriceEdit(boolean priceEdit) {
        isPriceEdit = priceEdit;
    }

    public void setThresholdDate(int thresholdDate) {
        this.thresholdDate = thresholdDate;
    }


    public String getUnionQrUrl() {
        return unionQrUrl;
    }

    public void setUnionQrUrl(String unionQrUrl) {
        this.unionQrUrl = unionQrUrl;
    }


    /**
     * True only when all five inherited isSet checks pass. They run in the order name, scale,
     * desc, price, time and stop at the first false.
     */
    public boolean isUinonRuleSet() {
        return isSetName() && isSetScale() && isSetDesc() && isSetPrice() && isSetTime();
    }


    /**
     * A remainDate of 0 or below allows price changes; for example, 3 gives false and 0 gives
     * true.
     */
    public boolean isPriceCanModify() {
        return remainDate <= 0;
    }


    /**
     * These defaults are applied to inherited fields on every new instance, before any caller
     * setter can overwrite them.
     */
    public UnionRuleBean() {
        setScale(-1);
        setExpireTime(4096);
        setType(2);
    }

    @Override
    public Object clone() {
        UnionRuleBean relayRule = null;
        try {
            relayRule = (UnionRuleBean) super.clone();
        } catch (Exception e) {

        }
        return relayRule;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnionRuleBean)) return false;
        // Beyond the parent's fields, only remainDate, thresholdDate and isPriceEdit are compared,
        // so share link, icon and QR changes do not make two rules unequal.
        if (!super.equals(o)) return false;

        UnionRuleBean that = (UnionRuleBean) o;

        if (getRemainDate() != that.getRemainDate()) return false;
        if (getThresholdDate() != that.getThresholdDate()) return false;
        if (isPriceEdit() != that.isPriceEdit()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with the same three fields that equals compares, so equal objects
        // keep equal hashes. For example, parent hash h, remain 2, threshold 5 and price edited
        // give ((h*31+2)*31+5)*31+1.
        int result = super.hashCode();
        result = 31 * result + getRemainDate();
        result = 31 * result + getThresholdDate();
        result = 31 * result + (isPriceEdit() ? 1 : 0);
        return result;
    }
}
