/*
 * Runs a compose screen for a post of text, up to nine pictures and an optional tag. Pictures come
 * from a camera or gallery picker through a weakly held callback, or from preview and other
 * screens through onActivityResult; all of them land in uploadImagePathList, the list behind the
 * picture grid. Publishing builds a BossBean from the text, pictures, tag and current user and
 * saves it to the local database. It then returns the post id as the result, starts
 * UploadBossTopicService with the same id and picture paths, and closes. Leaving with unsent text
 * offers to keep it as a draft, and the draft text is restored on the first resume.
 */
package com.teldetor.businesscard.topic.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.ui.Boss;
import com.teldetor.businesscard.boss.utils.BossDialog;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.HTMLSpirit;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.group.UploadBossTopicService;
import com.teldetor.businesscard.topic.ui.adapter.Adapter_gridviewForBoss;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.WidgetBiaoQing;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我爱波士
 */
public class HairBossTopic extends SimpleActivity implements View.OnClickListener {
	 Button back;
	 Button fabu;
	Adapter_gridviewForBoss adapter_gridview;
     EditText mEditText;
    /**
     * Picture paths in display order, passed to the grid adapter at creation; every edit below is
     * followed by notifyDataSetChanged so the grid redraws.
     */
    ArrayList<String> uploadImagePathList;
    /**
     * Set once publishing starts so that further taps on the publish button do nothing while the
     * screen is closing.
     */
    private boolean isPushing;
    String content;
    TextView mtvInfo;
    SharePreferenceTools mSharePreferenceTools;
    View mViewQiPao;
    /**
     * Post id, made once per screen so the saved record, the result intent and the upload service
     * all refer to the same post.
     */
    String id_content;
    /**
     * Picker records kept beside the path list and handed back to the gallery as the current
     * selection.
     */
    List<PhotoInfo> photoInfos;
    ImageView bq,mBiaoqian;
	WidgetBiaoQing mWidgetBQ;
	View mLayoutBQ;
    BossBean mBossBean;
    /**
     * Tag chosen on the tag screen; both are set to an empty string when the user removes the tag.
     */
    String mBiaoQiaonId,mBiaoQiaonName;
    TextView mTxtBiaoqian;
    ImageView mPhoto;
    @Override
    protected void onCreate( Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.hairbosstopic);
        mViewQiPao=findViewById(R.id.mViewQiPao);

        // A fresh random id per screen, so two posts made in turn never share an id.
        id_content= UUID.randomUUID().toString();

         final GridView gridview = (GridView) findViewById(com.teldetor.base.R.id.gridview);
         mEditText = (EditText) findViewById(com.teldetor.library.zm.R.id.edit);
        mEditText.setHintTextColor( 0xffaaaaaa);
        fabu=(Button) findViewById(R.id.mFabu);
        mEditText.setOnClickListener(this);
        mEditText.addTextChangedListener(mTextWatcher);
       mWidgetBQ=(WidgetBiaoQing) findViewById(R.id.mWidgetBiaoQing);
       mLayoutBQ=findViewById(R.id.mLayoutBiaoQing);
       mWidgetBQ.cfgEdit(mEditText);
       mTxtBiaoqian=(TextView) findViewById(R.id.mTxtBiaoqian);
       mtvInfo = (TextView) findViewById(R.id.mtvInfo);
        bq = (ImageView) findViewById(R.id.bq);
       bq.setOnClickListener(this);
        uploadImagePathList = new ArrayList<>();
        photoInfos = new ArrayList<>();

        // Cell width for a three-column grid after taking 50 pixels off the screen width; a
        // 1080-pixel screen gives (1080 - 50) / 3 = 343.
        int width = (Mobile.SCREEN_WIDTH - 50) / 3;
        adapter_gridview = new Adapter_gridviewForBoss(uploadImagePathList, this,false,width);
        mSharePreferenceTools = new SharePreferenceTools(this);

