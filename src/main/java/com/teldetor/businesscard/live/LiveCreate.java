/*
 * A fragment that creates a new live broadcast or edits an existing one. It collects a title,
 * cover picture, start time (only for preview-state lives), description and one viewing-permission
 * mode, checks them, and sends them to the live endpoint. Its arguments come from one of two
 * factory methods, and its host activity must be LiveSetting, which supplies photo selection, the
 * picture path, the user type and the vip flag. setLiveRemain feeds quota values into the tips
 * banner, and createLive submits the form. After a successful submit it opens the next screen,
 * closes the host and uploads the picture.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.group.ui.GroupPaySet;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.businesscard.live.ui.LiveListMember;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LiveCreate extends BaseFragment {
	private ModelLive mModel;
	private GYImageView mImagePic;
	private EditText mEditTitle;
	private TextView mEditTime;
	private TextView mEditIntro;
	private String mBizId;
	private String mBizName;
	private ReqLive mReqLive;
	private LiveSetting mParent;
	private int mType;
	private LoadingDialog mLoadingDialog;
	/**
	 * Each permission mode is one of these codes. The click handlers put exactly one of them into
	 * checked, and that value is sent as liveAuth.
	 */
	private final static int ALL_CAN_SEE = 1;
	private final static int MUMBER_CAN_SEE = 2;
	private final static int PAY_CAN_SEE = 4;
	private final static int PWD_CAN_SEE = 8;
	private final static int VIP_CAN_SEE = 16;
	private ImageView mIvCheckedAll;
	private ImageView mIvCheckedMumber;
	private ImageView mIvCheckedPay;
	private ImageView mIvCheckedPwd;
	private ImageView mIamgeCheckMember;
	private EditText mEtPwd;
	private EditText mEtPrice;
	private LinearLayout mLayoutCheckMember;
	/**
	 * Starts as ALL_CAN_SEE for a new live. When editing, onActivityCreated overwrites it with the
	 * model's liveAuth.
	 */
	private int checked = 1;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private Calendar mCalendar;
	private View mLayoutTime;
	private View mLineTime;
	/**
	 * A value of 1 turns on the remaining-time tip, which also needs mLiveRemain above zero and a
	 * user type other than 2.
	 */
	private int mShowLiveRemain;
	private long mLiveRemain;
	private View mRoot;
	/**
	 * Start time in epoch milliseconds. A value of 0 means no time was chosen, and createLive
	 * rejects a preview-state live with 0.
	 */
	private long mLiveTime;
	/**
	 * Comma-joined member type ids. It is sent as authData only in VIP_CAN_SEE mode, and a blank
	 * value blocks submission in that mode.
	 */
	private String authDataVip;
	private int mLiveType;
	private RelativeLayout mRLayoutCheckMember;
	private TextView mTextCheckMember;
	private ArrayList<String> listData;
	private ScrollView mScrollView;
	private RelativeLayout mRLayoutMemberType;
	private TextView mTextSelectMember;
	private String mFollowerId;
	/**
	 * An account state of 2 hides the deadline tip. A state of 1 sends the auth click to
	 * CircleAuthStateActivity instead of the web page.
	 */
	private int mAccState;
	private int mLiveDeadline;

	/**
	 * Factory for a new live. No model is stored, so mModel stays null, which later selects the
	 * create path and the PUT request.
	 */
	public static LiveCreate newInstance(int type, String id, String name, int liveType, String followerId) {
		LiveCreate f = new LiveCreate();
		Bundle args = new Bundle();
		args.putString("extra_id", id);
		args.putString("extra_string", name);
		args.putInt("extra_number", type);
		args.putInt("liveType", liveType);
		args.putString("extra_follower", followerId);
		f.setArguments(args);
		return f;
	}

	/**
	 * Factory for editing. Business id, state and live type are not passed here; onActivityCreated
	 * takes them from the model. The default title built from the missing name is replaced by the
	 * model's title.
	 */
	public static LiveCreate newInstance(ModelLive model,String followerId, ArrayList<String> idList) {
		LiveCreate f = new LiveCreate();
		Bundle args = new Bundle();
		args.putParcelable("extra_model", model);
		args.putStringArrayList("extra_list", idList);
		args.putString("extra_follower", followerId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_create, container, false);
		mScrollView = $(view, R.id.scrollView_liveCreat);
		mEditTitle = $r(view, R.id.edit_title);
		mImagePic = $r(view, R.id.image_pic);
		mLayoutTime = $(view, R.id.layout_time);
		mEditTime = $r(view, R.id.edit_time);
		mLineTime = $(view, R.id.line);
		mEditIntro = $(view, R.id.edit_intro);
		$c(view, R.id.iv_tittle_clear, R.id.layout_permission_all, R.id.layout_permission_mumber, R.id.layout_permission_pay, R.id.layout_permission_pwd, R.id.rly_check_member);
		mIvCheckedAll = $(view, R.id.iv_checked_all);
		mIvCheckedMumber = $(view, R.id.iv_checked_mumber);
		mIvCheckedPay = $(view, R.id.iv_checked_pay);
		mIvCheckedPwd = $(view, R.id.iv_checked_pwd);
		mEtPwd = $r(view, R.id.et_pwd);
		mEtPrice = $r(view, R.id.et_price);
		//群会员可见的直播权限
		mRLayoutCheckMember = $r(view, R.id.layout_member_watch);
		mIamgeCheckMember = $r(view, R.id.iv_member_watch);
		mLayoutCheckMember = $r(view, R.id.lly_member_type);
		mTextCheckMember = $r(view, R.id.tv_check_member);
		mTextSelectMember = $(view, R.id.tv_member_select);
		mRLayoutMemberType = $r(view, R.id.layout_member_type);
		// The host must be a LiveSetting or this cast throws. It has to be assigned before
		// initLiveTips runs below, because that method reads the user type.
		mParent = (LiveSetting) getActivity();
		//非会员直播时隐藏群会员可见选项
		if (mParent.liveVip==0) {
			mRLayoutCheckMember.setVisibility(View.GONE);
		}else {
			mRLayoutCheckMember.setVisibility(View.VISIBLE);
		}
        //限制价格输入格式
		GroupPaySet.setPricePoint(mEtPrice);
		// mRoot must be set before initLiveTips, which finds the tip views through it. Values
		// passed to setLiveRemain before the view existed are applied here.
		mRoot = view;
		initLiveTips();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBizId = getArguments().getString("extra_id");
		mBizName = getArguments().getString("extra_string");
		mType = getArguments().getInt("extra_number");
		mLiveType = getArguments().getInt("liveType");
		mModel = getArguments().getParcelable("extra_model");
		listData = getArguments().getStringArrayList("extra_list");
		mFollowerId = getArguments().getString("extra_follower");
		//将会员类型列表拼接为authDataVip
		if (listData != null && !listData.isEmpty()) {
			authDataVip = "";
			for (int i = 0; i < listData.size(); i++) {
				authDataVip += listData.get(i);
				if (i < listData.size() - 1) {
					authDataVip += ",";
				}
			}
		}
		if (mModel != null) {
			mLiveType = mModel.liveType;
		}
		mEditTitle.setText(mBizName + "的掌门直播");
		if (mModel != null) {
			mType = mModel.liveState;
			mBizId = mModel.bizId;
			mEditTitle.setText(mModel.title);
			mImagePic.setImage(mModel.pic);
			// Taking the model's liveAuth means a resubmit keeps the stored mode even if no case
			// below matches it.
			checked = mModel.liveAuth;
			// The time is restored only for a preview-state live with a positive time. Otherwise
			// mLiveTime stays 0.
			if (ModelLive.isPreview(mType) && mModel.time > 0L) {
				mLiveTime = mModel.time;
				mEditTime.setTextColor(0xff333333);
				mEditTime.setText(mDateFormat.format(new Date(mModel.time)));
			}
			mEditIntro.setText(mModel.intro);
			switch (mModel.liveAuth) {
			case PAY_CAN_SEE:
				showChecked(mIvCheckedPay);
				setEditEnabled(mEtPrice);
				mEtPrice.setText(mModel.authData);
				break;
			case PWD_CAN_SEE:
				showChecked(mIvCheckedPwd);
				setEditEnabled(mEtPwd);
				mEtPwd.setText(mModel.authData);
				break;
			case ALL_CAN_SEE:
				showChecked(mIvCheckedAll);
				break;
			case MUMBER_CAN_SEE:
				showChecked(mIvCheckedMumber);
				break;
			case VIP_CAN_SEE:
				// Shows the member row even when the host's liveVip is 0, so an existing vip-only
				// live still shows its selection.
				mRLayoutCheckMember.setVisibility(View.VISIBLE);
				showChecked(mIamgeCheckMember);
				mTextSelectMember.setText("已选择");
				break;
			default:
				break;
			}
		}
		// The start-time row and its divider appear only for preview-state lives.
		if (!ModelLive.isPreview(mType)) {
			mLayoutTime.setVisibility(View.GONE);
			mLineTime.setVisibility(View.GONE);
		}
		// mReqLive is built from the final state. createLive later reads the new id, the server
		// message and the live JSON from it.
		mReqLive = new ReqLive(mType);
		mEditTitle.setSelection(mEditTitle.getText().length());
	}
	
	//刷新直播服务状态、时长、权限状态
	public void setLiveRemain(long remain, int showWarning, int accState, int deadline) {
		// If the view does not exist yet, the values are only stored, and onCreateView applies
		// them. The tip layouts are only ever made visible by these methods, never hidden again.
		mLiveRemain = remain;
		mShowLiveRemain = showWarning;
		mAccState = accState;
		mLiveDeadline = deadline;
		if(mRoot != null ) {
			initLiveTips();
		}
	}

	/**
	 * 根据直播剩余时长和到期时间决定展示哪些提示
	 */
	private void initLiveTips() {
		boolean remainInit = false;
		boolean deadlineInit = false;
		/**
		 * 直播剩余时长展示
		 */
		if (mParent.getUserType() != 2 && mShowLiveRemain == 1 && mLiveRemain > 0) {
			initLiveRemain(mLiveRemain);
			remainInit = true;
		}
		/**
		 * 增值服务权限状态、到期时间展示
		 */
		if (mAccState != 2 && mLiveDeadline > 0) {
			initLiveDeadline(mLiveDeadline);
			deadlineInit = true;
		}
		// The container appears if either tip is shown. The divider appears only when both are
		// shown.
		if(remainInit || deadlineInit) {
			$(mRoot, R.id.layout_live_tips).setVisibility(View.VISIBLE);
		}
		if(remainInit && deadlineInit) {
			$(mRoot, R.id.line_live_tips).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 直播剩余时长展示
	 */
	private void initLiveRemain(long remain) {
		((TextView)$(mRoot, R.id.text_live_remain)).setText(LiveAuthUtil.formatTime(remain));
		// text_upgrade opens the product page for this business id in onClick.
		$c(mRoot, R.id.text_upgrade);
		$(mRoot, R.id.layout_live_remain).setVisibility(View.VISIBLE);
	}

	/**
	 * 增值服务权限状态、到期时间展示
	 */
	private void initLiveDeadline(int deadline) {
		((TextView)$(mRoot, R.id.text_deadline)).setText(deadline+"天");
		// Only user type 0 gets the tappable auth link. Any other type sees the contact text, with
		// the auth link and arrow hidden.
		if(mParent.getUserType() == 0) {
			$c(mRoot, R.id.text_auth);
		}else {
			$(mRoot, R.id.text_contact).setVisibility(View.VISIBLE);
			$(mRoot, R.id.text_auth).setVisibility(View.GONE);
			$(mRoot, R.id.arrow).setVisibility(View.GONE);
		}
		$(mRoot, R.id.layout_live_deadline).setVisibility(View.VISIBLE);
	}

	/*
	 * 选择好指定vip类型人群回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replaces the selection. A blank authData clears authDataVip, so
		// createLive will then reject VIP mode, and the label is not updated.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			authDataVip = bundle.getString("authData");
			listData = bundle.getStringArrayList("listData");
			if (StringUtil.isNotBlank(authDataVip)) {
				mTextSelectMember.setText("已选择");
				}
		}
	}

	@Override
	public void onClick(View view) {
		// Enter and exit trace calls must stay paired. The early return below calls exit itself
		// for that reason.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.image_pic:
			mParent.selectPhoto(mImagePic);
			break;
		case R.id.text_upgrade:
			startActivity(
					new Intent(getActivity().getApplicationContext(), OutWeb.class)
							.putExtra(OutWeb.extra_url, LiveAuthUtil.getProductUrl(mBizId))
			);
			break;
		case R.id.text_auth:
			// State 1 opens the auth-state screen. Any other state opens the web auth page built
			// from url_base and the group_auth string with the business id, with sharing hidden.
			if (mAccState == 1) {
				startActivity(new Intent(getActivity().getApplicationContext(), CircleAuthStateActivity.class).putExtra("circleId", mBizId));
			}else {
				startActivity(
                        new Intent(getActivity().getApplicationContext(), OutWeb.class)
                                .putExtra(OutWeb.extra_url, Constant.url_base+getString(R.string.group_auth, mBizId))
								.putExtra("isshowshare", false)
				);
			}
			break;
		case R.id.iv_tittle_clear:
			mEditTitle.setText("");
			break;
		case R.id.edit_time:
			showDatePicker();
			break;
		case R.id.layout_permission_all:
			showChecked(mIvCheckedAll);
			checked = ALL_CAN_SEE;
			break;
		case R.id.layout_permission_mumber:
			showChecked(mIvCheckedMumber);
			checked = MUMBER_CAN_SEE;
			break;
		// Password and pay also show and focus their input after showChecked has hidden both
		// inputs. Text left in the other input stays, but createLive sends only the current mode's
		// field.
		case R.id.layout_permission_pwd:
			showChecked(mIvCheckedPwd);
			setEditEnabled(mEtPwd);
			checked = PWD_CAN_SEE;
			break;
		case R.id.layout_permission_pay:
			showChecked(mIvCheckedPay);
			setEditEnabled(mEtPrice);
			checked = PAY_CAN_SEE;
			break;
		//仅群会员可见
		case R.id.layout_member_watch:
			showChecked(mIamgeCheckMember);
			// The scroll is posted so it runs after the member-type row that showChecked just made
			// visible has been laid out.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			checked = VIP_CAN_SEE;
			break;
		case R.id.layout_member_type:
			Intent intent = new Intent(getActivity(), LiveListMember.class);
			intent.putExtra("mBizId", mBizId);
			intent.putExtra("userType", mParent.getUserType());
			int requestCode;
			if (listData != null) {
				intent.putStringArrayListExtra("listData", listData);
			}
			// Request code 1001 is used when editing or for a playing live, and 1002 for a
			// preview. A new live in any other state returns without opening the list.
			if (mModel != null || ModelLive.isPlaying(mType)) {
				requestCode = 1001;
			}else if(ModelLive.isPreview(mType)) {
				requestCode = 1002;
			}else {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			getActivity().startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Hides every indicator and both inputs, then shows the given indicator. The member-type row
	 * is visible only for the member indicator, so callers re-show an input with setEditEnabled
	 * afterwards.
	 */
	private void showChecked(ImageView imageView) {
		mIvCheckedAll.setVisibility(View.INVISIBLE);
		mIvCheckedMumber.setVisibility(View.INVISIBLE);
		mIvCheckedPay.setVisibility(View.INVISIBLE);
		mIvCheckedPwd.setVisibility(View.INVISIBLE);
		mEtPwd.setVisibility(View.INVISIBLE);
		mEtPrice.setVisibility(View.INVISIBLE);
		mIamgeCheckMember.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);
		if (imageView == mIamgeCheckMember) {
			mLayoutCheckMember.setVisibility(View.VISIBLE);
		}else {
			mLayoutCheckMember.setVisibility(View.INVISIBLE);
		}

	}

	private void setEditEnabled(EditText editText) {
		editText.setVisibility(View.VISIBLE);
		editText.setFocusable(true);
		editText.requestFocus();
	}

	/**
	 * Starts from the current moment. The chosen date is then passed on to the time picker.
	 */
	private void showDatePicker() {
		mCalendar = Calendar.getInstance();
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				// Date-set events that arrive within 500 ms of the last accepted one are dropped,
				// so only one time picker opens. For events at t and t+100 ms, only the first is
				// used.
				if (System.currentTimeMillis() - currentTime > 500) {
					showTimePicker(year, month, dayOfMonth);
					currentTime = System.currentTimeMillis();
				}
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE)).show();
	}

	/**
	 * Set when the fragment is built, then refreshed at each accepted date.
	 */
	private long currentTime = System.currentTimeMillis();

	private void showTimePicker(final int year, final int month, final int dayOfMonth) {
		new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// set() keeps the seconds and milliseconds captured when the date picker opened.
				mCalendar.set(year, month, dayOfMonth, hourOfDay, minute);
				// compareTo returns -1, 0 or 1, so anything not strictly after now is rejected.
				// Choosing the current minute usually lands just before now because of the kept
				// seconds.
				if (mCalendar.compareTo(Calendar.getInstance()) < 1) {
					ToastUtil.showMessage("请选择正确的直播时间");
				} else {
					mLiveTime = mCalendar.getTimeInMillis();
					mEditTime.setTextColor(0xff333333);
					mEditTime.setText(mDateFormat.format(mCalendar.getTime()));
				}
			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false).show();
	}

	/**
	 * The checks run in order, and the first failure shows a toast and returns without sending
	 * anything.
	 */
	public void createLive() {
		if (mEditTitle.getText() == null || StringUtil.isBlank(mEditTitle.getText().toString())) {
			ToastUtil.showMessage("请输入直播标题");
			return;
		}
		if (ModelLive.isPreview(mType) && mLiveTime <= 0) {
			ToastUtil.showMessage("请选择直播时间");
			return;
		}
		if (checked == PAY_CAN_SEE) {
			if (mEtPrice.getText() == null || StringUtil.isBlank(mEtPrice.getText().toString())) {
				ToastUtil.showMessage("收费金额不能为空");
				return;
			}else if(Double.parseDouble(mEtPrice.getText().toString())>10000){
				ToastUtil.showMessage("收费金额最多为10000元哦");
				return;
			}else if (StringUtil.equals(mEtPrice.getText().toString(), "0") || StringUtil.equals(mEtPrice.getText().toString(), "0.0") ||StringUtil.equals(mEtPrice.getText().toString(), "0.00")) {
				ToastUtil.showMessage("收费金额不能为0");
				return;
			}
		}
		// The password uses isEmpty, so a whitespace-only password passes, while the title check
		// above uses isBlank.
		if (checked == PWD_CAN_SEE && StringUtil.isEmpty(mEtPwd.getText().toString())) {
			ToastUtil.showMessage("密码不能为空");
			return;
		}
		if (checked == VIP_CAN_SEE && StringUtil.isEmpty(authDataVip)) {
			ToastUtil.showMessage("请选择群会员类型");
			return;
		}
		// The loading dialog opened here is dismissed in onComplete, whatever the result.
		Utils.hideSoftInput(mParent, mEditTitle);
		mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.show("提交中");
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", User.getId());
		// An id is sent only when editing an existing live.
		if (mModel != null) {
			map.put("id", mModel.id + "");
		}
		map.put("bizId", mBizId);
		map.put("type", 1 + "");
		map.put("liveType", mLiveType + "");
		map.put("liveTitle", mEditTitle.getText().toString());
		// A preview always sends startTime, already checked above to be positive. Other states
		// send the model's stored time only when editing with one.
		if (ModelLive.isPreview(mType)) {
			map.put("startTime", mLiveTime > 0 ? (mLiveTime + "") : "0");
		} else if (mModel != null && mModel.time > 0) {
			map.put("startTime", mModel.time + "");
		}
		map.put("liveDesc", mEditIntro.getText().toString());
		map.put("liveState", mType + "");
		if (StringUtil.startWith(mParent.getPath(), "http://")) {
			map.put("livePic", mParent.getPath());
		}
		map.put("liveAuth", checked + "");
		// Pay, password and vip modes fill authData. The all and member modes send none.
		if (checked == PAY_CAN_SEE) {
			map.put("authData", mEtPrice.getText().toString());
		}
		if (checked == PWD_CAN_SEE) {
			map.put("authData", mEtPwd.getText().toString());
		}
		if (checked == VIP_CAN_SEE) {
			map.put("authData", authDataVip);
		}
		NetCallbackAdapter callbackAdapter = new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// Navigation is skipped if the fragment is no longer attached.
				if (isAdded()) {
					// A preview saves the preview, a new playing live is a create, and everything
					// else, including editing a playing live, is an edit.
					if (ModelLive.isPreview(mType)) {
						onSavePreviewSuccess();
					} else if (ModelLive.isPlaying(mType) && mModel == null) {
						onCreateSuccess();
					} else {
						onEditLiveSuccess();
					}
				}
			}
			@Override
			public void onGetFaild() {
				if (StringUtil.isNotBlank(mReqLive.getMessage())) {
					ToastUtil.showMessage(mReqLive.getMessage());
				} else {
					super.onGetFaild();
				}
			}
			@Override
			public void onComplete() {
				mLoadingDialog.dismiss();
			}
		};
		// Editing uses POST, and creating uses connectByPutNew on the same URL.
		if (mModel != null) {
			NetAsynTask.connectByPost(Urls.Live.LIVE, map, callbackAdapter, mReqLive);
		} else {
			NetAsynTask.connectByPutNew(Urls.Live.LIVE, map, callbackAdapter, mReqLive);
		}
	}

	private void onSavePreviewSuccess() {
		// A state of 2 is applied only to a newly built model. An edited preview keeps its own
		// state and id.
		setModel(2);
		startActivity(new Intent(getActivity().getApplicationContext(), LivePreviewDetail.class).putExtra("extra_model", mModel).putExtra("extra_number", mParent.getUserType()).putExtra("extra_boolean", true).putExtra("liveAuthority", mParent.getLiveAuthority()).putExtra("extra_follower", mFollowerId));
		getActivity().sendBroadcast(new Intent().setAction("action_refresh_list").putExtra("extra_model", mModel));
		mParent.finishNoAnim();
		LiveSetting.uploadImage(mParent.mGroupId, mModel.id, mParent.getPath(), null);
	}

	/**
	 * setModel copies mLiveTime, which is 0 for a non-preview live, so the time is then replaced
	 * with now.
	 */
	private void onCreateSuccess() {
		setModel(1);
		mModel.time = System.currentTimeMillis();
		Intent intent = new Intent();
		intent.putExtra("groupId", mBizId).putExtra("extra_model", mModel).putExtra("extra_string", mReqLive.getLiveJson()).putExtra("userType", mParent.getUserType()).putExtra("extra_number", mLiveRemain).putExtra("extra_follower", mFollowerId);
		// Live type 1 goes to the streaming screen. Any other type returns to GroupDetail with
		// clear-top and single-top, so an existing instance is reused.
		if (mLiveType == 1) {
			intent.setClass(mParent.getApplicationContext(), VideoStreamingActivity.class);
		} else {
			intent.putExtra("extra_type", 2);
			intent.setClass(mParent.getApplicationContext(), GroupDetail.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		startActivity(intent);
		// A new live has no model id before the request, so the id returned in mReqLive is used.
		LiveSetting.uploadImage(mParent.mGroupId, mReqLive.getId(), mParent.getPath(), null);
		mParent.finishNoAnim();
	}

	/**
	 * Unlike the preview path, the refresh broadcast carries no model.
	 */
	private void onEditLiveSuccess() {
		mParent.finish();
		getActivity().sendBroadcast(new Intent().setAction("action_refresh_list"));
		ToastUtil.showMessage("保存成功");
		LiveSetting.uploadImage(mParent.mGroupId, mModel.id, mParent.getPath(), null);
	}

	/**
	 * A new model is built only when none exists, taking its id from the response. Title, time,
	 * intro and picture are always overwritten from the form.
	 */
	private void setModel(int liveState) {
		if (mModel == null) {
			mModel = new ModelLive();
			mModel.id = mReqLive.getId();
			mModel.bizType = 1;
			mModel.creator = User.getId();
			mModel.bizId = mBizId;
			mModel.bizName = mBizName;
			mModel.liveState = liveState;
			mModel.liveType = mLiveType;
		}
		mModel.title = mEditTitle.getText().toString();
		mModel.time = mLiveTime;
		mModel.intro = mEditIntro.getText().toString();
		mModel.pic = mParent.getPath();
	}

	public int getType() {
		// Falls back to the argument while mType is still 0, for example before onActivityCreated
		// has run.
		return mType == 0 ? getArguments().getInt("extra_number") : mType;
	}
}
