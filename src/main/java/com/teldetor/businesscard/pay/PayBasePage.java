/*
 * Abstract host activity for a payment screen. onCreate lays out the shared page, asks the
 * subclass for its pay-info view through getPayInfo and places that view in the info frame. It
 * then installs a PayMentFragment into the fragment container. The back button closes the activity
 * through onClick.
 */
package com.teldetor.businesscard.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 子类:需要重写两个方法setPayInfo()和getPayInfo()
 * getPayInfo在onCreate中调用,返回的布局添加到支付信息区域*/
public abstract class PayBasePage extends SimpleActivity{
    private Button mBtnBack;
    /**
     * Frame that receives the subclass view; mViewChild keeps a reference to that view once it is
     * added.
     */
    FrameLayout mLayoutPayInfo;
    View mViewChild;
    public PayBasePage() {

    }

    public abstract void setPayInfo(String paygetInfo);

    public abstract  View  getPayInfo() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_base_page);
        mBtnBack = $r(R.id.btn_back);
        mLayoutPayInfo = $(R.id.layout_payinfo);
        // Called after setContentView so the frame already exists; a null return leaves the frame
        // empty.
        mViewChild=getPayInfo();
        if(mViewChild!=null){
                mLayoutPayInfo.addView(mViewChild);
        }
        Fragment fragment=new PayMentFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.layout_fragment,fragment);
        // commitAllowingStateLoss lets the replace run even after state has been saved, with the
        // risk that the change is not restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

      @Override
      public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          // Only the back button is handled; any other id goes straight to the trace exit.
          switch (v.getId()) {
              case R.id.btn_back:
                  finish();
                  break;

          }
          NBSEventTraceEngine.onClickEventExit();
    }
}
