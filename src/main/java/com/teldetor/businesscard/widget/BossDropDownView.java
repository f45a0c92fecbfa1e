/*
 * Shows a horizontal strip of title buttons; each button opens a popup below the strip that lists
 * the options for that title and lets the user pick one. Titles 1 and 2 open a list and title 3
 * opens a grid, filled from the lists passed to setItemsData. initTitle builds the buttons, and a
 * tap stores the 1-based title number in selectPosition. The popup adapters use that number to
 * read and write the chosen row in selectTypes. Picking an item relabels the tapped button,
 * reports through OnSelectListener and closes the popup. Tapping the same title again closes its
 * popup, and tapping another title swaps the popup.
 */
package com.teldetor.businesscard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.PopupWindowUtil;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class BossDropDownView extends LinearLayout {
	/**
	 * 1-based number of the last tapped title, taken from the button tag plus one; adapters index
	 * selectTypes with selectPosition - 1.
	 */
	private int selectPosition;
	/**
	 * One entry per title holding the chosen row index. It is sized in initTitle and starts at 0,
	 * so the first row shows as selected until a pick is made.
	 */
	private int[] selectTypes;//每个标签选中下标
	
	private Context mContext;
	private List<String> titleArray;
	private OnSelectListener mOnSelectListener;

	/**
	 * Options for title 1, replaced by setItemsData(list, 1). Titles 2 and 3 use the next two
	 * lists the same way.
	 */
	private List<String> dataList = new ArrayList<>();//item1的data
	private List<String> dataList2 = new ArrayList<>();//item2的data
	private List<String> dataList3 = new ArrayList<>();//item3的data

	/**
	 * Set by setItemsMapData with type 1 and handed to each list adapter when a popup opens.
	 */
	private List<Map<String,String>> mapList = new ArrayList<>(); //item1的data

	/**
	 * Non-null from showPopWindow until closePopWindow. The tap handler treats null as "no popup
	 * open".
	 */
	private PopupWindow popupWindow = null;
	/**
	 * selectPosition of the popup last opened; the next tap compares against it to choose between
	 * close and switch.
	 */
	private int popshow = 0;

	/**
	 * Title buttons in title order, so index i matches titleArray and selectTypes.
	 */
	private List<BossCustomButton> mToggleButton = new ArrayList<>();	//动态添加的自定义button（title）
	
	/**
	 * Last tapped title. It is checked while its popup is open and is relabelled when an item is
	 * picked.
	 */
	private BossCustomButton selectedButton;//选中的按钮
	
	/**
	 * The popup's v_bg view. Tapping it closes the popup, and closePopWindow hides it.
	 */
	private View v_contingbg;
	
	/**
	 * When true, picking row 0 restores the title text and default colour instead of showing the
	 * row text.
	 */
	private boolean defaultText;
	
	public BossDropDownView(Context context) {
		super(context);
		initView(context);
	}

	public BossDropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void initView(Context context){
		this.mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	/**
	 * 弹出选项列表
	 * @param closeType
	 */
	private void showPopWindow(final int closeType,int height,int bottom){
		// closeType picks the layout and data: 1 is a list of dataList, 2 is a list of dataList2
		// in another layout, 3 is a grid of dataList3. height and bottom are not read. The check
		// set here is cleared by closePopWindow.
		selectedButton.setChecked(true);
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = null;
		switch (closeType) {
		case 1:
			layout = inflate.inflate(R.layout.boss_select_popflist, null, false);
			ListView lv = (ListView) layout.findViewById(R.id.listView);
			XCDropDownListAdapter adapter = new XCDropDownListAdapter(getContext(), 0, dataList, mapList, 1);
			lv.setAdapter(adapter);
			break;
		case 2:
			layout = inflate.inflate(R.layout.boss_select_poplist, null, false);
			ListView lv1 = (ListView) layout.findViewById(R.id.listView);
			XCDropDownListAdapter adapter1 = new XCDropDownListAdapter(getContext(), 0, dataList2, mapList, 2);
			lv1.setAdapter(adapter1);
			break;
		case 3:
			layout = inflate.inflate(R.layout.boss_select_popgrid, null, false);
			GridView gv = (GridView) layout.findViewById(R.id.listView);
			XCDropDownGridAdapter adapter3 = new XCDropDownGridAdapter(getContext(), dataList3, 3);
			gv.setAdapter(adapter3);
			break;
		default:
			break;
		}
		// The popup is full width and sized to its content. A new one is built on every open, so
		// each open uses the current data lists.
		popupWindow = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setOutsideTouchable(true);
		
		// Looked up in the freshly inflated layout on each open, which replaces any view given to
		// setView.
		v_contingbg = layout.findViewById(R.id.v_bg);
		v_contingbg.setVisibility(VISIBLE);
		// Anchored to this strip, so the options appear below the titles.
		PopupWindowUtil.showAsDropDown(popupWindow, this);
		
		v_contingbg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow(closeType);
			}
		});
	}
	
	/**
	 * 收起列表
	 * @param closepopviewtype
	 */
	public void closePopWindow(int closepopviewtype){
		// The argument is not read. A second call does nothing because popupWindow is already
		// null, and clearing it is what lets the next tap open a popup again.
		if (popupWindow != null){
			popupWindow.dismiss();
			v_contingbg.setVisibility(GONE);
			if (selectedButton.isChecked()) {
				selectedButton.setChecked(false);
			}
			popupWindow = null;
		}
	}
	
	/**
	 * 设置item上内容
	 * @param list
	 * @param type
	 */
	public void setItemsData(List<String> list, int type){
		// Values other than 1–3 are ignored. The list is kept by reference and reaches an adapter
		// only when the next popup opens.
		if (type == 1) {
			dataList = list;
		}
		if (type == 2) {
			dataList2 = list;
		}
		if (type == 3) {
			dataList3 = list;
		}
	}

	/**
	 * 设置item上内容
	 * @param list
	 * @param type
	 */
	public void setItemsMapData(List<Map<String, String>> list, int type){
		// Only type 1 is stored; other types are ignored.
		if (type == 1) {
			mapList = list;
		}
	}
	
	/**
	 * 初始化标题
	 * @param titles	标题文字数组
	 * @param selectType	目前没用
	 * @param height	目前没用
	 */
	public void initTitle(List<String> titles, int selectType, int height){
		// Each call appends buttons to the strip and to mToggleButton, while selectTypes is
		// recreated with zeros for the new title count.
		LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleArray = new ArrayList<>();
		// Keeps the caller's list, which initOtherTab and item picks read to restore title texts.
		titleArray = titles;
		selectTypes = new int[titleArray.size()];//标题对应几个位置
		
		for (int i = 0; i < titleArray.size(); i++) {//初始化标题
			BossCustomButton tv = (BossCustomButton) inflate.inflate(R.layout.boss_custom, this, false);
			tv.setText(titleArray.get(i).toString());
			// The zero-based tag is read back on tap to compute selectPosition.
			tv.setTag(i);
			addView(tv);//初始化样式
			mToggleButton.add(tv);
			tv.setOnToggleListener(new BossCustomButton.OnToggleListener() {
				@Override
				public void onClick(View v) {
					BossCustomButton bt = (BossCustomButton) v;
					// Only one title looks checked at a time, so the previously tapped one is
					// cleared.
					if (selectedButton != null && selectedButton != bt) {
						selectedButton.setChecked(false);
					}
					selectedButton = bt;
					// Example: tapping the third button (tag 2) gives 3, which opens the grid of
					// dataList3 and uses selectTypes[2].
					selectPosition = (Integer) selectedButton.getTag()+1;//点了第几个
					// Three cases: no popup means open one; the same title's popup means close it;
					// another title's popup means close it and open this one.
					if (popupWindow == null) {
						showPopWindow(selectPosition, 0, 0);
						popshow = selectPosition;
					}else {
						// Trace: tap title 1 opens it and popshow becomes 1; tap title 1 again and
						// it closes. popshow stays 1 but popupWindow is null, so a third tap opens
						// it again.
						if (popshow == selectPosition) {
							closePopWindow(selectPosition);
						}else {
							closePopWindow(selectPosition);
							showPopWindow(selectPosition, 0, 0);
							popshow = selectPosition;
						}
					}
				}
			});
		}
	}

	/**
	 * 
	 * @param selectTypes	对应几个列表分别选中某一行<下标从0开始>
	 */
	public void setSelected(int[] selectTypes){
		for (int i = 0; i < selectTypes.length; i++) {//selectTypes指的是第几个查询框的选中按钮
		}
	}
	
	/**
	 * Only lasts until the next popup opens, because showPopWindow reassigns the field.
	 */
	public void setView(View v){
		this.v_contingbg = v;
	}
	
	/**
	 * item点击的监听器
	 * @param onSelectListener
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		// Receives the list number (1–3), the row index and the row text after each pick.
		mOnSelectListener = onSelectListener;
	}
	
	/**
	 * 表示item的类
	 */
	private static class ListItemView{
		/**
		 * Row views cached in the row's tag, so a recycled row skips the findViewById lookups.
		 */
		RelativeLayout layout;
		TextView tv;
		ImageView iv;
	}

	private static class GridItemView{
		/**
		 * Also keeps the button's original text colours so recycled cells can be set back to
		 * unselected.
		 */
		RelativeLayout layout;
		Button bt;
		ColorStateList btDefaultColors;
	}
	
	/**
	 * item点击的interface，做自定义操作
	 */
	public interface OnSelectListener {
		/**
		 * 
		 * @param listType	item分类下标（不是查询框的）
		 * @param position	item点击的下标
		 * @param cityStr	点击的数据内容
		 */
		void getValue(int listType, int position, String cityStr);
	}
	
	public boolean isShowFilterView(){
		// True only while a popup exists and is on screen.
		return popupWindow != null && popupWindow.isShowing();
	}

	public void setDefaultText(boolean defaultText){
		this.defaultText = defaultText;
	}

	/**
	 * position 0 resets every title to its text, its default colour and row 0. A value p ≥ 1
	 * resets all titles except p. For example, p = 2 with three titles resets indexes 0 and 2.
	 * This needs initTitle first, since selectTypes is created there.
	 */
	public void initOtherTab(int position){
		if (position == 0) {
			for (int i = 0; i < selectTypes.length; i++) {
				selectTypes[i] = 0;
				mToggleButton.get(i).setText(titleArray.get(i));
				mToggleButton.get(i).setTextColor(getContext().getResources().getColor(R.color.boss_text_default));
			}
		}else {
			for (int i = 0; i < mToggleButton.size(); i++) {
				if (i != position-1) {
					mToggleButton.get(i).setText(titleArray.get(i));
					mToggleButton.get(i).setTextColor(getContext().getResources().getColor(R.color.boss_text_default));
					selectTypes[i] = 0;
				}
			}
		}
	}
	
	/**
	 * 弹窗ListView的数据适配器
	 */
	class XCDropDownListAdapter extends BaseAdapter{
		/**
		 * Type is the title number, used to return the list number to the listener and to close
		 * the popup.
		 */
		Context mContext;
		List<String> mData;
		List<Map<String, String>> maData;
		LayoutInflater inflater;
		int Type;
		int typeDate;

		public XCDropDownListAdapter(Context context, int typedate, List<String> data, List<Map<String,String>> mapdate, int type) {
			this.mContext = context;
			this.mData = data;
			this.maData = mapdate;
			this.inflater = LayoutInflater.from(mContext);
			this.Type = type;
			this.typeDate = typedate;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from mData directly, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View contentView, ViewGroup parent) {
			ListItemView lView;
			// First use inflates the row and caches its views; later uses reuse the cached holder.
			if (contentView == null) {
				contentView = inflater.inflate(R.layout.boss_select_list, null);
				lView = new ListItemView();
				lView.tv = (TextView) contentView.findViewById(R.id.tv);
				lView.layout = (RelativeLayout) contentView.findViewById(R.id.layout_container);
				lView.iv = (ImageView) contentView.findViewById(R.id.iv);
				contentView.setTag(lView);
			}else{
				lView = (ListItemView) contentView.getTag();
			}
			// A row is highlighted when its index equals the stored choice for the open title.
			if (selectTypes[selectPosition - 1] == pos) {//下标相同
				lView.tv.setText(mData.get(pos).toString());
				lView.tv.setTextColor(getContext().getResources().getColor(R.color.boss_text_selected));
				lView.iv.setVisibility(View.VISIBLE);
			}else{
				lView.tv.setText(mData.get(pos).toString());
				lView.tv.setTextColor(Color.parseColor("#333333"));
				lView.iv.setVisibility(View.GONE);
			}
			// Captured so the click handler reports the text of this row.
			final String selectValueStr = mData.get(pos).toString();
			lView.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice is stored before the popup closes, so the next open highlights
					// it. Example: picking row 2 under title 1 sets selectTypes[0] = 2 and the
					// button shows that row's text.
					selectTypes[selectPosition - 1] = pos;
					if (selectTypes[selectPosition-1] == 0 && defaultText) {
						selectedButton.setTextColor(getContext().getResources().getColor(R.color.boss_text_default));
						selectedButton.setText(titleArray.get(selectPosition - 1).toString());
					}else {
						selectedButton.setTextColor(getContext().getResources().getColor(R.color.boss_text_selected));
						selectedButton.setText(selectValueStr);
					}
					// Type equals selectPosition here, since the adapter was built with the same
					// closeType. The listener is called without a null check, so it must be set
					// before any pick.
					mOnSelectListener.getValue(Type, pos, selectValueStr);
					closePopWindow(Type);
				}
			});
			return contentView;
		}
	}
	
	/**
	 * 弹窗Grid的数据适配器
	 */
	class XCDropDownGridAdapter extends BaseAdapter{
		Context mContext;
		List<String> mData;
		LayoutInflater inflater;
		int Type;
		int tag = 0;
		public XCDropDownGridAdapter(Context context, List<String> data, int type) {
			this.mContext = context;
			this.mData = data;
			this.inflater = LayoutInflater.from(mContext);
			this.Type = type;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int lablepress, View contentView, ViewGroup parent) {
			GridItemView gView;
			if (contentView == null) {
				contentView = inflater.inflate(R.layout.boss_select_grid, null);
				gView = new GridItemView();
				gView.layout = (RelativeLayout) contentView.findViewById(R.id.layoutgrid);
				gView.bt = (Button) contentView.findViewById(R.id.bt);
				// Captured only on first inflate, before any selected colour is applied, so it
				// holds the button's original colours.
				gView.btDefaultColors = gView.bt.getTextColors();
				contentView.setTag(gView);
			}else{
				gView = (GridItemView) contentView.getTag();
			}
			// The selected cell gets the selected colour and boss_biaoqian_lan background; the
			// others get their original colours and boss_biaoqian_hui.
			if (selectTypes[selectPosition - 1] == lablepress) {//下标相同
				gView.bt.setText(mData.get(lablepress).toString());
				gView.bt.setTextColor(getContext().getResources().getColor(R.color.boss_text_selected));
				gView.bt.setBackgroundResource(R.drawable.boss_biaoqian_lan);
			}else{
				gView.bt.setText(mData.get(lablepress).toString());
				gView.bt.setTextColor(gView.btDefaultColors);
				gView.bt.setBackgroundResource(R.drawable.boss_biaoqian_hui);
			}
			final String lableStr = mData.get(lablepress).toString();
			gView.bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same steps as the list row click: store the index, relabel the title,
					// notify, close.
					selectTypes[selectPosition - 1] = lablepress;
					if (selectTypes[selectPosition-1] == 0 && defaultText) {
						selectedButton.setTextColor(getContext().getResources().getColor(R.color.boss_text_default));
						selectedButton.setText(titleArray.get(selectPosition - 1));
					}else {
						selectedButton.setTextColor(getContext().getResources().getColor(R.color.boss_text_selected));
						selectedButton.setText(lableStr);
					}
					mOnSelectListener.getValue(Type, lablepress, lableStr);
					closePopWindow(Type);
				}
			});
			return contentView;
		}
	}
}
