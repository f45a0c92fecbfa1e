/*
 * Bottom-anchored dialog fragment that lists groups and opens the matching screen when one is
 * tapped. newInstance stores the title and a flag for an add-account footer in the arguments.
 * setData keeps the list only in a field, so it must be called before the fragment is shown, and
 * the list is not restored with saved state. onCreateView finds the views and onActivityCreated
 * fills them. Rows whose group counts as a monitor account for a master user show a fixed icon and
 * label and open the monitor screen; other rows open the group detail screen.
 */
package com.teldetor.businesscard.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.monitor.ui.MonitorActivity;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class GroupSelectDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_BOOLEAN = "extra_boolean";

    private TextView mTextTitle;
    private ListView mListView;
    /**
     * Held by reference and set only through setData. When it is null, onActivityCreated leaves
     * the list empty and wires no item clicks.
     */
    private List<GroupBean> mData;

    public static GroupSelectDialog newInstance(@NonNull String title, boolean hasAddAccount) {
        Bundle args = new Bundle();

        GroupSelectDialog fragment = new GroupSelectDialog();
        args.putString(EXTRA_TITLE, title);
        args.putBoolean(EXTRA_BOOLEAN, hasAddAccount);
        fragment.setArguments(args);
        return fragment;
    }

    public GroupSelectDialog setData(List<GroupBean> data) {
        mData = data;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_select, container, false);
        mTextTitle = (TextView) view.findViewById(R.id.text_title);
        mListView = (ListView) view.findViewById(R.id.list_view);
        view.findViewById(R.id.layout_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTextTitle.setText(getArguments().getString(EXTRA_TITLE));
        boolean hasAddAccount = getArguments().getBoolean(EXTRA_BOOLEAN);
        if (mData != null) {
            // Five or more groups fix the list at 300dp; fewer groups keep the layout's own
            // height. For example, 4 items keep the default height, while 5 items get dp2px(300).
            if (mData.size() >= 5)
                mListView.getLayoutParams().height = DensityUtil.dp2px(300);
            // The footer is added before setAdapter, which is the order ListView requires on older
            // platform versions.
            if (hasAddAccount)
                mListView.addFooterView(createFooter());
            mListView.setAdapter(new Adapter(getContext(), mData));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bean is looked up in mData by the clicked position. A null entry opens
                    // nothing, but the dialog still closes.
                    GroupBean bean = mData.get(position);
                    if (bean != null) {
                        if (isMonitor(bean))
                            MonitorActivity.start(getContext(), bean.id);
                        else
                            GroupDetailActivity.startPublish(getContext(), bean.id);
                    }
                    // dismissAllowingStateLoss avoids a state-loss exception if the dialog closes
                    // after the host has saved its state, such as once the new activity starts.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * A group counts as a monitor only when the current user is the master and the group is a
     * monitor account. The same test drives both how a row is drawn and which screen a tap opens.
     */
    private boolean isMonitor(GroupBean bean) {
        return KindergartenManager.isMaster() && KindergartenManager.isMonitorAccount(bean);
    }

    /**
     * Footer row that opens the account-type screen and then closes the dialog. It is inflated
     * against the list without being attached, so its layout params fit a list row.
     */
    private View createFooter() {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.dialog_group_select_footer, mListView, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupTypeActivity.startAccountType(getActivity());
                dismissAllowingStateLoss();
            }
        });
        return footer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomDialogAnimation;
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    private class Adapter extends CommonAdapter<GroupBean> {

        public Adapter(Context context, List<GroupBean> data) {
            super(context, data, R.layout.dialog_group_select_item);
        }

        @Override
        protected void convert(int position, ViewHolder helper, GroupBean item) {
            if (isMonitor(item)) {
                ((ImageView) helper.get(R.id.image)).setImageResource(R.drawable.icon_monitor);
                helper.setText(R.id.text, getString(R.string.group_common_type_monitor));
            } else {
                // Rows that are not monitors load the group logo from a URL with suffix 40 added
                // by BitmapUrls.addSuffix and show the group name.
                helper.setImage(R.id.image, BitmapUrls.addSuffix(item.logo, 40));
                helper.setText(R.id.text, item.name);
            }
        }
    }
}
