/*
 * Screen where the user picks one of three product tiles before going on to ZMEyesPrepareActivity.
 * start passes a group id and follower id in the intent, and onCreate copies them into fields.
 * onClick then forwards both ids, plus a choice code set by the tapped tile. The action bar's left
 * button closes the screen, and the underlined guide text opens a help page in OutWeb.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.base.R;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.widget.CommonActionBar;

public class ZMEyeProductChooseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.action_bar)
    CommonActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.linear_one)
    LinearLayout linearOne;
    @BindView(com.teldetor.mobilecard.R.id.linear_two)
    LinearLayout linearTwo;
    @BindView(com.teldetor.mobilecard.R.id.linear_three)
    LinearLayout linearThree;
    @BindView(com.teldetor.mobilecard.R.id.text_guide)
    TextView textGuide;
    private String mGroupId;
    private String mFollowerId;
    /**
     * Choice code passed on to ZMEyesPrepareActivity. It stays null unless the launching intent
     * carries extra_zmeye_choose, and each tile click overwrites it.
     */
    private String zmeChoose;

    /**
     * Writes only extra_id and extra_follower, the same keys onCreate reads, so renaming one side
     * leaves the matching field null.
     */
    public static void start(Context context, String groupId, String followerId) {
        context.startActivity(new Intent(context, ZMEyeProductChooseActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_zmeyes_product_choose);
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("extra_id");
        mFollowerId = intent.getStringExtra("extra_follower");
        zmeChoose = intent.getStringExtra("extra_zmeye_choose");
        // Needs the @BindView fields already filled. If they are still null at this point, the
        // calls in assignViews throw NullPointerException.
        assignViews();
    }

    private void assignViews() {
        // Registers this activity for the action bar's left_button child, which onClick treats as
        // a plain close.
        actionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, this);
        linearOne.setOnClickListener(this);
        linearTwo.setOnClickListener(this);
        linearThree.setOnClickListener(this);
        textGuide.setOnClickListener(this);
        // setFlags replaces every paint flag, anti-aliasing included, which is why anti-aliasing
        // is switched back on in the next line.
        textGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textGuide.getPaint().setAntiAlias(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.linear_one:
                // For example, tapping linear_one sends zme_choose_one together with the stored
                // group and follower ids. This activity is not finished, so it remains on the back
                // stack.
                zmeChoose = "zme_choose_one";
                ZMEyesPrepareActivity.start(this, mGroupId, mFollowerId, zmeChoose);
                break;
            case com.teldetor.mobilecard.R.id.linear_two:
                zmeChoose = "zme_choose_two";
                ZMEyesPrepareActivity.start(this, mGroupId, mFollowerId, zmeChoose);
                break;
            case com.teldetor.mobilecard.R.id.linear_three:
                zmeChoose = "zme_choose_three";
                ZMEyesPrepareActivity.start(this, mGroupId, mFollowerId, zmeChoose);
                break;
            case com.teldetor.mobilecard.R.id.text_guide:
                // Opens the help guide in OutWeb without finishing this screen.
                OutWeb.start(this, "http://m.guide-site.example/spa/zm-h5-custom/#/help/zmeye");
                break;
        }
    }
}
