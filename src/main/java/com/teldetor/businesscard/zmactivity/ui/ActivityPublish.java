/*
 * Collects the fields of a new activity, or of a group activity when the launch intent sets the
 * isqzhd flag, and publishes it to the server with an HTTP PUT. Form values flow into the shared
 * ActivityBean model from the title field, the city dialog, the chained date and time pickers and
 * the address result; save() validates them and hands off to saveServer(). The isPublishing and
 * processFlag fields block repeated submits: the second is cleared five seconds later by a
 * background thread. In group mode an IM broadcast receiver updates mMemberState, which save()
 * checks before anything is sent.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布活动页面
 */

public class ActivityPublish extends SimpleActivity{
	
	/**
	 * Set false by setProcessFlag() when a submit starts and set back to true by TimeThread after
	 * five seconds; save() only calls saveServer() while it is true.
	 */
	private boolean processFlag = true;
	//是否是群组活动
	private boolean isQZHD = false;
	//群组id
	private String qzId = "";
	/**
	 * Intent extra keys written by the two launch helpers and read back in onCreate.
	 */
	public static final String extra_isqzhd	= "isqzhd",
															 extra_qzid		 	= "qzid";

	/** 报名权限 0：对所有可见，1：仅群组成员可见 */
	private  String select = "0";	
	/**
	 * Member status in the group: 2 (set on a 1201 notice) and 1 both block publishing in save();
	 * 0 (also restored on a 1202 notice) allows it.
	 */
	private int mMemberState = 0;

	/**
	 * Ids passed to showDialog(), which routes them to onCreateDialog().
	 */
	final int DATE_DIALOG = 110;
	final int TIME_DIALOG = 112;
	/**
	 * Chosen start time; the date picker sets its day and the time picker sets its hour and
	 * minute, and save() sends it as epoch milliseconds.
	 */
	Calendar c;
	Calendar current;
	/**
	 * Shared form state filled by the city dialog, the address result and save(), and sent to the
	 * server by saveServer().
	 */
	ActivityBean model;
	
	/**
	 * Holds the parsed image list from upload(); the upload callback reads the first entry's url
	 * from it.
	 */
	BaseRequest<List<ModelImages>> req;
	/**
	 * Static handle to the live page, set in onCreate and cleared in onDestroy.
	 */
	static ActivityPublish ins;
	
	 ImageView mImg;
	 View mTxtUpload;
	 EditText mEditTitle;
	 EditText mEditLXR;
	 EditText mEditLXRNum;
	 TextView mTxtTime;
	 TextView mTxtCity;
	 TextView mTxtAddress;
	 TextView mTxtContent;
	 View mImgClearTime;
	 View mImgClearCity;
	 View mImgClearAddress;
	 View mImgClearLXR;
	 View mImgClearLXRNum;
	 View mImgClearTitle;
	 /**
	  * Created lazily on the first city click and reused after that, so its state is kept between
	  * openings.
	  */
	 private CityDialog mCityDialog;

	//发布活动权限选择相关
    View
            mLayoutSelectPerson,
            ImgSelectedAll,
            ImgSelectedOnlyQZ;

	/**
	 * 启动发布活动页面
	 */
	public static void intoActivityPublish(Activity context, boolean isqzhd, String qzid) {
		// Both launch helpers write the same two extras; onCreate defaults the group flag to false
		// when it is absent.
		Intent mIntent = new Intent(context, ActivityPublish.class);
		mIntent.putExtra(extra_isqzhd, isqzhd);
		mIntent.putExtra(extra_qzid, qzid);
		context.startActivity(mIntent);
	}

