/*
 * Shows a full-size tips view that tells the user they must join the group to see a given page.
 * newInstance stores the page type in the arguments under "extra_type", and onCreate reads it
 * back. onCreateView builds the TipsView in code, and onViewCreated fills in the icon and the
 * prompt chosen by type. The lifecycle order matters: mPageType is set in onCreate and mTipsView
 * in onCreateView, both before initViews reads them.
 */
package com.teldetor.businesscard.group.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.mobilecard.R;

public class GroupForbiddenFragment extends BaseFragment {

    /**
     * The page types run from 1 to 6 and each picks its own prompt; any other value leaves the
     * view blank.
     */
    public static final int LIVE = 0x1;
    public static final int TOPIC = 0x2;
    public static final int MEMBER = 0x3;
    public static final int ARTICLE = 0x4;
    public static final int APPS = 0x5;
    public static final int CHAT = 0x6;
    private int mPageType;
    private TipsView mTipsView;

    public static GroupForbiddenFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        GroupForbiddenFragment fragment = new GroupForbiddenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        // getArguments() must be non-null, so the fragment has to be built through newInstance. A
        // bundle without the key returns 0, which matches no page type.
        mPageType = getArguments().getInt("extra_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTipsView = new TipsView(getContext());
        // MATCH_PARENT in both directions makes the tips view fill the container the fragment is
        // placed in.
        mTipsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mTipsView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        String text;
        switch (mPageType) {
            case TOPIC:
                text = "加入社群后可以查看群动态";
                break;
            case MEMBER:
                text = "加入社群后可以查看群成员";
                break;
            case ARTICLE:
                text = "加入社群后可以查看文章";
                break;
            case APPS:
                text = "加入社群后可以查看更多";
                break;
            case LIVE:
                text = "加入社群后才可以查看群直播";
                break;
            case CHAT:
                text = "加入社群后可以群聊";
                break;
            // An unknown type returns before the image or text is set, so the TipsView stays
            // empty.
            default:
                return;
        }
        mTipsView.setImage(R.mipmap.group_forbidden_icon);
        mTipsView.setText(text);
    }
}
