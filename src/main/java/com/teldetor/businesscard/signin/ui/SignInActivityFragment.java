/*
 * Fragment that only supplies the layout for a sign-in activity page, with an empty argument
 * bundle attached by its factory.
 */
package com.teldetor.businesscard.signin.ui;

import android.os.Bundle;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.mobilecard.R;

public class SignInActivityFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signin_activity;
    }

    public static SignInActivityFragment newInstance() {
        Bundle bundle = new Bundle();
        SignInActivityFragment fragment = new SignInActivityFragment();
        // The bundle is empty but set, so getArguments() returns non-null.
        fragment.setArguments(bundle);
        return fragment;
    }
}
