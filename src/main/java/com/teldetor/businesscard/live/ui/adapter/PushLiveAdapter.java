/*
 * Fills the rows of an Android list with LiveBean entries, reusing each inflated row through a
 * HolderView kept in the row's tag. getView chooses the thumbnail, time, state badge, relay labels
 * and icons, visit count, sort badge and access badges from the bean's fields and from adapter
 * flags. Setters change those flags, and most of them call notifyDataSetChanged so visible rows
 * are redrawn. The group-aware constructor loads the ids of groups the user manages, which decides
 * whose visit counts are shown. checkOverMax counts the list's playing lives of the user's own
 * groups and shows a dialog when a limit is reached.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.ui.widget.GroupDrawable;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.VisitCount;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.DrawableTextView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class PushLiveAdapter extends BaseAdapter {
	
	
	private Context mCon;
	private List<LiveBean> mData;
	/**
	 * Id of the current live; the row whose bean id equals it is drawn selected in its title, time
	 * and visit-count views.
	 */
	private int mLiveId;
	private boolean showCheckBox = false;
	private boolean isCombine = false;
	/**
	 * Stays null unless the group-aware constructor found managed groups; getView treats null as
	 * matching no row.
	 */
	private List<String> mMyGroupIds;

	/**
	 * Only the userType constructor sets this. A value of 0 or 1 shows visit counts for every row
	 * whose count is positive; the default 3 depends on mMyGroupIds instead.
	 */
	private int mUserType = 3;
	private boolean showRelayType=true;
	private boolean isHideLine = false;  //是否隐藏底线
	
	public PushLiveAdapter(Context context, List<LiveBean> data,int userType) {
		mCon = context;
		mData = data;
		mUserType = userType;
	}
	
	/**
	 * The managed-group lookup runs synchronously in the constructor. When it returns nothing, the
	 * early return leaves mMyGroupIds null and mUserType at 3, so no row shows a visit count.
	 */
	public PushLiveAdapter(Context context, List<LiveBean> data, boolean initMyGroups) {
		mCon = context;
		mData = data;
		if (initMyGroups) {
			List<GroupBean> myManageGroup = new MyGroupDaoImpl().findMyManaged();
			if (ListUtil.isEmpty(myManageGroup)) {
				return;
			}
			mMyGroupIds = new ArrayList<String>(myManageGroup.size());
			for (int i = 0; i < myManageGroup.size(); i++) {
				mMyGroupIds.add(myManageGroup.get(i).getId());
			}
		}
	}
	
	/**
	 * 是否显示中继类型
	 * @param showRelayType
	 */
	public void setShowRelayType(boolean showRelayType) {
		this.showRelayType = showRelayType;
	}
	/**
	 * 是否隐藏底线
	 * @param flag
	 */
	public void hideDividingLine(boolean flag){
		isHideLine = flag;
	}
	
	/**
	 * Passes false, so no group lookup is made and visit counts stay hidden on every row.
	 */
	public PushLiveAdapter(Context context, List<LiveBean> data) {
		this(context, data, false);
	}

	/**
	 * 设置当前直播Id，并刷新UI
	 * @param liveId
	 */
	public void setLiveId(int liveId) {
		mLiveId = liveId;
		notifyDataSetChanged();
	}
	
	/**
	 * 是否需要显示checkBox
	 * @param isShow
	 */
	public void showCheckBox(boolean isShow) {
		this.showCheckBox = isShow;
		notifyDataSetChanged();
	}

	//是否合拍状态的列表展示
	public void setCombine(boolean isCombine){
		this.isCombine = isCombine;
		notifyDataSetChanged();
	}
	/**
	 * 获取列表数据
	 * @return
	 */
	public List<LiveBean> getData() {
		return mData;
	}

	/**
	 * A threshold of zero or less disables the check. Example: with threshold 2 and two rows that
	 * are playing and belong to the user's group, 2 >= 2 shows the dialog and returns true. The
	 * context must be an Activity here, or the cast throws ClassCastException.
	 */
	public boolean checkOverMax(int threshold) {
		if (threshold > 0 && countStreaming() >= threshold) {
			new ConfirmDialog((Activity) mCon).setTitle(mCon.getString(R.string.dialog_live_over_limit, threshold)).show();
			return true;
		}
		return false;
	}

	//只算状态为播放中的本圈子直播
	private int countStreaming() {
		if (ListUtil.isEmpty(mData))
			return 0;
		int counter = 0;
		for (LiveBean bean : mData) {
			if (LiveBean.isPlaying(bean.liveState)
					&& LiveManager.isMyGroupLive(bean.relay)) {
				counter++;
			}
		}
		return counter;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the position rather than the bean, so callers must read the bean through
	 * getData().get(position).
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's child views, looked up once when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	private class HolderView{
		private DrawableTextView mLiveTime;
		private TextView mLiveInfo;
		private GYImageView mImg;
		private BorderView mLiveState;
		private TextView mLiveSource;
		private ImageView checkbox;
		private ImageView mImgSort;
		private ImageView mImgLiveBar;
		private ImageView imgLiveAuth;
		private ImageView imgLiveAuthTwo;
		private View line;
		
		private ImageView mImagePop;//观看人数图标
		private TextView mTextPop;//观看人数文字
		
		//合拍
		private View imageType;
		private ImageView imageLiveType;
		private TextView mTvOpenRelay;// 可中继
		private TextView mTvUnionRelay;// 可联播
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied; the list assigns default layout params instead.
			convertView = LayoutInflater.from(mCon).inflate(R.layout.pushlive_mycircle_list_item, null);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox_round_btn);
			holder.mLiveState = (BorderView) convertView.findViewById(R.id.text_state);
			holder.mImg = (GYImageView) convertView.findViewById(R.id.mImg);
			// Set only when the row is created, because the 1.78 width-to-height ratio is the same
			// for every row.
			holder.mImg.setAspectRatio(1.78f);
			holder.mLiveInfo = (TextView) convertView.findViewById(R.id.live_info);
			holder.mLiveTime = (DrawableTextView) convertView.findViewById(com.teldetor.base.R.id.time);
			holder.line = convertView.findViewById(R.id.line);
			holder.mImagePop = (ImageView)convertView.findViewById(R.id.image_population);
			holder.mTextPop = (TextView)convertView.findViewById(R.id.tv_item_population);

			holder.imageType = convertView.findViewById(R.id.image_type);
			holder.imageLiveType = (ImageView) convertView.findViewById(R.id.image_live_type);
			holder.mImgSort = (ImageView) convertView.findViewById(R.id.img_sort);
			holder.mTvOpenRelay = (TextView)convertView.findViewById(R.id.text_open_relay);
			holder.mTvUnionRelay = (TextView)convertView.findViewById(R.id.text_union_relay);
			holder.mImgLiveBar = (ImageView)convertView.findViewById(R.id.img_live_bar);
			holder.imgLiveAuth = (ImageView) convertView.findViewById(R.id.tv_live_auth);
			holder.imgLiveAuthTwo = (ImageView) convertView.findViewById(R.id.tv_live_auth_two);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		LiveBean liveBean = mData.get(position);
		// A null bean returns the view untouched, so a recycled row keeps whatever the previous
		// row drew.
		if (liveBean == null){
			return convertView;
		}
		//音频 视频
		if (liveBean.liveType == 2) {
			holder.mImg.setPlaceholderImage(R.drawable.def_audio_live_thumb);
			holder.imageLiveType.setImageResource(R.drawable.icon_audio);
			holder.imageLiveType.setVisibility(View.VISIBLE);
		}else{
			holder.mImg.setPlaceholderImage(R.drawable.def_video_live_thumb);
			holder.imageLiveType.setVisibility(View.GONE);
		}
		
		if (LiveManager.hasPPT(liveBean.liveBar)){
			holder.mImgLiveBar.setVisibility(View.VISIBLE);
			holder.mImgLiveBar.setImageResource(R.drawable.icon_ppt_livebar);
		}else{
			holder.mImgLiveBar.setVisibility(View.GONE);
		}
		
		holder.mLiveTime.setText(DateUtil.formatLongToDate(liveBean.time));
				
		// Both branches set the state explicitly because a recycled view may still be selected
		// from an earlier row.
		if (mLiveId == liveBean.id) {
			holder.mLiveInfo.setSelected(true);
			holder.mLiveTime.setSelected(true);
		}else{
			holder.mLiveTime.setSelected(false);
			holder.mLiveInfo.setSelected(false);
		}
		
		holder.mImg.setImage(11, liveBean.pic);
		if (showCheckBox) {
			holder.checkbox.setVisibility(View.VISIBLE);
		}else{
			holder.checkbox.setVisibility(View.GONE);
		}
		// The checkbox's selected state follows the bean even while the checkbox is hidden, so it
		// is already correct when showCheckBox turns it on.
		if (liveBean.isSelected) {
			holder.checkbox.setSelected(true);
		}else{
			holder.checkbox.setSelected(false);
		}
		
		if (isHideLine) {
			holder.line.setVisibility(View.GONE);
		}else{
			// Without isHideLine, only the last row drops its divider; with 5 items, position 4
			// hides it and positions 0 to 3 show it.
			if (getCount() - 1 == position) {
				holder.line.setVisibility(View.GONE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
		}
				
		// Made visible first because a recycled row may have been hidden by the replay branch for
		// sources 8 and 6.
		holder.mLiveState.setVisibility(View.VISIBLE);
		if (LiveBean.isPreview(liveBean.liveState)) {
			holder.mLiveState.setBackgroundColor(0xff3282fa);
			holder.mLiveState.setText(mCon.getString(R.string.preview));
		}else if(LiveBean.isPlaying(liveBean.liveState)) {
			// Source 10 uses the theme red with its own online text; other playing sources use
			// plain red with the live text.
			if (liveBean.liveSource == 10) {
				holder.mLiveState.setBackgroundColor(ContextCompat.getColor(mCon, R.color.theme_color_red));
				holder.mLiveState.setText(mCon.getString(R.string.eyes_state_online));
			} else {
				holder.mLiveState.setBackgroundColor(0xfff00000);// 正在播放
				holder.mLiveState.setText(mCon.getString(R.string.l_live));
			}
		}else if(LiveBean.isReplay(liveBean.liveState)) {
			// Replays from sources 8 and 6 show no badge, source 10 shows a grey offline badge,
			// and any other source shows an orange playback badge.
			if (liveBean.liveSource == 8 ||liveBean.liveSource == 6) {
				holder.mLiveState.setVisibility(View.GONE);
			} else if (liveBean.liveSource == 10) {
				holder.mLiveState.setBackgroundColor(0xff787878);
				holder.mLiveState.setText(mCon.getString(R.string.eyes_state_offline));
			} else {
				holder.mLiveState.setBackgroundColor(0xffffa000);
				holder.mLiveState.setText(mCon.getString(R.string.playback));
			}
			
		}
	
		// The extra type marker appears only for liveType 3.
		holder.imageType.setVisibility(liveBean.liveType == 3 ? View.VISIBLE : View.GONE);
		
		// Example: with mUserType 3 and mMyGroupIds holding the row's bizId, a visitCount of 5
		// shows the formatted count, while a count of 0 hides both views.
		if ((mUserType == 0 || mUserType == 1 || (mMyGroupIds != null && mMyGroupIds.contains(liveBean.bizId))) && liveBean.visitCount>0) {
			holder.mImagePop.setVisibility(View.VISIBLE);
			holder.mTextPop.setVisibility(View.VISIBLE);
			if (mLiveId == liveBean.id) {
				holder.mTextPop.setSelected(true);
				holder.mImagePop.setSelected(true);
			}else{
				holder.mTextPop.setSelected(false);
				holder.mImagePop.setSelected(false);
			}
			holder.mTextPop.setText(VisitCount.liveVisitCount(liveBean.visitCount));
		} else {
			holder.mImagePop.setVisibility(View.GONE);
			holder.mTextPop.setVisibility(View.GONE);
		}
		setTvRelayVisibility(holder,liveBean.relay,showRelayType);

		// relay 2 maps to the relay icon and relay 4 to the union icon; any other value gives 0,
		// which setSpannableString skips, leaving the title with no icon.
		int icon = liveBean.relay == 2 ? R.drawable.icon_relay : (liveBean.relay == 4 ? R.drawable.icon_unice : 0);
		holder.mLiveInfo.setText(setSpannableString(liveBean.title,icon));
		
		//排序标识
		if (liveBean.liveSort > 0){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.rankTop();
			holder.mImgSort.setImageDrawable(drawable);
			holder.mImgSort.setVisibility(View.VISIBLE);
		}else{
			holder.mImgSort.setVisibility(View.GONE);
		}
		
		// Both auth views are hidden first, so a liveAuth value outside the listed cases leaves no
		// badge from a recycled row. The value 20 is the only case that fills both views, with the
		// vip and pay badges.
		holder.imgLiveAuth.setVisibility(View.GONE);
		holder.imgLiveAuthTwo.setVisibility(View.GONE);
		if (liveBean.liveAuth == 2){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.member();
			drawable.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuth.setImageDrawable(drawable);
			holder.imgLiveAuth.setVisibility(View.VISIBLE);
			holder.imgLiveAuthTwo.setVisibility(View.GONE);
		}else if (liveBean.liveAuth == 4){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.pay();
			drawable.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuth.setImageDrawable(drawable);
			holder.imgLiveAuth.setVisibility(View.VISIBLE);
			holder.imgLiveAuthTwo.setVisibility(View.GONE);
		}else if (liveBean.liveAuth == 8){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.password();
			drawable.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuth.setImageDrawable(drawable);
			holder.imgLiveAuth.setVisibility(View.VISIBLE);
			holder.imgLiveAuthTwo.setVisibility(View.GONE);
		}else if (liveBean.liveAuth == 16){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.vip();
			drawable.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuth.setImageDrawable(drawable);
			holder.imgLiveAuth.setVisibility(View.VISIBLE);
			holder.imgLiveAuthTwo.setVisibility(View.GONE);
		}else if (liveBean.liveAuth == 20){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.vip();
			drawable.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuth.setImageDrawable(drawable);
			holder.imgLiveAuth.setVisibility(View.VISIBLE);
			
			BorderDrawable drawableTwo = (BorderDrawable) GroupDrawable.pay();
			drawableTwo.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuthTwo.setImageDrawable(drawableTwo);
			holder.imgLiveAuthTwo.setVisibility(View.VISIBLE);
		}else if (liveBean.liveAuth == 32){
			BorderDrawable drawable = (BorderDrawable) GroupDrawable.mobile();
			drawable.setTextColor(mCon.getResources().getColor(com.teldetor.base.R.color.white));
			holder.imgLiveAuth.setImageDrawable(drawable);
			holder.imgLiveAuth.setVisibility(View.VISIBLE);
			holder.imgLiveAuthTwo.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Each positive resource id is written as its decimal text plus a space in front of the title,
	 * and those digits are then covered by an image span of the drawable. Example: icons holding
	 * one id n and title "T" give the text "n T", with the span from 0 to the digit count of n.
	 */
	private SpannableString setSpannableString(String title, int... icons){
		StringBuffer desc = new StringBuffer();
		for (int i = 0; i < icons.length; i ++){
			if (icons[i] > 0)
				desc.append(icons[i] + " ");
		}
		desc.append(title);
		
		SpannableString spanStr = new SpannableString(desc);
		for (int i = 0; i < icons.length; i ++){
			if (icons[i] <= 0)
				continue;
			// indexOf returns the first match of the id's digits; the icon text is placed before
			// the title, so the match lands on that prefix.
			int start = desc.indexOf("" + icons[i]);
			int end = start + String.valueOf(icons[i]).length();
			
			Drawable iconDrawable = mCon.getResources().getDrawable(icons[i]);
			// Bounds are set to the drawable's intrinsic size because the image span draws with
			// whatever bounds the drawable holds.
			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
			VerticalCenterImageSpan parseInfoSpan2 = new VerticalCenterImageSpan(iconDrawable);
			spanStr.setSpan(parseInfoSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spanStr;
	}
	
	/**
	 * 是否展示可中继，可联播文字
	 * @param holder
	 * @param relay
	 * @param showRelayType
	 */
	private void setTvRelayVisibility(HolderView holder,int relay,boolean showRelayType){
		// relay 1 shows only the open-relay label, 3 shows only the union label, and 5 shows both.
		// Any other value, or showRelayType set to false, hides both, so recycled rows never keep
		// a stale label.
		if (showRelayType) {
			if (relay == 1) {
				holder.mTvOpenRelay.setVisibility(View.VISIBLE);
				holder.mTvUnionRelay.setVisibility(View.GONE);
			}else if(relay == 3){
				holder.mTvOpenRelay.setVisibility(View.GONE);
				holder.mTvUnionRelay.setVisibility(View.VISIBLE);
			}else if(relay == 5){
				holder.mTvOpenRelay.setVisibility(View.VISIBLE);
				holder.mTvUnionRelay.setVisibility(View.VISIBLE);
			}else{
				holder.mTvOpenRelay.setVisibility(View.GONE);
				holder.mTvUnionRelay.setVisibility(View.GONE);
			}
		}else{
			holder.mTvOpenRelay.setVisibility(View.GONE);
			holder.mTvUnionRelay.setVisibility(View.GONE);
		}
	}
}
