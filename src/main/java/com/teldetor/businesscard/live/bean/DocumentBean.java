/*
 * Data holder that pairs a titled list of ImageBean documents with a list of strings named
 * original.
 */
package com.teldetor.businesscard.live.bean;

import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class DocumentBean {

    public List<ImageBean> documents;
    public ArrayList<String> original;
    public String title;

}
