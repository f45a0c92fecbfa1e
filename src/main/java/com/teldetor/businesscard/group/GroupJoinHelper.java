/*
 * Works out how the current user joins a group circle and starts the matching screen or request.
 * getGroupBundle copies a ModelCircle into a GroupBundle. doSort then either opens a VIP web page,
 * or runs the pre-join check (GROUP_JOIN_BEFORE); on code 0, joinGroup branches on permission to
 * an apply screen, a payment screen, a VIP page or a direct PUT to circle/member. The bundle (mGb)
 * and two loading flags are instance state read by the async callbacks. Results return through
 * mCallback or startActivityForResult request codes 104–106. Static helpers give the check and VIP
 * page without an instance, plus confirmation dialogs.
 */
package com.teldetor.businesscard.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.group.ui.CircleApplyActivity;
import com.teldetor.businesscard.group.ui.GroupPay;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;
import com.teldetor.businesscard.group.ui.GroupExit;

public class GroupJoinHelper {

	public static final String JOIN_SUCCESS_TITLE  = "加群成功";
	public static final String JOIN_SUCCESS_MSG    = "直播时会收到提醒，即时观看直播，还能与主播和群友互动聊天";
	public static final String PREVIEW_PAY_SUCCESS_TITLE   = "抢购预约成功！";
	public static final String PREVIEW_PAY_SUCCESS_MSG     = "直播时会收到提醒，即时观看直播";
	
	
	/**
	 * Gets a CallbackBundle only after a successful direct join; when null, the join-success
	 * dialog is skipped too.
	 */
	private Callback mCallback;
	private GroupBundle mGb;
	/**
	 * Blocks a second circle/member PUT while one is in flight; cleared in that request's
	 * onComplete.
	 */
	private boolean isLoading=false;
	/**
	 * Same guard for the pre-join check, so repeated doSort calls don't stack requests.
	 */
	private boolean isLimetLoading=false;
	/**
	 * Kept as an Activity because joinGroup needs startActivityForResult.
	 */
	private Activity mCon;
	
	
	
	public GroupJoinHelper(Activity context){
		mCon=context;
	}
	
	/**
	 * Uses type 1, for which groupVIP keeps pay type 12 and a direct join shows no success dialog.
	 */
	public GroupBundle getGroupBundle(ModelCircle modelCircle,String followerId){
		return getGroupBundle(modelCircle, 1, followerId);
	}
	
	
	/**
	 * modelCircle is kept whole because joinGroup passes it as the "model" extra to
	 * CircleApplyActivity.
	 */
	public GroupBundle getGroupBundle(ModelCircle modelCircle,int type,String followerId){
		GroupBundle gb=new GroupBundle();
		gb.tId=modelCircle.tid;
		gb.groupId=modelCircle.id;
		
		gb.userType=modelCircle.userType;
		gb.liveId=modelCircle.liveId;
		gb.liveTitle=modelCircle.liveTitle;
		gb.liveAuth=modelCircle.liveAuth;
		gb.liveState=modelCircle.liveState;
		
		gb.permission=modelCircle.permission;
		gb.joinMoney=modelCircle.joinMoney;
		gb.joinMemo=modelCircle.joinMemo;
		gb.name=modelCircle.name;
		gb.vipUrl=modelCircle.vipUrl;
		gb.modelCircle=modelCircle;
		gb.type=type;
		gb.vip=modelCircle.vip;
		
		gb.followerId=followerId;
		return gb;
	}
	
	public void setCallback(Callback callback){
		this.mCallback=callback;
	} 
	
	
	/**
	 * Stores gb in mGb, which the later network callbacks read, so calling again before they
	 * finish changes the bundle they act on. liveAuth 16 with userType 2 goes straight to the VIP
	 * page without the pre-join check.
	 */
	public void doSort(GroupBundle gb){
		mGb=gb;
		if(mGb.liveAuth==16 && mGb.userType==2){
			groupVIP(mCon, mGb.vipUrl, mGb.liveId, mGb.type);
		}else{
			doJoinLimit();
		}
	}
	
