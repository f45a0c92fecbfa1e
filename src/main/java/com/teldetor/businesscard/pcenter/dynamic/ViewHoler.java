/*
 * Holds the rounded logo and the text views that DynamicCircleAdapter caches for each row.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import android.widget.TextView;

import com.teldetor.businesscard.widget.RoundCornerImageView;

class ViewHoler {

	RoundCornerImageView ico;
	TextView count;
	TextView desc;
	TextView title;

}
