/*
 * Holds the row views that DynamicActivityAdapter caches in each row's tag.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{

	ImageView head;
	TextView name;
	TextView timezhi;
	TextView weizhizhi;
	
}
