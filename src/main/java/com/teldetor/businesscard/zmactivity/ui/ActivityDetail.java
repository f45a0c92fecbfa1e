/*
 * Shows one activity's detail page and runs its favourite and sign-up flows. onCreate reads a
 * cached ActivityBean for the intent's id from FinalDb on a background thread and shows it at once
 * if found. It then calls getData, which fetches the activity from the server, redraws the page,
 * saves the result and starts three follow-up loads: the counts, the members and the creator's
 * card. The sign-up button opens ActivitySignDetail directly, or for a community activity first
 * loads the circle and may join it through getDataFromServer2. All requests share HTTP_TAG so that
 * onDestroy can cancel them, and it also stops the countdown timer and the image handler.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.OnUserClickListener;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.MixedTextParser;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.provider.req.ReqCircleDetail;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.widget.VideoPlayer;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.businesscard.zmactivity.provider.req.ReqActivityDetail;
import com.teldetor.businesscard.zmactivity.provider.req.ReqActivityMember;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetail extends SimpleActivity {

	/**
	 * Every request in this screen passes this tag, so that HttpClient.cancelByTag in onDestroy
	 * can drop callbacks that would otherwise reach a finished screen.
	 */
	private static final String HTTP_TAG = ActivityDetail.class.getSimpleName();

	private TextView mTvTitle, mTvBrowseCount, mTvShareCount, mTvTime, mTvContactsName;
	private TextView mTvMemberCount, mTvContactsPhone;

	private TextView mTvMemberCountBottom;
	private LinearLayout mLlContent;
	private View mVPlaceholder, mBtnPublish;
	/**
	 * Only mFinalBitmapLogo is used in this code to load the header image, through the filter and
	 * completion listener set in onCreate.
	 */
	private FinalBitmap mFinalBitmap, mFinalBitmapLogo;
	private String mId, mStaffId;
	private ActivityBean mModel;
	private VideoPlayer mVpVideo;
	private UserBean mModelProfile;
	private ChatInfoUtil mChatInfoUtil;
	private ArrayList<UserBean> mMembers;
	private LayoutInflater mInflater;
	private FinalDb mFinalDb;
	/**
	 * displayStarBtn shows the star button only when both flags are true. getActivityDynamic sets
	 * the first after a successful count load; the second starts true and is set again by getData
	 * when the activity has no userId.
	 */
	private boolean mHasGetActivityDynamic = false;
	private boolean mHasGetCreator = true;
	private MixedTextParser mParser;
	private View btn_share;
	private View mBtnStar, mFlImageContainer, mRlTimeContainer;
	private ImageView mIvImage;
	private TextView mTvDay, mTvHour, mTvMinutes, mTvSecond;
	private CountDownTimer mTimer;
	/**
	 * Blocks a second circle-membership PUT while one is in flight. getDataFromServer2 sets it
	 * before sending and its onComplete clears it.
	 */
	private boolean isCommit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		mInflater = LayoutInflater.from(getApplicationContext());
		mFinalBitmapLogo = FinalBitmap.create(getApplicationContext(), Constant.path_cache);
		mFinalBitmapLogo.configLoadfailImage(R.drawable.def_logo_focus);
		mFinalBitmapLogo.configIsYaSuo(false);
		// Images wider than this are scaled down to it, and the image view height is capped at
		// this width.
		// For example, 1440x2000 on a 720 screen is scaled to 720x1000 and reports 720; 720x400
		// reports 400.
		final int screenWidth = Mobile.SCREEN_WIDTH;
		// The filter passes the bitmap it returns on to the image loader. It posts the height to
		// mHandler, which was created with the activity, so the layout change is made on the UI
		// thread.
		mFinalBitmapLogo.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {

			@Override
			public Bitmap onFilter(Bitmap originalBitmap) {
				if (originalBitmap != null) {
					if (originalBitmap.getWidth() > screenWidth) {
						float scale = originalBitmap.getWidth() / (float) screenWidth;
						int scaledHeight = (int) (originalBitmap.getHeight() / scale);
						originalBitmap = Bitmap.createScaledBitmap(originalBitmap, screenWidth, scaledHeight, false);
					}
					// A null bitmap sends no message, so the image view keeps its layout height.
					if (originalBitmap.getHeight() < screenWidth) {
						mHandler.sendMessage(mHandler.obtainMessage(0, originalBitmap.getHeight()));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(0, screenWidth));
					}
				}
				return originalBitmap;
			}

		});
		mFinalBitmapLogo.configOnCompleteListener(new FinalBitmap.OnCompleteListener() {

			@Override
			public void onComplete(Bitmap bitmap, View v, String url) {
				// Hides the loading overlay inside the image container once the header image has
				// been delivered.
				mFlImageContainer.findViewById(R.id.ll_image_loading).setVisibility(View.GONE);
			}

			@Override
			public void onDowning(String url, int progress, int max) {

			}
		});
		mFinalBitmap = FinalBitmap.create(getApplicationContext(), Constant.path_cache);
		mFinalBitmap.configIsUseAnim(false);
		mFinalBitmap.configLoadfailImage(R.drawable.def_enterprise);
		mFinalBitmap.configLoadingImage(R.drawable.def_enterprise);
		mFinalDb = App.getAppLike().getDB();

		initView();
		// This id is the FinalDb key for the cached bean and the actId parameter of every activity
		// request below.
		mId = getIntent().getStringExtra("id");
		mStaffId = getIntent().getStringExtra("staffId");

		// The database read runs off the UI thread, and onPostExecute runs back on it. A cache hit
		// is drawn at once, while a miss shows the loading view instead. In both cases getData
		// then asks the server for fresh data.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				mModel = mFinalDb.findById(mId, ActivityBean.class);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (mModel == null) {
					findViewById(R.id.loading).setVisibility(View.VISIBLE);
				} else {
					fillData();
				}
				getData();
			}

		}.execute();
	}

	private void initView() {
		findViewById(R.id.btn_left).setOnClickListener(this);

		// Stays hidden until getData has a server result, because sharing needs the loaded model.
		btn_share=findViewById(R.id.btn_share);
		btn_share.setVisibility(View.GONE);
		btn_share.setOnClickListener(this);

		mBtnStar = findViewById(R.id.btn_star);
		mBtnStar.setOnClickListener(this);

		mFlImageContainer = findViewById(R.id.fl_image_container);
		mIvImage = (ImageView) mFlImageContainer.findViewById(R.id.iv_image);

		mVpVideo = (VideoPlayer) findViewById(R.id.vp_video);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvBrowseCount = (TextView) findViewById(R.id.tv_browse_count);
		mTvShareCount = (TextView) findViewById(R.id.tv_share_count);
		mTvMemberCount = (TextView) findViewById(R.id.tv_member_count);

		mRlTimeContainer = findViewById(R.id.rl_time_container);
		mTvTime = (TextView) mRlTimeContainer.findViewById(R.id.tv_time_show);
		View rlPositionContainer = findViewById(R.id.rl_position_container);
		TextView mTvPosition = (TextView) rlPositionContainer.findViewById(R.id.tv_position);
		rlPositionContainer.findViewById(R.id.iv_icon_position);
		mLlContent = (LinearLayout) findViewById(R.id.ll_content);

		mTvContactsName = (TextView) findViewById(R.id.tv_contacts_name);
		mTvContactsPhone = (TextView) findViewById(R.id.tv_contacts_phone);

		mTvMemberCountBottom = (TextView) findViewById(R.id.tv_member_count_bottom);
		mBtnPublish = findViewById(R.id.btn_publish);
		mBtnPublish.setOnClickListener(this);
		mVPlaceholder = findViewById(R.id.v_placeholder);
		// One wait dialog is shared by the circle flow: jiaRu and showTishi show it, and the
		// request callbacks dismiss it.
		waitDialog= new ToastDialog(ActivityDetail.this);
	}

	/**
	 * Can run twice, first with the cached bean and then with the server's. Each step therefore
	 * resets visibility or clears views instead of adding to them. The header shows an image for
	 * sourceType 0, a video for 1, and nothing for other values or a blank url.
	 */
	private void fillData() {
		if (mModel == null) {
			return;
		}
		if (StringUtil.isNotBlank(mModel.url)) {
			if (mModel.sourceType == 0) {
				mFinalBitmapLogo.display(mIvImage, mModel.url);
				mFlImageContainer.setVisibility(View.VISIBLE);
				mVpVideo.setVisibility(View.GONE);
			} else if (mModel.sourceType == 1) {
				mVpVideo = (VideoPlayer) findViewById(R.id.vp_video);
				mVpVideo.setPath(mModel.url);
				mFlImageContainer.setVisibility(View.GONE);
				mVpVideo.setVisibility(View.VISIBLE);
			} else {
				mFlImageContainer.setVisibility(View.GONE);
				mVpVideo.setVisibility(View.GONE);
			}
		} else {
			mFlImageContainer.setVisibility(View.GONE);
			mVpVideo.setVisibility(View.GONE);
		}
		mTvTitle.setText(mModel.title);

		// The expired layout is used only when the status is 2 and the time has passed. A status
		// of 2 with a future time falls through, leaving the publish button as it was.
		if (mModel.actStatus == 2 && mModel.timeMillis < System.currentTimeMillis()) {
			showActivityExpire();
		} else {
			if (mModel.actStatus == 0) {// 0-未报名，1-已报名，2-过期
				mBtnPublish.setVisibility(View.VISIBLE);
				mVPlaceholder.setVisibility(View.VISIBLE);
			} else if (mModel.actStatus == 1) {
				mBtnPublish.setVisibility(View.GONE);
				mVPlaceholder.setVisibility(View.GONE);
			}

			if (mModel.timeMillis > 0) {
				// Times at or above this threshold show the long-effective label instead of a
				// countdown.
				if (mModel.timeMillis >= 4070880000000L) {

					findViewById(R.id.ll_count_down_container).setVisibility(View.GONE);
					findViewById(R.id.tv_long_effective).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_expire).setVisibility(View.GONE);
					mRlTimeContainer.setVisibility(View.GONE);
				} else {
					// start() posts its first tick rather than running it at once, so the four
					// countdown views assigned below are set before onTick reads them.
					startCountDownTimer();
					mTvTime.setText(mModel.time);
					mRlTimeContainer.setVisibility(View.VISIBLE);

					mTvDay = (TextView) findViewById(R.id.tv_count_down_day);
					mTvHour = (TextView) findViewById(R.id.tv_count_down_hour);
					mTvMinutes = (TextView) findViewById(R.id.tv_count_down_minutes);
					mTvSecond = (TextView) findViewById(R.id.tv_count_down_second);

					findViewById(R.id.ll_count_down_container).setVisibility(View.VISIBLE);
					findViewById(R.id.tv_long_effective).setVisibility(View.GONE);
					findViewById(R.id.tv_expire).setVisibility(View.GONE);
				}
			} else {

				findViewById(R.id.ll_count_down_container).setVisibility(View.GONE);
				findViewById(R.id.tv_long_effective).setVisibility(View.GONE);
				findViewById(R.id.tv_expire).setVisibility(View.VISIBLE);

				mRlTimeContainer.setVisibility(View.GONE);
			}
		}

		// removeAllViews stops a second fillData call from appending the content twice. The first
		// image found in the content becomes the share image used by ShareUtil.
		mParser = new MixedTextParser(this);
		mParser.setTextSize(16);
		mParser.setTextColor(0xFF555555);
		mParser.setTextPhoneAndUrl(true);
		mLlContent.removeAllViews();
		mParser.parse(mLlContent, mModel.content);
		mModel.shareImg = mParser.getFirstImage();
		if (StringUtil.isNotBlank(mModel.lianXiRen)) {
			mTvContactsName.setText(mModel.lianXiRen);
			findViewById(R.id.rl_contacts_name_container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_contacts_name_container).setVisibility(View.GONE);
		}
		if (StringUtil.isNotBlank(mModel.phone)) {
			mTvContactsPhone.setText(mModel.phone);
			mTvContactsPhone.setOnClickListener(this);
			findViewById(R.id.rl_contacts_phone_container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_contacts_phone_container).setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by fillData, for an activity that is already over, and by the timer's onFinish, which
	 * switches a live countdown to the expired state.
	 */
	private void showActivityExpire() {
		mTvTitle.setText(mModel.title);

		findViewById(R.id.ll_count_down_container).setVisibility(View.GONE);
		findViewById(R.id.tv_long_effective).setVisibility(View.GONE);
		findViewById(R.id.tv_expire).setVisibility(View.VISIBLE);

		mTvTime.setText(mModel.time);
		mRlTimeContainer.setVisibility(View.VISIBLE);

		mBtnPublish.setVisibility(View.GONE);
		mVPlaceholder.setVisibility(View.GONE);
	}

	/**
	 * Cancelling the old timer keeps a second fillData call from leaving two timers writing the
	 * same views. A time already in the past gives a negative duration, so the timer finishes
	 * almost at once and shows the expired state.
	 */
	private void startCountDownTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new CountDownTimer(mModel.timeMillis - System.currentTimeMillis(), 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Splits the remaining milliseconds into units. For example, 90,061,000 ms gives 1
				// day (86,400,000). The remaining 3,661,000 ms gives 1 hour, 1 minute and 1
				// second.
				int day = (int) ((millisUntilFinished) / (24 * 3600 * 1000));
				int hour = (int) ((millisUntilFinished - (day * 24 * 3600) * 1000L) / (60 * 60 * 1000));
				int minutes = (int) ((millisUntilFinished - (day * 24 * 3600) * 1000L - (hour * 60 * 60) * 1000L) / (60 * 1000));
				int second = (int) ((millisUntilFinished - (day * 24 * 3600) * 1000L - (hour * 60 * 60) * 1000L - (minutes * 60) * 1000L) / 1000);
				mTvDay.setText("" + day);
				mTvHour.setText("" + hour);
				mTvMinutes.setText("" + minutes);
				mTvSecond.setText("" + second);
			}

			@Override
			public void onFinish() {
				showActivityExpire();
			}
		};
		mTimer.start();
	}

	/**
	 * Message 0 carries the header image height as a boxed Integer from the bitmap filter. It
	 * becomes the image view's layout height.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mIvImage.getLayoutParams().height = Integer.parseInt("" + msg.obj);
			}
		}
	};

	/**
	 * Called only after a successful count load, so the counts on mModel are server values here.
	 */
	private void fillDynamic() {
		mTvBrowseCount.setText(mModel.viewCount + "人浏览");
		mTvShareCount.setText(mModel.shareCount + "人分享");

		displayStarBtn();
	}

	/**
	 * Uses btn_unstar while the activity is favourited and btn_star while it is not. starOrUnstar
	 * keeps to the same mapping after a toggle.
	 */
	private void displayStarBtn() {
		if (mHasGetActivityDynamic && mHasGetCreator) {
			mBtnStar.setVisibility(View.VISIBLE);

			if (mModel.isAttention) {
				mBtnStar.setBackgroundResource(R.drawable.btn_unstar);
			} else {
				mBtnStar.setBackgroundResource(R.drawable.btn_star);
			}
		}
	}

	/**
	 * On success the server bean replaces mModel, and the follow-up loads then write into that new
	 * instance. The error callbacks warn only when nothing was cached, so a cached page stays
	 * usable offline. A failed response still shows the no-result view.
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", mId);
		final ReqActivityDetail req = new ReqActivityDetail();
		NetAsynTask.connectByGet(Constant.url_base_api + "activity", params, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				if (req.hasData()) {
					btn_share.setVisibility(View.VISIBLE);
					mModel = req.getData();
					fillData();
					getActivityDynamic();
					getMembers();
					// Without a creator id no card request is made, so the creator flag is set
					// here to let the star button appear.
					if (StringUtil.isNotBlank(mModel.userId)) {
						getCreator();
					} else {
						mHasGetCreator = true;
					}
					// The fresh bean is written to the cache off the UI thread, so the next visit
					// can draw it before the network answers.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							DBUtil.saveOrUpdate(mId, mModel);
							return null;
						}

					}.execute();
				}
			}

			@Override
			public void onGetError() {
				if (mModel == null) {
					showWarn(Constant.NETWORK_ERROR_MSG);
				}
			}

			@Override
			public void onGetFaild() {
				if (mModel == null) {
					showWarn("请求服务器失败，请稍候重试..");
				}
				findViewById(R.id.NoResult).setVisibility(View.VISIBLE);
			}

			@Override
			public void onComplete() {
				showLoadingDone();
			}
		}, req, HTTP_TAG);
	}

	/**
	 * clearNew is sent as false. fillActivityMembers runs even when no list came back, so that the
	 * members section is hidden.
	 */
	private void getMembers() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", mId);
		params.put("clearNew", "false");
		final ReqActivityMember req = new ReqActivityMember();
		NetAsynTask.connectByGet(Constant.url_base_api + "activity/enrollments", params, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				if (req.hasData()) {
					mMembers = req.getData();
				}
				fillActivityMembers();
			}
		}, req, HTTP_TAG);
	}

	/**
	 * Lists at most five members. For example, seven members give five rows plus a visible "more"
	 * entry, which opens ActivityMember with the full list. An empty or null list hides the whole
	 * section.
	 */
	private void fillActivityMembers() {
		if (mMembers == null || mMembers.isEmpty()) {
			findViewById(R.id.ll_members_container).setVisibility(View.GONE);
			return;
		}
		LinearLayout llMembers = (LinearLayout) findViewById(R.id.ll_members);
		llMembers.removeAllViews();
		int size = mMembers.size() > 5 ? 5 : mMembers.size();
		for (int i = 0; i < size; i++) {
			UserBean model = mMembers.get(i);
			View itemView = mInflater.inflate(R.layout.activity_member_item, null);
			((TextView) itemView.findViewById(R.id.tv_name)).setText(model.name);
			((TextView) itemView.findViewById(R.id.tv_phone)).setText(model.phone);
			((TextView) itemView.findViewById(R.id.tv_time)).setText(model.time);
			llMembers.addView(itemView);
		}
		llMembers.setVisibility(View.VISIBLE);

		if (mMembers.size() <= 5) {
			findViewById(R.id.ll_more).setVisibility(View.GONE);
		} else {
			View vMore = findViewById(R.id.ll_more);
			vMore.setVisibility(View.VISIBLE);
			vMore.setOnClickListener(this);
		}
		findViewById(R.id.ll_members_container).setVisibility(View.VISIBLE);
	}

	private void getActivityDynamic() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", mId);
		// The parser packs the response into five Integers. When the code is non-zero, only index
		// 0 is filled, which is why onGetSucc checks result[0] before reading the rest.
		final BaseRequest<Integer[]> req = new BaseRequest<Integer[]>() {
			@Override
			public int parseJson(String json) throws JSONException {
				JSONObject jsonObject = new JSONObject(json);
				t = new Integer[5];// 0-code,1-isAttention,2-shareCount,3-viewCount,4-applyCount
				t[0] = jsonObject.optInt("code");
				if (t[0] == 0) {
					jsonObject = jsonObject.optJSONObject("result");
					// Stored as 1 or 0 because the array holds Integers. onGetSucc turns it back
					// into a boolean.
					t[1] = jsonObject.optBoolean("isLaud") ? 1 : 0;
					t[2] = jsonObject.optInt("shareNum");
					t[3] = jsonObject.optInt("visitCounts");
					t[4] = jsonObject.optInt("peopleNumber");
				}
				return SUCCESS;
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "activity/count", params, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				Integer[] result = req.getData();
				if (result[0] == 0) {
					mModel.isAttention = result[1] == 1;
					mModel.shareCount = result[2];
					mModel.viewCount = result[3];
					mModel.applyCount = result[4];

					mTvMemberCountBottom.setText(mModel.applyCount + "人报名");
					mTvMemberCount.setText(mModel.applyCount + "人报名");
					mHasGetActivityDynamic = true;
					fillDynamic();
				}
			}
		}, req, HTTP_TAG);
	}

	/**
	 * The ChatInfoUtil is created once and reused, and onDestroy cancels it. If the creator's id
	 * is not in the result map, the creator card stays hidden.
	 */
	private void getCreator() {
		if (mChatInfoUtil == null) {
			mChatInfoUtil = new ChatInfoUtil(getApplicationContext());
		}
		mChatInfoUtil.getByIds(mModel.userId, new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {

			@Override
			public void onSuccess(Map<String, UserBean> resultMap, boolean isCache) {
				mModelProfile = resultMap.get(mModel.userId);
				if (mModelProfile == null) {
					return;
				}

				View v = findViewById(R.id.fl_card_info);
				((GYImageView) v.findViewById(R.id.iv_card_image)).setImage(30, mModelProfile.headimg);
				((TextView) v.findViewById(R.id.tv_card_name)).setText(mModelProfile.name);
				((TextView) v.findViewById(R.id.tv_card_position)).setText(mModelProfile.zhiwei);
				((TextView) v.findViewById(R.id.tv_card_company)).setText(mModelProfile.company);
				v.setVisibility(View.VISIBLE);
				// Tapping the card opens that user through OnUserClickListener, using the loaded
				// profile's id and name.
				v.setOnClickListener(new OnUserClickListener(getApplicationContext(), mModelProfile.userid, mModelProfile.name));
				findViewById(R.id.rl_activity_creator).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Asks the server for the opposite of the current favourite state and shows a wait dialog
	 * until the request completes. An openId is sent only when the screen was opened with a
	 * staffId and the creator's profile has loaded with a user id.
	 */
	private void starOrUnstar() {
		final ToastDialog dialog = new ToastDialog(this);
		if (mModel.isAttention) {
			dialog.showWaitMessage("取消收藏...");
		} else {
			dialog.showWaitMessage("收藏中...");
		}
		String openId = null;
		if (StringUtil.isNotBlank(mStaffId) && mModelProfile != null && StringUtil.isNotBlank(mModelProfile.userid)) {
			openId = mModelProfile.userid;
		}
		final ReqResult req = new ReqResult();
		NetHelper.starActivity(mId, openId, !mModel.isAttention, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				String succMsg, failMsg;
				int icon;
				// The messages and icon are chosen from the state before the flip. For example, a
				// favourited activity that succeeds shows btn_star and then sets isAttention to
				// false.
				if (mModel.isAttention) {
					succMsg = "收藏已取消";
					failMsg = "取消收藏失败";
					icon = R.drawable.btn_star;
				} else {
					succMsg = "收藏成功";
					failMsg = "收藏失败";
					icon = R.drawable.btn_unstar;
				}

				if (req.code == 0) {
					mBtnStar.setBackgroundResource(icon);
					mModel.isAttention = !mModel.isAttention;
					new ToastDialog(ActivityDetail.this).showSuccess(succMsg);
				} else {
					ToastUtil.showMessage(failMsg);
				}
			}

			@Override
			public void onComplete() {
				dialog.disWaitMessage();
			}
		}, req);
	}

	@Override
	public void onClick(View v) {
		// Each branch handles one view id, and the base class's onClick still runs after the
		// switch.
		switch (v.getId()) {
		case R.id.btn_share:
			ShareUtil.shareActivity(this, mModel);
			break;
		case R.id.btn_star:
			starOrUnstar();
			break;
		case R.id.ll_more:
			startActivity(new Intent(getApplicationContext(), ActivityMember.class).putParcelableArrayListExtra("data", mMembers));
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_contacts_phone:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mModel.phone)));
			break;
		case R.id.btn_publish:
			// Types 0 and 2 go straight to the sign-up form. Type 1 does the same when authStatus
			// is "0", but checks circle membership first when it is "1". Any other combination
			// does nothing.
			if (mModel.type == 0 || mModel.type == 2) {
				Intent intent = new Intent(this, ActivitySignDetail.class);
				intent.putExtra("actId", mModel.id);
				intent.putExtra("invitationFormId",
						getIntent().getStringExtra("invitationFormId"));
				intent.putExtra("form", mModel.formJson);
				// Request code 1000 is what onActivityResult listens for to update the form or the
				// member list.
				startActivityForResult(intent, 1000);
			} else if (mModel.type == 1) {
				if (mModel.authStatus.equals("0")) {
					Intent intent = new Intent(this,
							ActivitySignDetail.class);
					intent.putExtra("actId", mModel.id);
					intent.putExtra("invitationFormId",
							getIntent().getStringExtra("invitationFormId"));
					intent.putExtra("form", mModel.formJson);
					startActivityForResult(intent, 1000);
				} else if (mModel.authStatus.equals("1")){
					getCircleDetailData(mModel.circleId);
				}
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpClient.cancelByTag(HTTP_TAG);

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mParser != null) {
			mParser.clear();
		}
		if (mFinalBitmapLogo != null) {
			mFinalBitmapLogo.configBitmapFilter(null);
			mFinalBitmapLogo.configOnCompleteListener(null);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mChatInfoUtil != null) {
			mChatInfoUtil.cancel();
		}
	}
	/**
	 * Join confirmation used when the circle's permission is 0. Confirming sends membership type
	 * "13", which joins directly and then opens the sign-up form.
	 */
	private void jiaRu() {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_jiaru, null);
		Button fc = (Button) view.findViewById(R.id.btnQX);
		Button qx = (Button) view.findViewById(R.id.btnQD);
		fc.setText(getString(R.string.cancel));
		qx.setText(getString(R.string.confirm));

		qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (model.permission == 0) {
					waitDialog.showWaitMessage("加载中...");
					getDataFromServer2("13", "");
				}
				dg.dismiss();
			}
		});

		fc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});

		dg.setView(view);
		dg.show();
	}
	/**
	 * The circle loaded for a community activity. getCircleDetailData keeps the first non-null
	 * result and does not replace it on later calls.
	 */
	CircleBean model;
	/**
	 * Loads the user's role in the activity's circle. userType 0, 1 or 2 opens the sign-up form at
	 * once. Any other user type is asked to join first: permission 1 asks for a passphrase, 2 asks
	 * for a reason, and 0 joins directly.
	 */
	private void getCircleDetailData(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", id);
		map.put("type", "2");
		final ReqCircleDetail mReq = new ReqCircleDetail();
		NetAsynTask.connectByGet("https://m.example/api/circle/role-detail",
				map, new NetCallback() {

					@Override
					public void onGetSucc() {
						if (mReq.model != null) {
							if (model == null) {
								model = mReq.model;
							}
						}
						if (model == null) {
							showWarn("加载失败，请稍后重试..");
							return;
						}
						if (model.userType == 0 || model.userType == 1 || model.userType == 2) {
							Intent intent = new Intent(ActivityDetail.this, ActivitySignDetail.class);
							intent.putExtra("actId", mModel.id);
							intent.putExtra("invitationFormId",
									getIntent().getStringExtra("invitationFormId"));
							intent.putExtra("form", mModel.formJson);
							startActivityForResult(intent, 1000);
						} else {
							if (model.permission == 1) {
								showTishi("该活动为社群活动，请填写社群暗号加入社群后再报名", "社群暗号");
							} else if (model.permission == 2) {
								showTishi("该活动为社群活动，请填写加入社群理由再报名", "输入理由");
							} else if (model.permission == 0) {//直接加入社群
								jiaRu();
							}
						}
					}

					@Override
					public void onGetFaild() {
						showWarn("加载失败，请稍后重试..");
					}

					@Override
					public void onGetError() {
						showWarn("加载失败，请检查您的网络设置..");
					}

					@Override
					public void onComplete() {
						waitDialog.disWaitMessage();
					}
				}, mReq, HTTP_TAG);
	}

	ToastDialog waitDialog;

	/**
	 * Sends a membership PUT for the loaded circle with the current user id. The type says how the
	 * user joins: "13" directly, "14" with a passphrase and "11" with a reason. After a success
	 * with 13 or 14, the circle is stored locally before the sign-up form opens. A success with 11
	 * only opens the form.
	 */
	private void getDataFromServer2(final String typecontent, String centent) {
		if (isCommit) {
			return;
		}
		// Set before the request goes out, and cleared only in onComplete, so every outcome
		// unblocks the next attempt.
		isCommit = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", model.getId());
		map.put("type", typecontent);
		map.put("ids", Constant.getUid());
		map.put("content", centent);
		BaseRequest<Object> mReq = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				// Returns SUCCESS only for a body whose code is 0. A blank body, a missing code
				// (read as 1) and unparseable JSON all give ERROR.
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						int code = new JSONObject(json).optInt("code", 1);
						if (code != 0) {// 非0是失败
							return ERROR;
						} else {
							return SUCCESS;
						}

					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}
				return ERROR;
			}
		};

		NetAsynTask.connectByPut(Constant.url_base_api_w
				+ "circle/member", map, new NetCallback() {
			@Override
			public void onGetSucc() {
				if (typecontent.equals("13")) {
					try {
						// If save throws, for example because the row already exists, the circle
						// is written with update instead.
						App.getAppLike().getDB()
								.save(model.toModelQZ());
					} catch (Exception e) {
						App.getAppLike().getDB()
								.update(model.toModelQZ());
					}
					dismisWaitDialog();
					Intent intent = new Intent(ActivityDetail.this, ActivitySignDetail.class);
					intent.putExtra("actId", mModel.id);
					intent.putExtra("invitationFormId",
							getIntent().getStringExtra("invitationFormId"));
					intent.putExtra("form", mModel.formJson);
					startActivityForResult(intent, 1000);
				} else if (typecontent.equals("14")) {
					try {
						App.getAppLike().getDB()
								.save(model.toModelQZ());
					} catch (Exception e) {
						App.getAppLike().getDB()
								.update(model.toModelQZ());
					}
					dismisWaitDialog();
					Intent intent = new Intent(ActivityDetail.this, ActivitySignDetail.class);
					intent.putExtra("actId", mModel.id);
					intent.putExtra("invitationFormId",
							getIntent().getStringExtra("invitationFormId"));
					intent.putExtra("form", mModel.formJson);
					startActivityForResult(intent, 1000);
				} else if (typecontent.equals("11")) {
					//请求成功进入下一个界面
					Intent intent = new Intent(ActivityDetail.this, ActivitySignDetail.class);
					intent.putExtra("actId", mModel.id);
					intent.putExtra("invitationFormId",
							getIntent().getStringExtra("invitationFormId"));
					intent.putExtra("form", mModel.formJson);
					startActivityForResult(intent, 1000);
				}
			}

			@Override
			public void onGetFaild() {
				// Only a passphrase attempt gets an error toast. Failed direct joins and
				// applications end silently once the wait dialog closes.
				if (typecontent.equals("14")) {
					ToastUtil.showMessage("暗号不正确，请重新输入");
				}
			}

			@Override
			public void onGetError() {
				if (typecontent.equals("14")) {
					ToastUtil.showMessage("暗号不正确，请重新输入");
				}
			}

			@Override
			public void onComplete() {
				waitDialog.disWaitMessage();
				isCommit = false;
			}
		}, mReq, HTTP_TAG);
	}

	/**
	 * The prompt text also selects the mode. Confirm compares msg with the two prompts that
	 * getCircleDetailData passes in: the passphrase prompt sends type 14, and the reason prompt
	 * sends type 11. Changing one copy of a prompt without the other makes confirm do nothing but
	 * close the dialog.
	 */
	private void showTishi (final String msg, String hintr) {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_shenqing, null);
		TextView txt11 = (TextView) view.findViewById(R.id.txt1);
		final EditText txt1=(EditText) view.findViewById(R.id.mEdit);
		txt11.setText(msg);
		txt1.setHint(hintr);
		Button fc = (Button) view.findViewById(R.id.btnQX);
		Button qx = (Button) view.findViewById(R.id.btnQD);
		fc.setText(getString(R.string.cancel));
		qx.setText(getString(R.string.confirm));

		qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String c1=txt1.getText().toString().trim();
				if (msg.equals("该活动为社群活动，请填写社群暗号加入社群后再报名")) {//暗号
					waitDialog.showWaitMessage("加载中...");
					getDataFromServer2("14", c1);
				} else if (msg.equals("该活动为社群活动，请填写加入社群理由再报名")) {//申请
					waitDialog.showWaitMessage("加载中...");
					getDataFromServer2("11", c1);
				}
				dg.dismiss();
			}
		});

		fc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});

		dg.setView(view);
		dg.show();
	}

	/**
	 * Handles results from the sign-up form. With RESULT_OK, the returned form JSON is kept for
	 * the next edit. Any other result that carries data counts as a finished sign-up: the current
	 * user is added to the top of the member list and the activity is marked as enrolled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					mModel.formJson = data.getStringExtra("form");
				} else {
					UserBean model = new UserBean();
					model.name = Constant.getUName();
					model.phone = Constant.getUPhone();
					// Masks an 11-character phone number as in the member list. For example,
					// 12345678901 becomes 123****8901.
					if (model.phone != null && !model.phone.equals("") && model.phone.length() == 11) {
						model.phone = model.phone.substring(0, 3) + "****" + model.phone.substring(7, 11);
					}
					model.time = new SimpleDateFormat("MM-dd HH:mm").format(System.currentTimeMillis());
					if (mMembers == null) {
						mMembers = new ArrayList<UserBean>();
					}
					mMembers.add(0, model);
					fillActivityMembers();

					mTvTitle.setText(mModel.title);
					mBtnPublish.setVisibility(View.GONE);
					mVPlaceholder.setVisibility(View.GONE);
					// Status 1 hides the publish button on later redraws. The change is written to
					// the cache in the background, and a failed write is only logged.
					mModel.actStatus = 1;
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							try {
								mFinalDb.update(mModel);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return null;
						}

					}.execute();
				}
			}
		}
	}
}
