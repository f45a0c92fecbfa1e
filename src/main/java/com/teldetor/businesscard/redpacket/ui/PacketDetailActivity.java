/*
 * Shows the details of one red packet: the sender, the message, the amount received, a status line
 * and a list of detail rows. The activity takes the packet id from its intent and hosts
 * PacketDetailFragment, a ListFragment that loads the rows through a PageDataFactory with a
 * ReqPacket parser. When loading completes, the fragment reads the packet summary from that same
 * parser and fills the list header, whose views initListView inflated earlier. The action bar's
 * left button goes back, and the right one opens the packet record screen.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.mobilecard.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.redpacket.bean.PacketBean;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;
import com.teldetor.businesscard.redpacket.consts.PacketConsts;
import com.teldetor.businesscard.redpacket.provider.req.ReqPacket;
import com.teldetor.businesscard.redpacket.ui.adapter.PacketListAdapter;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketDetailActivity extends BaseActivity {
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;


    /**
     * Also used as the fragment tag, so a restored fragment can be found again after the activity
     * is recreated.
     */
    public static final String TAG = PacketDetailActivity.class.getSimpleName();
    private String mRedEnvelopesId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_detail);
        // Passed unchanged to the fragment; it is null if the activity was started without this
        // extra.
        mRedEnvelopesId = getIntent().getStringExtra("extra_id");
        initFragment();
    }
    /**
     * Writes the id under the same "extra_id" key that onCreate reads.
     */
    public static void start(Context context, String redEnvelopesId){
        Intent intent = new Intent(context, PacketDetailActivity.class)
                .putExtra("extra_id", redEnvelopesId);
        context.startActivity(intent);
    }


    private void initFragment(){
        PacketDetailFragment fragment = (PacketDetailFragment)
                getSupportFragmentManager().findFragmentByTag(TAG);
        // The fragment is added only when none is found under TAG, so recreation reuses the
        // restored one instead of stacking a second copy; commitAllowingStateLoss lets the add go
        // through even after state has been saved.
        if(fragment == null){
            fragment = PacketDetailFragment.newInstance(mRedEnvelopesId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }


    @OnClick({R.id.left_button, R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                PacketRecordActivity.start(this);
                break;
        }
    }
    /**
     * Loads the detail rows for one packet id and shows the packet summary in a list header, with
     * a wallet link in the footer.
     */
    public static class  PacketDetailFragment extends ListFragment<PacketDetailBean> {
        private TextView mTvWallet;
        private LinearLayout mLayout;
        private View mLayoutReceive;
        private GYImageView mImageOwerHead;
        private TextView mTvPacketName;
        private ImageView mImageTypePing;
        private TextView mTvPacketWish;
        private TextView mTvPacketMoney;
        private TextView mTvPacketStatus;
        private TextView mTvPacketMsg;
        private GYImageView mImageAdv;
        private DataFactory<List<PacketDetailBean>> mDataFactory;
        private String mRedEnvelopesId;

        public static PacketDetailFragment newInstance(String redEnvelopesId) {
            PacketDetailFragment  fragment = new PacketDetailFragment ();
            Bundle args = new Bundle();
            args.putString("extra_id", redEnvelopesId);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The id comes from the arguments bundle, so the fragment must be built through
            // newInstance.
            mRedEnvelopesId = getArguments().getString("extra_id");
        }

        @Override
        protected BaseAdapter getAdapter(List<PacketDetailBean> list) {
            return new PacketListAdapter(getContext(),list,false);
        }

        @Override
        protected DataFactory<List<PacketDetailBean>> getDataFactory() {
            // Kept in a field because onLoadComplete later pulls the packet summary from its
            // parser; the request carries this packet's id and a pageSize of 301.
            mDataFactory = new PageDataFactory<>();
            Map<String,String> map = new HashMap<>();
            map.put("redEnvelopesId",mRedEnvelopesId);
            map.put("pageSize","301");
            mDataFactory.setRequest("https://m.app.example/restful/redEnvelopesProxyService/details", map, new ReqPacket());
            return mDataFactory;
        }

        @Override
        protected List<PacketDetailBean> onLoadComplete(@Nullable List<PacketDetailBean> result) {
            // The ReqPacket passed to setRequest also holds the packet summary, which is shown
            // before the rows go to the parent class; this relies on getDataFactory and
            // initListView having run first.
            PacketBean packetBean = ((ReqPacket) mDataFactory.getDataParser()).getBean();
            getPacketDetail(packetBean);
            return super.onLoadComplete(result);
        }

        @Override
        protected HttpParams getHttpParams() {
            HttpParams params = new HttpParams();
            // Turns off the empty view and refreshing for this list.
            params.showEmptyView=false;
            params.refreshable=false;
            return params;
        }

        @Override
        protected void initListView(@NonNull ListView listView) {
            super.initListView(listView);
            // Header and footer are inflated with the list as parent but not attached, so they get
            // the list's layout params before addHeaderView and addFooterView add them.
            View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet_foot, listView, false);
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet_head, listView, false);
            mTvWallet = (TextView) footView.findViewById(R.id.tv_wallet);
            mImageOwerHead = (GYImageView) headView.findViewById(R.id.image_ower_head);
            mTvPacketName = (TextView) headView.findViewById(R.id.tv_packet_name);
            mImageTypePing = (ImageView) headView.findViewById(R.id.image_type_ping);
            mLayout = (LinearLayout) headView.findViewById(R.id.layout);
            mTvPacketWish = (TextView) headView.findViewById(R.id.tv_packet_wish);
            mTvPacketMoney = (TextView) headView.findViewById(R.id.tv_packet_money);
            mTvPacketStatus =(TextView) headView.findViewById(R.id.tv_packet_status);
            mImageAdv = (GYImageView) headView.findViewById(R.id.image_adv);
            mTvPacketMsg = (TextView) headView.findViewById(R.id.tv_packet_msg);
            mLayoutReceive =  headView.findViewById(R.id.layout_receive);
            listView.addHeaderView(headView);
            listView.addFooterView(footView);

            mTvWallet.setText(StringUtil.getSpannableStringBuilder("收到的红包已存入  钱包",10,12));
            mTvWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wallet page URL is read from preferences at tap time, so a value saved
                    // later is still picked up.
                    String url = PreferencesUtils.getString(getContext(), "mycenter_wallet_url");
                    OutWeb.start(getContext(),url,false);
                }
            });
        }



        /**
         * Fills the header from the summary; views it does not touch keep their layout state, e.g.
         * the picture keeps its initial visibility when photo is blank.
         */
        public void getPacketDetail(PacketBean bean){
            mImageOwerHead.setImage(bean.logoOfGiven);
            mTvPacketName.setText(bean.userNameOfGiven);
            if(StringUtil.isNotBlank(bean.memo)){
                mTvPacketWish.setText(bean.memo);
            }else{
                mTvPacketWish.setText(getString(R.string.memo_redpacket));
            }
            // Shown by concatenating the number, so 0.5 displays as "0.5".
            mTvPacketMoney.setText(""+bean.receivePrice);
            if(StringUtil.isNotBlank(bean.photo)){
                mImageAdv.setVisibility(View.VISIBLE);
                mImageAdv.setImage(bean.photo);
            }
            // Any amount below 0.01, such as 0.005, counts as nothing received: the receive block
            // is hidden and a status text shown, and a status other than spent or expired leaves
            // that text unchanged.
            if(bean.receivePrice<0.01){// 0元钱
                mTvPacketStatus.setVisibility(View.VISIBLE);
                mLayoutReceive.setVisibility(View.GONE);
                if(bean.status == PacketConsts.PACKET_SPEND){
                    mTvPacketStatus.setText("手慢了，红包已抢完~");
                }else  if(bean.status == PacketConsts.PACKET_OUT_TIME){
                    mTvPacketStatus.setText("这个红包过期了哦~");
                }
            }
            mTvPacketMsg.setText(getPacketStatus(bean.status,bean.totalCount,bean.receiveCount,bean.time,bean.receiveCountPrice,bean.totalMoney));
            // The type icon is hidden only for the "ordinary" type code; other codes keep it as
            // laid out.
            if(StringUtil.equals("ordinary",bean.typeCode)){
                mImageTypePing.setVisibility(View.GONE);
            }
        }

        // status 1:已领取 2: 被抢光 3:未领完退款
        private String getPacketStatus(int status,int totalCount, int receCount,String time,String amount,double totalMoney){
            // Stays empty for any status other than the three constants, and a null or empty
            // amount picks the shorter form; e.g. receiving with receCount 3, totalCount 10,
            // amount "5.2" and totalMoney 20.0 gives "已领取3/10个,共5.2/20.0元".
            String content= "";
            switch (status){
                case PacketConsts.PACKET_RECEIVING:
                    if(StringUtil.isNotEmpty(amount)){
                        content="已领取"+receCount+"/"+totalCount+"个,共"+amount+"/"+totalMoney+"元";
                    }else{
                        content="已领取"+receCount+"/"+totalCount+"个";
                    }
                    break;
                // The spent form shows receCount alone with the time and leaves out totalCount.
                case PacketConsts.PACKET_SPEND:
                    if(StringUtil.isNotEmpty(amount)){
                        content=receCount+"个红包,"+amount+"/"+totalMoney+"元，"+time+"被抢光";
                    }else{
                        content=receCount+"个红包,"+time+"被抢光";
                    }
                    break;
                case PacketConsts.PACKET_OUT_TIME:
                    if(StringUtil.isNotEmpty(amount)){
                        content="已领取"+receCount+"/"+totalCount+"个,共"+amount+"/"+totalMoney+"元,未领金额已退回";
                    }else{
                        content="已领取"+receCount+"/"+totalCount+"个,未领金额已退回";
                    }
                    break;
            }
            return content;
        }
    }
}