	/**
	 * Pay type starts at 12 and becomes 14 for type 0. Example: type 0, liveId 7 gives
	 * url+"&liveId=7" and pay 14. Type 1, liveId 7 leaves the url alone with pay 12. Type 0 with a
	 * negative liveId matches neither branch, so pay stays 12.
	 */
	private void groupVIP(Context con,String vipUrl,int liveId,int type){
		String url=vipUrl;
		int pay=12;
		if(type==0 && liveId>0){
			url+="&liveId="+liveId;
			pay=14;
		}else if(type==0 && liveId==0){
			pay=14;
		}
		Intent vipIntent = new Intent(con,OutWeb.class);
		vipIntent.putExtra("extra_url", url);
		vipIntent.putExtra("isshowshare", true);
		vipIntent.putExtra("extras_pay_type",pay);
		con.startActivity(vipIntent);
	}
	
	/**
	 * Always appends liveId, even 0, and uses pay type 11.
	 */
	public static void groupVIP(Context con,String vipUrl,int liveId){
		String url=vipUrl+"&liveId="+liveId;
		Intent vipIntent = new Intent(con,OutWeb.class);
		vipIntent.putExtra("extra_url", url);
		vipIntent.putExtra("isshowshare", true);
		vipIntent.putExtra("extras_pay_type", 11);
		con.startActivity(vipIntent);
	}
	
	
	
	
	  /**
	   * Stateless form of the pre-join check: on code 0 it only passes the integer code to
	   * callback. Code 16051 opens the limit dialog with an empty follower id; any other code
	   * shows the server message.
	   */
	  public static void doJoinLimit(final Activity con,final String groupId,final Callback callback){
	    final LoadingDialog dialog=new LoadingDialog(con);
	    dialog.show("请稍后...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", User.getId());
        map.put("circleId", groupId);
        // Passed to connectByGet; its code and message are read in onGetSucc.
        final ReqResult req=new ReqResult();
        NetAsynTask.connectByGet(Urls.Group.GROUP_JOIN_BEFORE, map, new NetCallbackAdapter(){

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if(req.code==0){
					if(callback !=null)callback.execute(req.code);
				}else if(req.code==16051){
					showGroupLimitDialog(con, req.message, groupId, "");
				}else if(req.code==16022){
					ToastUtil.showMessage(req.message);
				}else{
					ToastUtil.showMessage(req.message);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				dialog.dismiss();
			}
        	
        }, req);  
	  }
	  
	  
	  /**
	   * Instance form of the check: on code 0 it continues into joinGroup, handing over the
	   * loading dialog.
	   */
	  private void doJoinLimit(){
		  if(!isLimetLoading){
			  isLimetLoading=true;
			  final LoadingDialog dialog=new LoadingDialog(mCon);
			  dialog.show("请稍后...");
	        Map<String, String> map = new HashMap<String, String>();
	        map.put("userId", User.getId());
	        map.put("circleId", mGb.groupId);
	        final ReqResult req=new ReqResult();
	        NetAsynTask.connectByGet(Urls.Group.GROUP_JOIN_BEFORE, map, new NetCallbackAdapter(){

				@Override
				public void onGetSucc() {
					super.onGetSucc();
					if(req.code==0){
						joinGroup(dialog);
					}else if(req.code==16051){
						// Unlike the static form, this passes the bundle's followerId on to the
						// qualification page.
						showGroupLimitDialog(mCon, req.message, mGb.groupId, mGb.followerId);
					}else if(req.code==16022){
						ToastUtil.showMessage(req.message);
					}else{
						ToastUtil.showMessage(req.message);
					}
					
				}

				@Override
				public void onComplete() {
					super.onComplete();
					isLimetLoading=false;
					dialog.dismiss();
				}
	        	
	        }, req);  
		  }
	  }
	
