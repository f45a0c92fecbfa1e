package com.teldetor.businesscard.contacts.trends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.account.consts.CardEvent;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.im.utils.NetHelperCardMsg;
import com.teldetor.businesscard.im.utils.SystemContactHelper;
import com.teldetor.mobilecard.R;

/** 名片动态：交换、收藏、赞、浏览的数目 */
public class TrendsMP extends SimpleActivity {
	TrendsMP mCxt;
	
	private SystemContactHelper mSystemContactHelper;//读取本地数据库中此名片的消息数目
	View mLayoutCaoZuoCountSFZ;//身份证，没用
	TextView mImgCaoZuoCountJH,mImgCaoZuoCountSFZ,mImgCaoZuoCountCJ,mImgCaoZuoCountSC,mImgCaoZuoCountZan,mImgCaoZuoCountLL;
	TextView mTxtCaoZuoCountJH,mTxtCaoZuoCountSFZ,mTxtCaoZuoCountCJ,mTxtCaoZuoCountSC,mTxtCaoZuoCountZan,mTxtCaoZuoCountLL;
	
	/**
	 * These local unread counts drive the badges only.
	 */
	private int mViewNum,mExchangeNum,mFollowNum,mLaudNum;//本地消息数目
	/**
	 * These server totals drive the number texts. They stay 0 until getCardMsg succeeds.
	 */
	private int mTotalViewNum,mTotalExchangeNum,mTotalFollowNum,mTotalLaudNum;//云端消息数目
	
	/**
	 * Bit mask of the types opened: 1 for exchange, 2 for favourites, 4 for likes. Browse adds no
	 * bit.
	 */
	private int mClearType;//关闭界面后要清空什么样的类型数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_mp);
		mCxt = this;
		mSystemContactHelper = new SystemContactHelper();
		
		mLayoutCaoZuoCountSFZ=findViewById(R.id.mLayoutCaoZuoCountSFZ);
		mImgCaoZuoCountJH=(TextView)findViewById(R.id.mImgCaoZuoCountJH);
		mImgCaoZuoCountSFZ=(TextView)findViewById(R.id.mImgCaoZuoCountSFZ);
		mImgCaoZuoCountCJ=(TextView)findViewById(R.id.mImgCaoZuoCountCJ);
		mImgCaoZuoCountSC=(TextView)findViewById(R.id.mImgCaoZuoCountSC);
		mImgCaoZuoCountZan=(TextView)findViewById(R.id.mImgCaoZuoCountZan);
		mImgCaoZuoCountLL=(TextView)findViewById(R.id.mImgCaoZuoCountLL);
		mTxtCaoZuoCountJH=(TextView)findViewById(R.id.mTxtCaoZuoCountJH);
		mTxtCaoZuoCountSFZ=(TextView)findViewById(R.id.mTxtCaoZuoCountSFZ);
		mTxtCaoZuoCountCJ=(TextView)findViewById(R.id.mTxtCaoZuoCountCJ);
		mTxtCaoZuoCountSC=(TextView)findViewById(R.id.mTxtCaoZuoCountSC);
		mTxtCaoZuoCountZan=(TextView)findViewById(R.id.mTxtCaoZuoCountZan);
		mTxtCaoZuoCountLL=(TextView)findViewById(R.id.mTxtCaoZuoCountLL);
		
