/*
 * Caches DynamicActivityAdapter row views, stored in each row's tag.
 */
package com.teldetor.businesscard.account.pcenter.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView head;
	TextView timezhi;
	TextView weizhizhi;
	TextView name;
}