	/**
	 * startForResult
	 */
	public static void intoActivityPublishForResult(Activity context, boolean isqzhd, String qzid, int requestcode) {
		Intent mIntent = new Intent(context, ActivityPublish.class);
		mIntent.putExtra(extra_isqzhd, isqzhd);
		mIntent.putExtra(extra_qzid, qzid);
		context.startActivityForResult(mIntent, requestcode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity_publish);

		// Read before any view setup because the layout visibility, the page name and receiver
		// registration all depend on these values.
		isQZHD = getIntent().getBooleanExtra(extra_isqzhd, false);
		qzId = getIntent().getStringExtra(extra_qzid);

		// Views must be looked up before initListener() and changeStatu() run, since both use
		// these fields.
		ins = this;
		model = new ActivityBean();

		mImg = (ImageView) findViewById(R.id.mImg);
		mTxtUpload = findViewById(R.id.mTxtUpload);
		mEditTitle = (EditText) findViewById(R.id.mEditTitle);
		mEditLXR = (EditText) findViewById(R.id.mEditLXR);
		mEditLXRNum = (EditText) findViewById(R.id.mEditLXRNum);
		mTxtTime = (TextView) findViewById(R.id.mTxtTime);
		mTxtCity = (TextView) findViewById(R.id.mTxtCity);
		mTxtAddress = (TextView) findViewById(R.id.mTxtAddress);
		mTxtContent = (TextView) findViewById(R.id.mTxtContent);

		mImgClearTitle = findViewById(R.id.mImgClearTitle);
		mImgClearTime  = findViewById(R.id.mImgClearTime);
		mImgClearCity =  findViewById(R.id.mImgClearCity);
		mImgClearAddress = findViewById(R.id.mImgClearAddress);
		mImgClearLXR = findViewById(R.id.mImgClearLXR);
		mImgClearLXRNum = findViewById(R.id.mImgClearLXRNum);


		//报名权限
        mLayoutSelectPerson = findViewById(R.id.mLayoutSelectPerson);
        ImgSelectedAll      = findViewById(R.id.ImgSelectedAll);
        ImgSelectedOnlyQZ   = findViewById(R.id.ImgSelectedOnlyQZ);
		//群组活动 设置权限选项显示
		if(isQZHD){
			// The permission selector is only offered for group activities; otherwise authStatus
			// is sent empty.
			mLayoutSelectPerson.setVisibility(View.VISIBLE);
		}else{
			mLayoutSelectPerson.setVisibility(View.GONE);
		}
		initListener();
		mTxtContent.requestFocus();
		
		//取到个人信息的联系人姓名电话，并设置 
		if(!"匿名".equals(Utils.getString(Constant.getUName()))){
			// The profile name is prefilled unless it is the anonymous placeholder; the phone is
			// always prefilled.
			mEditLXR.setText(Utils.getString(Constant.getUName()));
		}
		mEditLXRNum.setText(Utils.getString(Constant.getUPhone()));
		
		// Shows the check mark for the default select value of "0" (visible to everyone).
		changeStatu();
		current = Calendar.getInstance();

		//IM广播
		if(isQZHD){
			// Only group pages register the receiver, so mReceiver stays null otherwise and
			// onDestroy skips unregistering.
			this.initBroadcast();
		}

	}
	
	@Override
	 protected String getPageName() {
		// Index 1 names the group variant of this page and 0 the general one.
		return PageName.getName(this.getClass(), isQZHD?1:0);
	  }
	
