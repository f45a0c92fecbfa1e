/*
 * Binds a list of ModelLive entries to rows in one of two layouts, picked by the type given at
 * construction. LIVE_GROUP_TYPE rows add a selection checkbox, a divider, a viewer count, a sort
 * marker and an access icon before the title. LIVE_TYPE rows show a publisher logo and a formatted
 * date instead. getView inflates a row once and caches its child views in a HolderView stored as
 * the view tag, then rebinds every field from the entry so recycled rows carry nothing over.
 * setLiveId and showCheckBox change state that every row reads, then redraw the list.
 */
package com.teldetor.businesscard.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.contacts.ModelQZ;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.TimeView;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class PushLiveAdapter extends BaseAdapter{

    private Context mCon;
    /**
     * Selects both the row layout and the binding branch in getView; it has no setter, so a
     * recycled view always comes from the same layout.
     */
    private int mDataType;
    private List<ModelLive> mData;
    /**
     * Holds the entry being bound and is overwritten at the start of binding in every getView
     * call, so it only means something within that call.
     */
    private ModelLive live;
    private boolean showCheckBox=false;
    /**
     * Id of the live to highlight; rows whose entry id equals it get their title, time and viewer
     * count marked selected. It starts at 0.
     */
    private int mLiveId;
    /**
     * Values 0 and 1 let the viewer count show on every group row; the default 3 grants nothing by
     * itself, so the other constructors rely on mMyGroupIds.
     */
    private int mUserType=3;
    public static final int LIVE_GROUP_TYPE=1;//圈内直播
    public static final int LIVE_TYPE=2;//普通直播
    /**
     * Ids of groups whose powerType is 0 or 1 in the local database; stays null unless the
     * isVisitCount constructor found at least one such group.
     */
    private List<String> mMyGroupIds;
    /**
     * Takes the user type directly and leaves mMyGroupIds null, so count visibility depends only
     * on usertype.
     */
    public PushLiveAdapter(Context con,int type,List<ModelLive> data,int usertype){
        mCon=con;
        mDataType=type;
        mData=data;
        this.mUserType=usertype;
    }
    /**
     * Delegates with isVisitCount false, so no group ids load and mUserType stays 3; viewer counts
     * then never show.
     */
    public PushLiveAdapter(Context con,int type,List<ModelLive> data){
        this(con,type,data,false);
    }
    public PushLiveAdapter(Context con,int type,List<ModelLive> data,boolean isVisitCount){
        mCon=con;
        mDataType=type;
        this.mData=data;
        if (isVisitCount) {
            // Runs the local database query synchronously in the constructor; an empty result
            // leaves mMyGroupIds null.
            List<ModelQZ> list = App.app.getDB().findAllByWhere(ModelQZ.class, "powerType=0 or powerType=1");
            if (!ListUtil.isEmpty(list)) {
                mMyGroupIds=new ArrayList<String>(list.size());
                for (int i=0;i<list.size();i++) {
                    mMyGroupIds.add(list.get(i).getId());
                }
            }
        }
    }

    /**
     * Redraws the whole list so both the previously and newly highlighted rows rebind.
     */
    public void setLiveId(int liveId){
        mLiveId=liveId;
        notifyDataSetChanged();
    }

    /**
     * Toggles the edit mode in which group rows show their checkbox; LIVE_TYPE rows have no
     * checkbox, so it does not affect them.
     */
    public void showCheckBox(boolean showCheckBox){
        this.showCheckBox=showCheckBox;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ModelLive; the entry itself is reached through the
        // list given at construction.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder=null;
        if(mDataType==LIVE_GROUP_TYPE){
            if(convertView==null){
                holder=new HolderView();
                convertView= LayoutInflater.from(mCon).inflate(R.layout.pushlive_mycircle_list_item, null);
               //得到state控件
                holder.checkbox= (ImageView) convertView.findViewById(R.id.checkbox_round_btn);
                holder.mLiveState= (TextView) convertView.findViewById(R.id.text_state);
                //得到图片控件
                holder.mImg= (GYImageView) convertView.findViewById(R.id.mImg);
                holder.mImg.setAspectRatio(1.78f);
                //得到直播标题控件
                holder.mLiveInfo= (TextView) convertView.findViewById(R.id.live_info);
                //得到地点控件
                holder.mLiveSource= (TextView) convertView.findViewById(R.id.source);
                //得到时间控件
                holder.mLiveTime=(TimeView)convertView.findViewById(R.id.time);
                holder.line=convertView.findViewById(R.id.line);
                holder.mImagePop=(ImageView)convertView.findViewById(R.id.image_population);
                holder.mTextPop=(TextView)convertView.findViewById(R.id.tv_item_population);
                holder.imageType = convertView.findViewById(R.id.image_type);
                holder.imageLiveType = (ImageView) convertView.findViewById(R.id.image_live_type);
                // Only the group layout looks up img_sort; the later null check guards this
                // lookup.
                holder.mImgSort = (ImageView) convertView.findViewById(R.id.img_sort);
                convertView.setTag(holder);
            }else{
                //复用convertView
                holder=(HolderView)convertView.getTag();
            }
        }else if(mDataType==LIVE_TYPE){
            if(convertView==null){
                holder=new HolderView();
                convertView=LayoutInflater.from(mCon).inflate(R.layout.pushlive_list_item,null);
                //得到state控件
                holder.mLiveState= (TextView) convertView.findViewById(R.id.text_state);
                //得到图片控件
                holder.mImg= (GYImageView) convertView.findViewById(R.id.mImg);
                holder.mImg.setAspectRatio(1.78f);
                //得到直播标题控件
                holder.mLiveInfo= (TextView) convertView.findViewById(R.id.live_info);
                //得到地点控件
                holder.mLiveSource= (TextView) convertView.findViewById(R.id.source);
                //得到时间控件
                holder.mTime= (TextView) convertView.findViewById(R.id.time);
                holder.mCircleLogo=(GYImageView)convertView.findViewById(R.id.circle_logo);
                holder.imageType=convertView.findViewById(R.id.image_type);
                holder.imageLiveType = (ImageView) convertView.findViewById(R.id.image_live_type);
                convertView.setTag(holder);
            }else{
                //复用convertView
                holder=(HolderView)convertView.getTag();
            }
        }
        live=mData.get(position);
        // liveType 2 swaps in the audio placeholder and shows the audio badge; every other type
        // gets the video placeholder and hides the badge, which resets recycled rows.
        if (live.liveType == 2) {
            holder.mImg.setPlaceholderImage(R.drawable.def_audio_live_thumb);
            holder.imageLiveType.setImageResource(R.drawable.icon_audio);
            holder.imageLiveType.setVisibility(View.VISIBLE);
        } else {
            holder.mImg.setPlaceholderImage(R.drawable.def_video_live_thumb);
            holder.imageLiveType.setVisibility(View.GONE);
        }
        if(mDataType==LIVE_TYPE){
            // The two layouts pass different suffix arguments to BitmapUrls.addSuffix for the
            // cover: 10 here, 11 for group rows.
            holder.mCircleLogo.setImage(live.bizPic);
            //设置时间
            holder.mTime.setText(DateUtil.formatLongToDate(live.time));
            //设置直播图片
            holder.mImg.setImage(BitmapUrls.addSuffix(live.pic,10));
        }else if(mDataType==LIVE_GROUP_TYPE){
            //设置直播时间
            holder.mLiveTime.setTime(live.time);
            // Highlighting compares ids, so while mLiveId is still 0 only an entry with id 0 is
            // marked.
            if(mLiveId==live.id){
                holder.mLiveInfo.setSelected(true);
                holder.mLiveTime.setSelected(true);
            }else{
                holder.mLiveTime.setSelected(false);
                holder.mLiveInfo.setSelected(false);
            }
            //设置直播图片
            holder.mImg.setImage(BitmapUrls.addSuffix(live.pic,11));
            //判断编辑还是完成 如果编辑是true 否则false
            if(showCheckBox){
                holder.checkbox.setVisibility(View.VISIBLE);
            }else{
                holder.checkbox.setVisibility(View.GONE);
            }
            //判断是否被选中如果true 否则false
            if(live.isSelected){
                holder.checkbox.setSelected(true);
            }else{
                holder.checkbox.setSelected(false);
            }
            // Hides the divider only on the last row; for example, with 5 entries, position 4 has
            // no line.
            if((getCount()-1)==position){
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        //设置状态
        if (ModelLive.isPreview(live.liveState)) {
            //此时处于预告状态
            holder.mLiveState.setBackgroundResource(R.drawable.text_bg_yuanjiao_blue);
            holder.mLiveState.setText("预告");
        } else if (ModelLive.isPlaying(live.liveState)) {
            //此时处于直播状态
            holder.mLiveState.setBackgroundResource(R.drawable.text_bg_yuanjiao_red);
            holder.mLiveState.setText("直播");
        } else if (ModelLive.isReplay(live.liveState)) {
            //此时处于回放状态
            holder.mLiveState.setBackgroundResource(R.drawable.text_bg_yuanjiao_yellow);
            holder.mLiveState.setText("回放");
        }
        // liveType 3 shows the image_type marker in both layouts; any other type hides it.
        holder.imageType.setVisibility(live.liveType==3 ? View.VISIBLE : View.GONE);

        holder.mLiveSource.setText(live.bizName);


        if(mDataType==LIVE_GROUP_TYPE){
            // A row qualifies when the user type is 0 or 1, or when the entry's bizId is among the
            // loaded group ids; even then the count hides when visitCount is 0 or less.
            boolean isGroup=(this.mUserType == 0 || this.mUserType == 1 || (mMyGroupIds!=null&&mMyGroupIds.contains(live.bizId)));
            // 仅对有权限的用户显示观看人数
            if(isGroup&&live.visitCount>0){
                holder.mImagePop.setVisibility(View.VISIBLE);
                holder.mTextPop.setVisibility(View.VISIBLE);
                if(mLiveId==live.id){
                    holder.mTextPop.setSelected(true);
                    holder.mImagePop.setSelected(true);
                }else{
                    holder.mTextPop.setSelected(false);
                    holder.mImagePop.setSelected(false);
                }
                // Appending an empty string turns the int into text; passing the int directly
                // would make TextView treat it as a string resource id.
                holder.mTextPop.setText(live.visitCount+"");
            }else{
                holder.mImagePop.setVisibility(View.GONE);
                holder.mTextPop.setVisibility(View.GONE);
            }
        }
        if (mDataType == LIVE_GROUP_TYPE) {
            if (holder.mImgSort != null) {
                if (live.liveSort > 0) {
                    holder.mImgSort.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgSort.setVisibility(View.GONE);
                }
            }
            int resId;
            // liveAuth values 4, 2, 16 and 8 each map to an access icon; any other value sets the
            // plain title and returns early.
            if (live.liveAuth == 4) {
                resId = R.drawable.icon_detail_pay;
            }else if (live.liveAuth == 2) {
                resId = R.drawable.icon_detail_mumber;
            }else if (live.liveAuth == 16) {
                resId = R.drawable.icon_detail_vip;
            }else if (live.liveAuth == 8) {
                resId = R.drawable.icon_detail_pwd;
            }else{
                holder.mLiveInfo.setText(live.title);
                return convertView;
            }
            // The three leading spaces give the span a character to replace. The span covers index
            // 0 only, so two spaces remain between the icon and the title.
            SpannableString ss = new SpannableString("   " + live.title);
            Drawable d = mCon.getResources().getDrawable(resId);
            // An ImageSpan draws using the drawable's bounds, which start empty, so they are set
            // to the intrinsic size first.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(d);
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mLiveInfo.setText(ss);
        }else {
            holder.mLiveInfo.setText(live.title);
        }
        return convertView;
    }
    /**
     * Caches the child views of one row; fields the current layout does not use stay null.
     */
    private class HolderView{
        private GYImageView mImg;
        private TextView mLiveInfo;
        private TimeView mLiveTime;
        private TextView mTextPop;
        private ImageView mImagePop;
        private TextView mTime;
        private TextView mLiveSource;
        private TextView mLiveState;
        private ImageView checkbox;
        private View line;
        private GYImageView mCircleLogo;
        private View imageType;
        private ImageView imageLiveType;
        private ImageView mImgSort;
    }
}
