package com.teldetor.base.widget.horizontalscrollview;

import java.io.Serializable;

/**
 * One tab of a HorizontalScrollView (a news or live type), stored in the local database; id is
 * the primary key.
 */
public class HorizontalScrollViewModel implements Serializable {

    public String id;
    public String name;
    /** The tab shown as selected. */
    public boolean isCheck;
}
