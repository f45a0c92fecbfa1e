/*
 * Lists the red packets the user has sent, under a header showing a logo, the packet count and the
 * total amount. It follows the same flow as ReceivePacketFragment but calls a different endpoint
 * and shows rows with SentPacketListAdapter. getDataFactory sets up the paged request with a year
 * and a ReqPacket parser, and onLoadComplete fills the header from that parser's bean.
 * requestData(year) reloads the list for another year.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.redpacket.bean.PacketBean;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;
import com.teldetor.businesscard.redpacket.provider.req.ReqPacket;
import com.teldetor.businesscard.redpacket.ui.adapter.SentPacketListAdapter;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SentPacketFragment  extends ListFragment<PacketDetailBean> {

    public static final String TAG = "SentPacketFragment";
    /**
     * Created in getDataFactory. Until then, requestData(year) does nothing and onLoadComplete
     * cannot read a parser.
     */
    private PageDataFactory<List<PacketDetailBean>> mPageDataFactory;
    private GYImageView mImageHead;
    private TextView mTvPacketNum;
    private TextView mTvPacketSum;
    private TextView mTvSelectTime;

    public static SentPacketFragment newInstance() {
        SentPacketFragment fragment = new SentPacketFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text the base list shows when no sent packets come back.
        setEmptyView(0, getString(R.string.sent_redpacket_nothing));
    }

    @Override
    protected BaseAdapter getAdapter(List<PacketDetailBean> beans) {
        return new SentPacketListAdapter(getContext(), beans);
    }

    @Override
    protected int getContainerId() {
        return com.jaeger.library.R.id.container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.packet_record_fragment;
    }

    @Override
    protected DataFactory<List<PacketDetailBean>> getDataFactory() {
        // Each call makes a new factory with its own parameter map and replaces the field.
        mPageDataFactory = new PageDataFactory<>();
        Map<String, String> params = new HashMap<>();
        // Starting year, which requestData(year) overwrites later.
        params.put("year", "2018");
        mPageDataFactory.setRequest("https://m.app.example/restful/redEnvelopesProxyService/findRedEnvLopesListByUserId", params, new ReqPacket());
        return mPageDataFactory;
    }

    @Override
    protected void initListView(@NonNull ListView mListView) {
        super.initListView(mListView);
        // Inflated with no parent since addHeaderView attaches it, and its child views are stored
        // for initView.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.packet_record_head, null, false);
        mImageHead = (GYImageView) headView.findViewById(R.id.image_head);
        mTvPacketNum = (TextView) headView.findViewById(R.id.tv_packet_num);
        mTvPacketSum = (TextView) headView.findViewById(R.id.tv_packet_sum);
        mTvSelectTime = (TextView) headView.findViewById(R.id.tv_select_time);
        mListView.addHeaderView(headView);
    }

    /**
     * Needs initListView to have run first, since it writes to the header views that method
     * stores.
     */
    public void initView(PacketBean packetBean) {
        // Always two decimals with at least one integer digit, so 3 shows as 3.00 and 7.1 as 7.10.
        final DecimalFormat df = new DecimalFormat("######0.00");
        mImageHead.setImage(packetBean.logoOfGiven);
        String numString = String.format(getString(R.string.sent_redpacket_number),packetBean.totalCount);
        String count = packetBean.totalCount+"";
        // The range starts at index 3 and spans the digits of totalCount, so 5 packets give 3 to 4
        // and 120 give 3 to 6.
        SpannableStringBuilder num = StringUtil.getSpannableStringBuilder(numString,3,count.length()+3);
        mTvPacketNum.setText(num);
        mTvPacketSum.setText(df.format(packetBean.totalMoney) + "");
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        // Sets the refreshable option to false for this list's loads.
        httpParams.refreshable = false;
        return httpParams;
    }

    @Override
    protected List<PacketDetailBean> onLoadComplete(@Nullable List<PacketDetailBean> datas) {
        // The cast relies on getDataFactory having registered a ReqPacket, and the header is
        // refilled before the base class handles the list.
        ReqPacket parser = (ReqPacket) mPageDataFactory.getDataParser();
        initView(parser.getBean());
        return super.onLoadComplete(datas);
    }

    public void requestData(String year) {
        // Returns without doing anything if the factory has not been created yet.
        if (mPageDataFactory == null) return;
        // Changes the year in the existing parameter map, so the reload below uses it.
        mPageDataFactory.getParams().put("year", year);
        requestData();
    }
}
