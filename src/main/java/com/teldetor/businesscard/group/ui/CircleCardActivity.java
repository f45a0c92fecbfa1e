/*
 * Shows a circle's profile page: name, logo, code, intro and creator, loaded from GroupDao by the
 * "extra_id" extra. The page finishes at once if no profile is found. The creator's name and
 * avatar come from the local UserBean table first; when that gives no name, they come from
 * ChatInfoUtil, whose callback fills the views. A broadcast receiver registered in onCreate
 * updates the logo and name while the page is open, and onDestroy unregisters it. Edits made in
 * EditGroupDataActivity come back through onActivityResult, which updates both the views and the
 * in-memory model and rebroadcasts a new logo path.
 */
package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.report.ContentReporter;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;

import java.util.Map;

/**
 * 微圈的详情页面
 */
public class CircleCardActivity extends SimpleActivity implements View.OnClickListener {
    RelativeLayout mCircleArea, quanzhu, mErMa, circle_jieshao;
    View areaView;
    TextView mareaContent, quan_jieshao_zhi;
    private TextView quanzhu_name_content, quan_name;
    /**
     * Result code for this page; it starts at 1 and becomes 2 only when the REQUEST_CODE_ANHAO
     * screen returns result 1.
     */
    int panduan = 1;
    String content;

    /**
     * 传值过来时需要用的
     */
    public final static String GONGGAO = "CONTENT";
    /**
     * These and GONGGAO are broadcast actions the receiver listens for, not extra keys; each
     * action carries its own extra, such as "path1" or "name1".
     */
    public final static String IMAGEPATH = "PATH";
    public final static String QUANNAME = "NAME";

    /**  群资料*/
    GroupProfileBean model;
    /**  群资料dao*/
    private GroupDao mGroupDao;

