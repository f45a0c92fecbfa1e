/*
 * Shows the user's contact groups from the local database and lets them add, rename or delete a
 * group, or open screens to add or manage its members. Each change goes to the server first, and
 * only a reply with code "0" triggers the matching local database write inside the request's
 * parseJson. After that, onGetSucc reloads the list from the database through
 * notifyDataSetChanged. Successful changes set the static hasChange flag, and onDestroy then posts
 * one GroupContactEvent. The list is also reloaded whenever an UpdateGroupNumEvent with
 * isRefreshNum arrives on the RxBus.
 */
package com.teldetor.businesscard.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.ToastFailUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.contacts.event.GroupContactEvent;
import com.teldetor.businesscard.contacts.event.UpdateGroupNumEvent;
import com.teldetor.businesscard.contacts.ui.adapter.GroupManageAdapter;
import com.teldetor.mobilecard.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupManage extends SimpleActivity {
    /**
     * Names of the two built-in groups; these groups cannot be renamed or deleted, and no new or
     * renamed group may take either name.
     */
    public static final String DEFAULT_TAT_APPLAY = "供";
    public static final String DEFAULT_TAT_DEMAND = "需";
    private ListView mListView;
    /**
     * Holds the groups last loaded by notifyDataSetChanged; the item click handler indexes into it
     * by list position, so it must be replaced before the adapter is reset.
     */
    public List<ContactGroupDetailBean> dataTeam = new ArrayList<ContactGroupDetailBean>();
    public static String groupid;

    /**
     * Wires the back button and the add-group row to onClick, loads the list, then starts
     * listening for member-count events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_groupmanage);
        ((Button) findViewById(R.id.title_left)).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.mListView);
        ((LinearLayout) findViewById(R.id.mLayout_AddGroup)).setOnClickListener(this);
        // The position maps straight into dataTeam because the list holds no header rows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showEditGroup(dataTeam.get(position));
            }
        });
        notifyDataSetChanged();
        initRefresh();
    }

    /**
     * The subscription is bound to ActivityEvent.DESTROY so it ends with the screen, and it is
     * observed on the main thread because notifyDataSetChanged replaces the ListView adapter.
     */
    private void initRefresh() {//接到联系人改变信息时，轻量级刷新
        RxBus.getDefault()
                .toObservable(UpdateGroupNumEvent.class)
                .compose(this.<UpdateGroupNumEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateGroupNumEvent>() {
                    @Override
                    public void accept(UpdateGroupNumEvent updateGroupNumEvent) throws Exception {
                        // Events with isRefreshNum false are ignored, so only count changes cause
                        // a reload.
                        if (updateGroupNumEvent != null && updateGroupNumEvent.isRefreshNum()) {
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClicknRefresh() {
        super.onClicknRefresh();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.mLayout_AddGroup:
                showAddGroup();
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }

    Dialog editDia;

    /**
     * Builds the per-group action menu: add members, manage members, rename and delete, and stores
     * it in editDia so the delete callback can close it later.
     */
    private void showEditGroup(final ContactGroupDetailBean entity) {
        editDia = new Dialog(this);
        editDia.setBackgroud2(0);
        View view = inflater.inflate(R.layout.dialog_contact_edit_group, null);

        ((TextView) view.findViewById(R.id.mTxtTitle)).setText(entity.getName());
        // Managing members makes no sense for an empty group, so that entry and its divider are
        // hidden when the count is 0.
        if (entity.getMemberCountNum() == 0) {
            view.findViewById(R.id.mTxt2).setVisibility(View.GONE);
            view.findViewById(com.teldetor.base.R.id.line1).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mTxt2).setVisibility(View.VISIBLE);
            view.findViewById(com.teldetor.base.R.id.line1).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GroupManage.this, AddMemberToGroup.class);
                intent.putExtra("extra_id", entity.getId());
                intent.putExtra("extra_name", entity.getName());
                startActivity(intent);
                editDia.dismiss();
            }
        });
        view.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupManage.this, MngGroupMember.class);
                intent.putExtra("extra_id", entity.getId());
                intent.putExtra("extra_name", entity.getName());
                startActivity(intent);
                editDia.dismiss();
            }
        });
        view.findViewById(R.id.mTxt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeGroupName(entity);
                editDia.dismiss();
            }
        });

        // For the built-in groups the rename and delete entries are hidden, which leaves only the
        // member actions.
        if (DEFAULT_TAT_APPLAY.equals(entity.getName()) || DEFAULT_TAT_DEMAND.equals(entity.getName())) {
            view.findViewById(R.id.mTxt4).setVisibility(View.GONE);
            view.findViewById(R.id.mTxt3).setVisibility(View.GONE);
            view.findViewById(com.teldetor.base.R.id.line3).setVisibility(View.GONE);
        }
        view.findViewById(R.id.mTxt4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes without animation so the confirmation dialog replaces it at
                // once.
                editDia.dismissNoAnim();
                showDelDialog(entity);
            }
        });

        editDia.setView(view);
        editDia.show();
    }

    /**
     * Asks for confirmation; only the confirm button calls netDelGroup, and cancel just closes the
     * dialog.
     */
    void showDelDialog(final ContactGroupDetailBean entity) {
        final Dialog d = new Dialog(this);
        d.setBackgroud2(0);
        View view = inflater.inflate(R.layout.dialog_exit, null);
        TextView txt = ((TextView) view.findViewById(R.id.txt));
        txt.setText("确定删除该分组？");
        Button btn1 = (Button) view.findViewById(R.id.btnQD);
        btn1.setText("确定");
        view.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDelGroup(entity);
                d.dismiss();
            }
        });
        view.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setView(view);
        d.show();
    }

    Dialog change_dia;

    /**
     * Reuses the add-group layout with a different title; the dialog stays open until the server
     * accepts the new name, so the user can correct a rejected name.
     */
    private void showChangeGroupName(final ContactGroupDetailBean entity) {
        change_dia = new Dialog(this);
        change_dia.setBackgroud2(0);
        View view = inflater.inflate(R.layout.dialog_contact_add_group, null);
        ((TextView) view.findViewById(R.id.txt1)).setText("修改组名");
        final EditText mEdit = (EditText) view.findViewById(R.id.mEdit);

        view.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEdit.getText().toString().trim();
                // The length check runs before the blank check, so an over-long name is refused
                // even if it would pass the other tests.
                if (StringUtil.countUTF8StringLength(name) > 12) {
                    ToastUtil.showMessage("分组名称最多支持12个字符");
                    return;
                }
                if (StringUtil.isNotBlank(name)) {
                    // A new name equal to a built-in group name is refused as a duplicate, so the
                    // two reserved names stay unique.
                    if (DEFAULT_TAT_APPLAY.equals(name) || DEFAULT_TAT_DEMAND.equals(name)) {
                        ToastUtil.showMessage("组名重复");
                        return;
                    }
                    netModifyGroup(name, entity);
                } else {
                    ToastUtil.showMessage("请先输入名称");
                }
            }
        });
        view.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_dia.dismiss();
            }
        });
        change_dia.setView(view);
        change_dia.setViewMargin(-1, -1, -1, 0);
        change_dia.show();
    }

    Dialog add_dia;

    /**
     * Has the same checks as rename, but on success it closes the keyboard and calls net_AddGroup;
     * the dialog is closed only by the success callback or by cancel.
     */
    private void showAddGroup() {
        add_dia = new Dialog(this);
        add_dia.setBackgroud2(0);
        View view = inflater.inflate(R.layout.dialog_contact_add_group, null);
        final EditText mEdit = (EditText) view.findViewById(R.id.mEdit);
        mEdit.requestFocus();
        view.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEdit.getText().toString().trim();
                if (StringUtil.countUTF8StringLength(name) > 12) {
                    ToastUtil.showMessage("分组名称最多支持12个字符");
                    return;
                }
                if (StringUtil.isNotBlank(name)) {
                    if (DEFAULT_TAT_APPLAY.equals(name) || DEFAULT_TAT_DEMAND.equals(name)) {
                        ToastUtil.showMessage("组名重复");
                        return;
                    }
                    // The soft keyboard is hidden before the request starts so it does not stay
                    // over the wait dialog.
                    Utils.hideSoftInput(GroupManage.this, mEdit);
                    net_AddGroup(name);
                } else {
                    ToastUtil.showMessage("请先输入名称");
                }
            }
        });
        view.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftInput(GroupManage.this, mEdit);
                add_dia.dismiss();
            }
        });
        add_dia.setView(view);
        add_dia.setViewMargin(-1, -1, -1, 0);
        add_dia.show();
    }

    // 新建分组
    private void net_AddGroup(final String gname) {
        // The wait dialog is closed in onComplete, which each of the three outcomes shares.
        showWaitDialog("请稍候..");
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", gname);
        // A one-element array lets parseJson pass the server's new id to onGetSucc, because the
        // anonymous classes can capture only final locals.
        final String[] ids = new String[1];
        // A reply counts as a success only with code "0" and a non-blank result.id, and only then
        // is the group saved locally; a reply with no result object is a failure whatever its
        // code.
        BaseRequest r = new BaseRequest<Object>() {
            @Override
            public int parseJson(String str) throws JSONException {
                JSONObject jo = new JSONObject(str);
                String msg = jo.optString("message", "");
                String rc = jo.optString("code", "");
                // The message and code are kept in ToastFailUtil's static fields so that
                // onGetFaild can show the server's own failure text.
                ToastFailUtil.msg = msg;
                ToastFailUtil.rc = rc;
                JSONObject jResult = jo.optJSONObject("result");
                if (jResult != null) {
                    String id = jResult.optString("id");
                    if (rc.equals("0") && !StringUtil.isBlank(id)) {
                        ids[0] = id;
                        addGroupToDB(id, gname);
                        return ARequest.SUCCESS;
                    }
                }
                return ARequest.FAILURE;
            }
        };

        // Creating a group uses PUT on contact/group; rename uses POST and delete uses DELETE on
        // the same path.
        NetAsynTask.connectByPut(Constant.url_base_api_w + "contact/group", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // By this point parseJson has saved the group, so the reload already shows it; the
                // user is then taken straight to adding members, using the id taken from the
                // reply.
                add_dia.dismiss();
                notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(GroupManage.this, AddMemberToGroup.class);
                intent.putExtra("extra_id", ids[0]);
                intent.putExtra("extra_name", gname);
                startActivity(intent);
                // The flag is static, so the change is still reported when this screen is
                // destroyed, even after AddMemberToGroup is opened.
                hasChange = true;
                ToastUtil.showMessage("新建成功");
            }

            @Override
            public void onGetFaild() {
                ToastFailUtil.toastFail();
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("您的网络不稳定，请稍候重试..");
            }

            @Override
            public void onComplete() {
                dismisWaitDialog();
            }
        }, r);
    }

    /**
     * Sends the group id and the new name; the local row is renamed only after the server reply
     * with code "0".
     */
    private void netModifyGroup(final String gname, final ContactGroupDetailBean entity) {
        showWaitDialog("请稍候..");
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", gname);
        map.put("groupId", entity.getId());
        BaseRequest r = new BaseRequest<Object>() {
            @Override
            public int parseJson(String str) throws JSONException {
                JSONObject jo = new JSONObject(str);
                String msg = jo.optString("message", "");
                String rc = jo.optString("code", "");
                ToastFailUtil.msg = msg;
                ToastFailUtil.rc = rc;

                // The passed-in entity is renamed in place and then written back, so the bean in
                // dataTeam and the database row agree before the reload.
                if (rc.equals("0")) {
                    entity.setName(gname);
                    App.getAppLike().getDB().update(entity);
                    return ARequest.SUCCESS;
                }
                return ARequest.FAILURE;
            }
        };

        NetAsynTask.connectByPost(Constant.url_base_api_w + "contact/group", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // change_dia is the dialog opened by the last showChangeGroupName call, which is
                // the one this request came from.
                change_dia.dismiss();
                notifyDataSetChanged();
                hasChange = true;
                ToastUtil.showMessage("修改成功");
            }

            @Override
            public void onGetFaild() {
                ToastFailUtil.toastFail();
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("您的网络不稳定，请稍候重试..");
            }

            @Override
            public void onComplete() {
                dismisWaitDialog();
            }
        }, r);
    }

    // 删除分组
    private void netDelGroup(final ContactGroupDetailBean entity) {
        // The wait dialog stays up until onComplete.
        showWaitDialog("请稍候..");
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupId", entity.getId());
        BaseRequest r = new BaseRequest<Object>() {
            @Override
            public int parseJson(String str) throws JSONException {
                JSONObject jo = new JSONObject(str);
                String msg = jo.optString("message", "");
                String rc = jo.optString("code", "");
                ToastFailUtil.msg = msg;
                ToastFailUtil.rc = rc;

                // On success the group row is deleted first, and then its members are moved, so
                // the next recount no longer finds the group.
                if (rc.equals("0")) {
                    App.getAppLike().getDB().delete(entity);

                    //将此分组下的人转为未分组
                    FinalDb db = App.getAppLike().getDB();
                    String groupId = entity.getId();
                    // The where clause is built by string concatenation; for group id "5" it reads
                    // groupId='5'.
                    List<UserBean> list = db.findAllByWhere(UserBean.class, "groupId" + "='" + groupId + "'");
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            UserBean user = list.get(i);
                            // Members of a deleted group get groupId "0", which the comment above
                            // calls ungrouped, rather than being deleted; with two matching users,
                            // both are updated one row at a time.
                            user.setGroupId("0");
                            App.getAppLike().getDB().update(user);
                        }
                    }
                    return ARequest.SUCCESS;
                }
                return ARequest.FAILURE;
            }
        };

        // Sends only the group id.
        NetAsynTask.connectByDelete(Constant.url_base_api_w + "contact/group", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // Also closes the action menu the delete came from, then reloads so the deleted
                // row disappears.
                hasChange = true;
                notifyDataSetChanged();
                editDia.dismiss();
                ToastUtil.showMessage("删除成功");
            }

            @Override
            public void onGetFaild() {
                ToastFailUtil.toastFail();
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("您的网络不稳定，请稍候重试..");
            }

            @Override
            public void onComplete() {
                dismisWaitDialog();
            }
        }, r);
    }

    /**
     * Saves a bean with only the id and name; the member count is set later, when
     * notifyDataSetChanged recounts.
     */
    private void addGroupToDB(String id, String name) {
        ContactGroupDetailBean entity = new ContactGroupDetailBean();
        entity.setId(id);
        entity.setName(name);
        App.getAppLike().getDB().save(entity);
    }

    /**
     * Reloads every group from the database and recounts members with one query per group, then
     * sets a new adapter; for example, if three users have groupId '5', group 5 gets count 3.
     */
    private void notifyDataSetChanged() {
        dataTeam = App.getAppLike().getDB().findAll(ContactGroupDetailBean.class);
        for (int i = 0; i < dataTeam.size(); i++) {
            String groupId = dataTeam.get(i).getId();
            String where = "groupId" + " = '" + groupId + "'";
            // The count is read through DBUtil.getDb(), while the groups come from
            // App.getAppLike().getDB().
            final List<UserBean> groupMembers = DBUtil.getDb().findAllByWhere(UserBean.class, where);
            // An empty or null result leaves the count as it was loaded from the database, so it
            // is not forced to 0.
            if (ListUtil.isNotEmpty(groupMembers)) {
                dataTeam.get(i).setMemberCountNum(groupMembers.size());
            }
        }
        // A new adapter is built on each reload instead of notifying the old one; it is given only
        // this activity.
        GroupManageAdapter adapter = new GroupManageAdapter(this);
        mListView.setAdapter(adapter);
    }

    /**
     * Static, so it is shared by every instance of this screen and is reset only in onDestroy.
     */
    static boolean hasChange;

    /**
     * The event is posted before super.onDestroy, and the flag is cleared, so each batch of
     * changes is announced once.
     */
    @Override
    public void onDestroy() {
        if (hasChange) {
            broadTeamChange();
            hasChange = false;
        }
        super.onDestroy();
    }

    /**
     * Posts GroupContactEvent(true) on the shared RxBus so that other screens can react to the
     * changed groups.
     */
    public void broadTeamChange() {
        GroupContactEvent event = new GroupContactEvent(true);
        RxBus.getDefault().post(event);
    }
}
