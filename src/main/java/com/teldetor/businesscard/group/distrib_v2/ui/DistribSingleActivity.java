/*
 * Shows a paged list of commission rules for one business id and lets the user add a new rule.
 * onCreate reads the id, wires the list and loads page 1 through getServerData, which serves both
 * refresh and load-more. Adding a rule goes from addSingleShop's choice dialog to buildShop's PUT
 * request to addSingleView, which puts the new row at the top. onActivityResult patches rows in
 * place from the screens they opened, and leaving the screen first calls
 * DistrbutionListManager.refreshData.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.distrib.bean.CommissionShopBean;
import com.teldetor.businesscard.group.distrib.provider.req.ReqBuildShop;
import com.teldetor.businesscard.group.distrib.provider.req.ReqDistrbutionList;
import com.teldetor.businesscard.group.distrib.ui.adapter.CommissionShopAdapter;
import com.teldetor.businesscard.group.distrib.utils.DistrbutionListManager;
import com.teldetor.businesscard.group.distrib_v2.consts.DistribConsts;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistribSingleActivity extends SimpleActivity {
  /**
   * In this class these codes are only compared in onActivityResult. REQUEST_CODE_SET_PROPORTION
   * is paired with DistribConsts.RESULT_CODE_SET_PROPORTION, and REQUEST_CODE_SELECT with the two
   * local result codes.
   */
  public static final int REQUEST_CODE_SELECT = 10011;
  public static final int RESULT_CODE_SELECT_VIP = 10012;
  public static final int RESULT_CODE_SELECT_SHOP = 10013;
  public static final int REQUEST_CODE_SET_PROPORTION = 10001;

  private XListView mListView;
  private CommissionShopAdapter shopAdapter;
  private List<CommissionShopBean> shopModles;
  /**
   * The same value goes to the adapter and to every list request.
   */
  private String shopType = "2";
  /**
   * Holds the last page loaded with rows. It changes only on a successful response that is not
   * empty.
   */
  private int pageNo = 1;
  /**
   * Holds the time of the last successful load. The pull header shows it as the refresh time.
   */
  private long mDate = System.currentTimeMillis();

  /**
   * Shared between a page-1 request and its onComplete, which dismisses it.
   */
  private LoadingDialog dialog;
  private String mBizId;
  private LinearLayout mLayoutNothing;
  private String addType;
  private String sumName;//用来显示比例中文名

  /**
   * The business id travels in the "extra_string" extra, which onCreate reads into mBizId.
   */
  public static void star(Context context,String bizId) {
    context.startActivity(new Intent(context, DistribSingleActivity.class).putExtra("extra_string", bizId));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_distrbution);
    mBizId= getIntent().getStringExtra("extra_string");
    initView();
    shopModles = new ArrayList<>();
    shopAdapter = new CommissionShopAdapter(shopModles, this,shopType,mBizId);
    mListView.setAdapter(shopAdapter);
    getServerData(false);
  }

  private void initView() {
    CommonActionBar ca = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
    ca.setOnClickListener(R.id.left_button, this);
    mListView = (XListView) $(R.id.single_list_view);
    LinearLayout mLayoutAdd = (LinearLayout) $r(R.id.lly_add);
    mLayoutNothing = (LinearLayout) $(R.id.lly_nothing);

    // Load-more starts disabled. A response of 15 or more rows turns it on.
    mListView.setPullLoadEnable(false, true);//设置能否下拉，上啦
    mListView.setXListViewListener(new XListView.IXListViewListener() {
      @Override
      public void onRefresh() {
        getServerData(false);
      }

      @Override
      public void onLoadMore() {
        getServerData(true);
      }

      @Override
      public void onPullRefreshTime() {
        mListView.setRefreshTime(HelperChatMsg.parseTime(mDate));
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Writes the three scale values and the name from the result into the row at "extra_id",
    // changing the row in place without a reload.
    if (requestCode == REQUEST_CODE_SET_PROPORTION && resultCode == DistribConsts.RESULT_CODE_SET_PROPORTION) {
      //设置成功
      String firstLevel = data.getExtras().getString("et_fir");
      String secondLevel = data.getExtras().getString("et_sec");
      String thirdLevel = data.getExtras().getString("et_thr");
      String name=data.getExtras().getString("extra_string");
      int position=data.getExtras().getInt("extra_id",-1);

      shopModles.get(position).firstScale=firstLevel;
      shopModles.get(position).secondScale=secondLevel;
      shopModles.get(position).thirdScale=thirdLevel;
      shopModles.get(position).name=name;
    }else if(requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_CODE_SELECT_VIP){
      //设置VIP购物金额
      int position=data.getExtras().getInt("itemId",-1);
      int goodsMoney=data.getExtras().getInt("productCount",0);
      // The count is overwritten only when the row's current productCount is not -1. The VIP and
      // mall branches do the same thing.
      if( shopModles.get(position).productCount!=-1){
        shopModles.get(position).productCount=goodsMoney;
      }
    }else if(requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_CODE_SELECT_SHOP){
      //设置商城宝购物金额
      int position=data.getExtras().getInt("itemId",-1);
      int goodsMoney=data.getExtras().getInt("productCount",0);
      if( shopModles.get(position).productCount!=-1){
        shopModles.get(position).productCount=goodsMoney;
      }
    }
    // Runs for every result, including ones that match no branch.
    shopAdapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_button:
        onBackPressed();
        break;
      case R.id.lly_add:
        addSingleShop();
        break;
    }
  }

  //添加分销比例
  private void addSingleShop() {
    // Each choice closes the dialog, records addType ("2" for the first item, "1" for the second)
    // and calls buildShop.
    final SelectDialog dialog = new SelectDialog(this);
    dialog.addItem("商城宝贝佣金规则", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        addType = "2";
        buildShop(addType);
      }
    });
    dialog.addItem("会员佣金规则", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        addType = "1";
        buildShop(addType);
      }
    });
    dialog.show();
  }

  //调用创建层级的接口
  private void buildShop(final String addType) {
    // This local dialog is separate from the dialog field used by getServerData, so the two
    // requests never dismiss each other's dialog.
    final LoadingDialog dialog = new LoadingDialog(mCon);//LoadingDialog 加载进度框
    dialog.show("请稍后...");

    final ReqBuildShop req = new ReqBuildShop();
    Map<String, String> params = new HashMap<>();
    params.put("type", addType);
    // The string resource is formatted with mBizId, put after Constant.url_base, and sent as a PUT
    // whose only parameter is the type.
    String url = String.format(mCon.getResources().getString(R.string.distrbution_build_list), mBizId);
    NetAsynTask.connectByPut(Constant.url_base + url, params, new NetCallbackWrapper(req) {
      @Override
      public void onGetSucc() {
        super.onGetSucc();
        //创建成功后添加到列表
        if (req.code == 0) {
          mLayoutNothing.setVisibility(View.GONE);
          mListView.setVisibility(View.VISIBLE);

          if ("2".equals(addType)) {
            sumName = "商城宝贝";
          } else {
            sumName = "会员";
          }

          addSingleView(req,sumName);
        }
      }

      @Override
      public void onComplete() {
        super.onComplete();
        dialog.dismiss();
      }
    }, req);
  }

  //添加成功后做展示
  private void addSingleView(ReqBuildShop req,String sumName) {
    CommissionShopBean bean=new CommissionShopBean();
    bean.numName=sumName;
    bean.name=req.name;
    bean.firstScale=req.firstScale;
    bean.secondScale=req.secondScale;
    bean.thirdScale=req.thirdScale;
    bean.id=req.id;
    bean.type=req.type;
    // Putting the new rule at index 0 shows it at the top without a reload. pageNo is not changed.
    shopModles.add(0,bean);
    shopAdapter.notifyDataSetChanged();

    // This check counts the whole list, not one page. For example, 14 rows turn load-more off and
    // 15 turn it on.
    if (shopModles.size() < 15) {
      mListView.setPullLoadEnable(false, true);
    } else {
      mListView.setPullLoadEnable(true, false);
    }
  }

  /**
   * A refresh always asks for page 1, and load-more asks for pageNo + 1. For example, with pageNo
   * at 2, load-more asks for page 3, and pageNo becomes 3 only if that page returns rows.
   */
  private void getServerData(final boolean isLoadMore) {
    int pageNumber;
    if (isLoadMore) {
      pageNumber = pageNo + 1;
    } else {
      pageNumber = 1;
    }
    // Only a page-1 request (a refresh) shows the blocking dialog; load-more relies on the list
    // footer.
    if (pageNumber == 1) {
      dialog = new LoadingDialog(mCon);
      dialog.show("请稍后...");
    }
    final int page = pageNumber;
    final ReqDistrbutionList req = new ReqDistrbutionList();
    // Sends shopType, the fixed value "2", the page number as a string, and the business id.
    DistrbutionListManager.getDistrbutionShopList(this, shopType,"2", pageNumber + "", mBizId, new NetCallbackWrapper(req) {
      @Override
      public void onGetSucc() {
        super.onGetSucc();
        if (req.code == 0) {
          mDate = System.currentTimeMillis();
          // The cap and levels hold for rules added to an empty list too.
          shopAdapter.setData(req.maxRatio, req.sfLevel);
          // An empty refresh shows the empty view and hides the list; an empty load-more keeps
          // the rows already shown.
          if (req.shopModleList.size() == 0) {//没有数据时显示
            if (!isLoadMore) {
              mLayoutNothing.setVisibility(View.VISIBLE);
              mListView.setVisibility(View.GONE);
            }
          } else {
            mLayoutNothing.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            if (!isLoadMore) {//刷新时重置页码，加载更多时页码+1
              pageNo = 1;
            } else {
              pageNo++;
            }

            if (!isLoadMore) {
              // The old rows are cleared only after a refresh response arrives, so they stay
              // visible while the request runs.
              shopModles.clear();
            }

            shopModles.addAll(req.shopModleList);
            shopAdapter.notifyDataSetChanged();
          }
        }
        // This also runs when code is not 0. A page of 15 rows is taken as full: 15 rows keep
        // load-more enabled, while 7 rows disable it.
        if (req.shopModleList.size() < 15) {
          mListView.setPullLoadEnable(false, true);
        } else {
          mListView.setPullLoadEnable(true, false);
        }
      }

      @Override
      public void onComplete() {
        super.onComplete();
        // Stops whichever indicator this request started, so the refresh and load-more states do
        // not get stuck.
        if (isLoadMore) {
          mListView.stopLoadMore();
        } else {
          mListView.stopRefresh();
        }
        // page is 1 exactly when the dialog was shown above, so the dismiss matches the show.
        if (page == 1) {
          DistribSingleActivity.this.dialog.dismiss();
        }
      }
    }, req);
  }

  @Override
  public void onBackPressed() {
    // Runs before the default back handling, so the refresh request is made before this activity
    // finishes.
    DistrbutionListManager.refreshData(mCon);
    super.onBackPressed();
  }
}
