/*
 * Builds the discovery page hosted inside HomePage, where clicks on its entries open other
 * screens. A menu dialog of contact, group and activity actions is built once. Joining a group by
 * code goes from a dialog to a network request, and then to the group page. A broadcast receiver
 * registered in the constructor updates a boss-message badge on this page and mirrors it on the
 * parent's badge; clear() unregisters that receiver. Whenever one of the two badge forms (number
 * or dot image) is turned on, the other is hidden.
 */
package com.teldetor.businesscard.discovery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.boss.ui.BossActivity;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.contacts.AddContacts;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.businesscard.discovery.business.Business;
import com.teldetor.businesscard.discovery.circle.CircleCollection;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.discovery.enterprise.Enterprise;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.manyviews.HomePage;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.video.MediaDetail;
import com.teldetor.businesscard.video.MicroIntroduceMarketing;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class Discovery extends PageItem implements View.OnClickListener, HomePage.OnPlayerStateChanged{

	/**
	 * Broadcast action carrying an int extra "extra_number" that replaces the badge count.
	 */
	public static final String BOSS_MSG_BADGE_NUM="boss_msg_badge_num";
	/**
	 * Broadcast action carrying a boolean extra "extra_boolean" that shows or hides the badge dot
	 * image.
	 */
	public static final String BOSS_MSG_BADGE_IMG="boss_msg_badge_img";


	/**
	 * The hosting activity. The constructor casts the context to HomePage, so constructing this
	 * page with any other activity throws ClassCastException.
	 */
	private HomePage mParent;
	private TextView mTextBossBadgeNum;
	private ImageView mImgBossMsgTip;

	/**
	 * Count shown on the number badge. BOSS_MSG_BADGE_NUM broadcasts replace it, and system
	 * notices of type 1002 add one to it.
	 */
	private int mNewMsgCount;
 	private View mLayoutContent;

	private Dialog mCodeDialog;
	/**
	 * Guards codeJionCircle so only one join request runs at a time. It is set before the request
	 * is sent and cleared only in onComplete.
	 */
	private boolean isloading = false;
	private MenuDialog menuDialog;
	/**
	 * The join request's parseJson fills in message and groupId, and its success callback reads
	 * them.
	 */
	private String  message;
	private String  groupId;


	public Discovery(Activity cxt) {
		super(cxt, R.layout.discovery_main);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BOSS_MSG_BADGE_NUM);
		intentFilter.addAction(BOSS_MSG_BADGE_IMG);
		intentFilter.addAction(IMBuilder.SYSTEM_NOTIFY);
		// Registered here and unregistered in clear(). The receiver field is already non-null at
		// this point because field initializers run before the constructor body.
		mCxt.registerReceiver(mMsgBadgeReceiver, intentFilter);

		mParent = ((HomePage)mCxt);
		initView();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.right_button:
				mParent.showMenu(view);
				break;
			case R.id.discovery_search_layout:
				mCxt.startActivity(new Intent(mCxt, FullTextSearch.class));
				break;
			case R.id.layout_boss:
				mCxt.startActivity(new Intent(mCxt, BossActivity.class));
				break;
			case R.id.layout_news:
				mCxt.startActivity(new Intent(mCxt, NewsList.class));
				break;
			case R.id.layout_web_live:
				mCxt.startActivity(new Intent(mCxt, OutWeb.class).putExtra("type", 2));
				break;
			case R.id.mLayoutQuanZi:
				mCxt.startActivity(new Intent(mCxt,CircleCollection.class));
				break;
			case R.id.mLayoutMai:
				mCxt.startActivity(new Intent(mCxt,PeopleCollection.class));
				break;
			case R.id.mLayoutEnterprise:
				mCxt.startActivity(new Intent(mCxt,Enterprise.class));
				break;
			case R.id.mLayoutShangJi:
				mCxt.startActivity(new Intent(mCxt,Business.class));
				break;
			case R.id.mLayoutWDNLK:
				mCxt.startActivity(new Intent(mCxt,NLKMain.class));
				break;
			// The target depends on stored state. When shuoQiyeState is "4", the per-user key
			// uid+"isExist" picks MediaDetail or MicroIntroduceMarketing. Otherwise MediaDetail
			// opens directly if uid+"uploadPath" is non-blank, else with the FzPath preference
			// passed as "path". For uid 42 the keys read are "42isExist" and "42uploadPath".
			case R.id.mLayoutBDSFZ:
				if("4".equals(PreferencesUtils.getString(mCxt, "shuoQiyeState"))){
					if (PreferencesUtils.getBoolean(mCxt, Constant.getUid()+"isExist")) {
						mCxt.startActivity(new Intent(mCxt,MediaDetail.class));
					}else{
						mCxt.startActivity(new Intent(mCxt,MicroIntroduceMarketing.class));
					}
				}else{
					if (StringUtil.isNotBlank(PreferencesUtils.getString(mCxt, Constant.getUid()+"uploadPath"))) {
						mCxt.startActivity(new Intent(mCxt,MediaDetail.class));
					}else {
						mCxt.startActivity(new Intent(mCxt,MediaDetail.class).putExtra("path", PreferencesUtils.getString(mCxt, "FzPath")));
					}
				}
				break;
			case R.id.mLayoutHuoDong:
				mCxt.startActivity(new Intent(mCxt,ActivityFind.class));
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}


	private void initView() {

		findViewById(R.id.mLayoutMai).setOnClickListener(this);
		findViewById(R.id.mLayoutQuanZi).setOnClickListener(this);
		findViewById(R.id.mLayoutEnterprise).setOnClickListener(this);
		findViewById(R.id.mLayoutShangJi).setOnClickListener(this);
		findViewById(R.id.mLayoutHuoDong).setOnClickListener(this);
		findViewById(R.id.discovery_search_layout).setOnClickListener(this);
		$c(new int[]{R.id.mLayoutBDSFZ, R.id.mLayoutWDNLK, R.id.layout_boss, R.id.layout_news, R.id.layout_web_live, R.id.right_button});
		mTextBossBadgeNum = (TextView) $(R.id.text_boss_num);
		mImgBossMsgTip = (ImageView) $(R.id.img_boss_msg);
		mLayoutContent = $(R.id.content);
		initMenuDialog();

		// The mLayoutBDSFZ entry and its divider show only when discovery_weipai is stored as
		// true; a missing key reads as false and hides them.
		boolean isShow = PreferencesUtils.getBoolean(mCxt,"discovery_weipai", false);
		if (!isShow) {
			$(R.id.mLayoutBDSFZ).setVisibility(View.GONE);
			$(R.id.weipai_line).setVisibility(View.GONE);
		} else {
			$(R.id.mLayoutBDSFZ).setVisibility(View.VISIBLE);
			$(R.id.weipai_line).setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onGetIn() {
		super.onGetIn();
		// Entering the page reports its content layout to the parent through onStateChanged.
		onStateChanged(false);
	}
	
	@Override
	public void onStateChanged(boolean isShow) {
		// Passes true to the parent whatever isShow is, so the call from onGetIn behaves the same
		// as any other.
		mParent.notifyPlayerStateChanged(mLayoutContent, true);
	}
	
	@Override
	public void clear() {
		// Pairs with the registration in the constructor; this page must be cleared once its host
		// no longer needs it.
		if (mMsgBadgeReceiver != null) {
			mCxt.unregisterReceiver(mMsgBadgeReceiver);
		}
	}
	
	/**
	 * Showing the dot also hides the number badge; hiding the dot leaves the number badge as it
	 * is.
	 */
	private void showBossBadge(boolean isShow) {
		mImgBossMsgTip.setVisibility(isShow? View.VISIBLE: View.GONE);
		if (isShow)
			mTextBossBadgeNum.setVisibility(View.GONE);
	}
	
	public void showBossMsgBadge(int num) {
		// A positive count shows the number and hides the dot. Zero or less hides only the number,
		// so a dot shown earlier stays visible.
		if (num > 0) {
			mTextBossBadgeNum.setText(num+"");
			mTextBossBadgeNum.setVisibility(View.VISIBLE);
			mImgBossMsgTip.setVisibility(View.GONE);
		} else {
			mTextBossBadgeNum.setVisibility(View.GONE);
		}
	}

	private void initMenuDialog() {
		// The null check stops repeated calls from adding the four menu items a second time.
		if (menuDialog == null) {
			menuDialog = new MenuDialog(mCxt);
			menuDialog.addItem("添加人脉", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent add_Intent=new Intent(mCxt, AddContacts.class);
					mCxt.startActivity(add_Intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			menuDialog.addItem("创建社群", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Creating a group needs a network connection; without one, only a toast is
					// shown.
					if (!NetworkUtil.isNetworkValidate(mCxt)) {
						ToastUtil.showMessage("请检查您的网络连接后重试..");
					}else{
						mCxt.startActivity(new Intent(mCxt,GroupTypeActivity.class));
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			menuDialog.addItem("暗号加入社群", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					showAddGroup();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			menuDialog.addItem("发布活动", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					ActivityPublish.intoActivityPublishForResult(mCxt,false,"",-1);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}	
	}

	private void showAddGroup() {
		// Each call creates a new dialog and replaces mCodeDialog, which the join success callback
		// later dismisses.
		mCodeDialog = new Dialog(mCxt);
		mCodeDialog.setBackgroud2(0);
		View mView = mCxt.getLayoutInflater().inflate(R.layout.dialog_contact_add_group, null);
		TextView txt1 = (TextView) mView.findViewById(R.id.txt1);
		txt1.setText("加如社群");
		final EditText mEdit = (EditText) mView.findViewById(R.id.mEdit);
		mEdit.setHint("输入暗号加入社群");
		mView.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				String title = mEdit.getText().toString();
				// Blank input is rejected with a toast, and no request is sent.
				if (StringUtil.isNotBlank(title)) {
					codeJionCircle(title);			
				} else {
					ToastUtil.showMessage("请先输入名称");
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mView.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				mCodeDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mCodeDialog.setView(mView);
		mCodeDialog.setViewMargin(0,0,0,0);
		mCodeDialog.show();
	}

	private void codeJionCircle(String password) {
		// A click while a request is still pending is ignored.
		if (!isloading) {
			isloading = true;
			showWaitDialog("请稍等...");
			// parseJson copies the response's message and circleId into fields before the base
			// parsing runs, so the callbacks below can read them.
			BaseRequest<Object> req = new BaseRequest<Object>() {
		         @Override
		         public int parseJson(String paramString) throws JSONException {
						groupId =  null;
		                JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
		                message = jb.optString("message");
		                groupId = jb.optString("circleId");
		                return super.parseJson(paramString);
		            }
			};
			NetHelper.codeJionCircle(password,new NetCallbackAdapter() {
				@Override
				public void onGetSucc() {
					ToastUtil.showMessage(message);
					// If the circle is in the local database, its userType is set to 2 and the row
					// is saved.
					ModelCircle modelCircle = App.app.getDB().findById(groupId, ModelCircle.class);
					if (modelCircle != null) {
						modelCircle.userType = 2;
						App.app.getDB().update(modelCircle);
					}
					// A circleId of "-1" skips opening the group page; the code dialog is
					// dismissed either way.
					if (!groupId.equals("-1")) {
						Intent intent = new Intent(mCxt, GroupDetail.class);
						intent.putExtra("id", groupId);
						mCxt.startActivity(intent);
					}
					mCodeDialog.dismiss();
			}

				// Failure and error do nothing here, so the code dialog stays open with the
				// entered text.
				@Override
				public void onGetFaild() {
				}

				@Override
				public void onGetError() {
				}

				@Override
				public void onComplete() {
					disWaitDialog();
					isloading = false;
				}

			}, req);
		}
	
	}

	/**
	 * Created with the page and registered by the constructor.
	 */
	private MsgBadgeReceiver mMsgBadgeReceiver = new MsgBadgeReceiver();
	
	/**
	 * Receives the three registered actions on the main thread and updates both this page's badge
	 * and the parent's.
	 */
	private class MsgBadgeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (BOSS_MSG_BADGE_NUM.equals(intent.getAction())) {
				mNewMsgCount = intent.getIntExtra("extra_number", 0);
				showBossMsgBadge(mNewMsgCount);
				// Mirrors the same count on the parent's discovery badge.
				mParent.showDiscoveryMsgBadge(mNewMsgCount);
			} else if (BOSS_MSG_BADGE_IMG.equals(intent.getAction())) {
				boolean isShow = intent.getBooleanExtra("extra_boolean", false);
				showBossBadge(isShow);
				mParent.showDiscoveryBadge(isShow);
			} else if (IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())) {
				// Type 1002 adds one to the count, so 3 becomes 4 and both badges show 4. Type
				// 1001 shows the dot only while the count is 0. Other types are ignored.
				int type = intent.getIntExtra("extra_type", 0);
				if (type == 1002) {
					mNewMsgCount++;
					showBossMsgBadge(mNewMsgCount);
					mParent.showDiscoveryMsgBadge(mNewMsgCount);
				} else if (type == 1001) {
					if (mNewMsgCount == 0) {
						showBossBadge(true);
						mParent.showDiscoveryBadge(true);
					}
				}
			}
		}

	}

}
