/*
 * Turns a long press on a live item into a SelectDialog menu. Which entries appear depends on the
 * page type, the user's role in the circle (mGroup.userType), the circle's liveAuthority bits, and
 * the item's liveState and liveSource bits. The menu is shown only if at least one entry was
 * added. Each entry first dismisses the menu, then calls NetHelper, LiveManager, LiveNetHelper or
 * an inline request, usually behind a LoadingDialog that onComplete closes. Results come back as
 * broadcasts, a toast, a new LiveSetting screen, or changes to mLive followed by a refresh of
 * mAdapter.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.ShareUtil;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnLiveLongClickListener implements View.OnLongClickListener {

	private ModelCircle mGroup;
	private ModelLive mLive;
	private String mFollowerId;
	private Activity mActivity;
	private int mPageType;
	/**
	 * Refreshed after a successful pin or unpin and after the view-count menu entry is tapped, so
	 * rows can redraw with changed model values.
	 */
	private PushLiveAdapter mAdapter;

	/**
	 * Stores the references as given. A null group or live is allowed here and is handled in
	 * onLongClick, which then shows nothing.
	 */
	public OnLiveLongClickListener(int pageType, Activity activity, PushLiveAdapter adapter, ModelCircle group,
			ModelLive live, String followerId) {
		mPageType = pageType;
		mActivity = activity;
		mAdapter = adapter;
		mGroup = group;
		mLive = live;
		mFollowerId = followerId;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false, leaving the long press unconsumed, while StreamingFragment.RUNNING is set
		// or either model is null. In those cases no menu is built.
		if (StreamingFragment.RUNNING || (mGroup == null || mLive == null)) {
			return false;
		}
		// Entries are added in the order of the numbered markers, so the menu keeps that order
		// with hidden entries skipped.
		final SelectDialog dialog = new SelectDialog(mActivity);
		//分享+0
		if (mPageType == LiveList.GROUP_LIVE) {
			dialog.addItem("分享", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the circle's name and share URL into the shared mLive object before
					// sharing, so those values stay on the model afterward.
					mLive.bizName = mGroup.name;
					mLive.shareUrl = mGroup.shareUrl;
					ShareUtil.shareLive(mActivity, mLive, mFollowerId);
					dialog.dismiss();
				}
			});
		}
		//开始直播1
		if ((isAdmin() || ((mGroup.liveAuthority & 0x002) == 2 || (mGroup.liveAuthority & 0x004) == 4) && User.getId().equals(mLive.creator))
				&& !ModelLive.isPlaying(mLive.liveState) && ModelLive.isEditable(mLive.liveSource)) {
			// Offered to admins, or to the creator when liveAuthority has bit 2 or bit 4 set, and
			// only when the live is not playing and isEditable passes. Because && binds tighter
			// than ||, the creator check pairs only with the authority bits.
			String msg;
			if (ModelLive.isPreview(mLive.liveState)) {
				msg = "马上直播";
			} else {
				msg = "继续直播";
			}
			dialog.addItem(msg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Passes 1 to checkAuth for a preview and 8 otherwise. Both calls are
					// identical apart from that value.
					if (ModelLive.isPreview(mLive.liveState)) {
						NetHelper.checkAuth(mActivity, mGroup.id, mLive, 1,
								mGroup.userType, mFollowerId, false);
					} else {
						NetHelper.checkAuth(mActivity, mGroup.id, mLive, 8,
								mGroup.userType, mFollowerId, false);
					}
				}
			});
		}
		//结束直播2
		if (mPageType == LiveList.GROUP_LIVE && isAdmin() && ModelLive.isPlaying(mLive.liveState)) {
			// Only on the group-live page, for admins, while the live is playing.
			dialog.addItem("结束直播", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					final LoadingDialog loadingDialog = new LoadingDialog(mActivity);
					loadingDialog.show("结束中");
					final ReqResult req = new ReqResult();
					// Asks for state 3. A reply code of 0 broadcasts action_refresh_list; any
					// other code shows the server message, or a fallback text when that message is
					// blank. onComplete closes the loading dialog in both cases.
					NetHelper.changeLiveState(mLive.id, 3, new NetCallbackAdapter() {
						@Override
						public void onGetSucc() {
							if (req.code == 0) {
								mActivity.sendBroadcast(new Intent("action_refresh_list"));
							} else {
								ToastUtil.showMessage(StringUtil.isNotBlank(req.message) ? req.message : "结束直播失败");
							}
						}

						@Override
						public void onComplete() {
							loadingDialog.dismiss();
						}
					}, req);
				}
			});
		}
		//推送直播3
		if (mPageType == LiveList.GROUP_LIVE && isAdmin() && ModelLive.isPlaying(mLive.liveState)) {
			dialog.addItem("推送直播", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Shown under the same conditions as ending the live, and sends the circle id
					// and live id.
					LiveManager.pushNotification(mActivity, mGroup.id, mLive.id);
				}
			});
		}
		//编辑4
		if (isAdmin() || (((mGroup.liveAuthority & 0x002) == 2 || (mGroup.liveAuthority & 0x004) == 4) && User.getId()
				.equals(mLive.creator))) {
			// Uses the same role test as starting a live but no state checks, so it also appears
			// while a live is playing. The click fetches the circle detail with type 1 and this
			// liveId, copies liveAuth and authData into mLive, then opens LiveSetting with mLive
			// plus the circle's role, authority, vip value and the parsed pIdList.
			dialog.addItem("编辑", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					final LoadingDialog loadingDialog = new LoadingDialog(mActivity);
					loadingDialog.show("请稍后");

					final ReqDetailEdit mReq = new ReqDetailEdit();
					Map<String, String> map = new HashMap<>();
					NetHelper.parseParam(map);
					map.put("circleId", mGroup.id);
					map.put("userId", Constant.getUid());
					map.put("type", "1");
					map.put("liveId", mLive.id + "");
					NetAsynTask.connectByGet(Constant.url_base + "api/zm/circle/detail", map, new NetCallbackAdapter() {
						@Override
						public void onGetSucc() {
							loadingDialog.dismiss();
							mLive.liveAuth = mReq.liveAuth;
							mLive.authData = mReq.authData;
							// pIdList is an ArrayList only when the parsed liveAuth was 16;
							// otherwise it is null and the extra carries null.
							mActivity.startActivity(new Intent(mActivity.getApplicationContext(), LiveSetting.class)
									.putExtra("extra_model", mLive)
									.putExtra("extra_number", mGroup.userType)
									.putExtra("liveAuthority", mGroup.liveAuthority)
									.putExtra("liveVip", mGroup.vip)
									.putStringArrayListExtra("extra_list", (ArrayList<String>) mReq.pIdList));
						}

						@Override
						public void onComplete() {
							loadingDialog.dismiss();
						}
					}, mReq);

				}
			});
		}
		//置顶5
		if (mPageType == LiveList.GROUP_LIVE && !ModelLive.isPlaying(mLive.liveState) && isAdmin()) {
			// The label and the action both follow liveSort: a value above 0 means pinned, so the
			// entry offers to unpin.
			String msgSort;
			if (mLive.liveSort > 0) {
				msgSort = "取消置顶";
			} else {
				msgSort = "置顶";
			}
			dialog.addItem(msgSort, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Unpinning asks for confirmation and then sends oper 2; pinning sends oper 1
					// without asking.
					if (mLive.liveSort > 0) {
						ConfirmDialog mStartDialog = new ConfirmDialog(mActivity).setTitle("确定取消置顶")
								.setMessage("取消置顶后，该直播将不显示在置顶区域了")
								.setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
									@Override
									public void onClick(ConfirmDialog dialog, View v) {
										dialog.dismiss();
										doLiveSort(mLive, 2);
									}
								});
						mStartDialog.show();
					} else {
						doLiveSort(mLive, 1);
					}
				}
			});
		}

		//开启或关闭观看人数6
		if (mPageType == LiveList.GROUP_LIVE && isAdmin()) {
			// The label and the confirmation text follow mGroup.visitCountState, where 0 means the
			// count is currently off.
			String msgStart;
			if (mGroup.visitCountState==0) {
				msgStart = "开启观看人数";
			} else {
				msgStart = "关闭观看人数";
			}
			dialog.addItem(msgStart, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if (mGroup.visitCountState==0) {
						ConfirmDialog mStartDialog = new ConfirmDialog(mActivity).setTitle("开启观看人数")
								.setMessage("开启后，用户可看到观看人数")
								.setTwoButtonListener("取消", null, "开启", new ConfirmDialog.OnConfirmDialogClickListener() {
									@Override
									public void onClick(ConfirmDialog dialog, View v) {
										dialog.dismiss();
										visitCount(1);
									}
								});
						mStartDialog.show();
					} else {
						ConfirmDialog mStartDialog = new ConfirmDialog(mActivity).setTitle("关闭观看人数")
								.setMessage("关闭后，用户将看不到观看人数")
								.setTwoButtonListener("取消", null, "关闭", new ConfirmDialog.OnConfirmDialogClickListener() {
									@Override
									public void onClick(ConfirmDialog dialog, View v) {
										dialog.dismiss();
										visitCount(0);
									}
								});
						mStartDialog.show();
					}
					mAdapter.notifyDataSetChanged();
				}

				// Posts circleId and state (1 to turn on, 0 to turn off) to live/visit-num-set.
				// Success broadcasts the start or close intent that matches the state. This method
				// does not change mGroup.visitCountState, so the next menu label depends on
				// whatever updates mGroup.
				private void visitCount(final int SwitchState) {
					// This local LoadingDialog shadows the outer SelectDialog named dialog inside
					// this method.
					final LoadingDialog dialog = new LoadingDialog(mActivity);
					dialog.show("请稍后...");

					ReqSwitch reqSwitch =new ReqSwitch();

					Map<String,String> map = new HashMap<>();
					NetHelper.parseParam(map);
					map.put("circleId", mGroup.getId());
					map.put("state", SwitchState+"");

					NetAsynTask.connectByPost(Constant.url_base_api_w + "live/visit-num-set", map, new NetCallbackWrapper(reqSwitch) {
						@Override
						public void onGetSucc() {
							if (SwitchState==1){
								mActivity.sendBroadcast(new Intent("intent_filter_number_start"));
							}else {
								mActivity.sendBroadcast(new Intent("intent_filter_number_close"));
							}
						}
						@Override
						public void onComplete() {
							dialog.dismiss();
						}
					},reqSwitch);
				}
			});
		}
		//删除7
		if (isAdmin() && !ModelLive.isPlaying(mLive.liveState)) {
			// Offered only to admins while the live is not playing. It opens a confirmation
			// dialog.
			dialog.addItem("删除", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					new ConfirmDialog(mActivity).setTitle("确定删除？").setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							dialog.dismiss();
						}
					}).show();
				}
			});
		}


		// Shows the menu only when some entry was added, but still returns true, so the long press
		// counts as handled either way.
		if (dialog.getItemCount() > 0) {
			dialog.show();
		}
		return true;
	}

	/**
	 * oper 1 pins and 2 unpins, and model.bizId is sent as the circle id. On reply code 0 the
	 * local liveSort becomes 1 or 0 and the list redraws. Other codes leave the model unchanged
	 * and show nothing.
	 */
	private void doLiveSort(final ModelLive model, final int oper) {
		final LoadingDialog dialog = new LoadingDialog(mActivity);
		dialog.show("请稍后...");
		final ReqResult req = new ReqResult();
		LiveNetHelper.doLiveOrder(model.id, model.bizId, oper, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				if (req.code == 0) {
					if (oper == 1) {
						model.liveSort = 1;
					} else {
						model.liveSort = 0;
					}
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onComplete() {
				dialog.dismiss();
			}
		}, req);
	}

	/**
	 * userType 0 or 1 counts as admin; any other value, such as 2, does not.
	 */
	private boolean isAdmin() {
		return mGroup.userType == 0 || mGroup.userType == 1;
	}

	/**
	 * Parses the circle detail response for the edit flow. The listener reads only liveAuth,
	 * authData and pIdList from it.
	 */
	private static class ReqDetailEdit extends BaseRequest<Object> {

		private String pId;
		private int mVip;
		private List<String> pIds;
		private List<String> pIdList;
		private int liveAuth;
		private String authData;
		private int code;

		@Override
		public int parseJson(String jsonStr) throws JSONException {
			// A blank or null body returns the failure value at once and leaves every field
			// untouched.
			if (!StringUtil.isBlank(jsonStr)) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					// A missing code becomes -1. Only code 0 with a non-null circle goes on;
					// everything else returns the same failure value as a JSON error.
					code = json.optInt("code", -1);
					if (code == 0 && !json.isNull("circle")) {
						JSONObject circleJson = json.optJSONObject("circle");
						JSONObject liveJson = circleJson.optJSONObject("liveViewAuth");
						liveAuth = liveJson.optInt("liveAuth");
						// When liveAuth is 16, both lists are created empty before reading
						// authData, so they are non-null even if authData is absent. For any other
						// liveAuth, authData is kept as a raw string and the lists stay null.
						if (liveAuth == 16) {
							pIdList = new ArrayList<>();
							pIds = new ArrayList<>();
							JSONObject liveVipJson = liveJson.optJSONObject("authData");
							if (liveVipJson!=null){
								pId = liveVipJson.optString("pId");
								mVip = liveVipJson.optInt("vip");


								JSONArray results = liveVipJson.optJSONArray("pIdList");
								// The null check in the loop condition makes a missing array leave
								// the list empty instead of throwing.
								for (int i = 0; results != null && i < results.length(); i++) {
									String result = results.optString(i);
									pIdList.add(result);
								}

								JSONArray jsonArrayPIds = liveVipJson.optJSONArray("pIds");
								for (int i = 0; jsonArrayPIds != null && i < jsonArrayPIds.length(); i++) {
									pIds.add(jsonArrayPIds.optString(i));
								}
							}
						} else {
							authData = liveJson.optString("authData");
						}
					} else {
						// 解析失败
						return 16720459;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					return 16720459;
				}
			} else {
				// 解析失败
				return 16720459;
			}
			// 解析成功
			return 16720452;
		}
	}
}
