/*
 * Bean for one item of a video list; ZMEyesVideoListConvert creates it through fastjson, which
 * matches JSON keys to these setter names, so renaming a setter changes which key is read.
 */
package com.teldetor.businesscard.zmeyes.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

public class ZMEyesVideoListBean extends BaseBean {
    private String dateTime;
    private String pic;
    private String liveid;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
}
