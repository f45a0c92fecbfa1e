/*
 * Lets a group manager choose who may read an article: everyone, followers, group members,
 * password holders, or paying readers and chosen member types, with an optional try-read excerpt.
 * A caller starts it through startActivityForResult with a group id, a user type and an optional
 * ArticlePermissionsBean. onCreate binds the views, loads the group profile and any stored draft,
 * shows the saved state and copies the starting bean into tempValue. Row clicks write a permission
 * code into the shared bean, and the three toggles keep its seeState and the visible sections in
 * step. The right button validates the bean, stores it as the group's permission draft and returns
 * it with RESULT_OK. Back and the left button compare it with tempValue and ask whether to save
 * unless the comparison reports the two as equal.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.article.bean.ArticlePermissionsBean;
import com.teldetor.businesscard.article.utils.ArticleDBUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.ui.LiveListMember;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.FrontJudgmentToggle;
import com.teldetor.businesscard.widget.dialog.DialogArticleDraft;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 文章权限设置界面 */
public class ActivityArticlePermissions extends SimpleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


	/** 用户类型标志 */
	public static final String KEY_USER_TYPE = "keyUserType";
	/** 圈子标识 */
	public static final String KEY_GROUP = "groupId";
	/** 设置权限的参数 */
	public static final String KEY_PERMISSIONS_BEAN = "keyPermission";
	/** 传输文章的id */
	public static final String KEY_ARTICLE_ID = "articleId";
	/**
	 * Request code for the member-type picker opened from linear_huiyuan_item; onActivityResult
	 * reads the returned list under this code.
	 */
	public static final int REQUESTCODE = 7854;
	/** 花费文本 */
	private LinearLayout linear_pay_text_item_number;
	/** 设置试看 */
	private LinearLayout linear_try_read_item;
	/**
	 * Row that opens the member-type picker; it is revealed when the member toggle is switched on
	 * or when a stored member list is restored.
	 */
	private LinearLayout linear_huiyuan_item;
	/** 单击试看 */
	private LinearLayout linear_try_read;
	/** 内容权限设置状态 */
	private RelativeLayout relay_focus_read, relay_free_all, relay_group_member, relay_pay_text, relay_password;
	/** 选中指示图标 */
	private ImageView image_focus, image_pay_text, image_password, image_group_member, image_free;
	/** 试看开启*/
	private ToggleButton taggle_try_read;
	/** 试看内容内容 */
	private TextView text_content,text_member_type;
	/**
	 * Role of the current user in the group, read from the intent with -100 when absent. The
	 * GroupManager role checks use it to decide which paid options appear, and showApproveTips
	 * treats the value 0 separately.
	 */
	private int userType;
	/** 权限状态的bean */
	private ArticlePermissionsBean articlePermissionsBean;
	/** 是否是vip */
	private FrontJudgmentToggle taggle_vip;
	/*** 付费本文 */
	private FrontJudgmentToggle taggle_pay_text;
	/**付费文本*/
	private LinearLayout linear_pay_text_item;
	/**
	 * Sub-view of the text-payment section, hidden when the group enables text payment but has no
	 * member URL.
	 */
	private LinearLayout linear_pay_text_item_view;
	/**会员阅读*/
	private LinearLayout linear_member_read;
	/**
	 * Sub-view of the member-reading section, hidden when the group has a member URL but
	 * articleCharge is not 1.
	 */
	private LinearLayout linear_member_read_view;
	/**付费金额*/
	private EditText edit_pay_amount;
	/**输入密码框*/
	private EditText edit_read_password;
	/**圈子标识*/
	private String groupId;
	/**
	 * Selected member-type ids. It starts as an empty ArrayList, may be replaced by the fixed-size
	 * list that Arrays.asList makes from a stored comma-separated string, and is joined back with
	 * commas when saving or leaving.
	 */
	private List<String> mlistVipData;
	
	/**
	 * Group profile loaded in initData; it stays null when no group id was passed. Its auth fields
	 * salesType, articleCharge and vipUrl decide which paid options are offered.
	 */
	private GroupProfileBean circleBean;
	/**
	 * Heading of the paid section; its text switches between the combined, member-only and
	 * text-payment-only wording depending on which paid features the group has.
	 */
	private TextView text_pay_name;
	/**
	 * Divider that is shown and hidden together with relay_pay_text.
	 */
	private View view_line;
	/**
	 * Group lookup used for the profile in initData and for the basic record in showApproveTips;
	 * onCreate creates it before initData runs.
	 */
	private GroupDao mGroupDao;
	/**传入bean的临时保Bean*/
	private ArticlePermissionsBean tempValue;
	
	/**
	 * Same value, 7854, as REQUESTCODE, so a result returned under either name lands in the
	 * member-list branch of onActivityResult.
	 */
	public static final int REQUEST_CODE = 7854;

	/**
	 * Starts this screen for a result. The bean may be null: initData then falls back to the
	 * group's stored permission draft when groupId is non-empty, and initDataForView creates a
	 * fresh bean if that is also missing.
	 */
	public static void startActivityForResult(Activity a, int requestCode, String groupId,
												  int userType, ArticlePermissionsBean articlePermissionsBean) {
		Intent intent = new Intent(a, ActivityArticlePermissions.class);
		intent.putExtra(KEY_GROUP, groupId);
		intent.putExtra(ActivityArticlePermissions.KEY_USER_TYPE, userType);
		intent.putExtra(ActivityArticlePermissions.KEY_PERMISSIONS_BEAN, articlePermissionsBean);
		a.startActivityForResult(intent, requestCode);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_article_permissions);
		// The DAO must exist before initData, which reads the group profile through it. initView
		// must also run first, because initData attaches listeners to the views it binds.
		mGroupDao = new GroupDaoImpl();
		initView();
		initData();
	}
	
	/**
	 * Binds the views and hides every optional section (amount row, try-read, member picker,
	 * member and text-payment sections, password field); initDataForView later reveals the ones
	 * the stored permission needs.
	 */
	private void initView() {
		relay_focus_read = (RelativeLayout) findViewById(R.id.relay_focus_read);
		linear_member_read_view = (LinearLayout) findViewById(R.id.linear_member_read_view);
		linear_pay_text_item_view = (LinearLayout) findViewById(R.id.linear_pay_text_item_view);
		text_pay_name = (TextView) findViewById(R.id.text_pay_name);view_line = findViewById(R.id.view_line);
			text_member_type = (TextView) findViewById(R.id.text_member_type);
		text_content = (TextView) findViewById(R.id.text_content);
		edit_pay_amount=(EditText) findViewById(R.id.edit_pay_amount);
		relay_free_all = (RelativeLayout) findViewById(R.id.relay_free_all);
		relay_group_member = (RelativeLayout) findViewById(R.id.relay_group_member);
		relay_pay_text = (RelativeLayout) findViewById(R.id.relay_pay_text);
		relay_password = (RelativeLayout) findViewById(R.id.relay_password);

		image_focus = (ImageView) findViewById(R.id.image_focus);
		image_pay_text = (ImageView) findViewById(R.id.image_pay_text);
		image_password = (ImageView) findViewById(R.id.image_password);
		image_group_member = (ImageView) findViewById(R.id.image_group_member);
		image_free = (ImageView) findViewById(R.id.image_free);

		taggle_try_read = (ToggleButton) findViewById(R.id.taggle_try_read);
		taggle_vip = (FrontJudgmentToggle) findViewById(R.id.taggle_vip);
		taggle_pay_text = (FrontJudgmentToggle) findViewById(R.id.taggle_pay_text);
		linear_pay_text_item_number= (LinearLayout) findViewById(R.id.linear_pay_text_item_number);
		linear_pay_text_item_number.setVisibility(View.GONE);
		linear_try_read_item= (LinearLayout) findViewById(R.id.linear_try_read_item);
		linear_try_read_item.setVisibility(View.GONE);
		linear_huiyuan_item= (LinearLayout) findViewById(R.id.linear_huiyuan_item);
		linear_huiyuan_item.setVisibility(View.GONE);
		linear_try_read= (LinearLayout) findViewById(R.id.linear_try_read);
		linear_try_read.setVisibility(View.GONE);
		linear_member_read= (LinearLayout) findViewById(R.id.linear_member_read);
		linear_member_read.setVisibility(View.GONE);
		linear_pay_text_item= (LinearLayout) findViewById(R.id.linear_pay_text_item);
		linear_pay_text_item.setVisibility(View.GONE);
		edit_read_password= (EditText) findViewById(R.id.edit_read_password);
		edit_read_password.setVisibility(View.GONE);
		// Both title-bar buttons go through onClick: the right one saves, and the left one runs
		// the same leave check as the back key.
		findViewById(R.id.right_button).setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
	}

	/**
	 * Wires listeners, reads the intent, resolves the starting bean, renders it, copies it into
	 * tempValue and finally sets the visibility of the paid-reading row from the group's settings
	 * and the user's role.
	 */
	private void initData() {
		relay_focus_read.setOnClickListener(this);
		relay_free_all.setOnClickListener(this);
		relay_group_member.setOnClickListener(this);
		relay_pay_text.setOnClickListener(this);
		relay_password.setOnClickListener(this);
		linear_try_read_item.setOnClickListener(this);
		// Gate for the member toggle. With no group profile it returns false. When vipUrl is blank
		// it shows a dialog whose apply button opens the application page through
		// LiveAccountTipsUtil with its own fixed code argument. It returns true only when vipUrl
		// is non-blank.
		taggle_vip.setFrontJudgment(new FrontJudgmentToggle.FrontJudgment() {
			@Override
			public boolean frontJugeAction() {
				if(circleBean==null){
					return false;
				}
				if(StringUtil.isBlank(circleBean.auth.vipUrl)){
					new ConfirmDialog(ActivityArticlePermissions.this)
							.setTitle(getString(R.string.str_prompted))
							.setMessage(getString(R.string.please_apply_for_function))
							.setTwoButtonListener(getString(R.string.do_not_apply), new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View view) {
									dialog.dismiss();
								}
							}, getString(R.string.apply), new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View view) {
									dialog.dismiss();
									LiveAccountTipsUtil.startOutWeb(ActivityArticlePermissions.this, groupId, "6");

								}
							}).show();
				}
				return !StringUtil.isBlank(circleBean.auth.vipUrl);
			}
		});
		// Same gate for the text-payment toggle, keyed on articleCharge: zero shows the apply
		// dialog and returns false, and any other value returns true.
		taggle_pay_text.setFrontJudgment(new FrontJudgmentToggle.FrontJudgment() {
			@Override
			public boolean frontJugeAction() {
				if(circleBean==null){
					return false;
				}
				if(circleBean.auth.articleCharge==0){
					new ConfirmDialog(ActivityArticlePermissions.this)
							.setTitle(getString(R.string.str_prompted))
							.setMessage(getString(R.string.please_apply_for_function))
							.setTwoButtonListener(getString(R.string.do_not_apply), new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View view) {
									dialog.dismiss();
								}
							}, getString(R.string.apply), new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View view) {
									dialog.dismiss();
									LiveAccountTipsUtil.startOutWeb(ActivityArticlePermissions.this, groupId, "26");

								}
							}).show();
				}
				return circleBean.auth.articleCharge != 0;
			}
		});
		linear_huiyuan_item.setOnClickListener(this);
		//设置editext数据
		setPricePoint(edit_pay_amount);
		// Starts empty so that the picker and the save logic have a list even when nothing is
		// restored.
		mlistVipData=new ArrayList<String>();
		Intent intent = getIntent();
		groupId = intent.getStringExtra(KEY_GROUP);
		// -100 is the fallback when the caller passed no user type.
		userType = intent.getIntExtra(KEY_USER_TYPE, -100);
		articlePermissionsBean = (ArticlePermissionsBean) intent.getSerializableExtra(KEY_PERMISSIONS_BEAN);
		// Without a group id, circleBean stays null and no draft is looked up, so the bean can
		// still be null after this block; initDataForView then replaces it with a new one.
		if (StringUtil.isNotEmpty(groupId)) {
			circleBean = mGroupDao.findGroupById(groupId);
			if (articlePermissionsBean == null) {
				articlePermissionsBean = ArticleDBUtil.getPermissionDraft(groupId);
			}
		}
		// Must run before the copy below, because it creates articlePermissionsBean when it is
		// still null and the copy reads from it.
		initDataForView();
		//临时文章对象
		tempValue=new ArticlePermissionsBean();
		tempValue.setSeeState(articlePermissionsBean.getSeeState());
		tempValue.setPassword(articlePermissionsBean.getPassword());
		tempValue.setTryReadContent(articlePermissionsBean.getTryReadContent());
		tempValue.setPayMoney(articlePermissionsBean.getPayMoney());
		tempValue.setVipDataList(articlePermissionsBean.getVipDataList());
		tempValue.setPermissions(articlePermissionsBean.getPermissions());
		
		// Runs after initDataForView and decides the paid-reading row again, so this result is
		// what the screen shows in the cases it covers. Under salesType 2, managers see the row
		// when articleCharge is 1 or vipUrl is non-blank, and other roles never see it. Under
		// salesType 1, creators always see it and admins need one of those two settings. Any other
		// salesType, or a missing profile, hides it.
		if(circleBean != null && circleBean.auth.salesType == 2){
			if(GroupManager.isManager(userType)){
				//开启文本收费或开启会员制
				if(circleBean.auth.articleCharge==1||StringUtil.isNotBlank(circleBean.auth.vipUrl)){
					relay_pay_text.setVisibility(View.VISIBLE);
					view_line.setVisibility(View.VISIBLE);
				}else{
					relay_pay_text.setVisibility(View.GONE);
					view_line.setVisibility(View.GONE);
				}
			}else{
				relay_pay_text.setVisibility(View.GONE);	
				view_line.setVisibility(View.GONE);	
			}
		}else if(circleBean != null && circleBean.auth.salesType == 1){
			if(GroupManager.isCreator(userType)){
				relay_pay_text.setVisibility(View.VISIBLE);
				view_line.setVisibility(View.VISIBLE);
			}else if(GroupManager.isAdmin(userType)){
				if(circleBean.auth.articleCharge==1||StringUtil.isNotBlank(circleBean.auth.vipUrl)){
					relay_pay_text.setVisibility(View.VISIBLE);
					view_line.setVisibility(View.VISIBLE);
				}else{
					relay_pay_text.setVisibility(View.GONE);
					view_line.setVisibility(View.GONE);
				}
			}
		}else{
			relay_pay_text.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置小数点后两位
	 * @param editText
	 */
	public  void setPricePoint(final EditText editText) {  
		// Limits the amount field to two decimals and normalises a leading dot or zero as the user
		// types. Each setText inside onTextChanged re-enters this watcher, and the loop stops
		// because the rewritten text passes every check.
		editText.addTextChangedListener(new TextWatcher() {  
			@Override  
			public void beforeTextChanged(CharSequence charSequence, int start,  
					int count, int after) {  

			}  
			
			@Override  
			public void onTextChanged(CharSequence charSequence, int start,  
					int before, int count) {  
				if (charSequence.toString().contains(".")) {  
					// The number of digits after the dot is length minus one minus the dot index.
					// For example, "12.345" has its dot at index 2, so 6-1-2=3 is more than 2. The
					// text is cut to indexOf+3 = 5 characters, "12.34", and the caret moves to the
					// end.
					if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {  
						charSequence = charSequence.toString().subSequence(0,  
								charSequence.toString().indexOf(".") + 3);  
						editText.setText(charSequence);  
						editText.setSelection(charSequence.length());  
					}  
				}  
				//判断第一个值是否是小数点开头（．）
				if (charSequence.toString().trim().substring(0).equals(".")) {  
					// substring(0) is the whole trimmed text, so this fires only when the field
					// holds just ".". The text becomes "0." with the caret after the dot.
					charSequence = "0" + charSequence;  
					editText.setText(charSequence);  
					editText.setSelection(2);  
				}  
				//判断第一个值是否是“0”,如果是必须紧接着小数点
				if (charSequence.toString().startsWith("0") 
						&& charSequence.toString().trim().length() > 1) {  
					// A leading zero must be followed by a dot: "05" is reset to "0" with the
					// caret at 1, while "0.5" is kept.
					if (!charSequence.toString().substring(1, 2).equals(".")) {  
						editText.setText(charSequence.subSequence(0, 1));  
						editText.setSelection(1);  
						return;  
					}  
				}  
			}  
			@Override  
			public void afterTextChanged(Editable editable) {  
			}  
		});  
	}  
	
	/**
	 * Renders a stored bean: the switch on its permission code picks the check mark and the
	 * sections, and initTryRead then sets the try-read part. With no bean, it creates one and
	 * shows the default layout with try-read checked. The toggle listeners are attached only at
	 * the end, so the setChecked calls here do not reach onCheckedChanged and do not change the
	 * bean's seeState.
	 */
	private void initDataForView(){
		if(articlePermissionsBean!=null){
			int permissions = articlePermissionsBean.getPermissions();
			// Codes without a case leave the layout as initView set it; initTryRead still runs for
			// them.
			switch (permissions) {
			case 64:/* 所有关注用户 可以查看 */
				image_pay_text.setVisibility(View.GONE);
				image_password.setVisibility(View.GONE);
				image_group_member.setVisibility(View.GONE);
				image_free.setVisibility(View.GONE);
				image_focus.setVisibility(View.VISIBLE);
				linear_try_read.setVisibility(View.VISIBLE);
				linear_member_read.setVisibility(View.GONE);
				linear_pay_text_item.setVisibility(View.GONE);
				linear_try_read_item.setVisibility(View.VISIBLE);
				edit_read_password.setVisibility(View.GONE);
				break;
			case 1:
				/*所有人可以查看*/
				image_pay_text.setVisibility(View.GONE);
				image_password.setVisibility(View.GONE);
				image_group_member.setVisibility(View.GONE);
				image_free.setVisibility(View.VISIBLE);
				image_focus.setVisibility(View.GONE);
				linear_member_read.setVisibility(View.GONE);
				linear_try_read.setVisibility(View.GONE);
				linear_pay_text_item.setVisibility(View.GONE);
				edit_read_password.setVisibility(View.GONE);
				break;
			case 2:/* 所有群成员可以查看 */
				image_pay_text.setVisibility(View.GONE);
				image_password.setVisibility(View.GONE);
				image_group_member.setVisibility(View.VISIBLE);
				image_free.setVisibility(View.GONE);
				image_focus.setVisibility(View.GONE);
				linear_member_read.setVisibility(View.GONE);
				linear_try_read.setVisibility(View.VISIBLE);
				linear_pay_text_item.setVisibility(View.GONE);
				linear_try_read_item.setVisibility(View.VISIBLE);// 设置试看
				edit_read_password.setVisibility(View.GONE);
				break;
			case 8:/* 设置密码都可以看 */
				image_pay_text.setVisibility(View.GONE);
				image_password.setVisibility(View.VISIBLE);
				image_group_member.setVisibility(View.GONE);
				image_free.setVisibility(View.GONE);
				image_focus.setVisibility(View.GONE);
				linear_try_read_item.setVisibility(View.VISIBLE); // 设置试看
				linear_try_read.setVisibility(View.VISIBLE);
				linear_member_read.setVisibility(View.GONE);
				linear_pay_text_item.setVisibility(View.GONE);
				edit_read_password.setVisibility(View.VISIBLE);
					// The stored password is put back only when it is non-empty; otherwise the
					// field stays blank.
					if (StringUtil.isNotEmpty(articlePermissionsBean.getPassword())) {
						edit_read_password.setText(articlePermissionsBean.getPassword());
					}
				break;
			case 4:/* 付费都可以看 */
			case 20:/* 付费和会员都可以看 */
			case 16:/* 会员都可以看 */
				// All three paid codes share one rendering. Every paid control is first reset to
				// unchecked and "unset", and the branches below switch parts back on from the
				// group's settings, the user's role, and the stored money and member list.
				image_pay_text.setVisibility(View.VISIBLE);
				image_password.setVisibility(View.GONE);
				image_group_member.setVisibility(View.GONE);
				image_free.setVisibility(View.GONE);
				image_focus.setVisibility(View.GONE);
				linear_try_read.setVisibility(View.VISIBLE);
				linear_member_read.setVisibility(View.VISIBLE);
				linear_pay_text_item.setVisibility(View.VISIBLE);
				linear_try_read_item.setVisibility(View.VISIBLE);
				edit_read_password.setVisibility(View.GONE);
				linear_pay_text_item_number.setVisibility(View.GONE);
				taggle_pay_text.setChecked(false);
				text_member_type.setText(getString(R.string.unset));
				linear_huiyuan_item.setVisibility(View.GONE);
				taggle_vip.setChecked(false);
				// Under salesType 2, only managers get their paid state restored. Under salesType
				// 1, creators are offered both options whatever the group's settings, while admins
				// follow articleCharge and vipUrl.
				if(circleBean != null && circleBean.auth.salesType == 2){
					if(GroupManager.isManager(userType)){
						//开启文本收费和会员制
						if(circleBean.auth.articleCharge==1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
							linear_pay_text_item.setVisibility(View.VISIBLE);
							linear_member_read.setVisibility(View.VISIBLE);
							text_pay_name.setText(getText(R.string.read_permissions_pay));
							// The amount is restored only for codes 20 or 4 with a stored money
							// value above zero, and is shown through NumberUtil.subDecimal.
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==4)&& StringUtil.isNotEmpty(articlePermissionsBean.getPayMoney())&&Double.valueOf(articlePermissionsBean.getPayMoney())>0){
								linear_pay_text_item_number.setVisibility(View.VISIBLE);
								taggle_pay_text.setChecked(true);
								edit_pay_amount.setText(NumberUtil.subDecimal(articlePermissionsBean.getPayMoney()));
							}
							// Member types are restored only when the stored string is non-empty;
							// it is split on commas, so "a,b" becomes the list [a, b].
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==4)&& StringUtil.isNotEmpty(articlePermissionsBean.getVipDataList())){
								linear_huiyuan_item.setVisibility(View.VISIBLE);
								taggle_vip.setChecked(true);
								text_member_type.setText(getString(R.string.haveset));
								mlistVipData= Arrays.asList(articlePermissionsBean.getVipDataList().split(","));
							}
						}else if(circleBean.auth.articleCharge!=1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
							//只开起会员制
							linear_member_read.setVisibility(View.VISIBLE);
							linear_pay_text_item.setVisibility(View.GONE);
							text_pay_name.setText(getText(R.string.read_permissions_vip));
							linear_member_read_view.setVisibility(View.GONE);
							linear_huiyuan_item.setVisibility(View.GONE);
							taggle_vip.setChecked(false);
							taggle_pay_text.setChecked(false);
							text_member_type.setText(getString(R.string.unset));
							// In a member-only group, codes 20 and 16 restore the member list, and
							// text payment stays off.
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==16)&& StringUtil.isNotEmpty(articlePermissionsBean.getVipDataList())){
								linear_huiyuan_item.setVisibility(View.VISIBLE);
								taggle_vip.setChecked(true);
								text_member_type.setText(getString(R.string.haveset));
								mlistVipData= Arrays.asList(articlePermissionsBean.getVipDataList().split(","));
							}
						}else if(circleBean.auth.articleCharge==1&&StringUtil.isBlank(circleBean.auth.vipUrl)){
							//只开起文本收费
							linear_member_read.setVisibility(View.GONE);
							linear_pay_text_item.setVisibility(View.VISIBLE);
							text_pay_name.setText(getText(R.string.read_permissions_pay_text));
							linear_pay_text_item_number.setVisibility(View.GONE);
							linear_pay_text_item_view.setVisibility(View.GONE);
							taggle_vip.setChecked(false);
							taggle_pay_text.setChecked(false);
							// In a text-payment-only group, only the amount is restored, and only
							// for codes 20 or 4 with money above zero.
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==4)&& StringUtil.isNotEmpty(articlePermissionsBean.getPayMoney())&&Double.valueOf(articlePermissionsBean.getPayMoney())>0){
								linear_pay_text_item_number.setVisibility(View.VISIBLE);
								taggle_pay_text.setChecked(true);
								edit_pay_amount.setText(NumberUtil.subDecimal(articlePermissionsBean.getPayMoney()));
							}
						}
					}
				}else if(circleBean != null && circleBean.auth.salesType == 1){
					// A creator under salesType 1 gets both the text-payment and member sections
					// without any check of articleCharge or vipUrl.
					if(GroupManager.isCreator(userType)){
						linear_pay_text_item.setVisibility(View.VISIBLE);
						linear_member_read.setVisibility(View.VISIBLE);
						text_pay_name.setText(getText(R.string.read_permissions_pay));
						linear_pay_text_item_number.setVisibility(View.GONE);
						taggle_pay_text.setChecked(false);
						if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==4)&& StringUtil.isNotEmpty(articlePermissionsBean.getPayMoney())&&Double.valueOf(articlePermissionsBean.getPayMoney())>0){
							taggle_pay_text.setChecked(true);
							edit_pay_amount.setText(NumberUtil.subDecimal(articlePermissionsBean.getPayMoney()));
							
						}
						text_member_type.setText(getString(R.string.unset));
						linear_huiyuan_item.setVisibility(View.GONE);
						taggle_vip.setChecked(false);
						if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==16)&& StringUtil.isNotEmpty(articlePermissionsBean.getVipDataList())){
							linear_huiyuan_item.setVisibility(View.VISIBLE);
							taggle_vip.setChecked(true);
							text_member_type.setText(getString(R.string.haveset));
							mlistVipData= Arrays.asList(articlePermissionsBean.getVipDataList().split(","));
						}
					}else if(GroupManager.isAdmin(userType)){
						// Admins under salesType 1 get the same three cases as managers under
						// salesType 2; in the combined case here, the member list is restored for
						// codes 20 or 16.
						if(circleBean.auth.articleCharge==1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){//开启文本收费和会员制度
							linear_pay_text_item.setVisibility(View.VISIBLE);
							linear_pay_text_item_number.setVisibility(View.GONE);
							linear_member_read.setVisibility(View.VISIBLE);
							text_pay_name.setText(getText(R.string.read_permissions_pay));
							taggle_pay_text.setChecked(false);
							text_member_type.setText(getString(R.string.unset));
							linear_huiyuan_item.setVisibility(View.GONE);
							taggle_vip.setChecked(false);
							text_member_type.setText(getString(R.string.unset));
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==4)&& StringUtil.isNotEmpty(articlePermissionsBean.getPayMoney())&&Double.valueOf(articlePermissionsBean.getPayMoney())>0){
								linear_pay_text_item_number.setVisibility(View.VISIBLE);
								taggle_pay_text.setChecked(true);
								edit_pay_amount.setText(NumberUtil.subDecimal(articlePermissionsBean.getPayMoney()));
							}
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==16)&& StringUtil.isNotEmpty(articlePermissionsBean.getVipDataList())){
								linear_huiyuan_item.setVisibility(View.VISIBLE);
								taggle_vip.setChecked(true);
								text_member_type.setText(getString(R.string.haveset));
								mlistVipData= Arrays.asList(articlePermissionsBean.getVipDataList().split(","));
							}
						}else if(circleBean.auth.articleCharge!=1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
							//只开起会员制
							linear_member_read.setVisibility(View.VISIBLE);
							linear_pay_text_item.setVisibility(View.GONE);
							text_pay_name.setText(getText(R.string.read_permissions_vip));
							linear_member_read_view.setVisibility(View.GONE);
							linear_huiyuan_item.setVisibility(View.GONE);
							taggle_vip.setChecked(false);
							taggle_pay_text.setChecked(false);
							text_member_type.setText(getString(R.string.unset));
						if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==16)&& StringUtil.isNotEmpty(articlePermissionsBean.getVipDataList())){
							linear_huiyuan_item.setVisibility(View.VISIBLE);
							taggle_vip.setChecked(true);
							text_member_type.setText(getString(R.string.haveset));
							mlistVipData= Arrays.asList(articlePermissionsBean.getVipDataList().split(","));
						}
						}else if(circleBean.auth.articleCharge==1&&StringUtil.isBlank(circleBean.auth.vipUrl)){
							//只开起文本收费
							linear_member_read.setVisibility(View.GONE);
							linear_pay_text_item.setVisibility(View.VISIBLE);
							text_pay_name.setText(getText(R.string.read_permissions_pay_text));
							linear_pay_text_item_number.setVisibility(View.GONE);
							linear_pay_text_item_view.setVisibility(View.GONE);
							taggle_vip.setChecked(false);
							taggle_pay_text.setChecked(false);
							if((articlePermissionsBean.getPermissions()==20||articlePermissionsBean.getPermissions()==4)&& StringUtil.isNotEmpty(articlePermissionsBean.getPayMoney())&&Double.valueOf(articlePermissionsBean.getPayMoney())>0){
								linear_pay_text_item_number.setVisibility(View.VISIBLE);
								taggle_pay_text.setChecked(true);
								edit_pay_amount.setText(NumberUtil.subDecimal(articlePermissionsBean.getPayMoney()));
							}
						}
					}
				}
				break;
			default:
				break;
			}
			// 已存在的学列显示状态
			initTryRead(permissions);
		}else{
			// With no stored bean, it starts from a fresh one and decides the paid-reading row
			// from the group and role in the same way initData does afterwards.
			articlePermissionsBean=new ArticlePermissionsBean();
			// 最初始化，需要根据用户身份显示权限
			if(circleBean != null && circleBean.auth.salesType == 2){
				if(GroupManager.isManager(userType)){
					//开启文本收费或开启会员制
					if(circleBean.auth.articleCharge==1||StringUtil.isNotBlank(circleBean.auth.vipUrl)){
						relay_pay_text.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.VISIBLE);
					}else{
						relay_pay_text.setVisibility(View.GONE);
						view_line.setVisibility(View.GONE);
					}
				}
			}else if(circleBean != null && circleBean.auth.salesType == 1){
				if(GroupManager.isCreator(userType)){
					relay_pay_text.setVisibility(View.VISIBLE);
					view_line.setVisibility(View.VISIBLE);
				}else if(GroupManager.isAdmin(userType)){
					if(circleBean.auth.articleCharge==1||StringUtil.isNotBlank(circleBean.auth.vipUrl)){
						relay_pay_text.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.VISIBLE);
					}else{
						relay_pay_text.setVisibility(View.GONE);
						view_line.setVisibility(View.GONE);
					}
				}
			}
			linear_try_read.setVisibility(View.VISIBLE);
			linear_try_read_item.setVisibility(View.VISIBLE);
			// The toggle is checked before the listeners are attached, so this does not set the
			// fresh bean's seeState; showPermissionsDialog later derives seeState from the toggle.
			taggle_try_read.setChecked(true);
			text_content.setText(getResources().getText(R.string.unset));
		}
		// The listeners go on last, so the state restored above is not rewritten through
		// onCheckedChanged.
		taggle_try_read.setOnCheckedChangeListener(this);
		taggle_vip.setOnCheckedChangeListener(this);
		taggle_pay_text.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Sets the try-read section from the stored seeState for codes that allow an excerpt (2, 4,
	 * 16, 20 and 64). With seeState 1, the toggle is on and the label says whether content exists.
	 * Otherwise, paid codes keep the section with its item hidden, while 2 and 64 hide the section
	 * and reset the label. Codes 1, 8 and any others hide the section and uncheck the toggle.
	 */
	private void initTryRead(int permissions) {
		if (2 == permissions || 4 == permissions || 16 == permissions || 20 == permissions || 64 == permissions) {
			if (articlePermissionsBean.getSeeState() == 1) {
				linear_try_read.setVisibility(View.VISIBLE);
				taggle_try_read.setChecked(true);
				if (StringUtil.isNotEmpty(articlePermissionsBean.getTryReadContent())) {
					text_content.setText(getResources().getText(R.string.haveset));
				} else {
					text_content.setText(getResources().getText(R.string.unset));
				}
			} else {
				if (4 == permissions || 16 == permissions || 20 == permissions) {
					linear_try_read.setVisibility(View.VISIBLE);
					linear_try_read_item.setVisibility(View.GONE);
				} else {
					linear_try_read.setVisibility(View.GONE);
					text_content.setText(getResources().getText(R.string.unset));
				}
				taggle_try_read.setChecked(false);
			}
		} else {
			linear_try_read.setVisibility(View.GONE);
			taggle_try_read.setChecked(false);
		}
	}

	/**
	 * Each permission row writes its code, name and seeState into the shared bean and moves the
	 * check mark. The toggles are unchecked with setChecked while the listeners are live, so
	 * onCheckedChanged may collapse the try-read section. Rows that allow an excerpt check the
	 * try-read toggle last, so its listener sets seeState back to 1 and shows the item.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// The left button leaves through the same check as the back key.
			showPermissonsDialog();
			break;
		case R.id.right_button:
			savePermissions();
			break;
		
		case R.id.linear_try_read_item:/* 设置试看 */
			// Opens the editor with the current excerpt; its result comes back under 56473 as
			// "htmlContent" and is handled in onActivityResult.
			ActivityCreateArticle.startActivityForResult(this, 56473,"",
					articlePermissionsBean.getTryReadContent(), true, getResources().getString(R.string.read_permissions_set_free),
					getResources().getString(R.string.ok_finish),"请输入试看内容","",-100);
			break;
		case R.id.linear_huiyuan_item://会员都可以查看
			// The picker receives a new ArrayList copy of the current selection and answers under
			// REQUESTCODE.
			LiveListMember.startActivityForResult(REQUESTCODE, this, groupId, userType,"",
					new ArrayList<String>(mlistVipData));
			break;
			
		case R.id.relay_focus_read:// 所有关注用户 可以查看
			// Follower reading allows an excerpt and starts with it switched on.
			articlePermissionsBean.setPermissions(64);
			articlePermissionsBean.setPermissionName(getResources().getString(R.string.read_permissions_focus));
			articlePermissionsBean.setSeeState(1);
			taggle_vip.setChecked(false);
			taggle_pay_text.setChecked(false);
			image_pay_text.setVisibility(View.GONE);
			image_password.setVisibility(View.GONE);
			image_group_member.setVisibility(View.GONE);
			image_free.setVisibility(View.GONE);
			image_focus.setVisibility(View.VISIBLE);
			linear_member_read.setVisibility(View.GONE);
			linear_try_read.setVisibility(View.VISIBLE);
			taggle_try_read.setChecked(true);
			linear_pay_text_item.setVisibility(View.GONE);
			edit_read_password.setVisibility(View.GONE);
			break;
		case R.id.relay_free_all:
			/*所有人可以查看*/
			articlePermissionsBean.setPermissions(1);
			articlePermissionsBean.setPermissionName(getResources().getString(R.string.read_permissions_free));
			// Public reading has no excerpt, so seeState is 0 and the try-read section is hidden.
			articlePermissionsBean.setSeeState(0);
			taggle_vip.setChecked(false);
			taggle_pay_text.setChecked(false);
			image_pay_text.setVisibility(View.GONE);
			image_password.setVisibility(View.GONE);
			image_group_member.setVisibility(View.GONE);
			image_free.setVisibility(View.VISIBLE);
			image_focus.setVisibility(View.GONE);
			linear_member_read.setVisibility(View.GONE);
			linear_try_read.setVisibility(View.GONE);
			linear_pay_text_item.setVisibility(View.GONE);
			edit_read_password.setVisibility(View.GONE);
			break;
		case R.id.relay_group_member:
			/* 于圈子的所有成员可以查看 */
			articlePermissionsBean.setPermissions(2);
			// Group-member reading also starts with the excerpt switched on.
			articlePermissionsBean.setPermissionName(getResources().getString(R.string.read_permissions_members));
			image_pay_text.setVisibility(View.GONE);
			image_password.setVisibility(View.GONE);// 密码隐藏
			image_group_member.setVisibility(View.VISIBLE);
			image_free.setVisibility(View.GONE);
			image_focus.setVisibility(View.GONE);
			linear_member_read.setVisibility(View.GONE);
			linear_pay_text_item.setVisibility(View.GONE);
			linear_try_read_item.setVisibility(View.VISIBLE);// 设置试看
			edit_read_password.setVisibility(View.GONE);
			taggle_vip.setChecked(false);
			taggle_pay_text.setChecked(false);
			linear_try_read.setVisibility(View.VISIBLE);
			articlePermissionsBean.setSeeState(1);
			taggle_try_read.setChecked(true);
			break;
		case R.id.relay_password:
			/* 设置密码都可以看 */
			articlePermissionsBean.setPermissions(8);
			articlePermissionsBean.setPermissionName(getResources().getString(R.string.read_permissions_password));
			// 选中密码阅读
			image_pay_text.setVisibility(View.GONE);
			image_password.setVisibility(View.VISIBLE);
			image_group_member.setVisibility(View.GONE);
			image_free.setVisibility(View.GONE);
			image_focus.setVisibility(View.GONE);

			taggle_vip.setChecked(false);
			taggle_pay_text.setChecked(false);
			linear_try_read_item.setVisibility(View.VISIBLE);// 设置试看
			linear_try_read.setVisibility(View.GONE);
			// Password reading starts with the excerpt off. Unchecking the try-read toggle also
			// runs its listener, which hides the try-read item again if the toggle was on.
			articlePermissionsBean.setSeeState(0);
			taggle_try_read.setChecked(false);
			linear_member_read.setVisibility(View.GONE);
			linear_pay_text_item.setVisibility(View.GONE);
			// 显示密码框
			edit_read_password.setVisibility(View.VISIBLE);
			break;

		case R.id.relay_pay_text:
			/**付费和会员都可以查看*/
			if(!showApproveTips()){
				// Without group verification the row does nothing, and returning here also skips
				// super.onClick.
				return;
			}
			// Paid reading always starts at code 20 with both toggles off. showPermissionsDialog
			// and savePermissions later narrow it to 4, 16 or 20, depending on what was actually
			// filled in.
			articlePermissionsBean.setPermissions(20);
			articlePermissionsBean.setPermissionName(getResources().getString(R.string.read_permissions_pay));
			image_pay_text.setVisibility(View.VISIBLE);
			image_password.setVisibility(View.GONE);
			image_group_member.setVisibility(View.GONE);
			image_free.setVisibility(View.GONE);
			image_focus.setVisibility(View.GONE);
			taggle_vip.setChecked(false);
			taggle_pay_text.setChecked(false);
			linear_try_read.setVisibility(View.GONE);
			articlePermissionsBean.setSeeState(0);
			taggle_try_read.setChecked(true);
			linear_member_read.setVisibility(View.GONE);
			linear_pay_text_item.setVisibility(View.GONE);
			linear_try_read_item.setVisibility(View.VISIBLE);
			edit_read_password.setVisibility(View.GONE);
			// Which paid sections open depends on salesType and role, as in initDataForView. In
			// the member-only and text-only cases, the single available toggle is checked at once,
			// and through onCheckedChanged this turns try-read on and sets seeState to 1.
			if(circleBean.auth.salesType == 2){
				if(GroupManager.isManager(userType)){
					//开启文本收费和会员制
					if(circleBean.auth.articleCharge==1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
						linear_pay_text_item.setVisibility(View.VISIBLE);
						linear_member_read.setVisibility(View.VISIBLE);
						text_pay_name.setText(getText(R.string.read_permissions_pay));
					}else if(circleBean.auth.articleCharge!=1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
						//只开起会员制
						linear_member_read.setVisibility(View.VISIBLE);
						linear_pay_text_item.setVisibility(View.GONE);
						text_pay_name.setText(getText(R.string.read_permissions_vip));
						linear_member_read_view.setVisibility(View.GONE);
						linear_huiyuan_item.setVisibility(View.VISIBLE);
						taggle_vip.setChecked(true);
						taggle_pay_text.setChecked(false);
					}else if(circleBean.auth.articleCharge==1&&StringUtil.isBlank(circleBean.auth.vipUrl)){
						//只开起文本收费
						linear_member_read.setVisibility(View.GONE);
						linear_pay_text_item.setVisibility(View.VISIBLE);
						text_pay_name.setText(getText(R.string.read_permissions_pay_text));
						linear_pay_text_item_number.setVisibility(View.VISIBLE);
						linear_pay_text_item_view.setVisibility(View.GONE);
						taggle_vip.setChecked(false);
						taggle_pay_text.setChecked(true);
					}
				}
			}else if(circleBean.auth.salesType == 1){
				if(GroupManager.isCreator(userType)){
					linear_pay_text_item.setVisibility(View.VISIBLE);
					linear_member_read.setVisibility(View.VISIBLE);
					text_pay_name.setText(getText(R.string.read_permissions_pay));
				}else if(GroupManager.isAdmin(userType)){
					if(circleBean.auth.articleCharge==1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
						linear_pay_text_item.setVisibility(View.VISIBLE);
						linear_member_read.setVisibility(View.VISIBLE);
						text_pay_name.setText(getText(R.string.read_permissions_pay));
					}else if(circleBean.auth.articleCharge!=1 && StringUtil.isNotBlank(circleBean.auth.vipUrl)){
						//只开起会员制
						linear_member_read.setVisibility(View.VISIBLE);
						linear_pay_text_item.setVisibility(View.GONE);
						text_pay_name.setText(getText(R.string.read_permissions_vip));
						linear_member_read_view.setVisibility(View.GONE);
						linear_huiyuan_item.setVisibility(View.VISIBLE);
						taggle_vip.setChecked(true);
						taggle_pay_text.setChecked(false);
					}else if(circleBean.auth.articleCharge==1&&StringUtil.isBlank(circleBean.auth.vipUrl)){
						//只开起文本收费
						linear_member_read.setVisibility(View.GONE);
						linear_pay_text_item.setVisibility(View.VISIBLE);
						text_pay_name.setText(getText(R.string.read_permissions_pay_text));
						linear_pay_text_item_number.setVisibility(View.VISIBLE);
						linear_pay_text_item_view.setVisibility(View.GONE);
						taggle_vip.setChecked(false);
						taggle_pay_text.setChecked(true);
					}
					
				}
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Only RESULT_OK answers are applied, so a cancelled editor or picker leaves the bean and the
	 * list as they were; super still receives every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 成功
		if (resultCode == RESULT_OK) {
			if (requestCode == 56473) {
			    // The excerpt is stored as returned, and an empty one turns the label back to
			    // "unset".
			    articlePermissionsBean.setTryReadContent(data.getStringExtra("htmlContent"));
				if (StringUtil.isNotEmpty(articlePermissionsBean.getTryReadContent())) {
					text_content.setText(getResources().getText(R.string.haveset));
				} else {
					text_content.setText(getResources().getText(R.string.unset));
				}
			}else if(requestCode == REQUESTCODE){
				// The extras key mlistVipData carries the picker's selection; a non-empty list
				// replaces mlistVipData directly.
				ArrayList<String> mListData = data.getExtras().getStringArrayList("mlistVipData");
				 if(ListUtil.isNotEmpty(mListData)){
					 mlistVipData = mListData;
					 text_member_type.setText(getResources().getText(R.string.haveset));
				 }else{
					 // 可能是Arrays.asList生成的定长列表，不能直接clear
					 mlistVipData = new ArrayList<String>();
					 text_member_type.setText(getResources().getText(R.string.unset));
				 }
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps the bean's seeState in line with the toggles. Turning on either paid toggle forces
	 * try-read on. Turning one off collapses try-read only when the other paid toggle is also off,
	 * so a single remaining paid option keeps the excerpt.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.taggle_try_read:
			if (isChecked) {
				linear_try_read_item.setVisibility(View.VISIBLE);
				articlePermissionsBean.setSeeState(1);
				if (StringUtil.isNotEmpty(articlePermissionsBean.getTryReadContent())) {
					text_content.setText(getResources().getText(R.string.haveset));
				} else {
					text_content.setText(getResources().getText(R.string.unset));
				}
			} else {
				linear_try_read_item.setVisibility(View.GONE);
				articlePermissionsBean.setSeeState(0);
			}
			break;
		case R.id.taggle_vip://会员制选项
			if (isChecked) {
				articlePermissionsBean.setSeeState(1);
				linear_try_read.setVisibility(View.VISIBLE);
				linear_try_read_item.setVisibility(View.VISIBLE);
				taggle_try_read.setChecked(true);
				linear_huiyuan_item.setVisibility(View.VISIBLE);
			} else {
				linear_huiyuan_item.setVisibility(View.GONE);
				if (!taggle_pay_text.isChecked()) {
					articlePermissionsBean.setSeeState(0);
					linear_try_read.setVisibility(View.GONE);
					linear_try_read_item.setVisibility(View.GONE);
					taggle_try_read.setChecked(false);
				}
			}
			break;
		case R.id.taggle_pay_text:/* 付费文本 */
			if (isChecked) {
				articlePermissionsBean.setSeeState(1);
				linear_try_read.setVisibility(View.VISIBLE);
				linear_try_read_item.setVisibility(View.VISIBLE);
				taggle_try_read.setChecked(true);
				linear_pay_text_item_number.setVisibility(View.VISIBLE);
			} else {
				// Switching text payment off discards the stored amount; the typed text in the
				// field itself is left in place.
				articlePermissionsBean.setPayMoney("");
				linear_pay_text_item_number.setVisibility(View.GONE);
				if (!taggle_vip.isChecked()) {
					articlePermissionsBean.setSeeState(0);
					linear_try_read.setVisibility(View.GONE);
					linear_try_read_item.setVisibility(View.GONE);
					taggle_try_read.setChecked(false);
				}
			}
			break;

		default:
			break;
		}

	}
	/**
	 * The back key is consumed and goes through the same leave check as the left button, so the
	 * key alone does not close the activity; showPermissionsDialog decides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// 回退键
			case KeyEvent.KEYCODE_BACK:
				showPermissonsDialog();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Folds the current toggles and fields into the bean without validating them, then compares
	 * the bean with tempValue. If they are equal, the activity finishes. Otherwise a dialog offers
	 * either saving through savePermissions, or deleting the group's permission draft and leaving.
	 */
	private void showPermissonsDialog() {
		// The excerpt survives only while the try-read section is visible and its toggle is on;
		// otherwise both seeState and the content are cleared.
		if(linear_try_read.getVisibility()==View.VISIBLE&&taggle_try_read.isChecked()){
			articlePermissionsBean.setSeeState(1);
		}else{
			articlePermissionsBean.setTryReadContent("");
			articlePermissionsBean.setSeeState(0);
		}
		// The amount is read as typed, and an empty field counts as no amount even when the pay
		// toggle is on.
		String payText = edit_pay_amount.getText().toString();
		boolean payTextEmpty = StringUtil.isEmpty(payText);
		boolean vipEmpty = ListUtil.isEmpty(mlistVipData);
		// Codes are assigned in order and the last match wins. For example, amount "9.9" with the
		// pay toggle on and members [a, b] with the member toggle on gives 4, then 16, then 20,
		// with payMoney "9.9" and vipDataList "a,b". If neither paid option is complete, the
		// permission code stays as it was.
		if((taggle_pay_text.isChecked() && !payTextEmpty)|| ( taggle_vip.isChecked() && !vipEmpty)){
			if(taggle_pay_text.isChecked() && !payTextEmpty){
				//单项付费  付费文本
				articlePermissionsBean.setPayMoney(payText);
				articlePermissionsBean.setPermissions( 4);
			}else{
				articlePermissionsBean.setPayMoney("");
			}
			if( taggle_vip.isChecked() && !vipEmpty){
				// Joins the ids with commas and no trailing comma; a single id gives just that id.
				StringBuffer buffer=new StringBuffer();
				//单项付费  会员
				for(int i=0;i<mlistVipData.size();i++){
					String vipItemId=mlistVipData.get(i);
					if(i!=mlistVipData.size()-1){
						buffer.append(vipItemId+",");
					}else{
						buffer.append(vipItemId);
					}
				}
				articlePermissionsBean.setVipDataList(buffer.toString());
				articlePermissionsBean.setPermissions( 16);
			}else{
				articlePermissionsBean.setVipDataList("");
			}
			if(taggle_pay_text.isChecked() && !payTextEmpty && taggle_vip.isChecked() && !vipEmpty){
				//付费和会员 
				articlePermissionsBean.setPermissions( 20);
			}
		}
		// For password reading, only a non-empty typed password replaces the stored one.
		if(articlePermissionsBean.getPermissions() == 8){
				String password = edit_read_password.getText().toString();
				if(StringUtil.isNotEmpty(password)){
					articlePermissionsBean.setPassword(password);
				}
		}
		// comparPermissonChange returns true when nothing relevant differs, so the dialog appears
		// on any other result. That includes codes 20 and 64, which it never reports as equal.
		if(!comparPermissonChange(tempValue, articlePermissionsBean)){
			DialogArticleDraft dialogArticleDraft=new DialogArticleDraft();
			dialogArticleDraft.setMessage("是否保存此次编辑");
			dialogArticleDraft.setSaveDraft(new DialogArticleDraft.SaveDraft() {
				@Override
				public void saveDraft() {
					savePermissions();
				}
				@Override
				public void cancel() {
					// Choosing not to save deletes the stored permission draft for this group, not
					// only the unsaved edits. The article's text draft stays.
					ArticleDBUtil.deletePermissionDraft(groupId);
					ActivityArticlePermissions.this.finish();
				}
			});
			dialogArticleDraft.show(getFragmentManager(),DialogArticleDraft.class.getSimpleName());
		}else{
			finish();
		}
	}
	
	/**
	 * Validates the chosen permission, writes it as the group's draft and returns it to the
	 * caller. Each failed check shows a toast and returns without saving or finishing, so the user
	 * stays on the screen.
	 */
	private void savePermissions(){
		// 此处需要判断是否选择了
		String payText = edit_pay_amount.getText().toString();//输入文本金额
		boolean payTextEmpty = StringUtil.isEmpty(payText);//输入文本金额是否为空
		boolean vipEmpty = ListUtil.isEmpty(mlistVipData);//VIP类型时候为空
			if(articlePermissionsBean.getPermissions()==20 || articlePermissionsBean.getPermissions()==4 || articlePermissionsBean.getPermissions()==16){
				//判断是付费还是会员
				if((taggle_pay_text.isChecked() && !payTextEmpty)|| ( taggle_vip.isChecked() && !vipEmpty)){
					if(taggle_pay_text.isChecked() && !payTextEmpty){
						//单项付费  付费文本
						articlePermissionsBean.setPayMoney(payText);
						articlePermissionsBean.setPermissions( 4);
					}else{
						articlePermissionsBean.setPayMoney("");
					}
					if( taggle_vip.isChecked() && !vipEmpty){
						StringBuffer buffer=new StringBuffer();
						//单项付费  会员
						for(int i=0;i<mlistVipData.size();i++){
							String vipItemId=mlistVipData.get(i);
							if(i!=mlistVipData.size()-1){
								buffer.append(vipItemId+",");
							}else{
								buffer.append(vipItemId);
							}
						}
						articlePermissionsBean.setVipDataList(buffer.toString());
						articlePermissionsBean.setPermissions( 16);
					}else{
						articlePermissionsBean.setVipDataList("");
					}
					if(taggle_pay_text.isChecked() && !payTextEmpty && taggle_vip.isChecked() && !vipEmpty){
						//付费和会员 
						articlePermissionsBean.setPermissions( 20);
					}
				}else{
					// The error cases are checked in this order: no toggle on; both toggles on but
					// both incomplete; pay on without an amount; member on without a selection.
					// For example, pay on with an empty amount and member off gives the
					// missing-amount toast.
					if(!taggle_pay_text.isChecked() && !taggle_vip.isChecked()){
						ToastUtil.showMessage("请选择付费类型!");
						return;
					}else if(taggle_pay_text.isChecked() && taggle_vip.isChecked()){
						ToastUtil.showMessage("请输入或选择付费的值!");
						return;
					}
					if(taggle_pay_text.isChecked() && payTextEmpty){
						ToastUtil.showMessage("请输入付费金额!");
						return;
					}else if(taggle_vip.isChecked() && vipEmpty){
						ToastUtil.showMessage("请选择会员类型!");
						return;
					}
				}
			}else if(articlePermissionsBean.getPermissions() == 8){
					// Password reading cannot be saved with an empty password.
					String password = edit_read_password.getText().toString();
					if(StringUtil.isNotEmpty(password)){
						articlePermissionsBean.setPassword(password);
					}else{
						ToastUtil.showMessage("请输入密码!");
						return;
					}
			}
			int permissions=articlePermissionsBean.getPermissions();
			// 开启试看时必须设置试看内容
			if ((2 == permissions || 4 == permissions || 16 == permissions || 20 == permissions || 64 == permissions)&& articlePermissionsBean.getSeeState()==1) {
				if (StringUtil.isEmpty(articlePermissionsBean.getTryReadContent())) {
					ToastUtil.showMessage("请设置试看内容");
					return;
				}
			}
			// Keeps one permission draft per group. The first save stamps the group and creator
			// ids and inserts the bean; later saves copy the six edited fields onto the stored
			// record and update it.
			ArticlePermissionsBean permissionDraft = ArticleDBUtil.getPermissionDraft(groupId);
			if(permissionDraft == null){
				articlePermissionsBean.setGroupId(groupId);
				articlePermissionsBean.setCreateUserId(UserUtil.getUser().getUserid());
				App.getAppLike().getDB().save(articlePermissionsBean);
			}else{
				permissionDraft.setTryReadContent(articlePermissionsBean.getTryReadContent());
				permissionDraft.setPermissions(articlePermissionsBean.getPermissions());
				permissionDraft.setVipDataList(articlePermissionsBean.getVipDataList());
				permissionDraft.setPassword(articlePermissionsBean.getPassword());
				permissionDraft.setPayMoney(articlePermissionsBean.getPayMoney());
				permissionDraft.setSeeState(articlePermissionsBean.getSeeState());
				ArticleDBUtil.updateArticlePermission(permissionDraft,groupId);
			}
			// The caller receives the edited bean under KEY_PERMISSIONS_BEAN with RESULT_OK.
			Intent intent=new Intent();
			intent.putExtra(ActivityArticlePermissions.KEY_PERMISSIONS_BEAN, articlePermissionsBean);
			setResult(RESULT_OK,intent);
			ActivityArticlePermissions.this.finish();
	}
	
	/**
	 * 比较传入的权限设置和从缓存中获取的权限设置是否一致
	 */
	private boolean comparPermissonChange(ArticlePermissionsBean beanOne,ArticlePermissionsBean beanTwo){
		// true means the two beans match, and both must share the permission code. Code 1 always
		// matches; 2 compares seeState and excerpt; 4 also compares money as numbers ("5" equals
		// "5.00") or accepts both empty. 8 compares only the password, and 16 compares the
		// comma-joined member ids. Codes 20, 64 and any others fall through with false.
		boolean isChange = false;
		if(beanOne.getPermissions()==beanTwo.getPermissions()){
			switch (beanOne.getPermissions()) {
			case 1://公开
				isChange = true;
				break;
			case 2://群内可见 试看
				if(beanOne.getSeeState()==beanTwo.getSeeState() && beanOne.getTryReadContent().equals(beanTwo.getTryReadContent())){
					isChange = true;
				}
				break;
			case 4://付费
				if(beanOne.getSeeState()==beanTwo.getSeeState() && beanOne.getTryReadContent().equals(beanTwo.getTryReadContent())
						&& ((StringUtil.isNotEmpty(beanOne.getPayMoney()) && StringUtil.isNotEmpty(beanTwo.getPayMoney())
								&&Double.valueOf(beanOne.getPayMoney()).doubleValue()==Double.valueOf(beanTwo.getPayMoney()).doubleValue()) 
							|| (StringUtil.isEmpty(beanOne.getPayMoney()) && StringUtil.isEmpty(beanTwo.getPayMoney())))){
					isChange = true;
				}
				break;
			case 8://密码可看
				if((StringUtil.isEmpty(beanOne.getPassword()) && StringUtil.isEmpty(beanTwo.getPassword()) )
						|| (StringUtil.isNotEmpty(beanOne.getPassword()) && StringUtil.isNotEmpty(beanTwo.getPassword()) && beanOne.getPassword().equals(beanTwo.getPassword()))){
					isChange = true;
				}
				break;
			case 16://会员 
				if(beanOne.getSeeState()==beanTwo.getSeeState() && beanOne.getTryReadContent().equals(beanTwo.getTryReadContent())
						//会员id
						&&((StringUtil.isNotEmpty(beanOne.getVipDataList()) && StringUtil.isNotEmpty(beanTwo.getVipDataList())&& beanOne.getVipDataList().equals(beanTwo.getVipDataList()))
								|| (StringUtil.isEmpty(beanOne.getVipDataList()) && StringUtil.isEmpty(beanTwo.getVipDataList()))
						)){
					isChange = true;
				}
				break;
			}
		}
		return isChange;
	}
	
	
	
	
	/**
	 * Gate for paid reading: it returns true only when the group's basic record has accState 2.
	 * Otherwise, a user with userType 0 gets a dialog that leads to verification, while other
	 * users are told to contact the group owner; both paths return false.
	 */
	public boolean showApproveTips(){
		GroupBean  group = mGroupDao.findBasicById(groupId);
		if (group.accState == 2) {
			return true;
		}
		if (userType == 0) {
			new ConfirmDialog(this)
					.setTitle("此功能需群认证后才能开启，是否进行认证?")
					.setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							// accState 1 opens the verification status screen; any other value
							// opens the verification web page for this group, built from
							// Constant.url_base and circleBean.id.
							if (group.accState == 1) {
								CircleAuthStateActivity.start(mCon, groupId);
							} else {
								OutWeb.start(ActivityArticlePermissions.this,Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + circleBean.id);
							}
							dialog.dismiss();
						}
					}).show();
		} else {
			new ConfirmDialog(this)
					.setTitle("此功能需群认证后才能开启，请联系群主进行认证")
					.setSingleButtonListener(null).show();
		}
		return false;
	}
}
