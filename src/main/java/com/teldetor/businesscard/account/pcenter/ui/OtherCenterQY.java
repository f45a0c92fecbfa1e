/*
 * Shows a profile's supply and demand texts, each capped at four lines with a button to expand or
 * collapse it, and sends taps on two other entries to a company page. Text comes from setModel
 * (through refreshView) or from setData, with a customer-specific value preferred over the generic
 * one. Whenever the chosen text differs from the cached mStringGY or mStringXQ, setCurrentTextview
 * posts doOpenText to restyle the view after layout. The other two entries check the model, the
 * owning OtherCenter's isQYDataFromServer flag and the network before starting MyCenterCompany
 * with a URL and the profile id.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

@SuppressLint("NewApi")
public class OtherCenterQY extends PageItem {

    //提供
    private TextView mTxtTiGong=(TextView) findViewById(R.id.mTxtTiGong);
    /**
     * Expand/collapse buttons; hidden whenever the matching text fits in four lines.
     */
    private Button mBtn1 = (Button) findViewById(R.id.mBtnIntroduce1);
    //所需
    private TextView mTxtSuoXv =(TextView) findViewById(R.id.mTxtSuoXv);
    private Button mBtn2 = (Button) findViewById(R.id.mBtnIntroduce2);
    UserProfileBean model;
    String customersupply;
    String supplyInfo;
    String customDemandInfo;
    String demandInfo;
    /**
     * Last text written to each view; doOpenText re-applies it, and refreshView and setData re-run
     * the line check only when it is blank or differs from the new text.
     */
    String mStringGY;
    String mStringXQ;
    /**
     * Expanded state of each text, false meaning capped at four lines; a data refresh keeps it,
     * only a tap flips it.
     */
    private boolean isGY=false;
    private boolean isXQ=false;
    /**
     * Each flag is cleared by the next doOpenText for its view, so only the run started by a tap
     * flips isGY or isXQ.
     */
    private boolean isClickGY=false;//是否是点击了按钮（展开信息）
    private boolean isClickXQ=false;//是否是点击了按钮（展开信息）
	private OtherCenter otherCenter;
    /**
     * The four ids passed to $c are exactly the cases handled by onClick; otherCenter is kept for
     * its isQYDataFromServer flag and getString.
     */
    protected OtherCenterQY(OtherCenter context) {
        super(context, R.layout.other_center_qiye);
        this.otherCenter = context;
        $c(new int[]{R.id.mLayout1,R.id.mLayout2,R.id.layout_mini_station,R.id.layout_media});
    }

    @Override
    public void onClick(View v){
    	switch (v.getId()) {
		case R.id.layout_mini_station:
			startMiniStation();
			break;
		case R.id.layout_media:
			//微媒体
			startMedia();
			break;
		case R.id.mLayout1:
			isClickGY=true;
			setCurrentTextview(mTxtTiGong,1);
			break;
		case R.id.mLayout2:
			isClickXQ=true;
			setCurrentTextview(mTxtSuoXv,2);
			break;
		default:
			break;
		}
    }
    
    //点击了微站
	private void startMiniStation() {
		UserProfileBean userBean =  model;
		// An unloaded profile or a false isQYDataFromServer returns with no message; only a
		// missing network gets a toast.
		if(userBean == null || !otherCenter.isQYDataFromServer) return;
		if(!NetworkUtil.isNetworkValidate(App.app)){
			ToastUtil.showMessage(otherCenter.getString(R.string.now_error_network));
			return;
		}
		
		String weizhan=model.insHomepage;
    	String id=model.id;
		// The current user's own profile goes straight to toWeiZhan, which still returns silently
		// on a blank URL, so the owner never sees the dialog; another user's profile needs a
		// non-blank insHomepage and insHomepageState equal to 1.
		if(Constant.getUid().equals(id)){
			toWeiZhan(weizhan);
		}else if(!Constant.getUid().equals(id) && StringUtil.isNotBlank(weizhan) && model.insHomepageState==1 ){
			toWeiZhan(weizhan);
		}else{
			new ConfirmDialog(mCxt).setTitle("他的微站还在建设中，敬请期待！").setSingleButtonListener("确定", null).show();
		}
	}
	
	//点击了微媒体
	private void startMedia() {
		if(model==null || !otherCenter.isQYDataFromServer) return;
		if(!NetworkUtil.isNetworkValidate(App.app)){
			ToastUtil.showMessage(otherCenter.getString(R.string.now_error_network));
			return;
		}
		// Same rules as startMiniStation, applied to insMicroMedia and insMicroMediaState.
		String weidmeiti=model.insMicroMedia;
    	String id=model.id;
		if(Constant.getUid().equals(id)){
			toWeiMeiTi(weidmeiti);
		}else if(!Constant.getUid().equals(id) && StringUtil.isNotBlank(weidmeiti) && model.insMicroMediaState==1){
			toWeiMeiTi(weidmeiti);
		}else{
			new ConfirmDialog(mCxt).setTitle("他的微媒体还在建设中，敬请期待！").setSingleButtonListener("确定", null).show();
		}
	}
   
	/**
	 * toWeiZhan and toWeiMeiTi start MyCenterCompany with the same two extras; only the URL passed
	 * in differs.
	 */
	private void toWeiZhan(String url){
		if(StringUtil.isBlank(url)){
			return;
		}
		if(model == null || model.id == null){
			return;
		}else{
			Intent intent = new Intent(mCxt, MyCenterCompany.class);
			intent.putExtra("extra_url", url);
			intent.putExtra("extra_userId", model.id);
			mCxt.startActivity(intent);
		}
	}
	
	private void toWeiMeiTi(String url){
		if(StringUtil.isBlank(url)){
			return;
		}
		if(model == null || model.id == null){
			return;
		}else{
			Intent intent = new Intent(mCxt, MyCenterCompany.class);
			intent.putExtra("extra_url", url);
			intent.putExtra("extra_userId", model.id);
			mCxt.startActivity(intent);
		}
	}
	
	public void setModel(UserProfileBean p){
        model=p;
        if(p!=null){
        	Constant.getUid().equals(p.id);
        }
        refreshView();
    }
    /**
     * Same choice as refreshView but from explicit strings: customersupply beats supplyInfo,
     * customDemandInfo beats demandInfo, and both blank clears the view. A later setModel
     * overwrites these with the bean's values.
     */
    public void setData(String customersupply,String supplyInfo,String customDemandInfo,String demandInfo){
    	this.customersupply=customersupply;
    	this.supplyInfo=supplyInfo;
    	this.customDemandInfo=customDemandInfo;
        this.demandInfo=demandInfo;
        //对提供部分赋值
        if(StringUtil.isNotBlank(customersupply)){
			mTxtTiGong.setText(customersupply);
		}else if(StringUtil.isNotBlank(supplyInfo)){
			mTxtTiGong.setText(supplyInfo);
		}else{
			mTxtTiGong.setText("");
		}
	  // mStringGY is updated right after posting but before the posted run executes, so doOpenText
	  // sees the new text. Example: cache "A", new text "B" posts and caches "B"; a second call
	  // with "B" posts nothing.
	  if (!StringUtil.isNotBlank(mStringGY)||!mStringGY.equals(mTxtTiGong.getText().toString())) {
			setCurrentTextview(mTxtTiGong,1);
			mStringGY=mTxtTiGong.getText().toString();
  	  }
        
        //对所需信息赋值
        if(StringUtil.isNotBlank(customDemandInfo)){
			mTxtSuoXv.setText(customDemandInfo);
		}else if(StringUtil.isNotBlank(demandInfo)){
			mTxtSuoXv.setText(demandInfo);
		}else{
			mTxtSuoXv.setText("");
		}
	  if (!StringUtil.isNotBlank(mStringXQ)||!mStringXQ.equals(mTxtSuoXv.getText().toString())) {
			setCurrentTextview(mTxtSuoXv,2);
			mStringXQ=mTxtSuoXv.getText().toString();
		}
        
    }
    private void refreshView() {
    	if(model==null){
            return;
        }
    	 
        //对提供部分赋值
    	if(StringUtil.isNotBlank(model.customersupply)){
			mTxtTiGong.setText(model.customersupply);
		}else if(StringUtil.isNotBlank(model.supply)){
			mTxtTiGong.setText(model.supply);
		}else{
			mTxtTiGong.setText("");
		}
	  if (!StringUtil.isNotBlank(mStringGY)||!mStringGY.equals(mTxtTiGong.getText().toString())) {
			setCurrentTextview(mTxtTiGong,1);
			mStringGY=mTxtTiGong.getText().toString();
  	  }
        
        //对所需信息赋值
        if(StringUtil.isNotBlank(model.customerdemand)){
			mTxtSuoXv.setText(model.customerdemand);
		}else if(StringUtil.isNotBlank(model.demand)){
			mTxtSuoXv.setText(model.demand);
		}else{
			mTxtSuoXv.setText("");
		}
	  if (!StringUtil.isNotBlank(mStringXQ)||!mStringXQ.equals(mTxtSuoXv.getText().toString())) {
			setCurrentTextview(mTxtSuoXv,2);
			mStringXQ=mTxtSuoXv.getText().toString();
		}
    }
    /**
     * Joins whichever values are non-blank. Example: ("a", "b", null) gives "a\nb" because a blank
     * separator becomes "\n"; ("", "b", ";") gives "b"; two blanks give "".
     */
    public static String getSupplyAndDemandValue(String supply_phone,
                                                 String supply_email, String newLine) {
        if (StringUtil.isBlank(newLine)) {
            newLine = "\n";
        }
        String all = "";

        if (!StringUtil.isBlank(supply_phone)
                && !StringUtil.isBlank(supply_email)) {
            all = supply_phone + newLine + supply_email;
        } else {
            if (StringUtil.isBlank(supply_phone)
                    && !StringUtil.isBlank(supply_email)) {
                all = supply_email;
            } else {
                if (!StringUtil.isBlank(supply_phone)
                        && StringUtil.isBlank(supply_email)) {
                    all = supply_phone;
                }
            }
        }
        return all;
    }
    
    private void showTishi(String value) {
		new ConfirmDialog(mCxt).setTitle("此功能暂未开放，敬请期待").setSingleButtonListener("确定", null).show();
	}
	
	
	
    /**
     * Posting defers doOpenText to a later turn of the UI message queue, after the view has had a
     * chance to lay out its new text, since getLineCount depends on that layout.
     */
    public void setCurrentTextview(final TextView tv,int type){
		
		tv.post(new Runnable() {
			@Override
			public void run() {
				doOpenText(tv);
			}
		});
	}

	private void doOpenText(TextView view) {
		view.setMaxLines(100);
		switch(view.getId()){
			case R.id.mTxtTiGong:
				if(StringUtil.isNotBlank(mStringGY)){
					view.setText(mStringGY);
				}
				// At four lines or fewer the button is hidden and the text stays uncapped whatever
				// isGY holds; isClickGY is still cleared below, so a tap on a short text changes
				// nothing.
				if(view.getLineCount()<=4){
					mBtn1.setVisibility(View.GONE);
					view.setMaxLines(100);
					view.setEllipsize(null);
					view.requestLayout();
				}else{
					mBtn1.setVisibility(View.VISIBLE);
					// isGY flips before the view is styled, so this run shows the state after
					// the flip.
					if(isClickGY){
						isGY=!isGY;
					}
					// Example: starting from isGY false, a first tap makes it true and shows the
					// full text with close_introduce; a second tap returns to four lines with an
					// end ellipsis and open_introduce.
					if(!isGY){
						view.setMaxLines(4);
						view.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						mBtn1.setBackgroundResource(R.drawable.open_introduce);
					}else{
						view.setMaxLines(100);
						view.setEllipsize(null);
						mBtn1.setBackgroundResource(R.drawable.close_introduce);
					}
				}
				isClickGY=false;
				if(StringUtil.isNotBlank(mStringGY)){
					view.setText(mStringGY);
				}
				break;
			case R.id.mTxtSuoXv:
				if(StringUtil.isNotBlank(mStringXQ)){
					view.setText(mStringXQ);
				}
				// Mirrors the supply branch using isXQ, isClickXQ and mBtn2, except that it does
				// not call requestLayout for a short text.
				if(view.getLineCount()<=4){
					mBtn2.setVisibility(View.GONE);
					view.setMaxLines(100);
					view.setEllipsize(null);
				}else{
					mBtn2.setVisibility(View.VISIBLE);
					// As above, isXQ flips before styling.
					if(isClickXQ){
						isXQ=!isXQ;
					}
					if(!isXQ){
						view.setMaxLines(4);
						view.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						mBtn2.setBackgroundResource(R.drawable.open_introduce);
					}else{
						view.setMaxLines(100);
						view.setEllipsize(null);
						mBtn2.setBackgroundResource(R.drawable.close_introduce);
					}
				}
				isClickXQ=false;
				if(StringUtil.isNotBlank(mStringXQ)){
					view.setText(mStringXQ);
				}
				break;
			}
	}

	@Override
	public void clear() {
		
	}
}
