package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.teldetor.businesscard.App;

import java.util.List;

class AddMemberToGroup$3 implements TextWatcher {

    final AddMemberToGroup owner;

    AddMemberToGroup$3(AddMemberToGroup addmembertogroup) {
 
        owner = addmembertogroup;
       
    }

	@Override
	public void afterTextChanged(Editable arg0) {
		  owner.mTxtTiShiSearch.setVisibility(View.INVISIBLE);
	      // An empty box restores the unsearched list instead of filtering it.
	      if(owner.mEdit.length()==0){
	 
	    	  // SQL AND binds tighter than OR, so this matches rows with isPhone='0' whose groupId
	    	  // is null or '0'.
	    	  String where = "groupId is null and isPhone='0' or groupId='0' and isPhone='0'";
              List<ModelContactsWeb> result = App.app.getDB().findAllByWhere(ModelContactsWeb.class, where);
	          // If the query returns nothing, the current list and adapter are left as they were.
	          if(null!=result&&result.size()>0){
	        	  owner.data = result;
	        	  owner.mAdp.notifyDataSetChanged();
	          }
	          owner.mTxtTiShi.setVisibility(View.INVISIBLE);
	          owner.mImgClear.setVisibility(View.INVISIBLE);
	      }else{
	    	  owner.mImgClear.setVisibility(View.VISIBLE);
	          owner.doSearch();
	      }
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}
}
