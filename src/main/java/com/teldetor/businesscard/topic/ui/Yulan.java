/*
 * Full-screen preview of a set of image paths in which the user ticks or unticks each image before
 * confirming. Paths from the shuju and ss extras become ImageInfo entries in listchoose, all
 * initially selected. The pager adapter and the checkbox listener both work on that list by page
 * index. The back button returns the selected paths directly with result 1008. The confirm area
 * stores them as one joined string in shared preferences and returns result 1001 so the caller
 * reads them from there.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.topic.ui.adapter.GuideViewPagerAdapter;
import com.teldetor.businesscard.topic.utils.ImageInfo;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Yulan extends Activity implements View.OnClickListener {
    ViewPager mViewPager;
    GuideViewPagerAdapter mAdapter;
    TextView dangqian;
    TextView zongshu;
    TextView zongshubottom;
    RelativeLayout queding;
    Button back;
    CheckBox mCheckBox;
    Button submit;
    /**
     * One entry per page, in pager order; each entry's checked flag is that image's selection
     * state.
     */
    List<ImageInfo> listchoose;
    SharePreferenceTools mSharePreferenceTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yulan);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        Intent intent = getIntent();
        listchoose = new ArrayList<>();
        mSharePreferenceTools = new SharePreferenceTools(this);
        ArrayList<String> ss = intent.getStringArrayListExtra("ss");
        ArrayList<String> shuju = intent.getStringArrayListExtra("shuju");
        // shuju entries are added first and ss entries after them, so page indices follow that
        // order.
        if (shuju != null) {
            listchoose.clear();
            addListInfo(shuju);
        }
        if (ss != null) {
            addListInfo(ss);
        }

        back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
        submit = (Button) findViewById(R.id.submit);
        back.setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.choo);
        dangqian = (TextView) findViewById(R.id.dangqian);//当前页
        zongshu = (TextView) findViewById(com.jaeger.library.R.id.all);//图片总数
        zongshubottom = (TextView) findViewById(R.id.shuzi1);
        queding = (RelativeLayout) findViewById(R.id.queding);
        queding.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag of the current page's entry is toggled rather than set from isChecked,
                // and the checkbox background, not its checked state, shows the selection.
                ImageInfo imageInfo = listchoose.get(mViewPager.getCurrentItem());
                if (!imageInfo.isIschecked()) {
                    imageInfo.setIschecked(true);
                    mCheckBox.setBackgroundResource(R.drawable.yixuan);
                } else {
                    imageInfo.setIschecked(false);
                    mCheckBox.setBackgroundResource(R.drawable.weixuan);
                }
                // The limit shown is 7 when the biaoshi1 extra is present and 9 otherwise; for
                // example, 3 images with one unticked shows 2/9.
                if (getIntent().getStringExtra("biaoshi1") != null) {
                    zongshubottom.setText(getSelectSize() + "/7");
                } else {
                    zongshubottom.setText(getSelectSize() + "/9");
                }

                // With nothing selected the submit button replaces the confirm area, so an empty
                // selection cannot be confirmed through queding.
                if (getSelectSize() == 0) {
                    submit.setVisibility(View.VISIBLE);
                    queding.setVisibility(View.GONE);
                } else {
                    submit.setVisibility(View.GONE);
                    queding.setVisibility(View.VISIBLE);
                }

            }
        });
        // Every image starts selected, so the total and the selected count begin equal.
        zongshu.setText(listchoose.size() + "");//显示数量
        if (getIntent().getStringExtra("biaoshi1") != null) {
            zongshubottom.setText(listchoose.size() + "/7");
        } else {
            zongshubottom.setText(listchoose.size() + "/9");
        }
        mAdapter = new GuideViewPagerAdapter(listchoose, this);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, while the label is one-based.
                dangqian.setText((position + 1) + "");
                if (listchoose.get(position).isIschecked()) {
                    mCheckBox.setBackgroundResource(R.drawable.yixuan);
                } else {
                    mCheckBox.setBackgroundResource(R.drawable.weixuan);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Appends, so calling it twice concatenates both lists in call order.
     */
    private void addListInfo(ArrayList<String> shuju) {
        for (int i = 0; i < shuju.size(); i++) {
            ImageInfo imageInfo = new ImageInfo(shuju.get(i));
            imageInfo.setIschecked(true);
            listchoose.add(imageInfo);
        }
    }

    private int getSelectSize() {
        int count = 0;
        for (int i = 0; i < listchoose.size(); i++) {
            if (listchoose.get(i).isIschecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each selected path is followed by the *** separator, including the last one; paths a and b
     * give a***b***, and no selection gives an empty string.
     */
    private String getSelect() {
        String ss = "";
        for (int i = 0; i < listchoose.size(); i++) {
            ImageInfo imageInfo = listchoose.get(i);
            if (imageInfo.isIschecked()) {
                ss = ss + imageInfo.getImagePath() + "***";
            }
        }
        return ss;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.teldetor.library.zm.R.id.back) {
            // Only selected paths are returned, in page order, under the new extra.
            ArrayList<String> xinsss = new ArrayList<>();
            for (int i = 0; i < listchoose.size(); i++) {
                if (listchoose.get(i).isIschecked()) {
                    xinsss.add(listchoose.get(i).getImagePath());
                }
            }
            Intent intent = new Intent(Yulan.this, ShowPhoto.class);
            intent.putExtra("new", xinsss);
            setResult(1008, intent);
            finish();
        } else if (id == R.id.queding) {
            if (listchoose != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                String select = getSelect();
                params.put("jilu", select);
                // The joined string is written under key jilu in the num preference; the result
                // intent carries only a flag telling the caller to read it from there.
                mSharePreferenceTools.writeSharedPreference("num", params);
                Intent intent1 = new Intent(Yulan.this, ShowPhoto.class);
                intent1.putExtra("readSharePreFlag", true);
                setResult(1001, intent1);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.clear();
    }
}
