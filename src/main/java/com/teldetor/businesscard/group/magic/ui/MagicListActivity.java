/*
 * Hosts MagicListFragment for one group, whose id arrives as "extra_id". From here it opens
 * CreateMagicActionActivity to create an activity or, on request, to edit one. A receiver
 * registered in onCreate and removed in onDestroy handles delete broadcasts by dropping the
 * matching item from the fragment's list. It handles edit broadcasts by launching the editor with
 * the sent bean. A RESULT_OK from either launch makes the fragment reload its data.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;

public class MagicListActivity extends BaseActivity {
    /**
     * The actions handled by mReceiver. Deletes carry the activity id in "extra_id", and edits
     * carry the bean in "extra_model".
     */
    public static final String ACTION_DELETE_MAGIC = "action_delete_magic";
    public static final String ACTION_EDIT_MAGIC = "action_edit_magic";
    /**
     * Both request codes lead to the same refresh in onActivityResult.
     */
    private static final int CREATE_REQUEST_CODE = 1001;
    private static final int EDIT_REQUEST_CODE = 1000;
    @BindView(R.id.left_button) View back;
    @BindView(R.id.btn_create) Button createBtn;

    private String mGroupId;
    private MagicListFragment mFragment;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_DELETE_MAGIC.equals(intent.getAction())) {
                Logger.e("删除更新UI");
                String id = intent.getStringExtra("extra_id");

                // The first bean whose actId matches is removed. The break ends iteration right
                // after the list is changed. For example, with [A, B, C] and id "B", only B is
                // removed.
                for (MagicBean bean : mFragment.getData()) {
                    if (bean.actId.equals(id)) {
                        mFragment.getData().remove(bean);
                        break;
                    }
                }
                if (mFragment != null) {
                    mFragment.notifyDataSetChanged();
                }
            } else if (ACTION_EDIT_MAGIC.equals(intent.getAction())) {
                Logger.e("编辑更新UI，跳转到编辑活动界面");

                MagicBean bean = (MagicBean) intent.getSerializableExtra("extra_model");
                // The editor receives the circle id together with the bean, which
                // CreateMagicActionActivity reads as its edit-mode model.
                if(bean != null) {
                    Intent it = new Intent(MagicListActivity.this, CreateMagicActionActivity.class);
                    it.putExtra("circleId", mGroupId);
                    it.putExtra("extra_model", bean);
                    startActivityForResult(it, EDIT_REQUEST_CODE);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_list);
        initIntent();
        initFragment();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DELETE_MAGIC);
        filter.addAction(ACTION_EDIT_MAGIC);
        // From Android 13 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. On earlier versions,
        // senders must instead hold the permission named in Constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter,
                    com.teldetor.businesscard.common.Constant.Broadcast_PERMISSION, null);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The intent must carry extras. startMagicList supplies them.
        mGroupId = intent.getExtras().getString("extra_id");
    }

    private void initFragment() {
        String tag = MagicListFragment.class.getSimpleName();
        // After the activity is recreated, the fragment restored under this tag is reused. This
        // avoids adding a second copy to the container.
        mFragment = (MagicListFragment)getSupportFragmentManager().findFragmentByTag(tag);
        if (mFragment == null) {
            mFragment = MagicListFragment.newInstance(mGroupId);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, mFragment, tag).commitAllowingStateLoss();
        }
    }

    @OnClick({R.id.left_button, R.id.btn_create})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button://返回
                finish();
                break;
            case R.id.btn_create:
                Intent intent = new Intent(MagicListActivity.this, CreateMagicActionActivity.class);
                intent.putExtra("circleId", mGroupId);
                startActivityForResult(intent, CREATE_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // This unregistration pairs with the registerReceiver call in onCreate, so the
            // receiver does not outlive the activity.
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored, so backing out of the editor
        // leaves the list as it is.
        if(resultCode == RESULT_OK && (requestCode == CREATE_REQUEST_CODE || requestCode == EDIT_REQUEST_CODE)){//刷新活动列表页
            Logger.e("刷新列表页requestCode ==" + requestCode);
            mFragment.requestData();
        }
    }

    /**
     * The group id is passed under "extra_id", which is the key initIntent reads.
     */
    public static void startMagicList(Context context, String groupId) {
        context.startActivity(new Intent(context, MagicListActivity.class).putExtra("extra_id", groupId));
    }
}
