/*
 * Feeds a ListView in which each row is a horizontal pager of document page images, built from a
 * DocumentBean's original URLs and title. getView builds a fresh DocumentPageAdapter on every bind
 * and overlays a first-run gesture hint on row 0 only. It can also cover a row with an access hint
 * when the supplied LiveAuthBean fails PlayerAuthUtil.canWatch. The first-run flag lives both in
 * the "BusinessCard" SharedPreferences under "isFirst" and in an in-memory field. setPPTCanWatch
 * changes the shared auth bean, so its effect reaches rows only when getView next runs for them.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.player_v2.utils.PlayerAuthUtil;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;

public class DocumentListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference; getCount and getItem read it directly, so the
     * caller's edits show up after the adapter is told to refresh.
     */
    private ArrayList<DocumentBean> mList;
    private Context context;
    private LayoutInflater mInflater;
    private SharedPreferences mSP;
    private boolean isFirst;//是否是第一次进来
    private LiveAuthBean mLiveAuthBean;

    public DocumentListAdapter(Context context, ArrayList<DocumentBean> mList, LiveAuthBean liveAuthBean) {
        this.mList = mList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mSP = App.app.getSharedPreferences("BusinessCard", Context.MODE_APPEND);
        // Read once here; it defaults to true while the key has never been written, which is what
        // shows the hint on first launch.
        isFirst = mSP.getBoolean("isFirst",true);

        mLiveAuthBean = liveAuthBean;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // Recycled rows reuse the holder stored in the view tag, so the findViewById lookups
        // happen only when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_document, null);
            holder.mViewPager = (PPTHackyViewPager) view.findViewById(R.id.viewpager_document);
            holder.mImageView = (ImageView) view.findViewById(R.id.image_gesture_hint);
            holder.mTvAuthCover = (TextView) view.findViewById(R.id.tv_auth_cover);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DocumentBean bean = (DocumentBean) getItem(position);
        ArrayList<String> documents = bean.original;
        String title = bean.title;

        // A new page adapter is created on every bind, so a recycled row never keeps pages from
        // the document it showed before.
        DocumentPageAdapter adapter = new DocumentPageAdapter(context, documents, title);
        holder.mViewPager.setAdapter(adapter);

        // The hint belongs to row 0 only; other rows hide it explicitly because a recycled view
        // may still have it visible.
        if (position == 0) {
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.mImageView.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = mSP.edit();
                    editor.putBoolean("isFirst",false);
                    editor.apply();
                    // Updating the field as well as the preferences keeps later getView calls on
                    // this adapter from showing the hint again without rereading storage.
                    isFirst = false;
                }
            });

            holder.mImageView.setVisibility(isFirst ? View.VISIBLE:View.GONE);
        }else {
            holder.mImageView.setVisibility(View.GONE);
        }

        // A null auth bean skips the check entirely and hides the cover.
        if (mLiveAuthBean != null && !PlayerAuthUtil.canWatch(mLiveAuthBean)) {
            String playHint = getPlayHint(mLiveAuthBean);
            if (StringUtil.isNotBlank(playHint)) {
                holder.mTvAuthCover.setVisibility(View.VISIBLE);
                holder.mTvAuthCover.setText(playHint);
                holder.mTvAuthCover.setOnClickListener(null);
            }
        } else {
            holder.mTvAuthCover.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Only sets the flag on the bean held by this adapter; nothing is redrawn here.
     */
    public void setPPTCanWatch(){
        if(mLiveAuthBean != null){
            mLiveAuthBean.canWatch = true;
        }
    }

    /**
     * Maps liveAuth to a formatted hint naming the required access kind; for liveAuth 2, the 成员
     * label is placed into the hint. Any other value yields an empty string, which getView treats
     * as blank, so it skips setting the cover.
     */
    public static String getPlayHint(LiveAuthBean liveAuthBean) {
        String hint = "";
        switch (liveAuthBean.liveAuth){
            case 2: //成员
                hint = String.format("本PPT内容为%1$s观看", "成员");
                break;
            case 4: //付费
                hint = String.format("本PPT内容为%1$s观看", "付费");
                break;
            case 8: //密码
                hint = String.format("本PPT内容为%1$s观看", "密码");
                break;
            case 16: //会员
                hint = String.format("本PPT内容为%1$s观看", "会员");
                break;
            case 20:
                hint = String.format("本PPT内容为%1$s观看", "单节+会员");
                break;
            case 32: //手机号白名单
                hint = String.format("本PPT内容为%1$s观看", "手机号白名单");
                break;
        }
        return hint;
    }

    static class ViewHolder {
        public PPTHackyViewPager mViewPager;
        public ImageView mImageView;
        public TextView mTvAuthCover;
    }

}