	/**
	 * Listens for IM system notices and updates mMemberState only when the notice's circleId
	 * equals qzId and its userId is the logged-in user.
	 */
	private void initBroadcast(){
		//创建广播接收器
		mReceiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {
				//禁言等消息，用于更新成员状态
				if(IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
					try {
						// A missing type defaults to 0, which matches neither 1201 nor 1202 and so
						// leaves the state unchanged.
						int extra_type = intent.getIntExtra("extra_type",0);
						String json = intent.getStringExtra("extra_json");
						if(StringUtil.isBlank(json)){
							return;
						}
						// Malformed JSON throws here and is only logged, so mMemberState keeps its
						// previous value.
						JSONObject jobj = new JSONObject(json);
						String circleId = jobj.optString("circleId");
						String userId = jobj.optString("userId");
						//需跟当前圈子id相匹配
						if(StringUtil.equals(qzId, circleId)	&& StringUtil.equals(UserUtil.getId(), userId)){
							//禁言
							if(extra_type == 1201){
								mMemberState = 2;
							}
							//恢复发言
							else if(extra_type == 1202){
								mMemberState = 0;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		//实例化过滤器并设置要过滤的广播
	       IntentFilter intentFilter = new IntentFilter();
	       intentFilter.addAction(IMBuilder.SYSTEM_NOTIFY);
	       //注册广播接收器
	       registerReceiver(mReceiver, intentFilter);
	}
	
	/**
	 * Every clickable view routes to onClick(this); the title field also gets text, focus and
	 * touch listeners.
	 */
	private void initListener() {
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.right_button).setOnClickListener(this);
		
		findViewById(R.id.mImg).setOnClickListener(this);
		findViewById(R.id.mTxtUpload).setOnClickListener(this);
		findViewById(R.id.mTxtAddress).setOnClickListener(this);
		findViewById(R.id.mTxtContent).setOnClickListener(this);
		findViewById(R.id.mTxtTime).setOnClickListener(this);
		findViewById(R.id.mTxtCity).setOnClickListener(this);
		findViewById(R.id.mImgClearTitle).setOnClickListener(this);
		findViewById(R.id.mImgClearTime).setOnClickListener(this);
		findViewById(R.id.mImgClearCity).setOnClickListener(this);
		findViewById(R.id.mImgClearAddress).setOnClickListener(this);
		findViewById(R.id.mImgClearLXR).setOnClickListener(this);
		findViewById(R.id.mImgClearLXRNum).setOnClickListener(this);


        //权限选择事件
        findViewById(R.id.mTxtAllPerson).setOnClickListener(this);
        findViewById(R.id.mTxtOnlyQZ).setOnClickListener(this);


		mEditTitle.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The cursor is hidden by the picker and selector clicks and shown again once the
				// user types in the title.
				mEditTitle.setCursorVisible(true);
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the title clear button while the text is non-empty; INVISIBLE keeps its
				// space in the layout.
				if (s.length() > 0) {
					mImgClearTitle.setVisibility(View.VISIBLE);
				} else {
					mImgClearTitle.setVisibility(View.INVISIBLE);
				}
			}
		});
	 mEditTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Restores the normal background after save() switched it to the error style
					// for an empty title.
					mEditTitle.setBackgroundResource(R.drawable.edit_activity);
				}
			}
		});
	 mEditTitle.setOnTouchListener(new View.OnTouchListener() {
		 @Override
		 public boolean onTouch(View v, MotionEvent event) {
			 if (StringUtil.isNotBlank(mEditTitle.getText().toString())) {
				 mEditTitle.setText(mEditTitle.getText().toString());
			 }
			 // Returning false lets the EditText handle the touch as usual after the text is
			 // reset.
			 return false;
		 }
	 });
	}


	@Override
	public void onClick(View v) {
		// Dispatch on view id; the clear buttons other than the title's fall through with no
		// action.
		switch (v.getId()) {
			case R.id.left_button:
		        showWarnDialog("是否放弃发布活动？", null, "放弃", "继续发布");
				break;
			case R.id.right_button:
				// Hides the keyboard before validation so the toasts from save() are not hidden
				// behind it.
				Utils.hideSoftInput(ActivityPublish.this, mEditLXR);
				// 接口提交资料
				save();
				break;
			case R.id.mTxtTime: // 选择活动开始时间
				// Starts the chain: the date picker's callback opens the time picker in turn.
				showDialog(DATE_DIALOG);
				mEditTitle.setCursorVisible(false);
				break;
			case R.id.mTxtCity: // 选择城市
				mEditTitle.setCursorVisible(false);
				// On its callback the dialog writes the city name to the label and the codes into
				// model; save() requires provinceCode and areaCode.
				if(mCityDialog == null) {
					mCityDialog = new CityDialog(this, new CityDialog.CityCallBack() {
						@Override
						public void onCallBack(String fullCityName, String cityCode, String provinceCode, String areaName, String areaCode) {
							mTxtCity.setText(fullCityName);
							if(model == null) {
								model = new ActivityBean();
							}
							model.city = cityCode;
							model.area = areaName;
							model.provinceCode = provinceCode;
							model.areaCode = areaCode;
						}
					});
				}
				mCityDialog.show();
				break;

			case R.id.mTxtContent: // 活动详情
				mEditTitle.setCursorVisible(false);
				Utils.hideSoftInput(mCon,mEditLXR);
				// Opens the editor with the current detail text so it can be edited again instead
				// of started over.
				Intent intent1 = new Intent(ActivityPublish.this,ActivityPublishEdit.class).putExtra("type", "publish");
				intent1.putExtra("content", mTxtContent.getText().toString());
				startActivityForResult(intent1, 1876);
				break;
			case R.id.mImgClearCity:
				break;
			case R.id.mImgClearAddress:
				break;
			case R.id.mImgClearTime:
				break;
			case R.id.mImgClearTitle:
				mEditTitle.setText("");
				break;
			case R.id.mImgClearLXR:
				break;
			case R.id.mImgClearLXRNum:
				break;
			case R.id.mTxtAllPerson: //对所有可见
				mEditTitle.setCursorVisible(false);
				// Permission choice: "0" shows the activity to everyone and "1" only to group
				// members; changeStatu() moves the check mark.
				select = "0";
				changeStatu();
				break;
			case R.id.mTxtOnlyQZ: //仅群组成员可见
				mEditTitle.setCursorVisible(false);
				select = "1";
				changeStatu();
				break;
		}
	}

	/**
	 * 权限标识
	 */
	private void changeStatu() {
		// A blank select returns early, and values other than "0" or "1" leave both check marks as
		// they are.
		if (StringUtil.isBlank(select)) {
			return;
		}
		if(select.equals("0")){
			ImgSelectedAll.setVisibility(View.VISIBLE);
			ImgSelectedOnlyQZ.setVisibility(View.INVISIBLE);
		}else if(select.equals("1")){
			ImgSelectedAll.setVisibility(View.INVISIBLE);
			ImgSelectedOnlyQZ.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG:
			// Managed dialogs are created once and then reused, so c and current are only reset
			// here the first time the date picker opens. After that, current is reset again each
			// time a time is set.
			c = Calendar.getInstance();
			current = Calendar.getInstance();
			// The picker opens on today's date because c was just reset to now.
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Log.e(year + "  " + monthOfYear + "  " + dayOfMonth);
					hasChange = true;
					// monthOfYear is zero-based, so a picked month of 0 is displayed as 1月.
					mTxtTime.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
					// The date is applied after showDialog() on purpose: the first
					// showDialog(TIME_DIALOG) builds the time dialog synchronously, and that
					// resets c to now, so setting c first would lose the picked date.
					showDialog(TIME_DIALOG);
					// Only year, month and day change here; hour and minute stay as they were
					// until onTimeSet.
					c.set(year, monthOfYear, dayOfMonth);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			return dpd;
		case TIME_DIALOG:
			// The time picker starts at the current hour and minute in 12-hour mode.
			c = Calendar.getInstance();
			TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// hasChange is set only by a date pick, so a time set without a fresh date is
					// ignored, and the time is never appended twice to the same label.
					if (!hasChange) {
						return;
					}
					hasChange = false;
					Log.e(hourOfDay + "  " + minute);
					String ss = mTxtTime.getText().toString();
					// No zero padding is applied: hour 9 and minute 5 append " 9时5分" after the
					// date text.
					mTxtTime.setText(ss + " " + hourOfDay + "时" + minute + "分");

					c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
					current = Calendar.getInstance();
					// compareTo(...) < 1 means the chosen moment is not after now, so equal or
					// past times reset the label, and save() then rejects it.
					if (c.compareTo(current) < 1) {
						ToastUtil.showMessage("请选择正确的活动时间");
						mTxtTime.setText("活动开始时间");
					}
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			return tpd;
		}
		// Unknown ids produce no dialog.
		return null;
	}
	
	/** 保存服务器 **/
	public void save() {
		if (model == null){
			model = new ActivityBean();
		}
		// 禁言或封号则不允许发布活动
		if(isQZHD){
			// Group publishing stops here if the member is muted (2) or in state 1, before any
			// field is read.
			if(mMemberState == 2){
				new ToastDialog(this).showWarn(this.getString(R.string.toast_group_slience));
				return;
			}else if(mMemberState == 1){
				new ToastDialog(mCon).showWarn(getString(R.string.toast_group_delete));
				return;
			}
		}
		
		// Title and content are copied into model before the checks, so they are kept even when
		// validation fails.
		model.title	= mEditTitle.getText().toString();
		model.content = mTxtContent.getText().toString();
		
		// The placeholder text or a blank label means no valid time was chosen, including after a
		// past time was rejected.
		if(mTxtTime.getText().toString().trim().equals("活动开始时间") || StringUtil.isBlank(mTxtTime.getText().toString().trim())){
			ToastUtil.showMessage("活动时间不能为空");
			return;
		}
		// c is null until the date dialog has been created at least once.
		if (c != null) {
			model.time =  c.getTimeInMillis()+"";
		}	
		model.lianXiRen = mEditLXR.getText().toString();
		model.phone = mEditLXRNum.getText().toString();
		// The province name sent is always this fixed value; the location itself is identified by
		// provinceCode and areaCode.
		model.province = "北京";
		
		if (StringUtil.isBlank(model.title)){
			ToastUtil.showMessage("活动标题不能为空");
			mEditTitle.setBackgroundResource(R.drawable.edit_activity3);
			return;
		}
		
		if (StringUtil.isBlank(model.content)) {
			ToastUtil.showMessage("活动内容不能为空");
			return;
		}
		
		try {
			// Length is measured in GBK bytes, where a Chinese character takes 2 and ASCII takes
			// 1: 10 Chinese characters (20 bytes) are rejected, 11 (22 bytes) or 21 ASCII letters
			// pass.
			if(model.content.getBytes("gbk").length<21) {
				ToastUtil.showMessage("活动详情字数太少哦");
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Both codes come only from the city dialog callback.
		if(StringUtil.isBlank(model.provinceCode) || StringUtil.isBlank(model.areaCode)) {
			ToastUtil.showMessage("活动所在地不能为空");
			return;		
			}
		//群活动处理
		if(isQZHD){
			// Group activities carry the group id and the chosen permission; other activities send
			// both as empty strings.
			model.belongTagrgetId = qzId;
			// 权限
			model.authStatus = select;
		}else{
			model.belongTagrgetId = "";
			// 权限
			model.authStatus = "";
		}
		
		//重复提交
		if(isPublishing){
			// A request is still in flight, so this submit is dropped without a message.
			return;
		}
		
		//防止短时间内重复提交
		if (processFlag) {
			// processFlag is false for five seconds after each submit, so a second tap in that
			// window does nothing.
			saveServer(model);
		}

	}
	
	/**
	 * True from the start of a request until its callback reports failure, error or completion.
	 */
	boolean isPublishing = false;

	//上传图片
	public void upload(ActivityBean model) {
		// Sends the single image path in model.imgUrl through NetHelper.uploadPic, showing the
		// wait dialog while it runs.
		isPublishing = true;
		showWaitDialog("正在发布，请稍候..");

		List<String> list = new ArrayList<String>();
		list.add(model.imgUrl);
		
		// The empty anonymous subclass gives the request a concrete generic type for the
		// List<ModelImages> result.
		req = new BaseRequest<List<ModelImages>>() {
		};

		NetHelper.uploadPic(callback, req, list);
	}

	
	
	NetCallback callback = new NetCallback() {
		
		@Override
		public void onGetSucc() {
			//上传成功后取图片地址
			if(ListUtil.isNotEmpty(req.getData())) {
				// Replaces the local path with the first url the server returned; an empty list
				// leaves imgUrl unchanged.
				model.imgUrl = req.getData().get(0).url;
			}
			
		}
		
		@Override
		public void onGetFaild() {
			ToastUtil.showMessage("您的网络环境不稳定，发送失败..");
			// Failure and error both clear the flag and close the wait dialog so the user can try
			// again.
			isPublishing = false;
			dismisWaitDialog();
		}
		
		@Override
		public void onGetError() {
			ToastUtil.showMessage("您的网络环境不稳定，发送失败..");
			isPublishing = false;
			dismisWaitDialog();
		}
		
		@Override
		public void onComplete() {
			isPublishing = false;
		}
	};

	
	
	/** 保存服务器 **/
	public void saveServer(final ActivityBean model) {
		// Setting both guards at the start means another save() returns early until the callbacks
		// or TimeThread clear them.
		isPublishing = true;
		
		//清除重复发布
		setProcessFlag();
		// Restores processFlag after five seconds whatever the outcome of the request.
		new TimeThread().start();
		
		Map<String, String> map = new HashMap<String, String>();

		map.put("subject", model.title);
		map.put("content", model.content);
		map.put("startTime", model.time);
		map.put("province", model.province);
		// longitude takes model.y and latitude takes model.x, matching onActivityResult, which
		// stores lon in y and lat in x.
		map.put("longitude", model.y);
		map.put("latitude", model.x);
		map.put("provinceCode", model.provinceCode);
		map.put("areaCode", model.areaCode);
		//联系人及电话
		map.put("contactName", model.lianXiRen);
		map.put("contactTel", model.phone);
		//群活动参数
		map.put("circleId", model.belongTagrgetId);
		//报名权限0：对外，1：对内
		map.put("authStatus",model.authStatus);

		
		BaseRequest<Object> parseRequest = new BaseRequest<Object>(){
			@Override
			public int parseJson(String json) throws JSONException {
				if(StringUtil.isNotBlank(json)) {
					try {
						JSONObject jObject=new JSONObject(json);
						// A missing code defaults to 1, so only an explicit 0 counts as success.
						if(jObject.optInt("code", 1) == 0) {
							JSONObject resultObj = jObject.optJSONObject("result");
							if(resultObj != null){
								model.staticUrl = resultObj.optString("actDetailUrl", "") ;
								model.id = resultObj.optString("actId", "") ;								
							}
							// On success model also receives the detail page url and the new id,
							// which the group result intent passes back to the caller.
							return SUCCESS;
						}else {
							return ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return ERROR;
			}
		};

		
		showWaitDialog("正在发布，请稍候..");
		// PUT to the activity endpoint; parseRequest decides whether onGetSucc or onGetError
		// follows.
		NetAsynTask.connectByPut(Constant.url_base_api_w + "activity", map, new NetCallback() {

					@Override
					public void onGetSucc() {
						ToastUtil.showMessage("发布成功！");
						
						// 发送活动新增广播
						Intent intent = new Intent("activity_add");
						// The two broadcasts let other screens add the new activity and refresh
						// their lists.
						intent.putExtra("Tag", "activity_add");
						sendBroadcast(intent);
						// 发送刷新广播
						sendBroadcast(new Intent("intent_filter_refresh"));
						
						//群活动处理
						if(isQZHD){
							Log.e("发布活动 --- ActivityPublish = 发布成功");
							// For group activities a summary of title, time, location, picture,
							// ids and url is returned to the calling screen through setResult.
							String title = model.title;
							String loc = model.loc;
							String time = "";
							Intent resultIntent = new Intent();
							StringBuffer sb = new StringBuffer();
							// Timestamps at or above this threshold are shown as "长期有效"
							// (long-term) instead of a formatted date.
							if(Utils.isNum(model.time)){
								long t = Long.parseLong(model.time);
								if(t>=4070880000000l) {
									time = "长期有效";
								}else{
									time = DateUtil.formatLongToDate(t);									
								}										
							}
							if (StringUtil.isNotBlank(time)) {
								sb.append("时间：" + time);
							}
							if (StringUtil.isNotBlank(loc)) {
								sb.append("\n地点：" + loc);
							}
							resultIntent.putExtra("content", sb.toString());
							resultIntent.putExtra("pic",model.imgUrl);
							resultIntent.putExtra("title", title);
							resultIntent.putExtra("bizId", qzId);
							resultIntent.putExtra("id", model.id);
							resultIntent.putExtra("url", model.staticUrl);
							setResult(RESULT_OK, resultIntent);
						}
						// The page closes after every successful publish, whether or not it is a
						// group activity.
						finish();
					}

					@Override
					public void onGetFaild() {
						// The toast is skipped once the page is destroyed, but the flag is still
						// cleared.
						if(!isDestroy){
							ToastUtil.showMessage("您的网络环境不稳定，保存失败..");							
						}
						isPublishing = false;
					}
					
					@Override
					public void onGetError() {
						if(!isDestroy){
							ToastUtil.showMessage("您的网络环境不稳定，保存失败..");
						}
						isPublishing = false;
					}
					
					@Override
					public void onComplete() {
						// The wait dialog is dismissed here, so it closes whatever the result.
						dismisWaitDialog();
						isPublishing = false;
					}
	
				}, parseRequest);

	}
	@Override
	public void onActivityResult(int requestCode , int resultCode ,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles an address result for request code 1893: the address text, coordinates and city
		// go into model.
		if (requestCode == 1893 &&resultCode == RESULT_OK&&null != data) {
			mTxtAddress.setText(data.getStringExtra("address"));
			if (model == null){
				model = new ActivityBean();
			}
			model.loc = mTxtAddress.getText().toString();
			model.x = data.getStringExtra("lat");
			model.y = data.getStringExtra("lon");
			model.city=data.getStringExtra("city");
		}
	}
	
	
	@Override
	public void onDestroy() {
		// Clears the static handle so it does not outlive the page.
		ins = null;
		
		super.onDestroy();
		// Only group pages registered a receiver; unregistering one that was never registered
		// would throw.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);									
		}
	}
	
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				// Five-second window during which processFlag stays false.
				sleep(5000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onCancleClicked() {
		// Finishes the page after the superclass handles the cancel button of the dialog.
		super.onCancleClicked();
		finish();
	}
	
	/**
	 * Set by a date pick and consumed by the following time pick.
	 */
	boolean hasChange = false;

	@Override
	protected void onResume() {
		// Moves focus to the detail label, away from the editable fields, each time the page
		// resumes.
		mTxtContent.requestFocus();
		super.onResume();
	}
	
	/**
	 * synchronized: the flag is written here on the UI thread and by TimeThread on its own thread.
	 */
	private synchronized void setProcessFlag() {
		processFlag = false;
	}
	/**
	 * Stays null on non-group pages, where initBroadcast() is never called.
	 */
	private BroadcastReceiver mReceiver;

}
