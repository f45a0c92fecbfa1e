package com.teldetor.businesscard.group.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;

/**
 * The chat tab shown to someone who is not a member of the group: it says that members can chat,
 * and a tap on it starts joining the group (through the follower who shared it, if any).
 */
public class GroupForbiddenChatFragment extends GroupForbiddenFragment {

    private String mGroupId;
    private String mFollowerId;
    private JoinGroupHelper mJoinHelper;

    public static GroupForbiddenChatFragment newInstance(String groupId, String followerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", CHAT);
        bundle.putString("extra_id", groupId);
        bundle.putString("followerId", followerId);
        GroupForbiddenChatFragment fragment = new GroupForbiddenChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getArguments().getString("extra_id");
        mFollowerId = getArguments().getString("followerId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                if (mJoinHelper == null) {
                    mJoinHelper = new JoinGroupHelper(getActivity());
                }
                mJoinHelper.join(mGroupId, mFollowerId);
            }
        });
    }
}
