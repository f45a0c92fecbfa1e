/*
 * Drives the member search box. Only afterTextChanged acts: each edit hides the search hint, then
 * either reloads the group's contacts from the DB when the box is empty or shows the clear icon
 * and calls the activity's doSearch.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.teldetor.businesscard.App;

import java.util.List;

class MngGroupMemberSearchWatcher implements TextWatcher {
	final MngGroupMember	activity;
	
	MngGroupMemberSearchWatcher(MngGroupMember activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    
    }

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    
    }

	@Override
    public void afterTextChanged(Editable s) {
		activity.mTxtTiShiSearch.setVisibility(View.INVISIBLE);
		// With empty text, the list is reloaded from the database for this groupId, keeping only
		// rows whose isPhone is '0'.
		if (activity.mEdit.length() == 0) {
			// 转义单引号，避免拼接的where语句被破坏
			String where = "groupId='" + String.valueOf(activity.groupId).replace("'", "''")+"' and isPhone='0'";// 只查询网上通讯录
			List<ModelContactsWeb> mce = App.app.getDB().findAllByWhere(ModelContactsWeb.class, where);
			// A null or empty result keeps the current list instead of showing an empty one.
			if (mce != null && mce.size() > 0) {
				activity.data = mce;
				activity.mAdp.notifyDataSetChanged();
			}
			activity.mTxtTiShi.setVisibility(View.INVISIBLE);
			activity.mImgClear.setVisibility(View.INVISIBLE);
		} else {
			activity.mImgClear.setVisibility(View.VISIBLE);
			activity.doSearch();
		}
    }

}
