/*
 * Holds two ImageView and four TextView references as package-private fields, with no behaviour of
 * its own.
 */
package com.teldetor.businesscard.discovery.business;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHoler {
	ImageView  logo;
	ImageView  tuijian;
	TextView   name;
	TextView   money;
	TextView   intrus;
	TextView   mTxtIntrusCode;
}
