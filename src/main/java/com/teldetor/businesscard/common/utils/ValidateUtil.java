/*
 * Treats a phone number as valid when it is not blank and longer than one character.
 */
package com.teldetor.businesscard.common.utils;

import com.teldetor.base.util.StringUtil;

public class ValidateUtil {
	public static boolean isPhoneValid(String number){
		return StringUtil.isNotBlank(number) && number.length() > 1;
	}
}
