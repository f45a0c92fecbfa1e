/*
 * Records the selected spinner position on the edit screen. When the last image entry is selected,
 * it shows a waiting dialog and calls NLKMain.initImgs with true, which reports back through the
 * edit screen's OnImagesCompleteListener.
 */
package com.teldetor.businesscard.nlk;

import android.view.View;
import android.widget.AdapterView;

import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.widget.ToastDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NLKEditItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    /**
     * 该对象的外部类
     */
    final NLKEdit nlkEdit;
    
    /**
     * 构造函数
     */
    NLKEditItemSelectedListener(NLKEdit nlkEdit) {
        this.nlkEdit = nlkEdit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The NBS enter and exit calls bracket the whole handler, so both run on every selection.
        NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
        this.nlkEdit.currentPos = position;					        
        // With five images, only position 4 triggers loading; an empty image list never does.
        if ( NLKMain.ins.dataImg.size() > 0 && position == (NLKMain.ins.dataImg.size()-1) ) {
            // The dialog is created lazily once and reused on later selections.
            if ( this.nlkEdit.mLoadingDialog == null )
                this.nlkEdit.mLoadingDialog = new ToastDialog(this.nlkEdit.mCon);
            this.nlkEdit.mLoadingDialog.showWaitMessage("加载中");
            NLKMain.ins.initImgs(true, this.nlkEdit.new OnImagesCompleteListener());
        }	
        NBSEventTraceEngine.onItemSelectedExit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
