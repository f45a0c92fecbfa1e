/*
 * Shows or hides ChatGroup's red packet layout as the input picker opens or closes, but only when
 * the mycenter_wallet preference is true.
 */
package com.teldetor.businesscard.im;

import android.view.View;

import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.netease.nim.uikit.session.emoji.InputPanelStateListener;

class PickerViewStateListener implements InputPanelStateListener{

    final ChatGroup chatGroup;


    PickerViewStateListener(ChatGroup chatGroup){
        this.chatGroup = chatGroup;
    }

    @Override
    public void pickerViewState(boolean bl) {
        // With no red packet layout, or with the wallet preference off, the visibility is left
        // untouched.
        if(chatGroup.mLayoutRedPacket != null) {
        	boolean wallet = PreferencesUtils.getBoolean(chatGroup, "mycenter_wallet", false);
        	if(wallet) {
	        	// An open picker (true) hides the layout and a closed one shows it.
	        	if (bl) {
	        		chatGroup.mLayoutRedPacket.setVisibility(View.GONE);
	        	} else {
	        		chatGroup.mLayoutRedPacket.setVisibility(View.VISIBLE);
	        	}
        	}
        }
    }
}