		mLayoutCaoZuoCountSFZ.setOnClickListener(this);
		findViewById(R.id.mLayoutCaoZuoCountJH).setOnClickListener(this);
		findViewById(R.id.mLayoutCaoZuoCountCJ).setOnClickListener(this);
		findViewById(R.id.mLayoutCaoZuoCountSC).setOnClickListener(this);
		findViewById(R.id.mLayoutCaoZuoCountZan).setOnClickListener(this);
		findViewById(R.id.mLayoutCaoZuoCountLL).setOnClickListener(this);
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		
		// refresh runs right away to show the local badges. The totals read 0 until onGetSucc
		// calls refresh again.
		getData();
		refresh();
	}
	
	private void getData(){
		mSystemContactHelper.init();
		SystemContactHelper.CardContact card=mSystemContactHelper.getCard();// 本地数据库中此名片的数目
		// With no local card, all local counts stay 0 and no badge is shown.
		if(null!=card){
			mExchangeNum=card.exchange;
			mViewNum=card.browse;
			mFollowNum=card.follow;
			mLaudNum=card.laud;
		}
		final NetHelperCardMsg.ReqCardDynamic req = new NetHelperCardMsg.ReqCardDynamic();		
		NetHelperCardMsg.getCardMsg(new NetCallbackAdapter(){
			@Override
			public void onGetSucc() {
				mTotalExchangeNum = req.cardExchangeNum;
				mTotalViewNum = req.viewNum;
				mTotalFollowNum = req.followNum;
				mTotalLaudNum= req.laudNum;
				refresh();
				
			}
		}, req);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id=v.getId();
		switch (id) {
		case R.id.mLayoutCaoZuoCountJH://交换
			Intent in = new Intent();
			in.setClass(mCxt, ExchangeCard.class);
			in.putExtra("unReadMsg", mExchangeNum);
			in.putExtra("count", mTotalExchangeNum);
			mCxt.startActivityForResult(in, 1897);
			// Only the badge is hidden. mExchangeNum keeps its value.
			mImgCaoZuoCountJH.setVisibility(View.INVISIBLE);
			setClearType(CardEvent.ClearNotify.EXCHANGE);
			break;
		case R.id.mLayoutCaoZuoCountLL://浏览
			Intent intent = new Intent();
			intent.setClass(mCxt, BrowseMe.class);
			intent.putExtra("unReadMsg", mViewNum);
			intent.putExtra("count", mTotalViewNum);
			mCxt.startActivity(intent);
			// The browse entry calls no setClearType, so opening it alone never posts a clear.
			mImgCaoZuoCountLL.setVisibility(View.INVISIBLE);
			break;
		case R.id.mLayoutCaoZuoCountSC://收藏
			Intent intents = new Intent();
			intents.setClass(mCxt, CollectMyMP.class);
			intents.putExtra("unReadMsg", mFollowNum);
			intents.putExtra("count", mTotalFollowNum);
			mCxt.startActivity(intents);
			mImgCaoZuoCountSC.setVisibility(View.INVISIBLE);
			setClearType(CardEvent.ClearNotify.FOLLOW);
			break;
		case R.id.mLayoutCaoZuoCountZan://赞
			Intent ins = new Intent();
			ins.setClass(mCxt, LaudMe.class);
			ins.putExtra("unReadMsg", mLaudNum);
			ins.putExtra("count", mTotalLaudNum);
			mCxt.startActivity(ins);
			mImgCaoZuoCountZan.setVisibility(View.INVISIBLE);
			setClearType(CardEvent.ClearNotify.LAUD);
			break;
		case R.id.mBtnLeft:
			// Falls through to default, which only breaks.
			finish();
		default:
			break;
		}
	}

	/** 记录关闭界面后要清空的类型 */
	private void setClearType(int type) {
		// OR keeps earlier bits, and repeating a type changes nothing. For example, exchange then
		// likes gives 1|4 = 5, and clicking exchange again still gives 5.
		mClearType=mClearType|type;
	}
	
	private void refresh() {
		
		// The ID card entry is always hidden, even though it has a click listener.
		mLayoutCaoZuoCountSFZ.setVisibility(View.GONE);
		mTxtCaoZuoCountJH.setText(mTotalExchangeNum + "");
		mTxtCaoZuoCountSC.setText(mTotalFollowNum + "");
		mTxtCaoZuoCountZan.setText(mTotalLaudNum + "");
		mTxtCaoZuoCountLL.setText(mTotalViewNum + "");
		initHD();
	}
	
    void initHD() {
    		// Badges use the local counts, not the totals.
    		int hd1 = mExchangeNum;
    		int hd2 = mFollowNum;
    		int hd3 = mLaudNum;
    		int hd4 = mViewNum;
    		
    			displayBadge(mImgCaoZuoCountJH, hd1);
    			displayBadge(mImgCaoZuoCountSC, hd2);
    			displayBadge(mImgCaoZuoCountZan, hd3);
    			displayBadge(mImgCaoZuoCountLL, hd4);
    }
    
	/** 显示数量 */
	private void displayBadge(TextView v, int count) {
		if (count > 0) {
			// Counts above 99 show "...". For example, 120 shows "..." and 5 shows "5". Zero or
			// negative counts hide the badge.
			v.setText("" + (count > 99 ? "..." : count));
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// mClearType is never reset, so every later onStop posts the same mask again.
		if (mClearType>0) {
			CardEvent.ClearNotify n=new CardEvent.ClearNotify();
			n.value=mClearType;
			RxBus.getDefault().post(n);
		}
	}

}