	 /**
	  * Order matters. The liveAuth 16 / userType 3 / type 0 case is tested before permission. Then
	  * 2 opens the apply screen (105), 1 the code-entry screen (104), 0 the direct join, 4 payment
	  * (106) and 8 the VIP page. Any other permission value does nothing.
	  */
	 private void joinGroup(final LoadingDialog dialog){
		 if(mGb.liveAuth==16 && mGb.userType==3 && mGb.type==0){
			 groupVIP(mCon, mGb.vipUrl, mGb.liveId, mGb.type);
		 }else{
			    if(mGb.permission==2){
			    	Intent intent = new Intent(mCon,CircleApplyActivity.class);
					intent.putExtra("model",mGb.modelCircle);
					intent.putExtra("biaoshi", "shenqing");
					intent.putExtra("extra_type", mGb.type);
			    	mCon.startActivityForResult(intent, 105);
				}else if(mGb.permission==1){
					Intent intent = new Intent(mCon,CircleApplyActivity.class);
					intent.putExtra("model",mGb.modelCircle);
					intent.putExtra("biaoshi", "anhao");
					intent.putExtra("extra_type", mGb.type);
					mCon.startActivityForResult(intent, 104);
				}else if(mGb.permission==0){//0:任何人可加入 
					doJoinGroupAnyone(dialog);
				}else if(mGb.permission==4){//4:需要付款才能加入
					Intent pay = new Intent(mCon,GroupPay.class);
					pay.putExtra(GroupPay.MONEY, mGb.joinMoney);
					pay.putExtra("extra_string", mGb.joinMemo);
					pay.putExtra("groupName", mGb.name);
					pay.putExtra("extra_id", mGb.groupId);
					pay.putExtra("extra_follower", mGb.followerId);
					mCon.startActivityForResult(pay, 106);
				}else if(mGb.permission == 8 && mGb.userType==3){//8.需要成为社群VIP
					groupVIP(mCon, mGb.vipUrl, 0, mGb.type);
				}else if(mGb.permission ==8 && mGb.userType!=3 ){
					// Example: userType 1, type 0, liveId 5 gives url+"&liveId=5" and pay 14.
					groupVIP(mCon, mGb.vipUrl, mGb.liveId, mGb.type);
				}
		 }
	 }
	
	
	/**
	 * 任何人可以加入
	 * PUT circle/member，参数 userId / circleId / type
	 */
	private void doJoinGroupAnyone(final LoadingDialog dialog){
		if(!isLoading){
			isLoading=true;
			Map<String, String> map = new HashMap<String, String>();
			// The user id comes from Constant.getUid here, while the pre-join check uses
			// User.getId.
			map.put("userId", Constant.getUid());
			map.put("circleId", mGb.groupId);
			map.put("type", "13");
			NetHelper.parseParam(map);
			final ReqResult req=new ReqResult();
			NetAsynTask.connectByPutNew(Constant.url_base_api_w + "circle/member", map, new NetCallbackAdapter(){

				@Override
				public void onGetSucc() {
					// Success is reported only when mCallback is set. The dialog appears only for
					// type 0, and the bundle carries that type back.
					if(req.code==0){
						if(mCallback!=null){
							if(mGb.type==0) {
								showJoinSuccess(mCon);
							}
							CallbackBundle cb=new CallbackBundle();
							cb.code=0;
							cb.type=mGb.type;
							mCallback.execute(cb);
						}
					}else{
						ToastUtil.showMessage(req.message);
					}
				}

				@Override
				public void onComplete() {
					// Resets the guard and dismisses the dialog handed down from the pre-join
					// check; dialog may be null.
					isLoading=false;
					if(dialog!=null)dialog.dismiss();
				}
				
			}, req);
		 
		}
	}
	
	
	
	
	
