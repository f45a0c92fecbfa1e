/*
 * Handles the back button of the province edit screen. If the text in mEtProvince still equals the
 * host's oldName, the screen simply closes; otherwise the host's mCon goes to
 * MyCenterMpEditCompany.showBack and the screen stays open.
 */
package com.teldetor.businesscard.pcenter;

import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditCompany;

class MyCenterMpEditProvinceBackListener implements View.OnClickListener{
        private final MyCenterMpEditProvince host;

        MyCenterMpEditProvinceBackListener(MyCenterMpEditProvince myCenterMpEditProvince) {
                host = myCenterMpEditProvince;
        }

        @Override
        public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only an unchanged field closes directly; any edit, even one later undone to a
                // different string, takes the other branch.
                if(StringUtil.equals(host.oldName, host.mEtProvince.getText().toString())){//没做编辑
                        host.finish();
                }else{
                        MyCenterMpEditCompany.showBack(host.mCon);
                }
                NBSEventTraceEngine.onClickEventExit();
        }
    }
