/*
 * Holds an icon, title and description view for reuse in a row.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.widget.TextView;

import com.teldetor.businesscard.widget.GYImageView;

class ViewHoler {
    GYImageView ico;
    TextView title;
    TextView desc;
}