	/**
	 * Offers two ways out of the limit. "去退群" opens GroupExit for the user's own groups. "购买加群资格"
	 * opens a web page whose path comes from the group_qualified string resource, formatted with
	 * user id, group id, 1 and follower id, with pay type 13.
	 */
	private static void showGroupLimitDialog(final Activity con,String msg,final String groupId,final String followerId){
		 ConfirmDialog cdg = new ConfirmDialog(con);
		 cdg.setTitle(msg);
		 cdg.setTwoButtonListener("去退群", new ConfirmDialog.OnConfirmDialogClickListener(){
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				Intent intent = new Intent(con,GroupExit.class);
				intent.putExtra("biaoshi", "2");
				intent.putExtra("id", User.getId());
				intent.putExtra("title", "我的社群");
				con.startActivity(intent);
				
			}
		 }, "购买加群资格", new ConfirmDialog.OnConfirmDialogClickListener(){
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				// A blank follower id, e.g. "  ", is replaced by "".
				String s= StringUtil.isNotBlank(followerId)==true ? followerId:"";
				String url=Constant.url_base+App.app.getString(R.string.group_qualified, User.getId(),groupId,1,s);
				Intent intent = new Intent(con,OutWeb.class);
				intent.putExtra("extra_url", url);
				intent.putExtra("isshowshare", false);
				intent.putExtra("extras_pay_type", 13);
				con.startActivity(intent);
				
			}
		 });
		 cdg.show();
	}
	
	/**
	 * Single-button dialog; a null button label is passed, leaving the text to ConfirmDialog.
	 */
	public static void showJoinSuccess(Activity mCon) {
		 ConfirmDialog cdg = new ConfirmDialog(mCon);
		 cdg.setTitle(JOIN_SUCCESS_TITLE);
		 cdg.setMessage(JOIN_SUCCESS_MSG);
		 cdg.setSingleButtonListener(null,new ConfirmDialog.OnConfirmDialogClickListener(){
			 
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				
			}
		 });
		 cdg.show();
	}
	
	/**
	 * Same dialog form as showJoinSuccess, with the preview-purchase wording.
	 */
	public static void showPreviewPaySuccess(Activity mCon) {
		 ConfirmDialog cdg = new ConfirmDialog(mCon);
		 cdg.setTitle(PREVIEW_PAY_SUCCESS_TITLE);
		 cdg.setMessage(PREVIEW_PAY_SUCCESS_MSG);
		 cdg.setSingleButtonListener(null,new ConfirmDialog.OnConfirmDialogClickListener(){
			 
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				
			}
		 });
		 cdg.show();
	}
	/**
	 * The title is built from parts. Example: groupName Foo gives 恭喜您成为"Foo"VIP会员， followed by
	 * JOIN_SUCCESS_MSG; a blank name leaves out the quoted part. The dialog is returned so the
	 * caller can keep a handle on it.
	 */
	public static ConfirmDialog showBuyVIPSuccess(Activity mCon,String groupName) {
		String buy_vip_success="恭喜您成为";
		String buy_vip_success2="VIP会员，";
		String name="";
		if(StringUtil.isNotBlank(groupName)){
			name="\""+groupName+"\"";
		}
		String msg=buy_vip_success+name+buy_vip_success2+JOIN_SUCCESS_MSG;
		ConfirmDialog cdg = new ConfirmDialog(mCon);
		 cdg.setTitle(msg);
		 cdg.setSingleButtonListener(null,new ConfirmDialog.OnConfirmDialogClickListener(){
			 
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				
			}
		 });
		 cdg.show();
		 return cdg;
	}
	
	
	
	
	/**
	 * An inner, non-static class, so it is created through a helper instance. Its private fields
	 * are read directly by the outer class.
	 */
	public class GroupBundle{
		private int tId;
		private String groupId;//社群id
		private int userType;//直播角色
		private int liveId;//直播id
		private String liveTitle;//直播标题
		private int liveAuth;//直播观看权限
		private int liveState;//直播状态
		
		private int permission;//加群权限
		private double joinMoney;//如果permission==4，加入社群需要付款的钱
		private String joinMemo;//如果permission==4，付款的备注
		private String name;//社群name 
		private String vipUrl;
		private int vip;
		private ModelCircle modelCircle;
		/**
		 * Defaults to 1; type 0 changes the VIP pay type and turns on the join-success dialog.
		 */
		private int type=1;
		private String followerId;
		
	}
	
	/**
	 * Passed to mCallback after a direct join: code is 0 and type echoes the bundle's type.
	 */
	public class CallbackBundle{
		public int code;//返回码，0：成功
		public int type;//类型
	}
	
    
   
}
