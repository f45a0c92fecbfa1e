/*
 * Builds a chat input bar: it inflates hand_editview into this RelativeLayout and wires a
 * keyboard/voice mode switch, a text field, an emoji pager and an add panel, then hands outgoing
 * text, voice and images to an OnEditListener. cfgActivity should run before the photo, camera,
 * contact-card or NLK buttons are used, because they need the hosting SimpleActivity. To switch
 * panels, the code hides the soft keyboard first and then posts a delayed Handler message that
 * shows the emoji panel (what 1) or the add panel (what 2). When mCanSend is 0, the mode, emoji,
 * send and add buttons show a toast and do nothing else. Unsent text is kept per target in
 * mTargetHistory.
 */
package com.teldetor.businesscard.handinfo.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.discovery.topic.TopicModel;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.util.UtilsGetLocImg;
import com.teldetor.businesscard.im.ui.ChatMemberRM;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatEditView extends RelativeLayout {
	/** 请求码 **/
	public final static int req_code_mp = 1900;
	/**
	 * Request codes passed to startActivityForResult by the contact-card and NLK buttons.
	 * onActivityResult in this view ignores the code and only closes the bottom panels.
	 */
	public final static int req_code_nlk = 1901;
	public final static int req_code_huodong = 1902;
	public final static int req_code_huating = 1903;
	
	/**
	 * isHidemImgAddRight is read in afterTextChanged to choose between the + and send buttons for
	 * an empty field. isHidemLayoutLeft is read by cfgHideLeft.
	 */
	public boolean isHidemImgAddRight = false;
	public boolean isHidemImgBQMod = false;
	public boolean isHidemLayoutLeft = false;

	private int conType = 1;
	
	OnOpenListener mOnOpenListener;

	/**
	 * Number of emoji per row in each emoji grid page.
	 */
	static int columns = 7;

	View mLayoutAddChild2;
	RelativeLayout mLayoutEdit;
	RelativeLayout mLayoutYY;
	FrameLayout mLayoutLeft;
	View viewLeft;
	InputMethodManager imm;
	/** 录音按钮 */
	public ImageView mBtnYYMod;
	/** 键盘输入模式 */
	ImageView mImgKeyboardLeft;
	/** 语音输入模式 */
	ImageView mImgYYLeft;
	/** 添加文本框 */
	public EditText mEditMod;
	/** 编辑框底部 线条 */
	ImageView mEditBottomLineMod;
	/** 表情按钮 */
	public ImageView mImgBQMod;
	/** 右边 发送图片 */
	ImageView mImgSendRight;
	/** 右边 +图片 */
	ImageView mImgAddRight;
	/** 录音时显示的 文本 */
	TextView mTextMod;
	/** 隐藏区域 */
	View mLayoutHide;
	/** 表情区域 */
	ViewPager mViewPagerExpression;
	/** 表情页标 */
	PageIndicator mPageIndicatorIndex;
	/**
	 * mLayoutAdd and mLayoutBQList are the two bottom panels. The open paths show one and set the
	 * other to GONE, so at most one is visible through them.
	 */
	public LinearLayout mLayoutAdd;
	public View mLayoutBQList;
	/** 遮罩 */
	public View mCoverChat;
	/** 活动 */
	View mLayoutHD;
	/** 表情所有页 */
	List<GridView> pageGrids;
	MyPagerAdapter myPagerAdapter;

	/**
	 * Owns the record button and reports each finished recording through OnGetVoiceListener.
	 */
	ChatTalkHelper mTalkHelper;

	Context mContext;
	/** 发送文本监听 */
	OnEditListener mOnEditListner;
	UtilsGetLocImg mUtilImg;

	/**
	 * Stays null until cfgActivity runs. The contact and NLK buttons use it to start activities
	 * for a result.
	 */
	SimpleActivity mCxt;
	/**
	 * True by default. false marks a non-chat screen: the send button is always shown, the left
	 * mode switch is hidden, and setEditModHint restores drafts.
	 */
	private boolean isFromChat = true;
	public boolean isFromChatSendMsg = false;
	/**
	 * Starts at -1, which does not block. Only the value 0 makes the guarded handlers show the
	 * privacy toast. parseJson fills it from sendMsgAuth.
	 */
	public int mCanSend = -1;
	
	/**
	 * Draft text per target. It is written after every text change and removed when send is
	 * tapped.
	 */
	private Map<String,CharSequence> mTargetHistory =new HashMap<String, CharSequence>();
	private String mTarget;

	/**
	 * Every constructor runs iniView, so all the view fields are set as soon as the object exists.
	 */
	public ChatEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		iniView(context);
	}

	public ChatEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		iniView(context);
	}

	public ChatEditView(Context context) {
		super(context);
		this.mContext = context;
		iniView(context);
	}

	/**
	 * Replaces mUtilImg with an instance bound to the activity and routes picked or captured
	 * images to onSendPhoto or onSendCamera. Those callbacks call mOnEditListner with no null
	 * check, so setOnEditListener must run before an image comes back.
	 */
	public void cfgActivity(SimpleActivity paramCxt) {
		mCxt = paramCxt;
		mUtilImg = new UtilsGetLocImg(paramCxt, false);
		mUtilImg.cfgOnGetImgListener(new UtilsGetLocImg.OnGetImgListener() {
			
			@Override
			public void OnGetLocImgEnd(Bitmap bmp, String resultBuf) {
				mOnEditListner.onSendPhoto(bmp, resultBuf);
			}
			
			@Override
			public void OnGetCameraImgEnd(Bitmap bmp, String resultBuf) {
				mOnEditListner.onSendCamera(bmp, resultBuf);
			}
		});
	}

	/**
	 * Both branches hide + and show send. The non-chat branch also sets the hint. cfgHideLeft then
	 * applies the left-area rule for the new isFromChat.
	 */
	public void cfgActivity(SimpleActivity paramCxt,boolean isHandChatActivity) {
		isFromChat = isHandChatActivity;
		cfgActivity(paramCxt);
		
		if(!isFromChat){
			mImgAddRight.setVisibility(View.GONE);
			mImgSendRight.setVisibility(View.VISIBLE);
			mEditMod.setHint("说点什么吧");
		}else{
			mImgAddRight.setVisibility(View.GONE);
			mImgSendRight.setVisibility(View.VISIBLE);
		}
		
		cfgHideLeft();
	}
	
	public void setTarget(String target) {
		this.mTarget = target;
	}
	
	public CharSequence getText() {
		return mEditMod.getText();
	}
	
	/**
	 * Has effect only in non-chat mode. Example: with target "a", typing "hi" stores a→"hi". After
	 * setTarget("b") this finds nothing for "b" and clears the field, which stores b→"". After
	 * setTarget("a") again, it restores "hi".
	 */
	public void setEditModHint(String text){
		if(!isFromChat){
			if(mTarget == null || mTargetHistory.get(mTarget) == null) {
				mEditMod.setText("");
			} else {
				mEditMod.setText(mTargetHistory.get(mTarget));
			}
			
			mEditMod.setHint(text);
			mEditMod.requestLayout();
		}
	}

	/**
	 * Disables focus and clicks on the field and every input button. No method here turns the
	 * buttons back on; showSoftInputFromWindow makes only the field focusable again.
	 */
	public void bannedQZ(){
		mEditMod.setHint("你被禁言了");
		mEditMod.requestLayout();
		mEditMod.setFocusable(false);
		mImgKeyboardLeft.setClickable(false);
		mImgYYLeft.setClickable(false);
		mImgBQMod.setClickable(false);
		mBtnYYMod.setClickable(false);
		mImgSendRight.setClickable(false);
		mImgAddRight.setClickable(false);
	}
	
	/**
	 * Hides the voice/keyboard toggle and shows the viewLeft spacer for non-chat screens or when
	 * hidemLayoutLeft(true) was set. It runs again after every text change.
	 */
	public void cfgHideLeft(){
		if(!isFromChat||isHidemLayoutLeft){
			mLayoutLeft.setVisibility(GONE);
			viewLeft.setVisibility(VISIBLE);
		}else{
			mLayoutLeft.setVisibility(VISIBLE);
			viewLeft.setVisibility(GONE);
		}
	}
	
	
	private void iniView(Context paramContext) {
		// Inflating with this as the root returns this view, so localView.findViewById and plain
		// findViewById search the same tree.
		View localView = LayoutInflater.from(paramContext).inflate(R.layout.hand_editview, this);

		mCoverChat = localView.findViewById(R.id.coverChat);

		localView.findViewById(R.id.photos_img).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If cfgActivity was never called, the instance built here uses a possibly null
				// mCxt and has no image listener registered on it.
				if (mUtilImg == null) {
					mUtilImg = new UtilsGetLocImg(mCxt, false);
				}
				mUtilImg.isProcessNow(false);
				mUtilImg.getLocImg(false);
			}
		});
		localView.findViewById(R.id.camera_img).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUtilImg == null) {
					mUtilImg = new UtilsGetLocImg(mCxt, false);
				}
				mUtilImg.isProcessNow(false);
				mUtilImg.getCameraImg(false);
			}
		});
		
		localView.findViewById(R.id.camera_mingpian).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(mCxt,ChatMemberRM.class);
				in.putExtra("code", 1);
				mCxt.startActivityForResult(in, req_code_mp);
			}
		});
		
		localView.findViewById(R.id.nlk_img).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(mCxt, NLKMain.class);
				in.putExtra("fromChat", true);
				mCxt.startActivityForResult(in, req_code_nlk);
			}
		});

		
		mLayoutHD = localView.findViewById(R.id.huodonglayout);
		localView.findViewById(R.id.hd_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity button only closes both bottom panels.
				cfgHideBottomView();
			}
		});
		
		localView.findViewById(R.id.ht_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFromChat){
				}
			}
		});

		mLayoutYY = (RelativeLayout) localView.findViewById(R.id.mLayoutYY);
		mLayoutEdit = (RelativeLayout) localView.findViewById(R.id.mLayoutEdit);
		mImgKeyboardLeft = (ImageView) localView.findViewById(R.id.mImgKeyboardLeft);
		mImgYYLeft = (ImageView) localView.findViewById(R.id.mImgVoiceLeft);
		mLayoutLeft = (FrameLayout) localView.findViewById(R.id.mLayoutLeft);
		viewLeft = localView.findViewById(R.id.viewLeft);
		mEditMod = (EditText) localView.findViewById(R.id.mEditMod);
		mImgBQMod = (ImageView) localView.findViewById(R.id.mImgBQMod);
		mBtnYYMod = (ImageView) localView.findViewById(R.id.mImgYYMod);
		mTextMod = (TextView) findViewById(R.id.mTextMod);
		mEditBottomLineMod = (ImageView) localView.findViewById(R.id.mEditBottomLineMod);

		mImgSendRight = (ImageView) localView.findViewById(R.id.mImgSendRight);
		mImgAddRight = (ImageView) localView.findViewById(R.id.mImgAddRight);

		// The helper attaches to the record button. Each recording's path and length go to
		// onSendVoice(path, len) if a listener is set.
		mTalkHelper = new ChatTalkHelper(getContext());
		mTalkHelper.onCreat(mBtnYYMod);
		mTalkHelper.setOnGetVoiceListener(new ChatTalkHelper.OnGetVoiceListener() {
			@Override
			public void OnGetVoiceInfo(String path,int audio_Len) {
				if (mOnEditListner != null) {
					mOnEditListner.onSendVoice(path, audio_Len);
				}
			}
		});
		/** 切换模式为键盘 */
		mImgKeyboardLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
					return;
				}
				// Keyboard mode shows the edit row and hides the voice row, closes both panels and
				// hides the soft keyboard; the keyboard is not reopened automatically.
				mImgKeyboardLeft.setVisibility(View.GONE);
				mImgYYLeft.setVisibility(View.VISIBLE);
				mLayoutYY.setVisibility(View.GONE);
				mLayoutEdit.setVisibility(View.VISIBLE);
				mLayoutBQList.setVisibility(View.GONE);
				mLayoutAdd.setVisibility(View.GONE);
				getInputMethodManager().hideSoftInputFromWindow(mEditMod.getWindowToken(), 0);
			}
		});
		/** 切换模式为语音 */
		mImgYYLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
					return;
				}
				mImgKeyboardLeft.setVisibility(View.VISIBLE);
				mImgYYLeft.setVisibility(View.GONE);
				mLayoutYY.setVisibility(View.VISIBLE);
				mLayoutEdit.setVisibility(View.GONE);
				mLayoutBQList.setVisibility(View.GONE);
				mLayoutAdd.setVisibility(View.GONE);
				getInputMethodManager().hideSoftInputFromWindow(mEditMod.getWindowToken(), 0);
			}
		});
		// Tapping the field closes the panels so they don't stack with the keyboard. When sending
		// is blocked, the keyboard is forced down instead.
		mEditMod.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
					Utils.hideSoftInputAlways(mCxt, mEditMod);
					return;
				}
				cfgHideBottomView();
			}
		});
		// Swaps the underline drawable on focus changes. On non-chat screens, gaining focus also
		// closes the emoji panel.
		mEditMod.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					mEditBottomLineMod.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_eidt2));
					if(!isFromChat){
						mLayoutBQList.setVisibility(GONE);
					}
				}else{
					mEditBottomLineMod.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_eidt1));
				}
			}
		});
		mEditMod.addTextChangedListener(new TextWatcher() {
			boolean isSelf = true;// 是否自己编辑
			int lenthStart = 0;
			int currIndex = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lenthStart = mEditMod.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed length picks the right button. Example: "  " trims to length 0, so
				// in chat mode without the hide flag the + button comes back even though the field
				// holds spaces.
				String str_etInput = s.toString().trim();
				int et_length = str_etInput.length();
				
				if (et_length == 0) {
					if(isFromChat && !isHidemImgAddRight){//判断哪个按钮可见
						mImgSendRight.setVisibility(View.GONE);
						mImgAddRight.setVisibility(View.VISIBLE);
					}else{
						mImgSendRight.setVisibility(View.VISIBLE);
						mImgAddRight.setVisibility(View.GONE);
					}
				} else {
					mImgSendRight.setVisibility(View.VISIBLE);
					mImgAddRight.setVisibility(View.GONE);
				}

				if (et_length == 0 && !isFromChat) {
					mImgSendRight.setBackgroundResource(R.drawable.chat_send);
				} else {
					mImgSendRight.setBackgroundResource(R.drawable.chat_send);
				}
				
				// The untrimmed text is stored. The send handler removes the entry and then clears
				// the field, so this change adds the target back with an empty string.
				if(mTarget != null) {
					mTargetHistory.put(mTarget, s.toString());
				}
				
				// Reapplies the left-area rule so flags changed since the last call take effect.
				cfgHideLeft();
			}
		});
		// Focus is requested even when sending is blocked. If the emoji panel is open, the tap
		// closes both panels and shows the keyboard. Otherwise it hides the keyboard and shows the
		// emoji panel through what 1 after 200 ms in chat or 50 ms elsewhere, giving the keyboard
		// time to go down.
		mImgBQMod.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mEditMod.requestFocus();
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
					return;
				}
				if (mLayoutBQList.getVisibility() == View.VISIBLE) {
					mLayoutBQList.setVisibility(View.GONE);
					mLayoutAdd.setVisibility(View.GONE);
					getInputMethodManager().showSoftInput(mEditMod, InputMethodManager.SHOW_IMPLICIT);
				} else {
					getInputMethodManager().hideSoftInputFromWindow(mEditMod.getWindowToken(), 0);
					if(isFromChat){
						mHandler.sendEmptyMessageDelayed(1, 200);
					}else{
						mHandler.sendEmptyMessageDelayed(1, 50);
					}//延迟一下
				}
				
			}
		});

		/** 发送 */
		mImgSendRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
					return;
				}
				
				// The draft is dropped on every tap. Text is sent only when a listener exists and
				// the text isn't blank. toString drops the ImageSpans, so emoji travel as their
				// code text.
				if(mTarget != null) {
					mTargetHistory.remove(mTarget);
				}
				
				if (mOnEditListner != null && StringUtil.isNotBlank(mEditMod.getText().toString())) {
					mOnEditListner.onSendText(mEditMod.getText().toString());
					mEditMod.setText("");
				}
				if (!isFromChat && mLayoutBQList.getVisibility() == View.VISIBLE) {
					mLayoutBQList.setVisibility(View.GONE);
				}
			}
		});

		/** +号按钮 */
		mImgAddRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
					return;
				}
				// Forces text mode first, then toggles the add panel. Closing shows the keyboard
				// and reports onOpen(false). Opening goes through what 2 after 200 ms.
				mLayoutYY.setVisibility(View.GONE);
				mLayoutEdit.setVisibility(View.VISIBLE);
				mImgKeyboardLeft.setVisibility(View.GONE);
				mImgYYLeft.setVisibility(View.VISIBLE);
				mEditMod.requestFocus();
				if (mLayoutAdd.getVisibility() == View.VISIBLE) {
					mLayoutBQList.setVisibility(View.GONE);
					mLayoutAdd.setVisibility(View.GONE);
					getInputMethodManager().showSoftInput(mEditMod, InputMethodManager.SHOW_IMPLICIT);
					if (mOnOpenListener != null) {
						mOnOpenListener.onOpen(mLayoutAdd.getVisibility() == View.VISIBLE);
					}

				} else {
					getInputMethodManager().hideSoftInputFromWindow(mEditMod.getWindowToken(), 0);
					mHandler.sendEmptyMessageDelayed(2, 200);//延后执行一下
				}
			}
		});
		// The recording hint only shows the privacy toast when sending is blocked.
		mTextMod.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if(mCanSend==0){
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
				}
			}
		});

		mLayoutHide = localView.findViewById(R.id.mLayoutHide);
		mLayoutBQList = localView.findViewById(R.id.mLayoutBQList);
		mLayoutAdd = (LinearLayout) localView.findViewById(R.id.mLayoutAdd);
		mLayoutAddChild2 = findViewById(R.id.mLayoutAddChild2);
		mLayoutAdd.setVisibility(View.GONE);
		mViewPagerExpression = (ViewPager) localView.findViewById(R.id.mViewPagerExpression);
		mPageIndicatorIndex = (PageIndicator) localView.findViewById(R.id.mLayoutSelectedIndex);

		initExpression();
	}
	
	/**
	 * Runs on the thread that builds the view. Message 1 shows the emoji panel and message 2 the
	 * add panel, each hiding the other. onOpen receives the add panel's visibility: false after 1,
	 * true after 2.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg){
			if(msg.what == 1){
				mLayoutBQList.setVisibility(View.VISIBLE);
				mLayoutAdd.setVisibility(View.GONE);
				if (mOnOpenListener != null) {
					mOnOpenListener.onOpen(mLayoutAdd.getVisibility() == View.VISIBLE);
				}
			}else if(msg.what == 2){
				mLayoutAdd.setVisibility(View.VISIBLE);
				mLayoutBQList.setVisibility(View.GONE);
				if (mOnOpenListener != null) {
					mOnOpenListener.onOpen(mLayoutAdd.getVisibility() == View.VISIBLE);
				}
			}
		};
	};

	/**
	 * Builds one GridView per page returned by ExpressionCoding.getPageGrids(), each fed by its
	 * own ExpressionImageAdapter. The pager shows these grids and the indicator tracks the current
	 * page.
	 */
	private void initExpression() {
		myPagerAdapter = new MyPagerAdapter();
		pageGrids = new ArrayList<GridView>();

		for (int i = 0; i < ExpressionCoding.getPageGrids().size(); i++) {

			GridView gridView = new GridView(mContext);
			gridView.setColumnWidth(Utils.dp2px(mContext, 32));
			gridView.setNumColumns(columns);
			gridView.setVerticalSpacing(Utils.dp2px(mContext, 20));
			int padding = Utils.dp2px(mContext, 10);
			gridView.setPadding(padding, padding, padding, padding);

			ExpressionImageAdapter imageAdapter = new ExpressionImageAdapter(mContext);
			imageAdapter.setExpressionList(ExpressionCoding.getPageGrids().get(i));
			gridView.setAdapter(imageAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ModelExpression e = (ModelExpression) gridView.getItemAtPosition(position);
					try {
						// The span covers the whole code, so the field shows the drawable, sized
						// from the HelperChatMsg dp values, while the text underneath stays the
						// code.
						SpannableStringBuilder ssb = new SpannableStringBuilder(e.getStrCode());
						Drawable drawable = getResources().getDrawable(e.getDrableId());
						drawable.setBounds(0, 0, Utils.dp2px(mContext, HelperChatMsg.biaoQing_Width), Utils.dp2px(
								mContext, HelperChatMsg.biaoQing_Height));
						ssb.setSpan(new ImageSpan(drawable), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// Inserts at the cursor and moves the cursor past the insert. Example:
						// cursor at 3 and a 4-character code means an insert at 3 and a new cursor
						// at 7.
						int index = mEditMod.getSelectionStart();
						mEditMod.getText().insert(index, ssb); // 光标所在位置插入文字
						mEditMod.setSelection(index + ssb.length());
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			});
			pageGrids.add(gridView);
		}
		myPagerAdapter.setGrids(pageGrids);
		mViewPagerExpression.setAdapter(myPagerAdapter);
		// Keeps the indicator in step with the selected page.
		mViewPagerExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPageIndicatorIndex.setPageCurrent(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// ARGB colors for the selected and normal dots. The dot count equals the number of grids.
		mPageIndicatorIndex.setSelectColor(0xff6f8536);
		mPageIndicatorIndex.setNormalColor(0xffafafaf);
		mPageIndicatorIndex.setPageCount(pageGrids.size());
		mPageIndicatorIndex.setPageCurrent(0);
	}
	
	/**
	 * Returns quietly if either panel view is missing. It also clears isFromChatSendMsg.
	 */
	public void cfgHideBottomView() {
		if(mLayoutAdd == null||mLayoutBQList == null)return ;
		mLayoutBQList.setVisibility(View.GONE);
		mLayoutAdd.setVisibility(View.GONE);
		this.isFromChatSendMsg = false;
	}

	public void setOnEditListener(OnEditListener paramOnEditListener) {
		this.mOnEditListner = paramOnEditListener;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		this.mOnOpenListener = listener;
	}

	/**
	 * Receives whether the add panel is visible after a panel change.
	 */
	public static interface OnOpenListener {
		public void onOpen(boolean isOpen);
	}

	public static interface BannedListener {
		public void banned(boolean isBanned);
	}

	/**
	 * A class with empty defaults, so a caller overrides only what it needs. onSendCheck returns
	 * false by default. This view calls onSendText, onSendVoice(path, len), onSendPhoto and
	 * onSendCamera.
	 */
	public static class OnEditListener {
		public void onSendText(CharSequence paramCharSequence) {};
		public void onSendHuoDong(Map<String, String> msgMap) {};
		public void onSendVoice(String strPathName, int audio_Len){};
		public void onSendVoice(String strPathName) {};
		public boolean onSendCheck() {return false;};
		public void onRecordFail(boolean bFailByNet) {};
		public void onSendPhoto(Bitmap bmp, String url) {};
		public void onSendCamera(Bitmap bmp, String url) {};
		public void onSendTopic(TopicModel topicmodel){};
	}
	
	/**
	 * Repeats the base no-op bodies. onSendTopic delegates to the base no-op.
	 */
	public static class OnEditAdapter extends OnEditListener {

		@Override
		public void onSendText(CharSequence paramCharSequence) {}

		@Override
		public void onSendVoice(String strPathName, int audio_Len) {}

		@Override
		public void onSendVoice(String strPathName) {}
		
		@Override
		public boolean onSendCheck() {return false;}

		@Override
		public void onRecordFail(boolean bFailByNet) {}

		@Override
		public void onSendPhoto(Bitmap bmp, String url) {}

		@Override
		public void onSendCamera(Bitmap bmp, String url) {}

		@Override
		public void onSendTopic(TopicModel topicmodel) {
			super.onSendTopic(topicmodel);
		}
		
	}
	

	/**
	 * Serves the prebuilt grids. setGrids must be called before the adapter is attached, since
	 * getCount reads the list.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<GridView> grids;

		public void setGrids(List<GridView> grids) {
			this.grids = grids;
		}

		@Override
		public int getCount() {
			return grids.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the grid itself as the page key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(grids.get(arg1));
		}

		/**
		 * Adds the grid for the position to the pager and returns it.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(grids.get(arg1));
			return grids.get(arg1);
		}
	}

	/**
	 * Looks up the manager once by the "input_method" service name and caches it in imm.
	 */
	private InputMethodManager getInputMethodManager() {
		if (imm == null) {
			imm = (InputMethodManager) this.mContext.getSystemService("input_method");
		}
		return imm;
	}
	
	/**
	 * Ignores the request and result codes and only closes both panels.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		cfgHideBottomView();
	}
	
	/**
	 * Back closes only the add panel and returns true so the caller can consume the key. A null
	 * event, any other key, or a hidden add panel returns false.
	 */
	public boolean onKeyDown(KeyEvent event) {
		if(event != null){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && mLayoutAdd.getVisibility() == View.VISIBLE){
				mLayoutAdd.setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Makes the field focusable again, which undoes bannedQZ for the field, then focuses it and
	 * shows the keyboard.
	 */
	public void showSoftInputFromWindow(){
		mEditMod.setFocusable(true);
		mEditMod.setFocusableInTouchMode(true);
		mEditMod.requestFocus();
		getInputMethodManager().showSoftInput(mEditMod, 0);
	}
	
	private void getDataFromServer(){
		
		new BaseRequest<Object>(){

			@Override
			public int parseJson(String text) throws JSONException {
				if(StringUtil.isNotBlank(text)){
					Log.e(text);
					try {
						JSONObject jo = new JSONObject(text);
						// A missing "code" counts as 1, so it fails. On 0, sendMsgAuth from the
						// first "results" entry goes into mCanSend.
						if(jo.optInt("code",1) == 0){
							JSONArray ja = jo.optJSONArray("results");
							JSONObject result = ja.optJSONObject(0);
							mCanSend = result.getInt("sendMsgAuth");
							return SUCCESS;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return ERROR;
			}
		};
	}
	
	/**
	 * Only stores the flag. The + button follows it at the next text change.
	 */
	public void hideImgAddRight(boolean b){
		isHidemImgAddRight = b;
	}
	
	/**
	 * Applies at once, unlike the other hide flags.
	 */
	public void hidemImgBQMod(boolean b){
		isHidemImgBQMod = b;
		mImgBQMod.setVisibility(b ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Takes effect at the next cfgHideLeft, from cfgActivity or a text change.
	 */
	public void hidemLayoutLeft(boolean b){
		isHidemLayoutLeft = b;
	}
	
	/**
	 * INVISIBLE keeps the activity layout's space in the row.
	 */
	public void hidemLayoutHD(boolean b){
		if(b){
			mLayoutHD.setVisibility(View.INVISIBLE);
		}else{
			mLayoutHD.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 表情列表适配器
	 */
	private class ExpressionImageAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater lfInflater;
		List<ModelExpression> expressionList;

		public ExpressionImageAdapter(Context context) {
			this.mContext = context;
			lfInflater = LayoutInflater.from(mContext);
		}

		public void setExpressionList(List<ModelExpression> expressionList) {
			this.expressionList = expressionList;
		}

		/**
		 * Page size comes from the list set by setExpressionList, which must be set before the
		 * grid is shown.
		 */
		@Override
		public int getCount() {
			return expressionList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return expressionList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag and inflates a new one only when none
		 * is passed in. Each row shows the expression's drawable.
		 */
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			ModelExpression exp = expressionList.get(arg0);
			final ViewHolder holder;
			if (arg1 == null) {
				// 第一次获得这位置的填充view
				arg1 = lfInflater.inflate(R.layout.hand_expression_list_item, null);
				holder = new ViewHolder();

				holder.iv_id = (ImageView) arg1.findViewById(R.id.iv_id);

				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			holder.iv_id.setImageResource(exp.getDrableId());
			return arg1;
		}

		class ViewHolder {
			ImageView iv_id;
		}
	}
}
