/*
 * Lazily builds a static list of emoji entries, pairing each code string in the expression_coding
 * array with a drawable found by index (f000, f001, and so on). It then splits that list into
 * pages of ChatEditView.columns × 3 entries for the emoji grids. Both lists are built on first use
 * and reused afterwards.
 */
package com.teldetor.businesscard.im.utils;

import android.content.res.Resources;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.im.bean.ExpressionBean;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放所有表情图片
 * 
 */
public class ExpressionCoding {

	private static List<ExpressionBean> expressions;

	public static List<ExpressionBean> getBQInstance() {
		if (expressions == null) {
			init();
		}
		return expressions;
	}

	static int pageExpressionCount = ChatEditView.columns * 3;
	private static List<List<ExpressionBean>> pageGrids;

	private static void init() {
		expressions = new ArrayList<ExpressionBean>();
		String packageName = App.app.getPackageName();
		Resources resources = App.app.getResources();
		ExpressionBean expression = null;
		String[] strs = App.app.getResources().getStringArray(
				R.array.expression_coding);
		for (int i = 0, size = strs.length; i < size; i++) {
			// Zero-pads to three digits, so index 7 looks up f007; getIdentifier returns 0 when no
			// such drawable exists.
			String filename = String.format("f%03d", i);
			int resid = resources.getIdentifier(filename, "drawable",
					packageName);
			expression = new ExpressionBean();
			expression.setDrableId(resid);
			expression.setStrCode(strs[i]);
			expressions.add(expression);
		}
	}

	/**
	 * 获取所有GridView
	 */
	public static List<List<ExpressionBean>> getPageGrids() {
		if (pageGrids != null) {
			return pageGrids;
		}
		getBQInstance();
		pageGrids = new ArrayList<List<ExpressionBean>>();
		List<ExpressionBean> lists = null;
		// With 21 entries per page and 45 entries, new pages start at 0, 21 and 42, giving pages
		// of 21, 21 and 3. An empty array gives no pages.
		for (int i = 0; i < expressions.size(); i++) {
			if (i % pageExpressionCount == 0) {
				if (lists != null) {
					pageGrids.add(lists);
				}
				lists = new ArrayList<ExpressionBean>();
			}
			// The last page is added before its final element, which still ends up on it because
			// the same list object is referenced.
			if (i >= expressions.size() - 1) {

				pageGrids.add(lists);
			}
			lists.add(expressions.get(i));
		}
		return pageGrids;
	}

}
