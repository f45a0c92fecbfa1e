/*
 * Paged product list for a live session in a circle. A refresh calls the productlist endpoint with
 * liveId, circleId and a page size of 15, and the results are read back from listReq: the first
 * page of ShopBeans, plus the full id list kept in mIds. Load-more asks the product endpoint for
 * the next 15 ids sliced from mIds, using listReq.pageNo as the page index and advancing it after
 * each success. shoppings is the same list handed to ShopListAdpater, so appending to it and
 * calling notifyDataSetChanged updates the rows. onCreateView must build mIds, shoppings, the
 * adapter and listReq before onActivityCreated fires the first refresh.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.provider.req.ReqShopList;
import com.teldetor.businesscard.group.shop.ui.adapter.ShopListAdpater;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingFragment extends BaseFragment {

    private List<ShopBean> shoppings;
    private XListView mlistView;

    private ReqShopList listReq;
    private int liveId;
    private int userType;
    private ShopListAdpater shopListAdpater;
    private String mCircleId;
    private GroupDao mGroupDao;
    /**
     * Loaded once in onCreate from GroupDao and passed to the adapter, which reads its role to
     * choose each row's button.
     */
    private GroupProfileBean mGroup;
    //加载全部商品返回的id组
    private List<Integer> mIds;

    public static ShoppingFragment newInstance(int liveId, int userType, String circleId){
        Bundle args = new Bundle();
        args.putInt("liveId", liveId);
        args.putInt("userType", userType);
        args.putString("circleId",circleId);
        ShoppingFragment f = new ShoppingFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getArguments().getInt("liveId");
        mCircleId = getArguments().getString("circleId");
        mGroupDao = new GroupDaoImpl();
        mGroup = mGroupDao.findProfileById(mCircleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.shop_list_view, container, false);
        mlistView = (XListView) $(view,R.id.shop_list_view);
        // Pull-to-refresh reloads from the start and pulling up requests the next slice; both go
        // through getServerData.
        mlistView.setXListViewListener(new XListView.IXListViewListener() {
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

            }
        });
         // These must exist before onActivityCreated calls getServerData, since its callback
         // writes into mIds, shoppings and listReq.
         mIds = new ArrayList<Integer>();
         shoppings = new ArrayList<ShopBean>();
         // The adapter keeps this same list, so later changes to shoppings show up after
         // notifyDataSetChanged.
         shopListAdpater = new ShopListAdpater(getActivity(), shoppings,liveId,mGroup);
        mlistView.setAdapter(shopListAdpater);
        listReq = new ReqShopList();
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getServerData(false);
    }

    private void getServerData(final boolean isLoadMore) {
        String url;


        Map<String,String> map = new HashMap<>();
        if (isLoadMore){
            // getIds returns null when mIds is empty or the page lies past its end; productId then
            // carries null.
            url = Constant.url_base + "api/mall/product";
            // After a refresh listReq.pageNo is 1, so this requests getIds(1), which is entries 15
            // to 29 of mIds.
            map.put("productId", getIds(listReq.pageNo));
        }else {
            url = Constant.url_base + "api/mall/live/productlist";
            map.put("liveId", liveId + "");
            // "15" is the page size, the same 15 used by getIds and by the load-more cutoff below.
            map.put("products", "15");
            map.put("circleId", mCircleId);
        }

        // listReq is passed both to the wrapper and to connectByGet, and the callbacks read ids
        // and data back from it.
        NetAsynTask.connectByGet(url, map, new NetCallbackWrapper(listReq) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (!isLoadMore) {
                    // A refresh sets pageNo to 1 because page 0 is the 15 items just returned.
                    // mIds is replaced only when ids came back; otherwise the previous ids stay.
                    listReq.pageNo = 1;
                    if (ListUtil.isNotEmpty(listReq.ids)){
                        mIds.clear();
                        mIds.addAll(listReq.ids);
                    }

                } else {
                    // Example: after a refresh pageNo is 1, and a successful load-more makes it 2,
                    // so the next load-more asks for entries 30 to 44.
                    listReq.pageNo++;
                }
                // A refresh replaces the list, while load-more appends to it.
                if (!isLoadMore) shoppings.clear();
                shoppings.addAll(listReq.data);
                // This checks only the page that arrived. Below 15
                // items, load-more is turned off.
                if (listReq.data.size() < 15) {
                    mlistView.setPullLoadEnable(false,true);
                } else {
                    mlistView.setPullLoadEnable(true,false);
                }
                shopListAdpater.notifyDataSetChanged();
            }
            @Override
            public void onComplete() {
                super.onComplete();
                // Stops only the indicator that matches the kind of request made.
                if (isLoadMore) mlistView.stopLoadMore();
                if (!isLoadMore) mlistView.stopRefresh();
            }
        }, listReq);
    }
    /**
     * Example: with 20 ids and pageNo 1, i runs from 15 to min(20, 30) = 20, and the five ids come
     * back joined by commas. With pageNo 2, the start of 30 is past the end, nothing is appended
     * and null is returned.
     */
    private String getIds(int pageNo) {
        if (ListUtil.isEmpty(mIds)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            int total = Math.min(mIds.size(), (pageNo + 1) * 15);
            for (int i = pageNo * 15; i < total; i++) {
                builder.append("," + String.valueOf(mIds.get(i)));
            }
            if (builder.length() > 0) {
                // Each id is appended with a leading comma, so the first character is dropped to
                // leave "a,b,c".
                return builder.deleteCharAt(0).toString();
            } else {
                return null;
            }
        }
    }


}
