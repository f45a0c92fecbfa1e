/*
 * Holds one sign-up record and its form: the outer fields describe the record, model holds the
 * form, and each ListModel in listmodel is one form field, which may carry singlelist or
 * multilelist entries.
 */
package com.teldetor.businesscard.zmactivity.bean;

import android.view.View;

import java.util.List;

public class SignDetailBean {
	public String actId;
	public String enrollmentFormId;
	/**费用*/
	public String feeCost;
	/**费用状态*/
	public boolean feeState;
	/**报名表信息*/
	public Model model;
	public String enrollmentForm;
	public String actSignFlag;
	public String pubCallId;
	
	/**
	 * The nested classes are not static, so each instance is created through an enclosing
	 * SignDetailBean, as in bean.new Model().
	 */
	public class Model{
		public String id;
		public String formId;
		public List<ListModel> listmodel;
		public String createTime;
		public String updateTime;
		
	}
	
	public class ListModel{
		public String name;
		public String type;
		public String value;
		public String columnId;
		public String intro;
		public boolean required;
		
		public List<ModelSingle> singlelist;
		public List<ModelMultile> multilelist;
		
		public View view;
		
				
	}
	
	public class ModelSingle{
		public String name;
				
	}

	public class ModelMultile{
		public String name;
		public boolean ischecked;
			
	}
	
}
