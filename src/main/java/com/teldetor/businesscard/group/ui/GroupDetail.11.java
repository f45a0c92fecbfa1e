package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.req.ReqLiveAuth;
import com.teldetor.businesscard.live.provider.req.ReqLiveDetail;
import com.teldetor.businesscard.live.streaming.bean.RtcMsgBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.RedPacketDialog;
import com.teldetor.businesscard.widget.ToastDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener,
		PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener,
		Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {
	
	public static final String HTTP_TAG;

	private boolean isPlayed;
	
	private boolean isStop;
	private Button mBtnPreviewTCPay;
	private GroupBannerFragment mGroupBannerFragment;
	public FrameLayout mGroupFrameLayout;
	private String mId;
	private View mLayoutLive;
	private View mLayoutPreview;
	private RelativeLayout mLayoutPreviewPaySuccess;
	private ConfirmDialog mLiveCompletionDialog;
	public int mLiveId;
	private LiveProvider mLiveProvider;
	private ConfirmDialog mLiveStartDialog;
	private LinearLayout mLlayoutNumber;
	private ShopBean mModelProduct;
	private ConfirmDialog mNetworkErrorDialog;
	private FrameLayout mShopFragment;
	private TextView mTextPreviewSuccessTip;
	private ZMVideoPlayer mVideoPlayer;
	private ConfirmDialog mVipDialog;
	public CircleBean model;
	private boolean mOnPause = false;
	private boolean mIsCompleted = false;
	private boolean mPauseWhenAudioPlay = false;
	private int mCurrentStreaming = 0;

	/**
	 * Receives every group-page broadcast and IM system notice, and dispatches on the action
	 * string. Nearly every branch reads or writes model, so nothing runs until the group has
	 * loaded.
	 */
	private class GroupBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(model == null){
				return;
			}
			if("intent_filter_leave_circle".equals(intent.getAction())){//成员离开社群
				model.setUserType(3);
				//退出圈子时，清零清人数
				model.liveAuthority = 0;
				model.authMember = 0;
				if (mGroupBannerFragment != null) {
					mGroupBannerFragment.close();
				}
				resetLiveHeader();
				afterJoinOrQuitGroup();
			}else if("intent_filter_edit_circle".equals(intent.getAction())){//成员编辑社群
				String image=intent.getStringExtra("image");
				if(StringUtil.isNotBlank(image)){
					model.image = image;
					bindGroupLogo();
				}
			}else if("intent_filter_leave_circle_change_num".equals(intent.getAction())){//成员离开社群人数改变
				setGroupMemberNum(model.memberNum);
			}else if("CONTENT".equals(intent.getAction())){//编辑社群广告
				String content=intent.getStringExtra("gonggao");
				model.setAdvertise(content);
			}else if("com.teldetor.businesscard.group.edit".equals(intent.getAction())){
				// Edit broadcasts reach every open group page, so only the page whose mId matches
				// extra_id applies them.
				if(!StringUtil.equals(mId, intent.getStringExtra("extra_id"))) return;
				String name=intent.getStringExtra("name");
				// Name and intro are applied separately, so a broadcast carrying only one of them
				// leaves the other unchanged.
				if(name!=null){
					model.setName(name);
					bindGroupName();
				}
				String intro=intent.getStringExtra("intro");
				if(intro!=null){
					model.setIntro(intro);
					bindGroupIntro();
				}
			}else if("AREA".equals(intent.getAction())){
				model.provinceCode=intent.getStringExtra("provinceCode");
				model.province=intent.getStringExtra("province");
				model.cityCode=intent.getStringExtra("cityCode");
				model.city=intent.getStringExtra("city");
				String area=intent.getStringExtra("area");
				model.setArea(area);
			}else if("intent_filter_change_content_private".equals(intent.getAction())){//设置社群内容查看权限
				String content=intent.getStringExtra("content");
				model.setPermissionView(content);
			}else if("intent_filter_change_grade".equals(intent.getAction())){//设置社群名片显示等级
				String grade=intent.getStringExtra("grade");
				model.setTypeName(grade);
			}else if("intent_filter_change_permission".equals(intent.getAction())){//设置社群申请审核
				// The permission extra must be a decimal integer string. A missing or non-numeric
				// value makes parseInt throw NumberFormatException out of onReceive.
				model.setPermission(Integer.parseInt(intent.getStringExtra("permission")));
				model.setPasswordExpire(intent.getLongExtra("time", 0L));
				model.setPassword(intent.getStringExtra("password"));
				model.setJoinMemo(intent.getStringExtra(GroupPaySet.JOIN_MEMO));
				// When no amount is sent, the join money becomes -1.0 rather than 0.
				model.setJoinMoney(intent.getDoubleExtra(GroupPaySet.MONEY, -1.0));
			}else if("intent_filter_unread_msg".equals(intent.getAction())){
				if(StringUtil.equals(mId, intent.getStringExtra("receiverId"))){
					initUnreadMsg();
				}
			}else if(IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
				try {
					// A missing extra_type gives 0, which matches no branch below, so the notice
					// is dropped.
					int type = intent.getIntExtra("extra_type", 0);
					final String content = intent.getStringExtra("extra_json");
					if(StringUtil.isBlank(content)){
						return;
					}
					JSONObject json = new JSONObject(content);
					String circleId = json.optString("circleId");
					String userId = json.optString("userId");
					String liveId = json.optString("liveId");
					String productId = json.optString("productId");
					if(type == 1201 || type == 1202){//成员加入和退出
						// Membership state changes only when both the circle and the user in the
						// notice are this page and the current user.
						if(StringUtil.equals(mId, circleId) && StringUtil.equals(UserUtil.getId(), userId)){
							if(type == 1201){
								model.memberState = 2;
							}else{
								model.memberState = 0;
							}
						}
					}else if(type == 1101 || type == 1102){//直播开始和结束
						if(StringUtil.isBlank(liveId) || StringUtil.isBlank(circleId) || !circleId.equals(mId)){
							return;
						}

						if(type == 1101){
							// A live-start notice is ignored while a stream is running or the page
							// is paused, so playback is never interrupted by the prompt.
							if (getCurrentStreaming() != 0 || mOnPause){//播放器正在播放不处理直播通知
								return;
							}
							//直播状态即时，并且提示窗口正在显示
							if(LiveBean.isPlaying(model.liveState) || (mLiveStartDialog!=null && mLiveStartDialog.isShowing())){
								return;
							}

							// The "live ended" dialog is closed first, so it never sits under the
							// new start prompt.
							if(mLiveCompletionDialog != null && mLiveCompletionDialog.isShowing()){
								mLiveCompletionDialog.dismiss();
							}

							// liveId must be numeric. NumberFormatException is not caught by the
							// JSONException handler below.
							model.liveId = Integer.parseInt(liveId);
							model.liveState = 1;
							//提示用户开始直播
							mLiveStartDialog=new ConfirmDialog(mCon).setTitle("本群正在直播，是否立即观看").setTwoButtonListener("暂不观看", null, "立即观看", new ConfirmDialog.OnConfirmDialogClickListener() {
								
								@Override
								public void onClick(ConfirmDialog dialog, View v) {
									dialog.dismiss();
									LoadingDialog dialog2 = new LoadingDialog(mCon).show();
									// model.liveId is read when the button is tapped, not when the
									// notice arrived, so a later notice changes which live is
									// loaded.
									final ReqLiveDetail liveModel=new ReqLiveDetail(model.liveId,model);
									getLiveDetail(model.liveId, mId, liveModel, new NetCallbackWrapper(dialog2,liveModel) {

										@Override
										public void onGetSucc() {
											// The player is set up only when the detail request
											// returns code 0.
											if(liveModel.code==0){
												initLive(true,true);
												model.liveState=1;
											}
										}
										
									});
								}
							});
							mLiveStartDialog.show();
						}else{
							//关闭直播开始提示
							if(mLiveStartDialog != null && mLiveStartDialog.isShowing()){
								mLiveStartDialog.dismiss();
							}
							// Only the live currently on screen is ended. The ids are compared as
							// strings, for example liveId "57" against "" + 57.
							if(LiveBean.isPlaying(model.liveState) && StringUtil.equals(liveId, ""+model.liveId) && ViewUtil.isVisible(mLayoutLive)){
								playEnd();
							}
						}
					}else if(type == 1301
							|| type == 1302){//商品广告显示和隐藏
						// This uses mId.equals rather than StringUtil.equals, so mId must be
						// non-null here.
						if(!mId.equals(circleId)) return;
						if(type == 1301){
							if(StringUtil.isBlank(productId)){
								return;
							}
							if(!hasAuthToView()) return;
							// The callback parameter shadows the model field, which is why the
							// group is reached below as GroupDetail.this.model.
							GroupBannerFragment.getData(circleId, productId, new Callback<ShopBean>() {
								@Override
								public void execute(ShopBean model) {
									mModelProduct = model;
									buildBanner();
									resetLiveHeader();
									// The large banner appears only while a live is playing and
									// the product's action is 2.
									if(LiveBean.isPlaying(GroupDetail.this.model.liveState) && mModelProduct.action==2){
										showBigBanner();
									}
								}
							});
						}else{
							if(mGroupBannerFragment != null){
								mGroupBannerFragment.close();
							}
						}
					}else if(type == 1601){
						if(mId.equals(circleId)){
							startRain();
						}
					}else if(type == 1811
							|| type == 1812){//接收RTC通知消息
						RtcMsgBean msgBean = new RtcMsgBean();
						msgBean.msgType = type;
						msgBean.queueId = json.optInt("queueId");
						msgBean.roomId = json.optInt("roomId");
						msgBean.cTime = json.optLong("cTime");
						// RTC notices pass through needIgnoreMsg before being handled.
						if(!needIgnoreMsg(msgBean)){//判断消息是否需要屏蔽
							onReceiveRTCMsg(msgBean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if("com.teldetor.common.network_state_change".equals(intent.getAction())){
				//网络类型发生变化
				if(!hasPlayAuth()) return;

				// When Wi-Fi returns while the network dialog is open, playback restarts directly.
				// The return skips the reconnect below.
				if(intent.getBooleanExtra("extra_wifi_state", false) && mNetworkErrorDialog!=null && mNetworkErrorDialog.isShowing()){
					mNetworkErrorDialog.dismiss();
					startPlay(false);
					return;
				}
				// The player reconnects only if playback had begun, was not stopped or completed,
				// and liveState is non-zero.
				if(isPlayed && !isStop && !mIsCompleted && model.liveState!=0){
					connect();
				}
			}else if("intent_filter_replay_created".equals(intent.getAction())){
				checkReplayCreate(intent.getIntExtra("extra_number", -1), (LiveBean) intent.getParcelableExtra("extra_model"));
			}else if("intent_filter_live_end".equals(intent.getAction())){
				model.liveState = 0;
				// extra_model must be present. liveBean is dereferenced without a check.
				final LiveBean liveBean = (LiveBean) intent.getParcelableExtra("extra_model");
				mLiveProvider.liveControl(mId, liveBean.id, 3).bind(GroupDetail.this).subscribe(new ResponseObserver<Result<String>>(){
					{
						addEvent(new DialogEvent<Result<String>>(GroupDetail.this,null));
					}
					@Override
					public void onSuccess(Result<String> result) {
						// A success with null data never reaches checkReplayCreate. Code 0
						// together with the URL marks the replay as ready.
						if(result.data!=null){
							liveBean.url = result.data;
							checkReplayCreate(0, liveBean);
						}
					}

					@Override
					public void onFailure(int code, String errorMessage) {
						checkReplayCreate(code, null);
					}
				});
			}else if("action_refresh_list".equals(intent.getAction())){
				// The preview is refreshed only for the live this page was opened with, and only
				// while the preview layout is visible.
				if(LiveBean.isPreview(model.liveState) && getIntent().getIntExtra("liveId", 0) == model.liveId && mLayoutPreview != null
						&& mLayoutPreview.getVisibility() == View.VISIBLE){
					LiveBean modelLive = (LiveBean) intent.getParcelableExtra("extra_model");
					if(modelLive != null){
						model.setLive(modelLive);
						setPreviewInfo();
					}
				}
			}else if("intent_filter_live_pay_result".equals(intent.getAction())){
				if(intent.getBooleanExtra("isPayed", false)){
					model.hasPay = 1;
					refreshTrial();
					getLiveBarData(model.liveType, model.liveId);
					new ToastDialog(GroupDetail.this).showSuccess("支付成功");
				}else{
					new ToastDialog(GroupDetail.this).showWarn("支付失败");
				}
			}else if("intent_filter_live_preview_pay_result".equals(intent.getAction())){
				// These preview controls stay null until the preview layout is built.
				if(mBtnPreviewTCPay == null || mTextPreviewSuccessTip == null || mLayoutPreviewPaySuccess == null){//预告界面控件未初始化时不处理
					return;
				}
				if(intent.getBooleanExtra("extra_boolean", false)){
					model.hasPay = 1;
					mBtnPreviewTCPay.setVisibility(View.GONE);
					mLayoutPreviewPaySuccess.setVisibility(View.VISIBLE);
					mTextPreviewSuccessTip.setText(model.authData + "元 已付费");
					GroupJoinHelper.showPreviewPaySuccess(GroupDetail.this);
				}else{
					new ToastDialog(GroupDetail.this).showWarn("支付失败");
				}
			}else if("intent_filter_hide_frameLayout".equals(intent.getAction())){
				if(mGroupFrameLayout!=null){
					mGroupFrameLayout.setVisibility(View.GONE);
				}
			}else if("intent_filter_shop_frameLayout".equals(intent.getAction())){
				if(mShopFragment!=null){
					mShopFragment.setVisibility(View.GONE);
				}
			}else if("intent_filter_red_packet".equals(intent.getAction())){

				// The broadcast must carry extras. getExtras() is dereferenced directly.
				final String price = intent.getExtras().getString("price");

				// Posted to the decor view's queue, so the dialog is built after onReceive returns
				// rather than inside it.
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						RedPacketDialog dialog=new RedPacketDialog(GroupDetail.this);
						dialog.showMoney(price);
						dialog.show();
					}
				});


			}else if("intent_filter_red_defeat".equals(intent.getAction())){
				new ConfirmDialog(GroupDetail.this).setTitle("未完成付款，请重新打赏").setSingleButtonListener(null).show();
			}else if("intent_filter_vip_pay_fail".equals(intent.getAction())){//支付失败
				new ConfirmDialog(GroupDetail.this).setTitle("未完成付款，请重新支付").setSingleButtonListener(null).show();
			}else if("intent_filter_vip_pay_live".equals(intent.getAction())){
				if(intent.getBooleanExtra("isPayed", false)){
					final ReqLiveAuth req = new ReqLiveAuth();
					GroupManager.liveAuth(model.id, ""+model.liveId, new NetCallbackAdapter(null) {
						
						@Override
						public void onGetSucc() {
							// The auth response is copied into model before the trial view and
							// live bar refresh.
							req.getModelCircle(model);
							refreshTrial();
							getLiveBarData(model.liveType, model.liveId);
						}
						
						@Override
						public void onComplete() {
							
						}
					}, req, HTTP_TAG);
					// This runs right away and does not wait for the liveAuth response above.
					joinGroupUpdata(true);
				}
			}else if("intent_filter_js_live_pay".equals(intent.getAction())){
				if(intent.getIntExtra("state", -1) == 0){
					refreshTrial();
				}
			}else if("intent_filter_number_start".equals(intent.getAction())){
				if (mLlayoutNumber!=null) {
					mLlayoutNumber.setVisibility(View.VISIBLE);
				}
				model.visitCountState=1;
				// visitCountState is written to the database so the counter setting survives
				// reloading the group.
				App.getAppLike().getDB().update(model);
			}else if("intent_filter_number_close".equals(intent.getAction())){
				if (mLlayoutNumber!=null) {
					mLlayoutNumber.setVisibility(View.GONE);
				}
				model.visitCountState=0;
				App.getAppLike().getDB().update(model);
			}else if("com.teldetor.live.start".equals(intent.getAction())){
				// Any outside live start ends this page's live, unless mCurrentStreaming is 2.
				if(mCurrentStreaming != 2){
					endLiveAndReset();
				}
			}else if("intent_filter_stop_live".equals(intent.getAction())){
				if(LiveBean.isPlaying(model.liveState)){
					endLiveAndReset();
				}
			}else if("intent_filter_pay_group_vip_result".equals(intent.getAction())){
				if(intent.getBooleanExtra("extra_boolean", false)){
					joinGroupUpdata(true);
					mVipDialog=GroupJoinHelper.showBuyVIPSuccess(GroupDetail.this, model.name);
				}
			}else if("intent_filter_modify_live_id".equals(intent.getAction())){
				LiveBean liveBean = (LiveBean) intent.getParcelableExtra("extra_model");
				if(liveBean != null){
					// A live with a blank bizId is treated as belonging to this group.
					if(StringUtil.isBlank(liveBean.bizId) || liveBean.bizId.equals(mId)){
						mLiveId = liveBean.id;
						model.setLive(liveBean);
						initLive(LiveBean.isPlaying(liveBean.liveState));
					}
				}
			}else if("com.teldetor.im.play_audio".equals(intent.getAction()) || "com.teldetor.im.record_audio".equals(intent.getAction())){
				// 1 marks the start of audio play or recording, and 2 marks its end. Any other
				// value, including the -1 default, is ignored.
				int number  = intent.getIntExtra("extra_number", -1);
				if(!hasPlayAuth())return;
				if(number == 1){//播放或录制开始
					if (mVideoPlayer!=null && model.liveState!=0 && model.liveType==1 && mVideoPlayer.isPlaying()) {//暂停直播播放
						// The flag records that audio caused the pause, so only a live paused here
						// is resumed when the audio ends. A live paused any other way stays
						// paused.
						mPauseWhenAudioPlay = true;
						pauseLive();
					}
				}else if(number == 2){
					if(mPauseWhenAudioPlay){
						mPauseWhenAudioPlay = false;
						if (mVideoPlayer!=null && model.liveState!=0 && model.liveType==1 && !mVideoPlayer.isPlaying()) {//恢复直播播放
							startPlay(false);
						}
					}
				}
			}
		}
	}

}