         back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
        back.setOnClickListener(this);
        findViewById(R.id.mPhoto).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At nine pictures the picker is not opened and only a toast is shown.
                if(uploadImagePathList.size()==9){
                    ToastUtil.showMessage("最多可选择9张图片");
                }
                else {
                        Utils.hideSoftInputAlways(HairBossTopic.this, mEditText);
                        selectPhoto();
                    }
            }
        });
		findViewById(R.id.mBiaoqian).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                setShowBQ(false);
                // Opens the tag screen with the current tag name under request 1001; the chosen
                // tag comes back with result code 1010 and is handled in onActivityResult.
                HairBossTopic.this.mCon.startActivityForResult(new Intent(HairBossTopic.this.mCon,HariBossTopicBiaoQian.class).putExtra("name", mBiaoQiaonName), 1001);
			}
		});

        mTxtBiaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftInputAlways(HairBossTopic.this, mEditText);
                // Tapping the shown tag asks for confirmation before clearing it.
                showTishi1("确定删除标签么");
            }
        });

        // 按图片展示
        gridview.setAdapter(adapter_gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A click at the position equal to the list size is one past the last picture, so
                // it opens the picker; a click on a picture opens the preview instead.
                if (uploadImagePathList == null
                        || uploadImagePathList.size() == position) {
                    Utils.hideSoftInputAlways(HairBossTopic.this, mEditText);
                    selectPhoto();

                    // The current text is also written under the "content" key of the "content"
                    // preferences, which are cleared when the post is published.
                    content =  mEditText.getText().toString().trim();
                    Map<String, Object> hashMap = new HashMap<String, Object>();// 创建hashMap集合
                    hashMap.put("content", content);// 把输入内容存入hashMap，"content"为键
                    mSharePreferenceTools.writeSharedPreference("content", hashMap);
                } else {
                    // The preview gets the full path list and the tapped position as a string; its
                    // reply arrives as the "ss1" or "ss2" extra and is handled in
                    // onActivityResult.
                    Intent intent1 = new Intent(HairBossTopic.this, Yulan_fuben.class);
                    intent1.putStringArrayListExtra("path_list", uploadImagePathList);
                    intent1.putExtra("position", position + "");
                    startActivityForResult(intent1, 2);
                }
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Gaining focus in the editor closes the emoji panel so it and the keyboard
                    // are not shown together.
                    setShowBQ(false);
                }
            }
        });

        setShowBQ(false);
        fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//爱波士发帖前校验
				if(isPushing){
					return;
				}

				// Either the publish limit or the profile check can stop the post before anything
				// is saved.
				if(BossDialog.getBossLimitPublish(HairBossTopic.this)){
					return ;
				}
				if(!BossDialog.messageIntegrityCheck(HairBossTopic.this)){
					return ;
				}
				//非空校验
				if(mEditText.getText().toString().trim().length()==0&&uploadImagePathList.size()==0){
					return ;
				}
				isPushing=true;
				Utils.hideSoftInputAlways(HairBossTopic.this,mEditText);
				//清除草稿箱数据
	             DBUtil.deleteDraft("Boss", Constant.getUid());
	             SharedPreferences pre = HairBossTopic.this.getSharedPreferences("content", MODE_PRIVATE);// 创建一个SharedPreferences对象
	             SharedPreferences.Editor editor =pre.edit();// 获取编辑器，准备进行清除
	             editor.clear();
	             editor.commit();

                content =  mEditText.getText().toString().trim();

                //提前将数据保存到本地
				String[] picPaths = uploadImagePathList.toArray(new String[uploadImagePathList.size()]);
                mBossBean = new BossBean();
                mBossBean.id = id_content;
                mBossBean.creator = Constant.getUid();
                mBossBean.creatorName = UserUtil.getUser().name;
                mBossBean.creatorLogo = UserUtil.getUser().headimg;
                mBossBean.creatorPosition = UserUtil.getUser().zhiwei;
                mBossBean.creatorCompany = UserUtil.getUser().company;
                mBossBean.authState = UserUtil.getUser().authState;
                mBossBean.content = content;
                // The tag id is parsed only when a tag is set, so a removed tag, stored as an
                // empty string, leaves tagId untouched.
                if(StringUtil.isNotBlank(mBiaoQiaonId)){
                	mBossBean.tagId  =Integer.parseInt(mBiaoQiaonId);
                }
                mBossBean.tagName=mBiaoQiaonName;


                // Until the service uploads them, both picture fields hold the local file paths.
                if(picPaths.length>0){
                    mBossBean.picUrl = picPaths;
                    mBossBean.picLargeUrl = picPaths;
                    mBossBean.hasAttach = true;
                }else{
                    mBossBean.hasAttach = false;
                }
                mBossBean.createTime = System.currentTimeMillis();
                mBossBean.state=1;

                // The record is saved before the service starts, so the service and the calling
                // screen can look it up by id.
                App.getAppLike().getDB().save(mBossBean);

                // Result code 1001 with the post id lets the calling screen find the new record.
                setResult(1001,new Intent(mCon,Boss.class).putExtra("id",id_content));

				Intent serviceIntent = new Intent(HairBossTopic.this.mCon, UploadBossTopicService.class);
				serviceIntent.putExtra("id", id_content);
				serviceIntent.putStringArrayListExtra("uploadImagePathList", uploadImagePathList);
				startService(serviceIntent);

                HairBossTopic.this.mCon.finish();
			}
        });
    }
   /**
    * Shows or hides the emoji panel and keeps the toggle's selected state equal to its visibility.
    * Showing hides the keyboard first and makes the panel visible 200 ms later, so the panel
    * appears after the keyboard has gone; hiding happens at once.
    */
   private void setShowBQ(boolean visibility){
	    if(visibility){
	    	bq.setSelected(true);
	    	Utils.hideSoftInput(HairBossTopic.this, mEditText);
	    	mHandler.postDelayed(new Runnable() {
				public void run() {
				   mLayoutBQ.setVisibility(View.VISIBLE);
				}
			},200);
            
	    }else{
	    	mLayoutBQ.setVisibility(View.GONE);
	    	bq.setSelected(false);
	    }
	}
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bq:
            	// The toggle's selected state stands for whether the panel is open, so each tap
            	// flips it.
            	setShowBQ(!bq.isSelected());	
                break;

            case com.teldetor.library.zm.R.id.back:
                ss = mEditText.getText().toString().trim();
                // Only text is checked, so leaving with pictures but no text closes the screen
                // without asking about a draft.
                if (ss.length()==0) {
                    Utils.hideSoftInputAlways(HairBossTopic.this,mEditText);
                    finish();
                }else{
                    Utils.hideSoftInput(HairBossTopic.this,mEditText);
                    // The dialog is built on the first use and reused for later back presses.
                    if(mExitDialog==null){
                        mExitDialog=new ConfirmDialog(HairBossTopic.this).showClose(true)
                                .setTitle("是否保存草稿？")
                                .setTwoButtonListener(getString(R.string.no),
                                        new ConfirmDialog.OnConfirmDialogClickListener() {
                                            @Override
                                            public void onClick(ConfirmDialog dialog, View v) {
                                                //删除草稿
                                                DBUtil.deleteDraft("Boss", Constant.getUid());
                                                finish();
                                            }
                                        }, getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        content = mEditText.getText().toString().trim();
                                        // Choosing yes stores only the text; pictures and tag are
                                        // not part of the draft.
                                        if(StringUtil.isNotBlank(content)){
                                            DBUtil.saveDraft("Boss",Constant.getUid(),content);
                                        }
                                        finish();
                                    }
                                });
                    }

                    mExitDialog.show();
                }
                break;

            case com.teldetor.library.zm.R.id.edit:
            	setShowBQ(false);
            	break;
            default:
                break;
        }
    }

    /**
     * Shows a confirm dialog with the given message. Confirming clears the tag id and name and
     * hides the tag label; either button asks for the keyboard to be shown again.
     */
    private void showTishi1(String str) {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View v_oss = View.inflate(this, R.layout.dialog_exit3, null);
		TextView qx = (TextView) v_oss.findViewById(R.id.txt);
		qx.setText(str);
		Button btnQX = (Button) v_oss.findViewById(R.id.btnQX);
		Button btnQD = (Button) v_oss.findViewById(R.id.btnQD);
		btnQX.setText("取消");
		btnQD.setText("确定");
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBiaoQiaonId="";
				mBiaoQiaonName="";
	        	mTxtBiaoqian.setVisibility(View.GONE);
				dg.dismiss();
				HairBossTopic.this.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				HairBossTopic.this.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		dg.setView(v_oss);
		dg.show();
	}


    /**
     * Colours the publish button to match whether the editor holds any text.
     */
    TextWatcher mTextWatcher =  new TextWatcher() {
    	
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Kept so afterTextChanged can read the latest text.
            temp = s;
        }

		@Override
		public void afterTextChanged(Editable s) {
            // Only text length decides the colour here; picture changes set the colour in their
            // own handlers.
            if (temp.length() > 0) {
            	fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text));
            } else {
            	fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text_disabled));
            }
            int selectionEnd = mEditText.getSelectionEnd();
        }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
    };


	
    /**
     * Receives picker results by request code. Code 2 is a gallery pick: the gallery was given
     * photoInfos as the current selection, so its result replaces both lists. Code 4 is a camera
     * shot: the first returned photo is added to the end of both lists, and an empty result
     * changes nothing.
     */
    private void onCallSuccess(int requestCode, List<PhotoInfo> resultList) {
        switch (requestCode) {
            case 2: // 多选相册
                uploadImagePathList.clear();
                photoInfos.clear();
                photoInfos.addAll(resultList);
                for (PhotoInfo p : resultList) {
                    uploadImagePathList.add(p.getPhotoPath());
                }
                // The publish button looks active when at least one picture is chosen, whatever
                // the text.
                if(uploadImagePathList.size()>0){
                    fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text));
                }else{
                    fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text_disabled));
                }
                adapter_gridview.notifyDataSetChanged();
                break;
            //拍照
            case 4:
                if (ListUtil.isNotEmpty(resultList)) {
                    photoInfos.add(resultList.get(0));
                    uploadImagePathList.add(resultList.get(0).getPhotoPath());
                    fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text));
                    adapter_gridview.notifyDataSetChanged();
                }
                break;
        }

    }
	/**
	 * Holds the trimmed text read when the user tries to leave.
	 */
	String ss;
    /**
     * Handles every returning screen without checking the request code; it reacts to the "ss1" and
     * "ss2" extras and to result codes 1002 and 1010. Returns with no data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data == null){
            return;
        }
        // "ss1" carries the pictures to keep, and the list is brought into line with it without
        // reordering the ones kept.
        ArrayList<String> str = data.getStringArrayListExtra("ss1");
        if (str != null) {

            // Removal walks from the end so removing an item does not shift the indexes still to
            // be visited.
            for(int i=uploadImagePathList.size()-1;i>=0;i--)
            {
                if(!str.contains(uploadImagePathList.get(i)))
                {
                    uploadImagePathList.remove(i);
                }
            }
            // New paths are then added in the order given. Example: list [a, b, c] and ss1 [b, d]
            // leave [b], then become [b, d].
            for (int i = 0; i < str.size(); i++) {

                if (!uploadImagePathList.contains(str.get(i))) {
                    uploadImagePathList.add(str.get(i));
                }

            }
            Log.e("拿到的图片:" + str.toString());
            Log.e("拿到的size大小:" + str.size());

            // A full set of nine pictures shows the limit notice.
            if(str.size()==9)
            {
                mtvInfo.setVisibility(View.VISIBLE);
            }
            if(uploadImagePathList.size()>0){
                fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text));
            }else{
                fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text_disabled));
            }
            adapter_gridview.notifyDataSetChanged();
        }
        // "ss2" replaces the whole list, and picker records whose path is no longer in it are
        // dropped so the gallery selection matches.
        ArrayList<String> ss = data.getStringArrayListExtra("ss2");
        if (ss != null) {
            // The limit notice is hidden once fewer than nine pictures remain.
            if(ss.size()<9)
            {
                mtvInfo.setVisibility(View.GONE);
            }
            uploadImagePathList.clear();
            uploadImagePathList.addAll(ss);
            for(int i=photoInfos.size()-1;i>=0;i--){
                if(!ss.contains(photoInfos.get(i).getPhotoPath())){
                    photoInfos.remove(i);
                }
            }
            if(uploadImagePathList.size()>0){
                fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text));
            }else{
                fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text_disabled));
            }
            adapter_gridview.notifyDataSetChanged();
        }
        if(resultCode == 1002){
            // With the flag set, picture paths are read back from the "jilu" entry of the "num"
            // preferences.
            boolean flag = data.getBooleanExtra("readSharePreFlag", false);
            if(flag){
                mSharePreferenceTools = new SharePreferenceTools(this);
                Map date = mSharePreferenceTools.readSharedPreference("num");
                if (date.size() > 0) {
                    String jilu = date.get("jilu").toString();
                    // Paths are stored joined by "***"; for example "p1***p2" gives [p1, p2].
                    String[] arr = jilu.split("\\*\\*\\*");
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < arr.length; i++) {
                        list.add(arr[i]);
                    }
                    Log.e("ttt", list.toString());
                    uploadImagePathList.clear();
                    uploadImagePathList.addAll(list);
                    if(uploadImagePathList.size()>0){
                        fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text));
                    }else{
                        fabu.setTextColor(ContextCompat.getColor(HairBossTopic.this, R.color.action_bar_item_text_disabled));
                    }
                    adapter_gridview.notifyDataSetChanged();
                }
            }
        }
		
		// Result code 1010 comes from the tag screen and carries the chosen tag's id and name; the
		// name is shown in 【】 brackets.
		if(resultCode==1010){
			 getWindow().setSoftInputMode(
             WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
			mTxtBiaoqian.setVisibility(View.VISIBLE);
			mTxtBiaoqian.setText("【"+data.getStringExtra("name")+"】");
			mBiaoQiaonId=data.getStringExtra("id");
			mBiaoQiaonName=data.getStringExtra("name");
		}
    

    }
    @Override
    public void onDestroy() {
        // Releases the text filter used to format draft text and clears the grid adapter before
        // the activity goes away.
        TwitterHandyFilter.release();
        adapter_gridview.clear();
        super.onDestroy();        
    }

    private ConfirmDialog mExitDialog;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button: leave at once with no text,
        // otherwise ask about the draft.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ss = mEditText.getText().toString().trim();
            if(ss.length() == 0){
                this.finish();
            }else{
            	Utils.hideSoftInput(HairBossTopic.this, mEditText);
            	if(mExitDialog==null){
            		mExitDialog=new ConfirmDialog(HairBossTopic.this).showClose(true)
            				.setTitle("是否保存草稿？")
            				.setTwoButtonListener(getString(R.string.no),
            						new ConfirmDialog.OnConfirmDialogClickListener() {
            							@Override
            							public void onClick(ConfirmDialog dialog, View v) {
            								//删除草稿
            								DBUtil.deleteDraft("Boss", Constant.getUid());
            								finish();
            							}
            						}, getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
            							@Override
            							public void onClick(ConfirmDialog dialog, View v) {
            								content = mEditText.getText().toString().trim();
            								if(StringUtil.isNotBlank(content)){
                                                DBUtil.saveDraft("Boss",Constant.getUid(),content);
            								}
            								finish();
            							}
            						});
            	}
            	
        		mExitDialog.show();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void finish() {
    	
    	super.finish();
    }
    /**
	 *
	 * 选择图片
	 */
	public void selectPhoto() {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View v = View.inflate(this, R.layout.dialog_upload_photo, null);
		//拍照
		v.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开照相机
                ImageSelectorHelper.getInstance().openCamera(HairBossTopic.this, 4, mHandlerCallBack);
				dg.dismissNoAnim();
			}
		});
		//相册
		v.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开相册
                ImageSelectorHelper.getInstance().openMultiGallerySelectedFiles(HairBossTopic.this, 2, photoInfos, mHandlerCallBack);
				dg.dismissNoAnim();
			}
		});
		dg.setView(v);
		dg.show();
	}

    /**
     * Handed to the picker; results reach onCallSuccess with the same request codes.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
    /**
     * Holds the activity weakly so a picker result arriving late does not keep a closed screen
     * alive. Results are dropped once the activity is gone or finishing, and failures are ignored.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<HairBossTopic> act;
        private HandlerCallBack(HairBossTopic act) {
            this.act = new WeakReference<HairBossTopic>(act);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (act == null || act.get() == null || act.get().isFinishing()) {
                return;
            }
            act.get().onCallSuccess(reqeustCode, resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

    /**
     * Guards the draft restore so it runs once per activity.
     */
    private boolean mDraftLoaded;
    @Override
    protected void onResume() {
        super.onResume();
        if(mDraftLoaded){
            return;
        }
        mDraftLoaded=true;
        // Drafts are keyed by the "Boss" type and the current user id, matching the save and
        // delete calls.
        DraftBean draft = DBUtil.getDraft("Boss",Constant.getUid());
        // Runs on the first resume only, so returning from the picker, preview or tag screen keeps
        // the editor text. HTML tags are stripped before
        // the text is parsed, and the cursor is put at the end.
        if(draft!=null&& StringUtil.isNotBlank(draft.getContent())){
            String html = HTMLSpirit.delHTMLTag(draft.getContent());
            CharSequence localHtml = TwitterHandyFilter.parse(mCon,html,mCon);
            mEditText.setText(localHtml);
            mEditText.setSelection(localHtml.length());
        }
    }
}
