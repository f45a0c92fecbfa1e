package com.teldetor.businesscard.discovery.activity;

import com.teldetor.businesscard.zmactivity.bean.ActivityBean;

/**
 * 活动（旧版）：the same activity JSON as ActivityBean; the old discovery screens name it so.
 */
public class ModelActivity extends ActivityBean {
}
