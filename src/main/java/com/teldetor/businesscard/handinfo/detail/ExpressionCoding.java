/*
 * Builds, once per process, a list of emoji entries pairing each code from the expression_coding
 * string array with a drawable, and splits it into pages of ChatEditView.columns times 3 for the
 * picker grid. Both lists are static and cached after first use, and getPageGrids builds the full
 * list first when needed.
 */
package com.teldetor.businesscard.handinfo.detail;

import android.content.res.Resources;

import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：表情编码管理
 */
public class ExpressionCoding {
	
	private static List<ModelExpression> expressions;//每个表情的实体集合
	private static List<List<ModelExpression>> pageGrids;//每页表情的集合
	static int pageExpressionCount = ChatEditView.columns*3;//每页3行
	
	/** 获取所有表情数据 */
	public static List<ModelExpression> getBQInstance(){
		if(expressions == null){
			init();
		}
		return expressions;
	}
	
	private static void init() {
		expressions = new ArrayList<ModelExpression>();
		String strPackageName = App.app.getPackageName();
		Resources res = App.app.getResources();
		String[] strCodings = App.app.getResources().getStringArray(R.array.expression_coding);//获取所有表情
		final int nCount = strCodings.length;
		for(int nIndex = 0; nIndex < nCount; nIndex++){
			// Index 7 looks up drawable f007; getIdentifier returns 0 when no such drawable
			// exists, and that 0 is stored unchanged.
			int nResId = res.getIdentifier(String.format("f%03d", nIndex),"drawable", strPackageName);//获取表情图片资源id
			ModelExpression expression = new ModelExpression();
			expression.setDrableId(nResId);
			expression.setStrCode(strCodings[nIndex]);//表情编码
			expressions.add(expression);//添加表情
		}
	}
	
	/** 获取分页后表情数据 */
	public static List<List<ModelExpression>> getPageGrids(){
		if(pageGrids !=null){
			return pageGrids;
		}
		ExpressionCoding.getBQInstance();
		pageGrids = new ArrayList<List<ModelExpression>>();
		List<ModelExpression> pageExpression = null;
		for(int nIndex = 0; nIndex < expressions.size(); nIndex++){//遍历所有表情
			if(nIndex % pageExpressionCount == 0){
				//一页最多pageExpressionCount个表情
				if(pageExpression != null){
					pageGrids.add(pageExpression);
				}
				pageExpression = new ArrayList<ModelExpression>();
			}
			// The last page is added before its final element is appended, but because the same
			// list object is stored, that element still appears; an empty code array yields no
			// pages.
			if(nIndex >= expressions.size() -1){
				pageGrids.add(pageExpression);
			}
			pageExpression.add(expressions.get(nIndex));
		}
		return pageGrids;
	}
}
