/*
 * Groups the icon, title, count and description views of one row.
 */
package com.teldetor.businesscard.discovery.circle;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHoler {
    ImageView ico;
    TextView title;
    TextView count;
    TextView desc;
}
