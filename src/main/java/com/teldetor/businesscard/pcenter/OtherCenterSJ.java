/*
 * Renders one page of another user's profile with four blocks (WDRM, WDQZ, WDHD and BOSS), each
 * showing a count and one sample entry, and opens a detail activity when a block is tapped. The
 * owner passes a ModelOtherCenter and a ModelOtherCenterHD to setModel, which stores them and
 * calls refreshView. refreshView first runs initTX to decide, block by block, whether to show a
 * no-data tag or content, and then fills in the counts, text and images. The click handlers read
 * the same two fields at tap time, and they also require the owning OtherCenter's
 * isSJDataFromServer flag.
 */
package com.teldetor.businesscard.pcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.contacts.ui.ContactsMarketing;
import com.teldetor.businesscard.manyviews.OtherActivity;
import com.teldetor.businesscard.account.pcenter.ui.DynamicActivity;
import com.teldetor.businesscard.account.pcenter.ui.DynamicCircle;
import com.teldetor.businesscard.account.pcenter.ui.DynamicPeople;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.TwitterHandyFilter;
import com.teldetor.businesscard.widget.ImagePieces;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;

public class OtherCenterSJ extends PageItem {

	/**
	 * model supplies the viewed user's id, and modelHD supplies the per-block counts and sample
	 * entries. Both stay null until setModel runs, which is why every handler and refreshView
	 * check them first.
	 */
	ModelOtherCenter model;
	OtherCenter otherCenter;
	ModelOtherCenterHD modelHD;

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

		// fb4 loads the BOSS attachment picture. Unlike fb1 to fb3, it is built here in the
		// constructor, and it uses the square header placeholder for both the loading and the
		// failed state.
		fb4 = FinalBitmap.create(mCxt, Constant.path_cache);
		fb4.configLoadfailImage(R.drawable.def_img_header_fang);
		fb4.configLoadingImage(R.drawable.def_img_header_fang);
		
		this.findViewById(R.id.mLayoutBoss).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Every block handler starts with this guard, so taps that come before
						// setModel, or while the id is blank, are ignored.
						if(model == null || StringUtil.isBlank(model.id))
							return;
						
