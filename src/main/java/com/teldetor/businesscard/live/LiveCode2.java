/*
 * A pager page whose live_code2 layout hosts a LiveCodeFragment, added once during construction;
 * refresh clicks on this page are passed on to that fragment.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.mobilecard.R;

public class LiveCode2 extends PageItem {

    LiveCodeFragment lcf;

    protected LiveCode2(Activity act) {
        super(act, R.layout.live_code2);
        initView();
    }

    private void initView() {
        // The hosting activity must be a SimpleActivity, or this cast throws ClassCastException.
        FragmentManager fm = ((SimpleActivity)mCxt).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        lcf = LiveCodeFragment.newInstance();
        // The tag is the simple class name, so a later replace under the same tag swaps out the
        // earlier fragment.
        ft.replace(R.id.container, lcf, getClass().getSimpleName());
        // Commits even if the activity state is already saved, accepting that this change may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClicknRefresh() {
        // Guards the case where the fragment was never created.
        if(lcf!=null)
            lcf.onClicknRefresh();
    }

    @Override
    public void clear() {

    }

    @Override
    public void onGetIn() {
        super.onGetIn();
    }

}