    /**
     * 大图显示相关
     */
    private GYImageView head, quanzhu_head;
    private MenuDialog mMenuDialog;
    SharePreferenceTools mSharePreferenceTools;
    /**
     * Creator's avatar and name, set from the local database in onCreate or later by the
     * ChatInfoUtil callback in initView.
     */
    private String mMasterLogo;
    private String mMasterName;
    /**
     * True when started with fromMore; it keeps the owner's edit button hidden.
     */
    private boolean mFromMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_mingpian);
        // The receiver is registered before the null-profile check below, so onDestroy's
        // unregister still has a matching registration when the page finishes early.
        registerReceiver(myBroadCast, new IntentFilter(
                GONGGAO));
        registerReceiver(myBroadCast, new IntentFilter(
                IMAGEPATH));
        registerReceiver(myBroadCast, new IntentFilter(
                QUANNAME));
        String groupId = getIntent().getStringExtra("extra_id");
        mFromMore = getIntent().getBooleanExtra("extra_boolean", false);
        mGroupDao = new GroupDaoImpl();
        // The id comes from the "extra_id" extra set in start(); an unknown id ends the page
        // before any view is bound.
        model = mGroupDao.findGroupById(groupId);
        if (model == null) {
            finish();
            return;
        }

        // Local lookup of the creator; on a miss both fields stay null, and initView then fetches
        // them remotely.
        UserBean user = DBUtil.getDb().findById(model.creator, UserBean.class);
        if(user!=null) {
            mMasterName = user.name;
            mMasterLogo = user.headimg;
        }

        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        View mEditGroupData;
        // The edit button is made visible only when the role is 0 and the page wasn't opened with
        // fromMore; otherwise it keeps the layout's visibility.
        if(model!=null&&0==model.basic.role&&!mFromMore){//群主显示修改框
            mEditGroupData = findViewById(R.id.btn_edit_qun);
            mEditGroupData.setOnClickListener(this);
            mEditGroupData.setVisibility(View.VISIBLE);
        }
        CommonActionBar actionBar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
        actionBar.setOnClickListener(R.id.left_button, this);
        actionBar.setOnClickListener(R.id.right_button, this);
        quan_name = (TextView) findViewById(R.id.quan_name);
        mareaContent = (TextView) findViewById(R.id.area_content);
        quanzhu_name_content = (TextView) findViewById(R.id.quanzhu_name_content);
        TextView quanhao_content = (TextView) findViewById(R.id.quanhao_content);
        areaView = findViewById(R.id.areaView);
        quan_jieshao_zhi = (TextView) findViewById(R.id.quan_jieshao_zhi);
        quanzhu_head = (GYImageView) findViewById(R.id.quanzhu_head);
        head = (GYImageView) findViewById(R.id.head);
        mErMa = (RelativeLayout) findViewById(R.id.mErMa); // 二维码
        mCircleArea = (RelativeLayout) findViewById(R.id.circle_area);
        quanzhu = (RelativeLayout) findViewById(R.id.quanzhu);
        circle_jieshao = (RelativeLayout) findViewById(R.id.circle_jieshao);


        /**
         * 进入详情页面设置他的名字和头像
         */
        quan_name.setText(model.basic.name);
        head.setImage(40, model.basic.logo);
        // Appending "" makes the argument a String, so setText shows the code as text.
        quanhao_content.setText(model.getCode()+ "");
        mSharePreferenceTools = new SharePreferenceTools(this);
        quan_jieshao_zhi.setText(model.basic.intro);
        actionBar.setOnClickListener(this);
        quanzhu.setOnClickListener(this);
        mErMa.setOnClickListener(this);
        // A blank name means the local lookup gave nothing; the remote result is applied only if
        // the returned map holds the creator's id, otherwise the creator row stays empty.
        if(StringUtil.isBlank(mMasterName)){
            new ChatInfoUtil(this)
                    .getByIds(model.creator, new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
                        @Override
                        public void onSuccess(Map<String, UserBean> hupUserMap, boolean modify) {
                            if(hupUserMap!=null && hupUserMap.get(model.creator)!=null){
                                UserBean userBean = hupUserMap.get(model.creator);
                                mMasterName = userBean.name;
                                mMasterLogo = userBean.headimg;
                                quanzhu_name_content.setText(mMasterName);
                                quanzhu_head.setImage(30, mMasterLogo);
                            }
                        }
                    });
        }else{
            quanzhu_name_content.setText(mMasterName);
            quanzhu_head.setImage(30, mMasterLogo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
            // Ids not listed here fall through to default and do nothing.
            switch (v.getId()) {
                case R.id.btn_edit_qun://修改群
                    // The edit page's answer is handled under REQUEST_CODE_EDIT in
                    // onActivityResult.
                    EditGroupDataActivity.start(this, model.id, REQUEST_CODE_EDIT);
                    break;
                case R.id.left_button:
                    finish();
                    break;
                case R.id.right_button:// 右上角的三个点
                    showMenu(v);
                    break;
                case R.id.quanzhu://创建人
                    CardDetailsActivity.intoCardDetail(this, model.getCreator(), null);
                    break;
                case R.id.mErMa://群二维码
                    // Opens the QR page in save mode with no follower id.
                    CircleDimensionCodeDetail.start(mCon, model.id,null,CircleDimensionCodeDetail.SAVE_GROUP_QR);
                    break;
                default:
                    break;
            }
    }

    // 处理返回的数据,菜单选项 1:群主转让成功退出微圈页面
    protected static final int REQUEST_CODE_ANHAO = 1001;
    protected static final int REQUEST_CODE_EDIT = 1003;

    protected static final int REQUEST_CODE_SHENQING = 1002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from the SHENQING request closes this page and reports 1 to the caller; other
        // results leave it open.
        if (requestCode == REQUEST_CODE_SHENQING) {
            if (resultCode == 2) {
                setResult(1);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_ANHAO) {
            // ANHAO result 1 closes this page and reports 2 to the caller through panduan.
            if (resultCode == 1) {
                panduan = 2;
                setResult(panduan);
                finish();
            }
        }else if (requestCode == REQUEST_CODE_EDIT) {
            // Without data nothing is applied, and each field below is applied only when
            // non-blank; an edit page that returns only a new path leaves the name and intro
            // untouched.
            if(data==null)return;
            String quanname_last = data.getStringExtra("quanname_last");
            String quanjieshao_last = data.getStringExtra("quanjieshao_last");
            String quanfenlei = data.getStringExtra("quanfenlei");
            String area = data.getStringExtra("area");
            String path = data.getStringExtra("path");

            if(StringUtil.isNotBlank(quanname_last)){
                quan_name.setText(quanname_last);
                // The model changes along with the view, so the report menu, which reads
                // model.basic.name, sends the edited name.
                model.basic.name = quanname_last;
            }
            if(StringUtil.isNotBlank(quanjieshao_last)){
                quan_jieshao_zhi.setText(quanjieshao_last);
                model.basic.intro = quanjieshao_last;
            }
            if(StringUtil.isNotBlank(path)){
                head.setImage(40, path);
                model.basic.logo = path;
                // A new logo is also announced with action "intent_filter_edit_circle" and extra
                // "image" for other screens listening for it.
                Intent i = new Intent();
                i.putExtra("image",path);
                i.setAction("intent_filter_edit_circle");
                sendBroadcast(i);
            }

        }
    }

    BroadcastReceiver myBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (GONGGAO.equals(intent.getAction())) {
                intent.getStringExtra("gonggao1");
            } else if (IMAGEPATH.equals(intent.getAction())) {
                String path = intent.getStringExtra("path1");
                head.setImage(40, path);
            } else if (QUANNAME.equals(intent.getAction())) {
                String content = intent.getStringExtra("name1");
                quan_name.setText(content);
            }
        }

    };

    @Override
    public void onDestroy() {
        // 取消Activity的广播
        if (myBroadCast != null)
            unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    /**
     * 显示 右上角选择菜单
     *
     * @param view
     */
    public void showMenu(View view) {
        // The dialog and its single report item are built on the first tap and reused afterwards,
        // so the item is added once.
        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(this);

            mMenuDialog.addItem(getString(R.string.content_report), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击举报
                    ContentReporter.reportLiveAccount(CircleCardActivity.this, model.code, model.id, model.basic.name);
                    mMenuDialog.dismiss();
                }
            });

        }
        mMenuDialog.showAsDropDown(view);
    }

    /**
     * Builds the intent that onCreate reads: the id as "extra_id" and fromMore as "extra_boolean".
     */
    public static void start(Context context, String id, boolean fromMore) {
        context.startActivity(new Intent(context, CircleCardActivity.class).putExtra("extra_id", id).putExtra("extra_boolean",fromMore));
    }
}