						if (OtherCenterSJ.this.otherCenter.isSJDataFromServer){
							
							// Counts are strings, so only the exact value "0" stops the tap. When
							// it passes, OtherActivity opens with type 1 and the viewed user's id.
							if(modelHD == null || "0".equals(modelHD.bossNum))
								return;
							Intent intent = new Intent(
									mCxt.getApplicationContext(),
									OtherActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("userId", model.id);
							mCxt.startActivity(intent);
						}
					}
				});
		
		this.findViewById(R.id.mViewWDRM).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(model == null || StringUtil.isBlank(model.id))
							return;
						
						if (OtherCenterSJ.this.otherCenter.isSJDataFromServer){
							
							if(modelHD == null || "0".equals(modelHD.contactNum))
								return;
							// The logged-in uid is compared with the viewed id. On the user's own
							// profile DynamicPeople opens; on anyone else's, ContactsMarketing
							// opens. Both receive contactNum parsed as an int.
							if (Constant.getUid().equals(model.id)) {
								Intent intent = new Intent(mCxt, DynamicPeople.class);
								intent.putExtra("contactsNum", Integer.parseInt(modelHD.contactNum));
								mCxt.startActivity(intent);
							} else {
								// For another user the list opens only on a positive parsed count;
								// for example, "-1" passes the "0" check above but stops here.
								if (Integer.parseInt(modelHD.contactNum) > 0) {
									Intent intent2 = new Intent(mCxt,
											ContactsMarketing.class);
									intent2.putExtra("contactsNum",
											Integer.parseInt(modelHD.contactNum));
									mCxt.startActivity(intent2);
								}
							}
						}
					}
				});

		this.findViewById(R.id.mViewWDQZ).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(model == null || StringUtil.isBlank(model.id))
							return;
						
						if (OtherCenterSJ.this.otherCenter.isSJDataFromServer){
							
							if(modelHD == null || "0".equals(modelHD.quanziNum))
								return;
							// The own profile sends biaoshi "2" and another user's profile sends
							// "1". Both pass the raw count string and the viewed user's id.
							if (Constant.getUid().equals(model.id)) {
								Intent intent2 = new Intent(mCxt,
										DynamicCircle.class);
								intent2.putExtra("biaoshi", "2");
								intent2.putExtra("num", modelHD.quanziNum);
								intent2.putExtra("id", model.id);
								intent2.putExtra("title", "我的社群");
								mCxt.startActivity(intent2);
							} else {
								Intent intent2 = new Intent(mCxt,
										DynamicCircle.class);
								intent2.putExtra("num", modelHD.quanziNum);
								intent2.putExtra("biaoshi", "1");
								intent2.putExtra("title", "他的社群");
								intent2.putExtra("id", model.id);
								mCxt.startActivity(intent2);
							}
						}
					}
				});

		this.findViewById(R.id.mViewWDHD).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(model == null || StringUtil.isBlank(model.id))
							return;
						
						if (OtherCenterSJ.this.otherCenter.isSJDataFromServer){
							
							if(modelHD == null || "0".equals(modelHD.invitationNum))
								return;
							// On the own-profile branch, the id extra comes from
							// Constant.getUid(), which equals model.id here.
							if (Constant.getUid().equals(model.id)) {
								Intent intent2 = new Intent(mCxt,
										DynamicActivity.class);
								intent2.putExtra("num", modelHD.invitationNum);
								intent2.putExtra("id", Constant.getUid());
								intent2.putExtra("title", "我的活动");
								mCxt.startActivity(intent2);
							} else {
								Intent intent2 = new Intent(mCxt,
										DynamicActivity.class);
								intent2.putExtra("num", modelHD.invitationNum);
								intent2.putExtra("title", "他的活动");
								intent2.putExtra("id", model.id);
								mCxt.startActivity(intent2);
							}
						}
					}
				});

	}

	/**
	 * A null modelHD2 keeps the modelHD already stored, so a call that brings only a new model
	 * reuses the old counts. model is always replaced, even with null, and a null model makes
	 * refreshView return without touching the views.
	 */
	public void setModel(ModelOtherCenter model,
			ModelOtherCenterHD modelHD2) {
		this.model = model;

		if (modelHD2 != null)
			this.modelHD = modelHD2;

		refreshView();
	}

	TextView mTxtWDRM;
	ImageView mImgWDRM;
	ImageView mImgWDBOSS;
	TextView mTxtWDRMName;
	View mIvAuthState;
	TextView mTxtWDBOSS;
	TextView mTxtWDRMAddress;
	TextView mTxtWDRMZhiWei;
	TextView mTxtWDBOSSTitle;
	TextView mTxtWDBOSSTitleNoDesc;
	TextView mTxtWDBOSSContent;
	TextView mTxtWDQZ;
	ImageView mImgWDQZ;
	TextView mTxtWDQZName;
	TextView mTxtOnlyNum;
	TextView mTxtWDBOSSTagOnlyContent;
	TextView mTxtWDQZAddress;
	TextView mTxtWDHD;
	TextView mTxtOnlyContent;
	ImageView mImgWDHD;
	ImagePieces mImgWDBOSSOnly;
	TextView mTxtWDHDName;
	FinalBitmap fb1;
	FinalBitmap fb2;
	FinalBitmap fb3;
	FinalBitmap fb4;

	/**
	 * Both models must be present. initTX runs first to set every block's visibility; the code
	 * after it only writes counts, text and images.
	 */
	private void refreshView() {

		if (model == null || modelHD == null) {
			return;
		}

		initTX();

		// A "0" count leaves the previous text in place; for the first three blocks, initTX has
		// already hidden that count view in that case.
		if (!"0".equals(modelHD.contactNum))
			mTxtWDRM.setText(modelHD.contactNum);
		if (!"0".equals(modelHD.quanziNum))
			mTxtWDQZ.setText(modelHD.quanziNum);
		Log.e(modelHD.quanziNum + "==modelHD.quanziNum");
		if (!"0".equals(modelHD.invitationNum))
			mTxtWDHD.setText(modelHD.invitationNum);
		if (!"0".equals(modelHD.bossNum))
			mTxtWDBOSS.setText(modelHD.bossNum);

		// fb1, fb2 and fb3 are created once, on the first refresh that has data, each with the
		// placeholder for its own block, and they are reused afterwards.
		if (fb1 == null) {
			fb1 = FinalBitmap.create(mCxt, Constant.path_cache);
			fb1.configLoadfailImage(R.drawable.def_img_header_fang);
			fb1.configLoadingImage(R.drawable.def_img_header_fang);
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

		// Sample entry fields are written only when the count is not "0". The auth marker shows
		// only for contactAuthState 3; otherwise it is GONE rather than INVISIBLE, so it takes no
		// space.
		if (!"0".equals(modelHD.contactNum)) {
			fb1.display(mImgWDRM, modelHD.contactLogo);
			mTxtWDRMName.setText(modelHD.contactName);
			mIvAuthState
					.setVisibility(modelHD.contactAuthState == 3 ? View.VISIBLE
							: View.GONE);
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
	 * Sets the visibility of each block's no-data tag, arrow, count and image. With no modelHD,
	 * all four blocks show no data. Otherwise, each of WDRM, WDQZ and WDHD counts as empty when
	 * all of its descriptive strings are blank, and a "0" count then forces the no-data state
	 * again. BOSS depends on hasBoss alone.
	 */
	void initTX() {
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
		} else {
			if (StringUtil.isBlank(modelHD.contactName)
					&& StringUtil.isBlank(modelHD.contactCompany)
					&& StringUtil.isBlank(modelHD.contactPosition)) {
				findViewById(R.id.mTxtWDRMTagNoData).setVisibility(
						View.VISIBLE);
				findViewById(R.id.mTxtWDRMJianTou).setVisibility(
						View.INVISIBLE);
				mTxtWDRM.setVisibility(View.INVISIBLE);
				mImgWDRM.setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.mTxtWDRMTagNoData).setVisibility(View.INVISIBLE);
				findViewById(R.id.mTxtWDRMJianTou)
						.setVisibility(View.VISIBLE);
				mTxtWDRM.setVisibility(View.VISIBLE);
				mImgWDRM.setVisibility(View.VISIBLE);
			}

			if (StringUtil.isBlank(modelHD.quanziName)
					&& StringUtil.isBlank(modelHD.quanziIntro)) {
				findViewById(R.id.mTxtWDQZTagNoData).setVisibility(
						View.VISIBLE);
				findViewById(R.id.mTxtWDQZJianTou).setVisibility(
						View.INVISIBLE);
				mTxtWDQZ.setVisibility(View.INVISIBLE);
				mImgWDQZ.setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.mTxtWDQZTagNoData).setVisibility(View.INVISIBLE);
				findViewById(R.id.mTxtWDQZJianTou)
						.setVisibility(View.VISIBLE);
				mTxtWDQZ.setVisibility(View.VISIBLE);
				mImgWDQZ.setVisibility(View.VISIBLE);
			}

			if (StringUtil.isBlank(modelHD.invitationName)
					&& StringUtil.isBlank(modelHD.invitationTime)
					&& StringUtil.isBlank(modelHD.invitationAddress)) {
				findViewById(R.id.mTxtWDHDTagNoData).setVisibility(
						View.VISIBLE);
				findViewById(R.id.mTxtWDHDJianTou).setVisibility(
						View.INVISIBLE);
				mTxtWDHD.setVisibility(View.INVISIBLE);
				mImgWDHD.setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.mTxtWDHDTagNoData).setVisibility(View.INVISIBLE);
				findViewById(R.id.mTxtWDHDJianTou)
						.setVisibility(View.VISIBLE);
				mTxtWDHD.setVisibility(View.VISIBLE);
				mImgWDHD.setVisibility(View.VISIBLE);
			}

			/** 数量为0时覆盖为noData状态 **/
			if ("0".equals(modelHD.contactNum)) {
				findViewById(R.id.mTxtWDRMTagNoData).setVisibility(
						View.VISIBLE);
				findViewById(R.id.mTxtWDRMJianTou).setVisibility(
						View.INVISIBLE);
				mTxtWDRM.setVisibility(View.INVISIBLE);
			}
			if ("0".equals(modelHD.quanziNum)) {
				findViewById(R.id.mTxtWDQZJianTou).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.mTxtWDQZTagNoData).setVisibility(
						View.VISIBLE);
				mTxtWDQZ.setVisibility(View.INVISIBLE);
			}
			if ("0".equals(modelHD.invitationNum)) {
				findViewById(R.id.mTxtWDHDJianTou).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.mTxtWDHDTagNoData).setVisibility(
						View.VISIBLE);
				mTxtWDHD.setVisibility(View.INVISIBLE);
			}

			// With hasBoss set, one of three layouts is chosen in this order: pictures when picUrl
			// is non-empty, text only when bossContent is non-blank, and otherwise the attachment
			// layout.
			if (modelHD.hasBoss) {
				mTxtWDBOSS.setVisibility(View.VISIBLE);
				mTxtWDBOSS.setText(modelHD.bossNum);

				boolean hasPic = false;
				if (modelHD.picUrl != null && modelHD.picUrl.length > 0)
					hasPic = true;
				if (hasPic) {
					findViewById(R.id.mNoFujian).setVisibility(View.VISIBLE);
					mImgWDBOSSOnly.setImages(modelHD.picUrl);
					// The total label appears only for two or more pictures; three URLs, for
					// example, put 3 into the label text.
					if (modelHD.picUrl.length > 1) {
						mTxtOnlyNum.setVisibility(View.VISIBLE);
						mTxtOnlyNum.setText("共" + modelHD.picUrl.length + "张");
					}

					// bossContent passes through TwitterHandyFilter.parseSmiley before it is
					// shown, in both the picture layout and the text-only layout.
					if (StringUtil.isNotBlank(modelHD.bossContent)) {
						mTxtOnlyContent.setVisibility(View.VISIBLE);
						mTxtOnlyContent.setText(TwitterHandyFilter
								.parseSmiley(modelHD.bossContent));
					}
				} else if (StringUtil.isNotBlank(modelHD.bossContent)) {
					mTxtWDBOSSTagOnlyContent.setVisibility(View.VISIBLE);
					mTxtWDBOSSTagOnlyContent.setText(TwitterHandyFilter
							.parseSmiley(modelHD.bossContent));
				} else {
					// 附件
					findViewById(R.id.fujian).setVisibility(View.VISIBLE);

					if (StringUtil.isNotBlank(modelHD.bossFuPic)) {
						mImgWDBOSS.setVisibility(View.VISIBLE);
						fb4.display(mImgWDBOSS, modelHD.bossFuPic);
					}

					// The choice depends on bossFuContent, not on bossFuTitle. With content, both
					// the title view and the content view show; without it, bossFuTitle goes to
					// the no-description title view instead.
					if (StringUtil.isNotBlank(modelHD.bossFuContent)) {
						mTxtWDBOSSTitle.setVisibility(View.VISIBLE);
						mTxtWDBOSSContent.setVisibility(View.VISIBLE);
						mTxtWDBOSSTitle.setText(modelHD.bossFuTitle);
						mTxtWDBOSSContent.setText(modelHD.bossFuContent);
					} else {
						// 附件没有内容时只显示标题
						mTxtWDBOSSTitle.setVisibility(View.GONE);
						mTxtWDBOSSTitleNoDesc.setVisibility(View.VISIBLE);
						mTxtWDBOSSTitleNoDesc.setText(modelHD.bossFuTitle);
					}
				}

			} else {
				// Without a boss entry, the count is hidden, the no-data tag shows and the arrow
				// is hidden, whatever bossNum holds.
				mTxtWDBOSS.setVisibility(View.INVISIBLE);
				findViewById(R.id.mTxtWDBOSSTagNoData).setVisibility(View.VISIBLE);
				findViewById(R.id.mTxtWDBossJianTou).setVisibility(
						View.INVISIBLE);
			}

		}

	}

	/**
	 * PageItem requires this method, but it does nothing here, so the loaders and stored models
	 * keep their values.
	 */
	@Override
	public void clear() {

	}

	/**
	 * Increments the locally held laud count, which is kept as a string: blank becomes "1" and "4"
	 * becomes "5". The method then marks model with setIsZan("1") and sends the request through
	 * NetHelper.doZan with the viewed user's id. When modelHD is null, the count update is
	 * skipped, but the mark and the request still happen.
	 */
	public void laud() {
		if (modelHD != null) {
			if (StringUtil.isBlank(modelHD.laudNum)) {
				modelHD.laudNum = "1";
			} else {
				int num = Integer.parseInt(modelHD.laudNum);
				num++;
				modelHD.laudNum = "" + num;
			}
		}

		model.setIsZan("1");
		NetHelper.doZan(model.id, "1", false, "1", model.id, null);
	}

}
