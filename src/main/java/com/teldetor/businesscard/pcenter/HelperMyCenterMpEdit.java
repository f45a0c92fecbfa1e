/*
 * Opens the edit screen for one field by mapping a request code from 10 to 20 to its activity
 * class, and passes the current value under the "oldName" extra. The same request code goes to
 * startActivityForResult, so the caller's onActivityResult can tell which field's edit came back.
 * For a code outside 10 to 20 no case matches, so the Intent gets no target class and no extra.
 */
package com.teldetor.businesscard.pcenter;

import android.app.Activity;
import android.content.Intent;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditCompany;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditDetailAddress;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditName;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditPhone;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditQM;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditSJZH;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditZhiWei;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGD;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditProvince;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGYZY;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditXYZY;

public class HelperMyCenterMpEdit {
	/**
	 * @param cx
	 * @param oldName
	 * 		旧值为""表示上一界面没有该数据
	 * @param requestCode
	 */
	public static void intoEdit(Activity cx, String oldName, int requestCode){
        // A fresh Intent per call, so no extras carry over from an earlier edit.
        Intent in = new Intent();
        switch (requestCode) {
		case 10:
			in.setClass(cx, MyCenterMpEditName.class);	
			in.putExtra("oldName", oldName);
			break;
		case 11:
			in.setClass(cx, MyCenterMpEditPhone.class);	
			in.putExtra("oldName", oldName);
			break;
		case 12:
			in.setClass(cx, MyCenterMpEditZhiWei.class);
			in.putExtra("oldName", oldName);
			break;
		case 13:
			in.setClass(cx, MyCenterMpEditCompany.class);	
			in.putExtra("oldName", oldName);
			break;
		case 14:
			in.setClass(cx, MyCenterMpEditProvince.class);	
			in.putExtra("oldName", oldName);
			break;
		case 15:
			in.setClass(cx, MyCenterMpEditDetailAddress.class);	
			in.putExtra("oldName", oldName);
			break;
		case 16:
			in.setClass(cx, MyCenterMpEditQM.class);	
			in.putExtra("oldName", oldName);
			break;
		case 17:
			in.setClass(cx, MyCenterMpEditGYZY.class);	
			in.putExtra("oldName", oldName);
			break;
		case 18:
			in.setClass(cx, MyCenterMpEditXYZY.class);	
			in.putExtra("oldName", oldName);
			break;
		// Code 19 is the only case that ignores the caller's value: it always sends "", which the
		// Javadoc says means the previous screen has no data for this field.
		case 19:
			in.setClass(cx, MyCenterMpEditSJZH.class);	
			in.putExtra("oldName", "");
			break;
		case 20:
			in.setClass(cx, MyCenterMpEditGD.class);	
			in.putExtra("oldName", oldName);
			break;
		}
		// The result comes back tagged with the same requestCode that chose the screen. For
		// example, 13 opens MyCenterMpEditCompany and returns with code 13.
		cx.startActivityForResult(in, requestCode);
	}
}
