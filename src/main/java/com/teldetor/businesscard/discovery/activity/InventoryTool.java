/*
 * Builds a sign-up form from a list of field models and reads it back. initview inflates one row
 * per model into the container and stores each row's input view on its model. detailData later
 * reads those views back into each model's value string, checking required fields and phone
 * format. The constructor runs initview at once, so the context must be an Activity (for the
 * dialogs) and an ActivitySignDetail (for option models and photo selection). Single choice opens
 * a wheel dialog, dates a DatePickerDialog and areas a CityDialog that is reused, while
 * multiple-choice chips flip flags on their option models.
 */
package com.teldetor.businesscard.discovery.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.contacts.circle.fahuati.Adapter_gridview;
import com.teldetor.businesscard.pcenter.activity.CityDialog;
import com.teldetor.businesscard.widget.wheelview.OnWheelScrollListener;
import com.teldetor.businesscard.widget.wheelview.WheelView;
import com.teldetor.businesscard.zmactivity.widget.MyGridView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InventoryTool {

	 /**
	  * Model type strings are compared with these constants' names. AUDIO, VIDEO and NUMBER match
	  * no branch in initview or detailData, so such fields get no row and keep their value.
	  */
	 public enum ListEnum{
		PIC,NAME,POSITION,COMPANY,MOBILE,TEXT,TEXTAREA,CALENDAR,SELECT,RADIO,MULTIPLE,AREA,AUDIO,VIDEO,NUMBER;
	 }
	/**
	 * Field models supplied by the caller. initview writes view, singlelist and multilelist into
	 * them, and detailData overwrites value.
	 */
	List<ModelSignDetail.ListModel> listmodel;
	/**
	 * Handed to adapter_gridview, so entries in it show in every photo grid and are joined into
	 * the PIC value by detailData.
	 */
	ArrayList<String> data1;//照片列表
	Adapter_gridview adapter_gridview;
	Context mcontext;//当前环境的上下文
	/**
	 * Reset to the current date each time a date dialog is built, then set to the date picked.
	 */
	Calendar c ;//日期控件初始化
	Calendar current ;//日期控件初始化
	LayoutInflater   inflater;//填充器
	/**
	 * The inflater and the photo adapter must exist before initview runs, because every row and
	 * each photo grid uses them.
	 */
	public InventoryTool(List<ModelSignDetail.ListModel> listmodel,LinearLayout ll_container,Context context){
		this.mcontext=context;
		this.listmodel=listmodel;
		inflater = LayoutInflater.from(mcontext);
		data1 = new ArrayList<String>();
		adapter_gridview=new Adapter_gridview(data1, mcontext, true,95);
		initview(ll_container);
	}
	/**
	 * Each model's type matches at most one branch, since branches test type equality. NAME and
	 * POSITION are standalone ifs, and the else-if chain starts at COMPANY.
	 */
	private void initview(LinearLayout ll_container){
		for(int i=0;i<listmodel.size();i++){
			/****************姓名  用个人名片信息赋值***********/
			if(listmodel.get(i).type.equals(ListEnum.NAME.toString())){
				View view=inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				EditText  edt_value=(EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name+" :");
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				// checknull rewrites the text only when the name is non-empty; otherwise it just
				// re-applies the hint, leaving what this setText put there.
				edt_value.setText(Constant.getUName());
				checknull(edt_value,Constant.getUName(), listmodel.get(i).required);
				// detailData casts this stored view back to EditText for NAME, POSITION, COMPANY,
				// MOBILE, TEXT and TEXTAREA, so those rows must keep an EditText here.
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}

			/****************职位  用个人名片信息赋值***********/
			if(listmodel.get(i).type.equals(ListEnum.POSITION.toString())){
				View view=inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				EditText  edt_value=(EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name+" :");
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				checknull(edt_value,Constant.getUZhiWu(), listmodel.get(i).required);
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}
			/****************所在公司  用个人名片信息赋值***********/
			if(listmodel.get(i).type.equals(ListEnum.COMPANY.toString())){
				View view=inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				EditText  edt_value=(EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name+" :");
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				checknull(edt_value,Constant.getUGongSi(), listmodel.get(i).required);
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}else if(listmodel.get(i).type.equals(ListEnum.MOBILE.toString())){
			/***************手机号码  用个人名片信息赋值**********/
				View view=inflater.inflate(R.layout.activity_signlist_edittext, null);
				EditText  edt_value=(EditText) view.findViewById(R.id.edt_value);
				// Phone keypad only; detailData still enforces the exact 11-digit rule.
				edt_value.setInputType(InputType.TYPE_CLASS_PHONE);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name+" :");
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				checknull(edt_value,Constant.getUPhone(), listmodel.get(i).required);
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}/***************单行文本，多行文本**********/
			else  if(listmodel.get(i).type.equals(ListEnum.TEXTAREA.toString())||listmodel.get(i).type.equals(ListEnum.TEXT.toString())){
				View view=inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				EditText  edt_value=(EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name+" :");
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}
			/***************地区**********/
			else  if(listmodel.get(i).type.equals(ListEnum.AREA.toString())  ){
				View view=inflater.inflate(R.layout.activity_signlist_text, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				// A plain TextView that the user cannot type in; its text only changes through the
				// city dialog callback.
				final TextView edt_value=(TextView) view.findViewById(R.id.edt_value);
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				tv_name.setText(listmodel.get(i).name+" :");
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Built on the first click and kept in mCityDialog, so later clicks reuse
						// the same dialog instead of creating a new one.
						if(mCityDialog==null)
						{
							mCityDialog=new CityDialog((Activity) mcontext , new CityDialog.CityCallBack() {

								@Override
								public void onCallBack(String province2,
													   String city2, String province, String provinceCode,
													   String cityCode) {
									// Only the first callback argument is written to the row; the
									// codes are ignored.
									edt_value.setText(province2);
								}
							});
						}
						mCityDialog.show();

					}
				});
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}
			/***************日期**********/
			else  if(listmodel.get(i).type.equals(ListEnum.CALENDAR.toString())){
				View view=inflater.inflate(R.layout.activity_signlist_text, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				final TextView edt_value=(TextView) view.findViewById(R.id.edt_value);
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				tv_name.setText(listmodel.get(i).name+" :");
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new dialog on each click, which opens on today's date because
						// createcalendarDialog resets c.
						createcalendarDialog((TextView) edt_value).show();
					}
				});
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
			}else if(listmodel.get(i).type.equals(ListEnum.RADIO.toString())||listmodel.get(i).type.equals(ListEnum.SELECT.toString())){
			/***************单选，下拉框**********/
				View view=inflater.inflate(R.layout.activity_signlist_text, null);
				final TextView edt_value=(TextView) view.findViewById(R.id.edt_value);
				edt_value.setHint(listmodel.get(i).required?"(必填)":"(选填)");
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name+" :");
				listmodel.get(i).view=edt_value;
				ll_container.addView(view);
				// A final copy of i, because the listener cannot capture the changing loop
				// variable.
				final int  index=i;//供点击回调使用
				// The options come from the value string. For example, "A,B,C" gives three options
				// named A, B and C, while an empty value gives one option with an empty name.
				String[] s=listmodel.get(index).value.split(",");//选项以逗号分隔
				listmodel.get(index).singlelist=new ArrayList<ModelSignDetail.ModelSingle>();
				for(int j=0;j<s.length;j++){
					// ModelSingle is an inner class, so it needs an enclosing ModelSignDetail
					// instance, taken from the activity's mReq.
					ModelSignDetail.ModelSingle modelmultile=((ActivitySignDetail)mcontext).mReq.modelSignDetail.new ModelSingle();
					modelmultile.name=s[j];
					listmodel.get(index).singlelist.add(modelmultile);
				}
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new wheel dialog on each click, built over the option list filled
						// above.
						showWheelDialog(listmodel.get(index).singlelist, edt_value).show();
					}
				});
			}
			/****************多选**********/
			else  if(listmodel.get(i).type.equals(ListEnum.MULTIPLE.toString()) ){
				View view=inflater.inflate(R.layout.activity_signlist_multiplechoice, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name+" :");
				FlowLayout fly_mulitychoice=(FlowLayout)view.findViewById(R.id.fly_mulitychoice);
				// Same comma split as the single-choice branch, but each option becomes a tappable
				// chip in the flow layout.
				String[] s=listmodel.get(i).value.split(",");//将value解析成选项
					listmodel.get(i).multilelist=new ArrayList<ModelSignDetail.ModelMultile>();
				for(int j=0;j<s.length;j++){//给多选列表进行布局
					ModelSignDetail.ModelMultile modelmultile=((ActivitySignDetail)mcontext).mReq.modelSignDetail.new ModelMultile();
					modelmultile.name=s[j];

					// The chip keeps a reference to its option model, so tapping it flips
					// ischecked, which detailData reads.
					fly_mulitychoice.addView(createLaudedUserTextView(modelmultile));
					listmodel.get(i).multilelist.add(modelmultile);
				}
				ll_container.addView(view);
			}
			/****************照片**********/
			else  if(listmodel.get(i).type.equals(ListEnum.PIC.toString())  ){
				View view=inflater.inflate(R.layout.activity_signlist_imgs, null);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name+" :");
				MyGridView gridview_img=(MyGridView) view.findViewById(R.id.gridview_img);
				// All photo rows share one adapter and one data1 list.
				gridview_img.setAdapter(adapter_gridview);
				gridview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Only a tap at the position equal to data1's size, one past the last
						// photo, asks the activity to select a photo. Taps on photo cells do
						// nothing here.
						if(data1 == null || data1.size() == position){
							((ActivitySignDetail)mcontext).selectPhoto();
						}
					}
				});
				ll_container.addView(view);
			}
		}
	}


	/**
	 * Fills the field when value is non-empty; for null or "" it shows a required or optional
	 * hint. For example, a null company with isrequire true leaves the field empty with the "(必填)"
	 * hint.
	 */
	private void checknull(EditText edittext,String value,boolean isrequire){
		if(value!=null && !value.equals("")){
			edittext.setText(value);
		}else{
			edittext.setHint(isrequire?"(必填)":"(选填)");
		}
	}
	/****************取出所有的文本数据**********/
	public  boolean  detailData(){
		//遍历控件，将所有的数据保存到对应项目的value上
		for(int i=0;i<listmodel.size();i++){
			// Fields are handled in list order. The first failure shows a toast and returns false,
			// leaving earlier values already overwritten and later ones unread.
			if(listmodel.get(i).type.equals(ListEnum.MOBILE.toString())){
				listmodel.get(i).value=((EditText)listmodel.get(i).view).getEditableText().toString();
				if(listmodel.get(i).required &&listmodel.get(i).value.equals("")){
					ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
					return false;
				}else if(!listmodel.get(i).value.equals("")&&!listmodel.get(i).value.matches("^[0-9]{11}$")){
					ToastUtil.showMessage("手机号格式不对");
					return false;
				}
			}else if(listmodel.get(i).type.equals(ListEnum.NAME.toString())||listmodel.get(i).type.equals(ListEnum.POSITION.toString())||listmodel.get(i).type.equals(ListEnum.COMPANY.toString())||listmodel.get(i).type.equals(ListEnum.TEXT.toString())||listmodel.get(i).type.equals(ListEnum.TEXTAREA.toString())){
				listmodel.get(i).value=((EditText)listmodel.get(i).view).getEditableText().toString();
				if(listmodel.get(i).required &&listmodel.get(i).value.equals("")){
					ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
					return false;
				}
			}else if(listmodel.get(i).type.equals(ListEnum.RADIO.toString())||listmodel.get(i).type.equals(ListEnum.SELECT.toString())||listmodel.get(i).type.equals(ListEnum.CALENDAR.toString())||listmodel.get(i).type.equals(ListEnum.AREA.toString())){
				// These rows hold text set by their dialogs. A date reads as year年month月day日 with
				// a one-based month, and an area reads as the city dialog's first callback value.
				listmodel.get(i).value=((TextView)listmodel.get(i).view).getText().toString();
				if(listmodel.get(i).required &&listmodel.get(i).value.equals("")){
					ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
					return false;
				}
			}
			else if(listmodel.get(i).type.equals(ListEnum.MULTIPLE.toString()) ){
				// Checked option names are joined with a trailing comma, which is then cut off.
				// For example, A and C checked give "A,C," and then "A,C".
				listmodel.get(i).value="";
				for(int j=0;j<listmodel.get(i).multilelist.size();j++){
					if(listmodel.get(i).multilelist.get(j).ischecked){
						listmodel.get(i).value+=listmodel.get(i).multilelist.get(j).name+",";
					}
				}
				if(!listmodel.get(i).value.equals("")&&listmodel.get(i).value.length()>1){
					listmodel.get(i).value=listmodel.get(i).value.substring(0, listmodel.get(i).value.length()-1);//将多余的逗号去掉
				}
				if(listmodel.get(i).required &&listmodel.get(i).value.equals("")){//必填项为空
					ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
					return false;
				}
			}
			else  if(listmodel.get(i).type.equals(ListEnum.PIC.toString())  ){
				// Photo paths are joined the same way. The required check runs before the trailing
				// comma is cut, which does not matter because the string is empty only when there
				// are no photos.
				listmodel.get(i).value="";
				for(int j=0;j<data1.size();j++){
					listmodel.get(i).value+=data1.get(j)+",";
				}
				if(listmodel.get(i).required &&listmodel.get(i).value.equals("")){
					ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
					return false;
				}else{
					if(!listmodel.get(i).value.equals("")&&listmodel.get(i).value.length()>1){//去掉图片最后面的逗号
						listmodel.get(i).value=listmodel.get(i).value.substring(0, listmodel.get(i).value.length()-1);
					}
				}
			}
		}
		// Reached only when every field passed its checks.
		return true;
	}
	//textview对象生成者
	private TextView createLaudedUserTextView(final ModelSignDetail.ModelMultile model) {
		// Chip size and style are set in code. setPadding takes pixels, and setTextSize with no
		// unit takes scaled pixels.
		final TextView tv_blue=new TextView(mcontext);
		tv_blue.setTextSize(14);
		tv_blue.setPadding(28, 12, 28, 12);
		ViewGroup.MarginLayoutParams frameLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.setMargins(0,12,25,12);
		tv_blue.setLayoutParams(frameLayoutParams);
		tv_blue.setText(model.name);
		// The initial look mirrors the model's current ischecked state.
		if(model.ischecked){
			tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorWhite));
			tv_blue.setBackgroundResource(R.drawable.circle_blue_bg);
		}else{
			tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorGrayg));
			tv_blue.setBackgroundResource(R.drawable.circle_white_bg);
		}
		tv_blue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!model.ischecked){
					tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorWhite));
					tv_blue.setBackgroundResource(R.drawable.circle_blue_bg);
				}else{
					tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorGrayg));
					tv_blue.setBackgroundResource(R.drawable.circle_white_bg);
				}
				// The flag flips after recoloring, so the colors above are chosen from the old
				// state. For example, an unchecked chip turns blue, then becomes checked.
				model.ischecked=!model.ischecked;
			}
		});
		return tv_blue;
	}
	/****************创建日历对对话框**********/
	private  Dialog createcalendarDialog(final TextView mTxtTime) {
		// Reset on each call so the dialog opens on today, and onDateSet later moves c to the
		// picked date.
		c = Calendar.getInstance();
		// 日期选择框对话框初始化
		current = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				mcontext,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {

						// monthOfYear is zero-based, so picking March gives 2 and is shown as 3月.
						mTxtTime.setText(year + "年" + (monthOfYear + 1) + "月"
								+ dayOfMonth + "日");

						c.set(year, monthOfYear, dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

			return datePickerDialog;

	}
	/****************滚轮对话框**********/
	int pos1=0;
	/**
	 * pos1 is a shared field. Each dialog resets it to 0, the scroll listener updates it when
	 * scrolling stops, and the confirm button reads it to pick the option.
	 */
	private  com.teldetor.base.widget.dialog.Dialog showWheelDialog(final List<ModelSignDetail.ModelSingle> singlelist,final TextView editext) {
		final com.teldetor.base.widget.dialog.Dialog dg = new com.teldetor.base.widget.dialog.Dialog((Activity) mcontext);
		dg.setBackgroud2(0);
		View mView = View.inflate(mcontext, R.layout.dialog_wheelview, null);
			final WheelView country = (WheelView) mView.findViewById(R.id.country);
			// The wheel shows five rows at once, and its options come from the WheelAdapter below.
			country.setVisibleItems(5);//设置能显示的子项数
			country.setAdapter(new WheelAdapter(singlelist));
		// Each wheel dialog starts at the first option.
		pos1=0;
		country.setCurrentItem(pos1);
			final WheelView city = (WheelView) mView.findViewById(R.id.city);
		// Only the first wheel is used.
		city.setVisibility(View.GONE);
		OnWheelScrollListener wheelListener=new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				 // pos1 is updated only when a scroll finishes, so confirming without scrolling
				 // keeps the first option.
				 pos1 = country.getCurrentItem();
			}
		};
		country.addScrollingListener(wheelListener);
		TextView txt = (TextView) mView.findViewById(R.id.txt);
		txt.setText("请选择");
		Button btnQD = (Button) mView.findViewById(R.id.btnQD);
		btnQD.setText("确定");
		Button btnQX = (Button) mView.findViewById(R.id.btnQX);
		btnQX.setText("取消");
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the chosen option's name into the row's TextView; detailData later reads
				// it from there.
				editext.setText(singlelist.get(pos1).name);
				dg.dismiss();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(mView);
		return dg;
	}
	/**
	 * Exposes option names to the wheel. A null list shows as zero items, and a name is looked up
	 * by the wheel's index.
	 */
	class WheelAdapter implements com.teldetor.businesscard.widget.wheelview.WheelAdapter {
		List<ModelSignDetail.ModelSingle> singlelist;
		public WheelAdapter(List<ModelSignDetail.ModelSingle> singlelist){
			this.singlelist=singlelist;
		}
		@Override
		public int getItemsCount() {
			return singlelist==null?0:singlelist.size();
		}

		@Override
		public String getItem(int index) {
			return singlelist==null?"":	singlelist.get(index).name;
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}
	}
	/**
	 * The city dialog shared by all area rows, created lazily on the first click.
	 */
	private CityDialog mCityDialog;
}
