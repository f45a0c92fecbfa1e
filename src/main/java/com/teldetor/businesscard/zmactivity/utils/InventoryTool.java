/*
 * Builds a sign-up form at runtime from a list of field models and later reads the answers back
 * into those models. The constructor walks the list once and, for each model, inflates a row whose
 * kind depends on the model's type string, adds it to the container and keeps its input view in
 * the model's view field. Pickers for dates, areas and single choices write their result into that
 * row's TextView, and multiple-choice chips flip a checked flag on their own model. detailData
 * must run after construction: it copies each view's content into the model's value and stops at
 * the first required field that is empty.
 */
package com.teldetor.businesscard.zmactivity.utils;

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
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.circle.fahuati.Adapter_gridview;
import com.teldetor.businesscard.widget.wheelview.OnWheelScrollListener;
import com.teldetor.businesscard.widget.wheelview.WheelView;
import com.teldetor.businesscard.zmactivity.bean.SignDetailBean;
import com.teldetor.businesscard.zmactivity.ui.ActivitySignDetail;
import com.teldetor.businesscard.zmactivity.ui.CityDialog;
import com.teldetor.businesscard.zmactivity.widget.MyGridView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 采集信息工具类
 */
public class InventoryTool {
	public LinearLayout ll_container;
	public List<SignDetailBean.ListModel> listmodel;
	public LayoutInflater inflater;
	/**
	 * Photo entries for every PIC row; the grid adapter is built on this same list, so entries
	 * added here show in the grid and are joined by detailData.
	 */
	public ArrayList<String> data1;
	public Adapter_gridview adapter_gridview;
	public Context mcontext;
	/**
	 * Index of the last wheel position where scrolling stopped in the open RADIO or SELECT
	 * dialog. Each dialog starts at 0, and confirming without scrolling takes the first option.
	 */
	int pos1=0;
	/**
	 * The container is filled right away, so the form views exist as soon as this returns;
	 * mcontext must be an ActivitySignDetail for RADIO, SELECT, MULTIPLE and PIC rows.
	 */
	public InventoryTool(List<SignDetailBean.ListModel> listmodel,LinearLayout ll_container,Context mcontext){
		this.mcontext = mcontext;
		this.listmodel = listmodel;
		inflater = LayoutInflater.from(mcontext);
		data1 = new ArrayList<String>();
		adapter_gridview  = new Adapter_gridview(data1, mcontext, true, 95);
		initview(ll_container);
	}
	/**
	 * Types with no branch here (AUDIO, VIDEO, NUMBER) get no row, and their view and value are
	 * left as they are.
	 */
	private void initview(LinearLayout ll_container){
		for (int i = 0; i < listmodel.size(); i++) {
			if (listmodel.get(i).type.equals(ListEnum.NAME.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				EditText edt_value = (EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name + " :");
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				// The name is set here and again in checknull when it is non-empty; when it is
				// empty the required/optional hint is set instead.
				edt_value.setText(Constant.getUName());
				checknull(edt_value,Constant.getUName(),listmodel.get(i).required);
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}
			if (listmodel.get(i).type.equals(ListEnum.POSITION.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				EditText edt_value = (EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name + " :");
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				checknull(edt_value,Constant.getUZhiWu(),listmodel.get(i).required);
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}
			// COMPANY starts a separate if/else chain, so a NAME or POSITION model is also tested
			// against it but matches none of its branches.
			if (listmodel.get(i).type.equals(ListEnum.COMPANY.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				EditText edt_value = (EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name + " :");
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				checknull(edt_value,Constant.getUGongSi(),listmodel.get(i).required);
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}else if (listmodel.get(i).type.equals(ListEnum.MOBILE.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_edittext, null);
				EditText edt_value = (EditText) view.findViewById(R.id.edt_value);
				// Only sets the soft keyboard to a phone layout; the format itself is checked in
				// detailData.
				edt_value.setInputType(InputType.TYPE_CLASS_PHONE);//判断只能输入手机
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name + " :");
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				checknull(edt_value,Constant.getUPhone(),listmodel.get(i).required);
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}else if(listmodel.get(i).type.equals(ListEnum.TEXTAREA.toString())||
					 listmodel.get(i).type.equals(ListEnum.TEXT.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_edittext, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				EditText edt_value = (EditText) view.findViewById(R.id.edt_value);
				tv_name.setText(listmodel.get(i).name + " :");
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}
			else if(listmodel.get(i).type.equals(ListEnum.AREA.toString())){
				View view =inflater.inflate(R.layout.activity_signlist_text, null);
				final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final TextView edt_value = (TextView) view.findViewById(R.id.edt_value);
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				tv_name.setText(listmodel.get(i).name + " :");
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The city dialog is built on the first click of any AREA row and then
						// held in a field and shown again on later clicks.
						if(mCityDialog == null){
							mCityDialog = new CityDialog((Activity)mcontext, new CityDialog.CityCallBack() {
								
								@Override
								public void onCallBack(String provice, String city, String area,String provinceId,String abbreviation) {
									// Only the province name is written; city, area, id and
									// abbreviation are dropped.
									edt_value.setText(provice);
								}
							});
						}
						mCityDialog.show();
					}
				});
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}else if (listmodel.get(i).type.equals(ListEnum.CALENDAR.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_text, null);
				final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final TextView edt_value = (TextView) view.findViewById(R.id.edt_value);
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				tv_name.setText(listmodel.get(i).name + " :");
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// A new date dialog is built on every click, so it always opens on today's
						// date rather than on the date picked before.
						createcalendarDialog(edt_value).show();
					}
				});
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
			}else if (listmodel.get(i).type.equals(ListEnum.RADIO.toString())||
					  listmodel.get(i).type.equals(ListEnum.SELECT.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_text, null);
				final TextView edt_value = (TextView) view.findViewById(R.id.edt_value);
				if (listmodel.get(i).required) {
					edt_value.setHint("(必填)");
				}else{
					edt_value.setHint("(选填)");
				}
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name + " :");
				listmodel.get(i).view = edt_value;
				ll_container.addView(view);
				// Options are comma-separated, e.g. "Yes,No,Maybe" gives three options; empty
				// entries between commas stay as empty options, while trailing ones are dropped by
				// split.
				final String[] singles = listmodel.get(i).value.split(",");
				listmodel.get(i).singlelist = new ArrayList<SignDetailBean.ModelSingle>();
				for (int j = 0; j < singles.length; j++) {
					// ModelSingle is an inner class of the bean, so each option needs the
					// activity's bean instance to be created.
					SignDetailBean.ModelSingle modelsingle =((ActivitySignDetail)mcontext).mReq.mSignDetailBean.new ModelSingle();
					modelsingle.name = singles[j];
					listmodel.get(i).singlelist.add(modelsingle);
			    }
				// Copied into a final local so the click listener can reach this model after the
				// loop index has moved on.
				final int index = i;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						  // A fresh wheel dialog is built per click, and confirming writes the
						  // chosen option's name into this row's TextView.
						  showWheelDialog(listmodel.get(index).singlelist,edt_value).show();
					}
				});
			}else if (listmodel.get(i).type.equals(ListEnum.MULTIPLE.toString())) {
				View view =inflater.inflate(R.layout.activity_signlist_multiplechoice, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name + " :");
				final FlowLayout fly_mulitychoice = (FlowLayout) view.findViewById(R.id.fly_mulitychoice);
				String[] multiples = listmodel.get(i).value.split(",");
				listmodel.get(i).multilelist = new ArrayList<SignDetailBean.ModelMultile>();
				for (int j = 0; j < multiples.length; j++) {
					SignDetailBean.ModelMultile modelmultile =((ActivitySignDetail)mcontext).mReq.mSignDetailBean.new ModelMultile();
					modelmultile.name = multiples[j];
					// Each chip holds its own model and flips that model's ischecked flag;
					// detailData later reads those flags.
					TextView tv_blue = createLaudedUserTextView(modelmultile);
					fly_mulitychoice.addView(tv_blue);
					listmodel.get(i).multilelist.add(modelmultile);
				}
				ll_container.addView(view);
			}else if (listmodel.get(i).type.equals(ListEnum.PIC.toString())) {
				View  view_img = inflater.inflate(R.layout.activity_signlist_imgs, null);
				TextView tv_name = (TextView) view_img.findViewById(R.id.tv_name);
				tv_name.setText(listmodel.get(i).name+" :");
				MyGridView gridview_img = (MyGridView) view_img.findViewById(R.id.gridview_img);
				// Every PIC row shares one adapter and one data1 list, so they all show the same
				// photos.
				gridview_img.setAdapter(adapter_gridview);
				gridview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A tap on the cell at index data1.size(), one past the last entry, asks
						// the activity to pick a photo; taps on existing entries do nothing.
						if(data1 == null || (data1.size()==position)){	
						   ((ActivitySignDetail)mcontext).selectPhoto();
						}
					}
				});
				ll_container.addView(view_img);
			}
		}
	}
	
	/**
	 * 检查edittext是否为null 为null的时候设置hint
	 * @param edittext
	 * @param value
	 * @param required
	 */
	private void checknull(EditText edittext,String value,boolean required){
		// An empty or null value leaves the field blank with a hint; any other value becomes the
		// text.
		if (value==null||value.equals("")) {
			if (required) {
				edittext.setHint("(必填)");
			}else{
				edittext.setHint("(选填)");
			}
		}else{
			edittext.setText(value);
		}
	}
	/**
	 * 判断是否必填
	 * @return
	 */
	public boolean detailData(){
		for (int i = 0; i < listmodel.size(); i++) {
			// A non-empty number in a bad format is rejected by this second check, whether or not
			// the field is required; an empty optional one passes.
			if (listmodel.get(i).type.equals(ListEnum.MOBILE.toString())) {
				EditText editText = (EditText)listmodel.get(i).view;
				// getEditableText is used here, so this cast relies on the view built for MOBILE
				// being an EditText.
				listmodel.get(i).value = editText.getEditableText().toString();
				if (listmodel.get(i).required) {
					if (listmodel.get(i).value.equals("")) {
						ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
						return false;
					}
				}
				if(!listmodel.get(i).value.equals("")
						&& !android.util.Patterns.PHONE.matcher(listmodel.get(i).value).matches()){
					ToastUtil.showMessage("手机号格式不对");
					return false;
				}
			}else if (listmodel.get(i).type.equals(ListEnum.NAME.toString())||
					listmodel.get(i).type.equals(ListEnum.POSITION.toString())||
					listmodel.get(i).type.equals(ListEnum.COMPANY.toString())||
					listmodel.get(i).type.equals(ListEnum.TEXT.toString())||
					listmodel.get(i).type.equals(ListEnum.TEXTAREA.toString())) {
				EditText editText = (EditText)listmodel.get(i).view;
				listmodel.get(i).value = editText.getEditableText().toString();
				if (listmodel.get(i).required) {
					if (listmodel.get(i).value.equals("")) {
						ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
						return false;
					}
				}
			}else if(listmodel.get(i).type.equals(ListEnum.RADIO.toString())||
					 listmodel.get(i).type.equals(ListEnum.SELECT.toString())||
					 listmodel.get(i).type.equals(ListEnum.CALENDAR.toString())||
					 listmodel.get(i).type.equals(ListEnum.AREA.toString())){
				TextView textView = (TextView)listmodel.get(i).view;
				// For these types the text is whatever a picker last wrote, e.g. "2024年3月5日" for a
				// date, or the hint-only empty string if nothing was picked.
				listmodel.get(i).value = textView.getText().toString();
				if (listmodel.get(i).required) {
					if (listmodel.get(i).value.equals("")) {
						ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
						return false;
					}
				}
			}else if(listmodel.get(i).type.equals(ListEnum.MULTIPLE.toString())){
				// Checked option names are joined with commas: with "A" and "C" checked the loop
				// gives "A,C," and the trim below leaves "A,C".
				listmodel.get(i).value = "";
				for (int j = 0; j < listmodel.get(i).multilelist.size(); j++) {
					if (listmodel.get(i).multilelist.get(j).ischecked) {
						listmodel.get(i).value +=listmodel.get(i).multilelist.get(j).name+",";
					}
				}
				// With nothing checked the value stays empty and no trim happens.
				if (!listmodel.get(i).value.equals("")&&listmodel.get(i).value.length()>1) {
					listmodel.get(i).value = listmodel.get(i).value.substring(0, listmodel.get(i).value.length()-1);
				}
				if (listmodel.get(i).required) {
					if (listmodel.get(i).value.equals("")) {
						ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
						return false;
					}
				}
			}else if(listmodel.get(i).type.equals(ListEnum.PIC.toString())){
				listmodel.get(i).value = "";
				// Each photo entry gets a trailing comma, so two entries "p1" and "p2" build
				// "p1,p2," before the trim.
				for (int j = 0; j < data1.size(); j++) {
					listmodel.get(i).value += data1.get(j)+",";
				}
				// The required check runs before the trim; this gives the same result, since the
				// value is only empty when data1 is empty.
				if (listmodel.get(i).required) {
					if (listmodel.get(i).value.equals("")) {
						ToastUtil.showMessage("请填写您的"+listmodel.get(i).name);
						return false;
					}
				}
				if (!listmodel.get(i).value.equals("")&&listmodel.get(i).value.length()>1) {
					listmodel.get(i).value = listmodel.get(i).value.substring(0, listmodel.get(i).value.length()-1);
				}
			}
		}
		return true;
	}
	
	/**
	 * 多选项目
	 * @param model
	 * @return
	 */
	private TextView createLaudedUserTextView(final SignDetailBean.ModelMultile model) {
		final TextView tv_blue = new TextView(mcontext);
		// setTextSize with one argument uses scaled pixels, but setPadding and setMargins take raw
		// pixels, so chip spacing does not scale with screen density.
		tv_blue.setTextSize(14);
		tv_blue.setPadding(28, 12, 28, 12);
		ViewGroup.MarginLayoutParams layoutParams = new
				ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT, 
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,12,25,12);
		tv_blue.setLayoutParams(layoutParams);
		tv_blue.setText(model.name);
		if (model.ischecked) {
			tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorWhite));
			tv_blue.setBackgroundResource(R.drawable.circle_blue_bg);
		}else{
			tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorGrayg));
			tv_blue.setBackgroundResource(R.drawable.circle_white_bg);
		}
		tv_blue.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The style is picked from the state before the flip, so a chip that was unchecked
				// turns blue and then its flag becomes true.
				if (!model.ischecked) {
					tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorWhite));
					tv_blue.setBackgroundResource(R.drawable.circle_blue_bg);
				}else{
					tv_blue.setTextColor(mcontext.getResources().getColor(R.color.TextColorGrayg));
					tv_blue.setBackgroundResource(R.drawable.circle_white_bg);
				}
				model.ischecked = !model.ischecked;
			}
		});
		return tv_blue;
	}
	/**
	 * 存放采集信息类型
	 */
	public enum ListEnum{
		PIC,NAME,POSITION,COMPANY,MOBILE,
		TEXT,TEXTAREA,CALENDAR,SELECT,
		RADIO,MULTIPLE,AREA,AUDIO,VIDEO,
		NUMBER;
	}
	/**
	 * Both calendars are reset to now on each call, so the dialog always opens on today's date.
	 */
	private Dialog createcalendarDialog(final TextView mTxtTime){
		c = Calendar.getInstance();
		current =Calendar.getInstance();
		Dialog dialog = new DatePickerDialog(mcontext,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
						// The picker's month is zero-based, so January arrives as 0 and is shown
						// as 1月.
						mTxtTime.setText(year+"年"+(month+1)+"月"+dayOfMonth+"日");
						// Keeps the last picked date in c; nothing read by this class uses it
						// before the next call resets it.
						c.set(year, month, dayOfMonth);
					}
		},c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DATE));
		return dialog;
	}
	Calendar c;
	Calendar current;
	/**
	 * Shared by all AREA rows and kept for the life of this object once built.
	 */
	private CityDialog mCityDialog;

	/**
	 * Builds a one-wheel chooser for a RADIO or SELECT list; the layout's second wheel is hidden,
	 * so only the first shows options.
	 */
	private com.teldetor.base.widget.dialog.Dialog showWheelDialog(final List<SignDetailBean.ModelSingle> singlelist, final TextView editext){
		final com.teldetor.base.widget.dialog.Dialog dg=new com.teldetor.base.widget.dialog.Dialog( ( Activity ) mcontext);//自定义样式
		dg.setBackgroud2( 0 );
		View view1 = View.inflate(mcontext, R.layout.dialog_wheelview, null);
		final WheelView country = (WheelView) view1.findViewById(R.id.country);
		country.setVisibleItems(5);
		country.setAdapter(new WheelAdapter(singlelist));
		// Reset on each open so a value left over from another field's dialog is never used.
		pos1=0;
		country.setCurrentItem(pos1);

		final WheelView city = (WheelView) view1.findViewById(R.id.city);
		city.setVisibility(android.view.View.GONE);

		OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// pos1 changes only when a scroll finishes; confirming while the wheel is still
				// moving uses the last settled position.
				pos1=country.getCurrentItem();
			}
		};
		country.addScrollingListener(scrollListener1);
		final TextView title = (TextView) view1.findViewById(R.id.txt);
		title.setText("请选择");
		Button btnQD = (Button) view1.findViewById(R.id.btnQD);
		btnQD.setText("确定");
		Button btnQX = (Button) view1.findViewById(R.id.btnQX);
		btnQX.setText("取消");
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the option at pos1, so a confirm with no scroll writes the first option.
				editext.setText(singlelist.get(pos1).name);
				dg.dismiss();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel closes without touching the field, which keeps its earlier choice or
				// hint.
				dg.dismiss();
			}
		});
		dg.setView(view1);
		return dg;
	}
	/**
	 * Feeds option names to the wheel, and a null list acts as an empty one.
	 */
	class WheelAdapter implements com.teldetor.businesscard.widget.wheelview.WheelAdapter{
		List<SignDetailBean.ModelSingle> singlelist;
		public WheelAdapter(List<SignDetailBean.ModelSingle> singlelist){
			this.singlelist = singlelist;
		}
		@Override
		public int getItemsCount() {
			return singlelist==null?0:singlelist.size();
		}
		
		@Override
		public String getItem(int index) {
			// Returns the option's name as its label, or an empty string when there is no list.
			return singlelist==null?"":singlelist.get(index).name;
		}
		
		@Override
		public int getMaximumLength() {
			return -1;
		}
		
	}
}
