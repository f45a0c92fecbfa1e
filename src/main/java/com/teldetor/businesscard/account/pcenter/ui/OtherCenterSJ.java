/*
 * Shows a user profile's social section as four summary blocks: contacts, circles, activities and
 * a boss block, each with a count, picture and short text taken from a ModelOtherCenterHD.
 * setModel stores the profile and summary beans and calls refreshView, which returns unless both
 * are present, lets initTX decide what each block shows, then fills counts, names and images
 * through FinalBitmap loaders. The click listeners read the same two fields at click time and open
 * a screen only when OtherCenter's isSJDataFromServer is true and that block's count is not "0".
 * laud raises the local like count and sends the like through NetHelper.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.ModelOtherCenterHD;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.contacts.ui.ContactsMarketing;
import com.teldetor.businesscard.widget.ImagePieces;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人中心 >> 社交
 * 
 */
public class OtherCenterSJ extends PageItem {
	
	/**
	 * Binds every view once and creates fb4 here, because initTX uses it for the boss attachment
	 * picture and may run before refreshView creates fb1 to fb3. The listeners read model and
	 * modelHD when clicked, so they always see the beans from the latest setModel call.
	 */
	protected OtherCenterSJ(OtherCenter otherCenter) {
		super(otherCenter, R.layout.other_center_shejiao);
		this.otherCenter = otherCenter;
		mTxtWDRM = (TextView) findViewById(R.id.mTxtWDRM);
		mImgWDRM = (ImageView) findViewById(R.id.mImgWDRM);
		mImgWDBOSS = (ImageView) findViewById(R.id.mImgWDBOSS);
		mTxtWDRMName = (TextView) findViewById(R.id.mTxtWDRMName);
		mIvAuthState = findViewById(R.id.iv_auth_state);
		mTxtWDBOSS = (TextView) findViewById(R.id.mTxtWDBOSS);
		mTxtWDRMAddress = (TextView) findViewById(R.id.mTxtWDRMAddress);
		mTxtWDRMZhiWei = (TextView) findViewById(R.id.mTxtWDRMZhiWei);
		mTxtWDBOSSTitle = (TextView) findViewById(R.id.mTxtWDBOSSTitle);
		mTxtWDBOSSTitleNoDesc = (TextView) findViewById(R.id.mTxtWDBOSSTitleNoDesc);
		mTxtWDBOSSContent = (TextView) findViewById(R.id.mTxtWDBOSSContent);
		mTxtWDQZ = (TextView) findViewById(R.id.mTxtWDQZ);
		mImgWDQZ = (ImageView) findViewById(R.id.mImgWDQZ);
		mTxtWDQZName = (TextView) findViewById(R.id.mTxtWDQZName);
		mTxtOnlyNum = (TextView) findViewById(R.id.mTxtOnlyNum);
		mTxtWDBOSSTagOnlyContent = (TextView) findViewById(R.id.mTxtWDBOSSTagOnlyContent);
		mTxtWDQZAddress = (TextView) findViewById(R.id.mTxtWDQZAddress);
		mTxtWDHD = (TextView) findViewById(R.id.mTxtWDHD);
		mTxtOnlyContent = (TextView) findViewById(R.id.mTxtOnlyContent);
		mImgWDHD = (ImageView) findViewById(R.id.mImgWDHD);
		mImgWDBOSSOnly = (ImagePieces) findViewById(R.id.mImgWDBOSSOnly);
		mTxtWDHDName = (TextView) findViewById(R.id.mTxtWDHDName);
		fb4 = FinalBitmap.create(mCxt, Constant.path_cache);
        fb4.configLoadfailImage(R.drawable.business_def);
        fb4.configLoadingImage(R.drawable.business_def);
		// Opens OutWeb with type 4 and the profile id; a "0" boss count, missing summary data or a
		// blank profile id make the tap do nothing.
		findViewById(R.id.mLayoutBoss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (model == null || StringUtil.isBlank(model.id)) {
					return;
				}
				if (otherCenter.isSJDataFromServer && modelHD != null) {
					if (!"0".equals(modelHD.bossNum)) {//点击我的领袖打开外部网页
						mCxt.startActivity(new Intent(mCxt.getApplicationContext(), OutWeb.class)
								.putExtra("type", 4)
								.putExtra("userId", model.id));
					}
				}
			}
		});
		findViewById(R.id.mViewWDRM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (model == null || StringUtil.isBlank(model.id)) {
					return;
				}
				if (otherCenter.isSJDataFromServer && modelHD != null) {
					if (!"0".equals(modelHD.contactNum)) {
						if(Constant.getUid().equals(model.id)){ //跳转到人脉动态页面
							Intent intent = new Intent(mCxt,DynamicPeople.class);
							// contactNum must be a decimal integer string here, since it is parsed
							// before it is passed on as an int extra.
							intent.putExtra("contactsNum",Integer.parseInt(modelHD.contactNum));
							mCxt.startActivity(intent);
						}else{									//打开人脉营销页面
							// Only the other-profile branch also checks the value: for contactNum
							// "-2" the "0" check passes but this test fails, so nothing opens,
							// while the own-profile branch above would open DynamicPeople.
							if(Integer.parseInt(modelHD.contactNum)>0){
								Intent intent = new Intent(mCxt,ContactsMarketing.class);
								intent.putExtra("contactsNum",Integer.parseInt(modelHD.contactNum));
								mCxt.startActivity(intent);
							}
						}
					}
				}
			}
		});
		findViewById(R.id.mViewWDQZ).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (model == null || StringUtil.isBlank(model.id)) {
					return;
				}
				if (otherCenter.isSJDataFromServer && modelHD != null) {
					if (!"0".equals(modelHD.quanziNum)) {
						Intent intent2 = new Intent(mCxt, DynamicCircle.class);
						// The circle count is passed as the raw string, not parsed, unlike the
						// contacts count.
						intent2.putExtra("extra_number",modelHD.quanziNum);
						intent2.putExtra("extra_id", model.id);
						mCxt.startActivity(intent2);
					}
				}
			}
		});
		findViewById(R.id.mViewWDHD).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (model == null || StringUtil.isBlank(model.id)) {
					return;
				}
				if (otherCenter.isSJDataFromServer && modelHD != null) {
					if (!"0".equals(modelHD.invitationNum)) {
						// Both branches open DynamicActivity; they differ in the title (string
						// resource versus fixed text) and in the id source, which are equal values
						// because the branch is taken only when they match.
						if(Constant.getUid().equals(model.id)){
							Intent intent = new Intent(mCxt,DynamicActivity.class);
							intent.putExtra("num", modelHD.invitationNum);
							intent.putExtra("id", Constant.getUid());
							intent.putExtra("title", mCxt.getResources().getString(R.string.my_activity));
							mCxt.startActivity(intent);
						}else{
							Intent intent = new Intent(mCxt,DynamicActivity.class);
							intent.putExtra("num", modelHD.invitationNum);
							intent.putExtra("title", "他的活动");
							intent.putExtra("id", model.id);
							mCxt.startActivity(intent);
						}
					}
				}
			}
		});
	}

	/**
	 * Nothing is reset; views, beans and loaders stay as they are for the life of the page.
	 */
	@Override
	public void clear() {
	}
	/**
	 * Owning screen; its isSJDataFromServer flag gates every click listener.
	 */
	OtherCenter otherCenter;
	UserProfileBean model;
	ModelOtherCenterHD modelHD;
	
	public void setModel(UserProfileBean model, ModelOtherCenterHD modelHD) {
		this.model = model;
		// A null summary keeps the previous one, so refreshView re-renders older data instead of
		// clearing the blocks.
		if (modelHD != null) {
			this.modelHD = modelHD;
		}
		refreshView();
	}
	
	/**
	 * fb1 to fb3 are created lazily in refreshView and reused across refreshes; each loader uses a
	 * different placeholder drawable for loading and failure.
	 */
	FinalBitmap fb1;
	FinalBitmap fb2;
	FinalBitmap fb3;
	FinalBitmap fb4;
	TextView mTxtWDRM;						//我的人脉可见
	ImageView mImgWDRM;						//我的人脉有图片
	ImageView mImgWDBOSS;					//我的领袖有图片
	TextView mTxtWDRMName;					//我的人脉名字
	View mIvAuthState;						//我的人脉认证状态
	TextView mTxtWDBOSS;					//我的领袖可见
	TextView mTxtWDRMAddress;				//我的人脉公司
	TextView mTxtWDRMZhiWei;				//我的人脉职位
	TextView mTxtWDBOSSTitle;				//我的领袖标题
	TextView mTxtWDBOSSTitleNoDesc;			//我的领袖无描述
	TextView mTxtWDBOSSContent;				//我的领袖内容
	TextView mTxtWDQZ;						//我的圈子可见
	ImageView mImgWDQZ;						//我的圈子图片
	TextView mTxtWDQZName;					//我的圈子名称
	TextView mTxtOnlyNum;					//我的领袖图片数量
	TextView mTxtWDBOSSTagOnlyContent;		//我的领袖只有内容
	TextView mTxtWDQZAddress;				//我的圈子简介
	TextView mTxtWDHD;						//我的活动
	TextView mTxtOnlyContent;				//我的领袖有图片时的内容
	ImageView mImgWDHD;						//我的活动图片
	ImagePieces mImgWDBOSSOnly;				//我的领袖有图片但是无内容/只有图片/有内容有图片
	TextView mTxtWDHDName;					//我的活动名称
	
	/**
	 * Only changes visibility, plus the boss block's texts and images; refreshView fills the other
	 * blocks' texts after this runs. With no summary data every block shows its no-data tag and
	 * hides its arrow, count and picture.
	 */
	void initTX(){
		if (modelHD == null) {
			findViewById(R.id.mTxtWDRMTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDQZTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDHDTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDBOSSTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDRMJianTou).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDQZJianTou).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDHDJianTou).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDBossJianTou).setVisibility(View.INVISIBLE);
			mTxtWDRM.setVisibility(View.INVISIBLE);
			mTxtWDQZ.setVisibility(View.INVISIBLE);
			mTxtWDHD.setVisibility(View.INVISIBLE);
			mImgWDRM.setVisibility(View.INVISIBLE);
			mImgWDQZ.setVisibility(View.INVISIBLE);
			mImgWDHD.setVisibility(View.INVISIBLE);
			return;
		}
		//我的人脉信息为空时箭头不可见
		if (StringUtil.isBlank(modelHD.contactName) &&
				StringUtil.isBlank(modelHD.contactCompany) &&
				StringUtil.isBlank(modelHD.contactPosition)) {
			// All three contact fields blank counts as empty; any one non-blank shows the block.
			findViewById(R.id.mTxtWDRMTagNoData).setVisibility(View.VISIBLE);//无内容
			findViewById(R.id.mTxtWDRMJianTou).setVisibility(View.INVISIBLE);//箭头不可见
			mTxtWDRM.setVisibility(View.INVISIBLE);
			mImgWDRM.setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.mTxtWDRMTagNoData).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDRMJianTou).setVisibility(View.VISIBLE);
			mTxtWDRM.setVisibility(View.VISIBLE);
			mImgWDRM.setVisibility(View.VISIBLE);
		}
		//我的圈子信息为空时箭头不可见
		if(StringUtil.isBlank(modelHD.quanziName)&&							
		   StringUtil.isBlank(modelHD.quanziIntro)){
			findViewById(R.id.mTxtWDQZTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDQZJianTou).setVisibility(View.INVISIBLE);
			mTxtWDQZ.setVisibility(View.INVISIBLE);
			mImgWDQZ.setVisibility(View.INVISIBLE);
		}else{															
			findViewById(R.id.mTxtWDQZTagNoData).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDQZJianTou).setVisibility(View.VISIBLE);
			mTxtWDQZ.setVisibility(View.VISIBLE);
			mImgWDQZ.setVisibility(View.VISIBLE);
		}																	
		//我的活动信息为空时箭头不可见
		if(StringUtil.isBlank(modelHD.invitationName)&&						
		   StringUtil.isBlank(modelHD.invitationTime)&&						
		   StringUtil.isBlank(modelHD.invitationAddress)){					
			findViewById(R.id.mTxtWDHDTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDHDJianTou).setVisibility(View.INVISIBLE);
			mTxtWDHD.setVisibility(View.INVISIBLE);
			mImgWDHD.setVisibility(View.INVISIBLE);
		}else{																
			findViewById(R.id.mTxtWDHDTagNoData).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDHDJianTou).setVisibility(View.VISIBLE);
			mTxtWDHD.setVisibility(View.VISIBLE);
			mImgWDHD.setVisibility(View.VISIBLE);
		}																	
		// These count checks run after the content checks and override them: a contact name "A"
		// with contactNum "0" still ends with the no-data tag shown and the count and arrow
		// hidden, while the picture keeps the visibility the content check gave it.
		if ("0".equals(modelHD.contactNum)) {
			findViewById(R.id.mTxtWDRMTagNoData).setVisibility(View.VISIBLE);
			mTxtWDRM.setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDRMJianTou).setVisibility(View.INVISIBLE);
		}
		if ("0".equals(modelHD.quanziNum)) {
			findViewById(R.id.mTxtWDQZJianTou).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDQZTagNoData).setVisibility(View.VISIBLE);
			mTxtWDQZ.setVisibility(View.INVISIBLE);
		}
		if ("0".equals(modelHD.invitationNum)) {
			findViewById(R.id.mTxtWDHDJianTou).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDHDTagNoData).setVisibility(View.VISIBLE);
			mTxtWDHD.setVisibility(View.INVISIBLE);
		}
		// The boss block picks one of three layouts: pictures (with optional content), content
		// text only, or the attachment view built from the bossFu fields.
		if (modelHD.hasBoss) {
			mTxtWDBOSS.setVisibility(View.VISIBLE);
			mTxtWDBOSS.setText(modelHD.bossNum);
			if (modelHD.picUrl != null && modelHD.picUrl.length > 0) {
				findViewById(R.id.mNoFujian).setVisibility(View.VISIBLE);
				mImgWDBOSSOnly.setImages(modelHD.picUrl);
				// The count label appears only for two or more pictures; three pictures show
				// "共3张".
				if (modelHD.picUrl.length > 1) {
					mTxtOnlyNum.setVisibility(View.VISIBLE);
					mTxtOnlyNum.setText("共" + modelHD.picUrl.length + "张");
				}
				if (StringUtil.isNotBlank(modelHD.bossContent)) {
					mTxtOnlyContent.setVisibility(View.VISIBLE);
					mTxtOnlyContent.setText(TwitterHandyFilter.parseSmiley(modelHD.bossContent));
				}
			}else if (StringUtil.isNotBlank(modelHD.bossContent)) {
				mTxtWDBOSSTagOnlyContent.setVisibility(View.VISIBLE);
				mTxtWDBOSSTagOnlyContent.setText(TwitterHandyFilter.parseSmiley(modelHD.bossContent));
			} else {
				findViewById(R.id.fujian).setVisibility(View.VISIBLE);
				if (StringUtil.isNotBlank(modelHD.bossFuPic)) {
					mImgWDBOSS.setVisibility(View.VISIBLE);
					fb4.display(mImgWDBOSS, modelHD.bossFuPic);
				}
				if (StringUtil.isNotBlank(modelHD.bossFuContent)) {
					mTxtWDBOSSTitle.setVisibility(View.VISIBLE);
					mTxtWDBOSSContent.setVisibility(View.VISIBLE);
					mTxtWDBOSSTitle.setText(modelHD.bossFuTitle);
					mTxtWDBOSSContent.setText(modelHD.bossFuContent);
				} else {
					mTxtWDBOSSTitle.setVisibility(View.GONE);
					mTxtWDBOSSTitleNoDesc.setVisibility(View.VISIBLE);
					mTxtWDBOSSTitleNoDesc.setText(modelHD.bossFuTitle);
				}
			}
		} else {
			mTxtWDBOSS.setVisibility(View.INVISIBLE);
			findViewById(R.id.mTxtWDBOSSTagNoData).setVisibility(View.VISIBLE);
			findViewById(R.id.mTxtWDBossJianTou).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Needs both beans; initTX must run first because it decides which views show, and the code
	 * below only writes texts and images into them.
	 */
	private void refreshView() {
		if (model == null) {
			return;
		}
		if (modelHD == null) {
			return;
		}
		initTX();
		if (!"0".equals(modelHD.contactNum)) {
			mTxtWDRM.setText(modelHD.contactNum);//我的人脉数目
		}
		if (!"0".equals(modelHD.quanziNum)) {
			mTxtWDQZ.setText(modelHD.quanziNum);//我的圈子数目
		}
		if (!"0".equals(modelHD.invitationNum)) {
			mTxtWDHD.setText(modelHD.invitationNum);//我的活动数目
		}
		// This sets the boss count again even when hasBoss is false, when initTX has already
		// hidden the view.
		if (!"0".equals(modelHD.bossNum)) {
			mTxtWDBOSS.setText(modelHD.bossNum);//我的领袖数目
		}
		// Each loader is created once, on the first refresh that gets past the checks above.
		if (fb1 == null) {
			fb1 = FinalBitmap.create(mCxt, Constant.path_cache);
			fb1.configLoadfailImage(R.drawable.def_touxiang);
			fb1.configLoadingImage(R.drawable.def_touxiang);
		}
		if (fb2 == null) {
			fb2 = FinalBitmap.create(mCxt, Constant.path_cache);
			fb2.configLoadfailImage(R.drawable.def_head_qz);
			fb2.configLoadingImage(R.drawable.def_head_qz);
		}
		if (fb3 == null) {
			fb3 = FinalBitmap.create(mCxt, Constant.path_cache);
			fb3.configLoadfailImage(R.drawable.activity_def);
			fb3.configLoadingImage(R.drawable.activity_def);
		}
		// A block's details are loaded only when its count is not "0"; with quanziNum "0" the
		// circle logo, name and intro keep whatever they showed before.
		if (!"0".equals(modelHD.contactNum)) {
			fb1.display(mImgWDRM,modelHD.contactLogo);
			mTxtWDRMName.setText(modelHD.contactName);
			// Only auth state 3 shows the badge; every other value removes it from layout.
			mIvAuthState.setVisibility(modelHD.contactAuthState == 3 ? View.VISIBLE : View.GONE);//认证状态
			mTxtWDRMAddress.setText(modelHD.contactCompany);
			mTxtWDRMZhiWei.setText(modelHD.contactPosition);
		}
		if (!"0".equals(modelHD.quanziNum)) {
			fb2.display(mImgWDQZ, modelHD.quanziLogo);
			mTxtWDQZName.setText(modelHD.quanziName);
			mTxtWDQZAddress.setText(modelHD.quanziIntro);
		}
		if (!"0".equals(modelHD.invitationNum)) {
			fb3.display(mImgWDHD, modelHD.invitationLogo);
			mTxtWDHDName.setText(modelHD.invitationName);
		}
	}

	/**
	 * Requires a prior setModel with a non-null profile, since model is used below without a
	 * check.
	 */
	public void laud() {
		if (modelHD != null) {
			// The like count is kept as a string: blank becomes "1", "4" becomes "5", and a
			// non-numeric value makes parseInt throw before the request is sent.
			if (StringUtil.isBlank(modelHD.laudNum)) {
				modelHD.laudNum = "1";
			} else {
				int zanNum = Integer.parseInt(modelHD.laudNum);
				modelHD.laudNum = (zanNum + 1) + "";
			}
		}
		// The local profile is marked as liked before the request, whatever the request's outcome.
		model.setIsZan("1");
		
		NetHelper.doZan(model.id, "1", false, "1", model.id, null);
	}
}
