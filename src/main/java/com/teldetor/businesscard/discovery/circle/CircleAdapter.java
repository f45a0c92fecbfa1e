/*
 * List adapter for circles that can reserve row 0 for a search entry. When search is enabled, an
 * empty ModelCircle is inserted at index 0 of the caller's own list, and getView turns that
 * position into a tappable row that opens GroupSearchActivity. Every other position is drawn from
 * its ModelCircle through a reused holder, with the avatar loaded by FinalBitmap.
 */
package com.teldetor.businesscard.discovery.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.group.ui.GroupSearchActivity;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CircleAdapter extends BaseAdapter {

    Activity mCon;
    List<ModelCircle> mdata;
    FinalBitmap fb;
    /**
     * When true, position 0 is the search row, and the list is expected to start with the
     * placeholder inserted below.
     */
    boolean isShow;

    public CircleAdapter(Activity context, List<ModelCircle> data, boolean isNeedSearch) {
        mCon = context;
        mdata = data;
        isShow = isNeedSearch;
        // Avatars are cached under Constant.path_cache and scaled to at most 100 by 100.
        // def_head_qz is shown both while loading and on failure, and the fade animation is off.
        fb = FinalBitmap.create(mCon, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_head_qz);
        fb.configLoadingImage(R.drawable.def_head_qz);
        fb.configBitmapMaxHeight(100);
        fb.configBitmapMaxWidth(100);
        fb.configIsUseAnim(false);
        if(isShow && mdata != null){
            // This changes the caller's list itself: its size grows by one and every existing
            // index shifts up by one.
            mdata.add(0, new ModelCircle());
        }
    }
    
    /**
     * Each call adds another placeholder at index 0, so a list that already starts with one ends
     * up with two.
     */
    public void setDataSearch(){
        if(isShow && mdata != null){
            mdata.add(0, new ModelCircle());
        }
    }

    public void isStopLoadImg(boolean isStopLoad) {
    	Log.e("isStopLoad"+isStopLoad);
        if (fb != null) {
            if (isStopLoad) {
                fb.pauseWork(true);
            } else {
                fb.pauseWork(false);
            }
        }
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ModelCircle at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The search row is inflated fresh on every call and never gets a tag. If it is later
        // recycled into a circle position, the tag check below inflates a new circle row instead
        // of casting it.
        if(isShow == true){
            if(position ==0){
                View view = View.inflate(mCon, R.layout.search_item, null);
                view.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Intent intent = new Intent(mCon, GroupSearchActivity.class);
                        mCon.startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                view.setBackgroundResource(R.drawable.bg_search1);
                TextView tv = (TextView) view.findViewById(R.id.tv_text);
                tv.setText("输入社群名称或群号");
                return view;
            }
        }
        ModelCircle circle = mdata.get(position);
        ViewHoler hold;
        if (convertView != null && convertView.getTag() != null)
            hold = (ViewHoler) convertView.getTag();
        else {
            hold = new ViewHoler();
            convertView = View.inflate(mCon, R.layout.my_contacts_qz_item, null);
            hold.ico = (ImageView) convertView.findViewById(R.id.mImg);
            hold.count = (TextView) convertView.findViewById(R.id.mTxtNumCount);
            hold.desc = (TextView) convertView.findViewById(R.id.mTxtContext);
            hold.title = (TextView) convertView.findViewById(R.id.mTxtName);
            convertView.setTag(hold);
        }
        fb.display(hold.ico, circle.image);
        hold.count.setText(circle.getMemberNum() + "人");
        hold.title.setText(circle.getName());
        hold.desc.setText(circle.getIntro());
        return convertView;
    }

}
