package com.teldetor.businesscard.widget.validator;

/**
 * 验证接口
 * 
 */
public interface Validation {

	/**
	 * 自定义验证自己
	 */
	boolean validate();

}
