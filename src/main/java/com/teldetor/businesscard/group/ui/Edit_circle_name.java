/*
 * Edits a group's name: loads the group by "extra_id", prefills the field and opens the keyboard.
 * Saving trims and checks the text (unchanged closes, blank or under two characters shows a
 * toast), then warns according to accState before doUpdate. doUpdate posts the new name; on code 0
 * it saves locally, posts RxBus events, returns the name under "ss" and finishes. Backing out with
 * a changed name asks whether to discard or save.
 */
package com.teldetor.businesscard.group.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class Edit_circle_name extends SimpleActivity implements View.OnClickListener{

	
	/**
	 * quanname is the name when the screen opened; the trimmed edit_name is compared against it to
	 * decide whether anything changed.
	 */
	String quanname,edit_name;//圈名称，编辑后的圈名称
	private EditText name_text_ziliao;
	private GroupDao mGroupDao;
	private GroupProfileBean mGroup;
	private String mGroupId;
	/**
	 * Dialog for the accState 2 case; the tv_cancel and tv_confirm cases in onClick dismiss it,
	 * the confirm case after calling doUpdate.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_circle_name);
		
		mGroupDao=new GroupDaoImpl();
		mGroupId=getIntent().getStringExtra("extra_id");
		mGroup=mGroupDao.findGroupById(mGroupId);
		quanname=mGroup.basic.name;
		initView();
		name_text_ziliao.setText(quanname);
		// The cursor goes to the trimmed length while the field holds the untrimmed name: "Club  "
		// (6 chars) puts the cursor at 4, before the trailing spaces.
		name_text_ziliao.setSelection(quanname.toString().trim().length());
	}

	private void initView() {
		
		Button qqinfo_bjname_back=(Button) findViewById(com.teldetor.library.zm.R.id.back);
		TextView qunziliao_tv_name_save = (TextView) findViewById(R.id.save);
		name_text_ziliao=(EditText) findViewById(R.id.circle_name);
		name_text_ziliao.addTextChangedListener(new MaxLengthWatcher(40, name_text_ziliao,null));
		//此处让edittext获取焦点，并打开软键盘
		name_text_ziliao.setFocusable(true);
		name_text_ziliao.setFocusableInTouchMode(true);
		name_text_ziliao.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputManager.showSoftInput(name_text_ziliao, 0x0002);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY); 
		
		Button clear=(Button) findViewById(R.id.clear);
		qunziliao_tv_name_save.setOnClickListener(this);
		qqinfo_bjname_back.setOnClickListener(this);
		clear.setOnClickListener(this);
	}
	/**
	 * The cancel button closes without saving; the save button runs save, which may close the
	 * screen, show a toast or open a further warning dialog.
	 */
	private void showTishi(String message){
		new ConfirmDialog(this)
		.setTitle(message)
		.setTwoButtonListener(getString(R.string.edit_cancle), new ConfirmDialog.OnConfirmDialogClickListener()
			{
				
				@Override
				public void onClick(ConfirmDialog dg, View v)
				{
					dg.dismiss();
					finish();
				}
		}, getString(R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener()
		{
			
			@Override
			public void onClick(ConfirmDialog dg, View v)
			{
				save();
				dg.dismiss();
			}
		}).show();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case com.teldetor.library.zm.R.id.back:
			//修改时返回，退出选择界面
			Utils.hideSoftInputAlways(this, name_text_ziliao);
			edit_name=name_text_ziliao.getText().toString().trim();
			// An unchanged trimmed name closes directly; any change asks before discarding.
			if (edit_name.equals(quanname)) {
				finish();
			} else {
				showTishi(getString(R.string.warn_cancel_edit));
			}
			break;
		case R.id.clear:
			
			name_text_ziliao.setText("");
			
			break;
		case R.id.save:
			save();
			
			break;
			
		case R.id.tv_cancel:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.tv_confirm:
			
			doUpdate();
			if (dialog != null) {
				dialog.dismiss();
			}
				break;
			
		default:
			break;
		}

	}
	private void save (){
		Utils.hideSoftInputAlways(this, name_text_ziliao);
		edit_name=name_text_ziliao.getText().toString().trim();
		// The unchanged check runs first, so an unchanged name is never validated; then blank,
		// then length. "A" gives the too-short toast, and "  " trims to "" and gives the empty
		// toast.
		if(StringUtil.equals(edit_name, quanname)){
			finish();
		}
		else if(StringUtil.isBlank(edit_name)) //先判断是否输入空格
		{
			ToastUtil.showMessage("不能为空");
		}else if(edit_name.length()<2){
			ToastUtil.showMessage("不能少于两个字");
		}
		else
		{
			showSaveWarnDialog();
			
		}
	}
	private void showSaveWarnDialog(){
		// Day count from preferences, used only in the accState 2 message: above 0 it names that
		// many days to finish verification, otherwise it says live posts are unavailable while
		// unverified.
		int accConfigDay = PreferencesUtils.getInt(App.app, "accConfigDay");
		// accState 1 asks for confirmation first (cancel has no listener, save runs doUpdate); 2
		// shows the custom dialog; any other value updates at once.
		if(mGroup.basic.accState==1){//群加V审核中
			new ConfirmDialog(this)
			.setTitle(getString(R.string.warn_cancel_edit))
			.setMessage("您的群认证正在审核中,修改信息将重新审核。")
			.setTwoButtonListener( getString(R.string.edit_cancle), null, getString(R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener()
				{
					@Override
					public void onClick(ConfirmDialog dg, View v) {
						dg.dismiss();
						doUpdate();		
					}
				}).show();
		}
		else if(mGroup.basic.accState==2){//群撤销V，
			AlertDialog.Builder view = new AlertDialog.Builder(this);
			View v = View.inflate(this, R.layout.warn_edit_circle_name, null);
			TextView tv_desc = (TextView) $(v, R.id.tv_desc);
			TextView tv_confirm = (TextView) $r(v, R.id.tv_confirm);
			TextView tv_cancel = (TextView) $r(v, R.id.tv_cancel);
			dialog = view.setView(v).create();
			dialog.setCanceledOnTouchOutside(true);
			tv_desc.setText((accConfigDay>0?"如修改请在"+accConfigDay+"天内完成认证，否则将不能发直播":"未认证期间不能发直播"));
			dialog.show();
		}else{
			doUpdate();			
		}
	}
	private void doUpdate() {
		Map<String, String> params = new HashMap();
		params.put("userId", Constant.getUid());
		params.put("circleId", mGroupId);
		params.put("circleName", edit_name);
		
		final ReqResult req = new ReqResult();
		// The loading dialog and req are handed to NetCallbackWrapper; super.onGetSucc runs before
		// the code check.
		LoadingDialog waitDg = new LoadingDialog(Edit_circle_name.this).show();
		NetCallback callback = new NetCallbackWrapper(waitDg, req) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Only code 0 applies the rename; other codes leave local data and the screen
				// unchanged here.
				if (req.code == 0) {
					mGroup.basic.name=edit_name;
					mGroupDao.saveOrUpdateBasic(mGroup.basic);
					RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.group.edit").put("key_group", mGroup));
					// Renaming a certificated group sets its acc state to 0 locally and announces
					// it with AccStateChanged.
					if(GroupManager.isCertificated(mGroup.basic.accState)){
						new MyGroupDaoImpl().updateAccState(mGroup.id, 0);
						RxBus.getDefault().post(new GroupEvent.AccStateChanged(mGroup.id, 0));
					}
					ToastUtil.showMessage("修改成功");
					Intent intentname=new Intent(Edit_circle_name.this,EditGroupDataActivity.class);
					// EditGroupDataActivity reads the new name from "ss" for REQ_CODE_NAME.
					intentname.putExtra("ss",edit_name);
					setResult(RESULT_OK, intentname);
					finish();
				}
			}
		};
		NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/", params, callback, req);
	}

	/**
	 * Started this way the "ss" result reaches no caller; only the local save and RxBus events
	 * take effect.
	 */
	public static void start(Context context, String groupId) {
		context.startActivity(new Intent(context,Edit_circle_name.class).putExtra("extra_id",groupId));
	}
}
