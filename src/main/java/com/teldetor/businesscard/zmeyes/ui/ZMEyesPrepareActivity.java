/*
 * Screen shown before pairing a device. It reads a group id, a follower id and a choose tag from
 * its launch intent, fits its instruction text and image to the tag, and on the next button
 * forwards the same values to the next setup screen. start packs the extras under the keys that
 * onCreate reads back, and the tag drives both the layout tweaks and which screen comes next.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.base.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.CommonActionBar;

public class ZMEyesPrepareActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    CommonActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.text_title)
    TextView textTitle;
    @BindView(com.teldetor.mobilecard.R.id.text_title_notice)
    TextView titleNotice;
    @BindView(com.teldetor.mobilecard.R.id.image_camera_mark)
    ImageView cameraMark;
    /**
     * Looked up by id in onCreate, unlike the annotated fields, which must already be bound before
     * onCreate uses them.
     */
    private BorderView borderNext;

    /**
     * All three come from the launch intent and are null if it was started without those extras.
     */
    private String mGroupId, mFollowerId, zmeChoose;

    public static void start(Context context, String groupId, String follower, String chooseTag) {
        context.startActivity(new Intent(context, ZMEyesPrepareActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", follower)
                .putExtra("extra_zmeye_choose", chooseTag));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_zmeyes_prepare);

        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("extra_id");
        mFollowerId = intent.getStringExtra("extra_follower");
        zmeChoose = intent.getStringExtra("extra_zmeye_choose");

        // Must come after setContentView, or findViewById returns null and the setOnClickListener
        // call below throws NullPointerException.
        borderNext = (BorderView) findViewById(com.teldetor.mobilecard.R.id.border_next);
        borderNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty tag, or any tag other than the three known ones, makes the
                // button do nothing. Example: zme_choose_three opens the wifi screen with an empty
                // first argument, and zme_choose_two opens SecPrepareEyesActivity; both pass false
                // and the tag along.
                if (StringUtil.isNotEmpty(zmeChoose)) {
                    if ("zme_choose_three".equals(zmeChoose)) {
                        ZMEyesSetWifiActivity.start(ZMEyesPrepareActivity.this, "", mGroupId, mFollowerId, false, zmeChoose);
                    } else {
                        if ("zme_choose_one".equals(zmeChoose) || "zme_choose_two".equals(zmeChoose))
                            SecPrepareEyesActivity.start(ZMEyesPrepareActivity.this, mGroupId, mFollowerId, false, zmeChoose);
                    }
                }
            }
        });
        actionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        actionBar.setOnClickListener(com.teldetor.mobilecard.R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutWeb.start(ZMEyesPrepareActivity.this, "https://m.vendor.example/spa/h5-custom/#/monitor/course");
            }
        });

        // The literal is the receiver, so a null tag does not throw and counts as not three; the
        // layout's title and notice are replaced with a power and network-cable instruction.
        if (!"zme_choose_three".equals(zmeChoose)) {
            textTitle.setText("请接通电源，并将设备用网线连接到路由器上");
            titleNotice.setText("(提示：手机要与掌门眼连接同一wifi)");
        }
        // Only the three tag swaps in a different camera image; other tags keep the one set in the
        // layout.
        if ("zme_choose_three".equals(zmeChoose)) {
            cameraMark.setImageResource(com.teldetor.mobilecard.R.drawable.icon_camera_mark_three);
        }
    }
}
