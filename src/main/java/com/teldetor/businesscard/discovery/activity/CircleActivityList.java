/*
 * Shows 30 placeholder strings, counting down from CircleActivity_30 to CircleActivity_1, in the
 * XListView of the topic_list layout, marking loading as done straight away. It also offers a
 * static helper that sets a ListView's layout height to fit every row, and leaves clear empty.
 */
package com.teldetor.businesscard.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.PageItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class CircleActivityList extends PageItem {
	private Context cxt1;
	public CircleActivityList(Activity cxt) {
		super(cxt, R.layout.topic_list);
		this.cxt1 = cxt;
		showLoadingDone();
		List<String> list = new ArrayList<String>();
		for(int i=30;i>0;i--){
			list.add("CircleActivity_"+i);
		}
		XListView mList = (XListView) findViewById(R.id.list);
		mList.setAdapter(new ArrayAdapter(cxt1,android.R.layout.simple_expandable_list_item_1,
				list));
		System.out.println("CircleActivityList  create");
	}
	
	@Override
	public void onGetIn() {
		super.onGetIn();
	}
	
	/**
	 * Builds and measures each row with unspecified size specs, sums their heights, adds one
	 * divider between each pair of rows, stores the total in the layout params and returns it;
	 * with no adapter it returns 0 and changes nothing. For 3 rows of 40 px and 2 px dividers: 120
	 * + 2 × 2 = 124.
	 */
	public static int setListViewHeightBasedOnChildren1(ListView listView) {
		int retVal=0;
		 // 如果没有设置数据适配器，则ListView没有子项  
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return retVal;  
        }  
          
        int totalHeight = 0;   
        int listAdapterCount = listAdapter.getCount();
        for (int i = 0; i < listAdapterCount; i++) {  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  // 测量子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
        }  
  
        // listView.getDividerHeight()获取子项间分隔符的高度  
        // params.height设置ListView完全显示需要的高度  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Math.max keeps the divider term at zero for an empty adapter instead of subtracting one
        // divider height.
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapterCount - 1));  
        listView.setLayoutParams(params);  
        retVal = params.height;
		
		return retVal;
	}

	/**
	 * Left empty; the page holds only its fixed list, so there is nothing to reset.
	 */
	@Override
	public void clear() {
	}

}
