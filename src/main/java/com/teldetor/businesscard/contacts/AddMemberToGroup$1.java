/*
 * Add-button handler: gathers the ids of the owner's selected entries into a comma-separated
 * string and shows a toast if none are selected. Otherwise it hides the keyboard and passes the
 * ids to the owner's netAddGroup.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

//添加联系人到圈子窗口的添加按钮的监听
class AddMemberToGroup$1 implements View.OnClickListener {

    final AddMemberToGroup owner;

    AddMemberToGroup$1(AddMemberToGroup addmembertogroup) {
 
        owner = addmembertogroup;
      
    }

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		      String ids = "";
		      for(int i = 0;i<owner.data.size();i++){
		    	  if(owner.data.get(i).isSelect){
		    		  // Each id gets a leading comma, so ids 7 and 9 give ",7,9"; the substring
		    		  // below drops the first comma, giving "7,9".
		    		  ids += "," + owner.data.get(i).id;
		    	  }
		      }
		      if(StringUtil.isBlank(ids)){
		    	  ToastUtil.showMessage("请选择要添加的联系人");
		    	  // The exit trace call has to run before the early return so it stays paired with
		    	  // the enter call.
		    	  NBSEventTraceEngine.onClickEventExit();
		          return;
		      }
		      ids = ids.substring(1, ids.length()); 
		      Utils.hideSoftInput(owner, owner.mEdit);
		      owner.netAddGroup(ids);
		      NBSEventTraceEngine.onClickEventExit();
	}
}
