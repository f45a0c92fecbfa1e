// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.activity.TActionBarActivity): UIKit's base
// activity, which shows a TFragment in the fragment's container.
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.common.fragment.TFragment;

public abstract class TActionBarActivity extends AppCompatActivity {

    /** Shows the fragment in its container (TFragment.getContainerId), replacing what was there. */
    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}
