/*
 * Shows a grid of tags for picking one. onCreate fills the list from the cached tags first, then
 * sends a server request and calls showTags again with that same request object once onGetSucc
 * fires. The click handler, showTags and TagAdapter all share the list field. mName comes from the
 * launching intent and decides, through isChosen, which cell is highlighted. Picking a different
 * tag ends the screen with a result; tapping the highlighted tag only clears mName and redraws.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.bean.TagBean;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqBossTag;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签 of a square post: the square's tags, cached first, then from the server; the tag
 * named by the "name" extra shows as chosen. Tapping another tag returns result 1010 with its
 * "name" and "id" (as text); tapping the chosen one unchooses it and stays. Back returns nothing.
 */
public class HariBossTopicBiaoQian extends Activity {
    Activity mCon;
    GridView mGridView;
    TextView mTvEmpty;
    List<TagBean> list = new ArrayList<TagBean>();
    TagAdapter mAdapter;
    String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hari_boss_topic_biaoqian);
        mCon = this;
        mName = getIntent().getStringExtra("name");
        mGridView = (GridView) findViewById(R.id.gv_tags);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mAdapter = new TagAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, matching the adapter's getCount of
                // list.size().
                TagBean tag = list.get(position);
                if (!isChosen(tag)) {
                    Intent in = new Intent(mCon, HairBossTopic.class);
                    in.putExtra("name", tag.getName());
                    // Appending an empty string turns the id into text, so the extra is a String
                    // whatever type getId returns.
                    in.putExtra("id", tag.getId() + "");
                    setResult(1010, in);
                    mCon.finish();
                } else {
                    // Clearing mName makes isChosen false for every tag, so after the redraw no
                    // cell is highlighted and the screen stays open.
                    mName = "";
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCon.finish();
            }
        });

        // Showing the cache first fills the grid at once. If the cache holds no tags, list stays
        // empty and tv_empty shows until a server reply brings tags.
        showTags(NetHelper.getBossTagsByCache());
        final ReqBossTag req = new ReqBossTag();
        NetHelper.getBossTagsByServer(req, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                showTags(req);
            }
        });
    }

    private void showTags(ReqBossTag req) {
        // A request without tags leaves the current list untouched, so an empty server answer
        // keeps the cached tags on screen. The empty view is still recomputed from whatever list
        // holds.
        if (req.hasTags()) {
            list.clear();
            list.addAll(req.getTags());
            mAdapter.notifyDataSetChanged();
        }
        mTvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    boolean isChosen(TagBean tag) {
        // A blank mName chooses nothing, so when no "name" extra was passed, or after it was
        // cleared, no tag matches, not even one with a blank name.
        return StringUtil.isNotBlank(mName) && mName.equals(tag.getName());
    }

    class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a TextView made earlier by this method, so the cast holds
            // and only the text and colors need resetting.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(mCon);
                tv.setGravity(Gravity.CENTER);
                // This converts 10 dp of padding to pixels: at density 2.0 it is (int) 20.0 = 20,
                // and at density 1.5 it is 15.
                int pad = (int) (10 * mCon.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
            }
            TagBean tag = list.get(position);
            tv.setText(tag.getName());
            boolean chosen = isChosen(tag);
            tv.setTextColor(chosen ? Color.WHITE : Color.DKGRAY);
            tv.setBackgroundColor(chosen ? Color.parseColor("#3A8EE6") : Color.parseColor("#F2F2F2"));
            return tv;
        }
    }
}
