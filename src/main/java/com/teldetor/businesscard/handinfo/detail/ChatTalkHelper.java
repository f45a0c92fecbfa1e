/*
 * Drives a press-and-hold voice recorder: touches on the given button open a popup, record
 * microphone audio to an AMR file under voicePath, and on release either hand the file path and
 * length in seconds to the listener or delete the file. onCreat must run first, since it inflates
 * the popup views and attaches this object as the button's touch listener. Touch events do not
 * record directly; they post messages to mHandler, whose codes reuse the show* constants, and the
 * handler starts or stops MediaRecorder. Two repeating Runnables refresh the volume image every
 * 150 ms and a 60-second countdown every second until doStopRecord removes them.
 */
package com.teldetor.businesscard.handinfo.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.Constant;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 描述：语音录制
 */
@SuppressLint("InlinedApi")
public class ChatTalkHelper implements View.OnTouchListener{
	public static  String voicePath=Constant.path_cache+"voice/";//语音录入之后存放路径
	
	/**
	 * These five values are both popup layouts passed to updatePopView and mHandler message codes:
	 * 0 starts recording, 1 stops and maybe sends, 2 dismisses the popup, 3 re-enables sending.
	 */
	private static final int showPar = 0;//显示录音界面
	private static final int showLuyin = 1;//显示录音中界面
	private static final int showQX = 2;//显示取消录音
	private static final int showSB = 3;//显示时长太短界面
	private static final int showDJS = 4;//显示倒计时界面
	
	Context mCxt;
	ImageView mImgYinLiang,mImgQXYY,mImgSB,mImgDJS;
	TextView mTvYY;
	ProgressBar mProgressbar;
	/**
	 * ableRecord is true only between the handler starting a recording and the popup closing;
	 * while false, finger movement leaves the popup unchanged.
	 */
	boolean ableRecord=false;     
	/**
	 * isSend is set true on each press and changed by finger movement; on release it decides
	 * between delivering and deleting the file.
	 */
	boolean isSend=true;
	View mLayoutYY;
	PopupWindow mPow;
	View contentView;
	String currPath;
	View mPressTalk;
	Date downDate;
	/**
	 * VoiceLength holds whole seconds and is written only by getVoiceLength, which the countdown
	 * task calls each second, so the release step reads the last stored value rather than
	 * measuring again.
	 */
	int VoiceLength;
	/**
	 * djs holds seconds left of the 60-second limit and is reset to 60 on each press.
	 */
	int djs;
	ChatEditView.OnEditListener  mOnEditListner;
	/**
	 * isSended stops one press from being delivered twice; it is cleared on each press.
	 */
	boolean isSended=false;
	OnGetVoiceListener mLis;
	/**
	 * canLZYY is false for one second after a delivery, so a recording finished within that second
	 * is not passed to the listener.
	 */
	boolean canLZYY=true;
	
	public ChatTalkHelper(Context context){
		 mCxt=context;
		
	} 
	
	/**
	 * Must be called before any touch reaches the button: it builds the non-focusable popup from
	 * hand_yy_ui and registers this object as btn_sound's touch listener, and every other method
	 * relies on the fields set here.
	 */
	public void onCreat(View btn_sound){
		contentView=LayoutInflater.from(mCxt).inflate(R.layout.hand_yy_ui, null);
		mLayoutYY=contentView.findViewById(R.id.mLayoutYY);
		mImgYinLiang=(ImageView)contentView.findViewById(R.id.mImgYinLiang);
		mImgQXYY=(ImageView)contentView.findViewById(R.id.mImgQXYY);
		mImgSB=(ImageView)contentView.findViewById(R.id.mImgSB);
		mImgDJS=(ImageView)contentView.findViewById(R.id.mImgDJS);
		
		mTvYY=(TextView)contentView.findViewById(R.id.mTvYY);
		mProgressbar=(ProgressBar)contentView.findViewById(R.id.progressBar);
		
		Utils.dp2px(mCxt, 200);
		
		mPow=new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		mPressTalk=btn_sound;
		mPressTalk.setOnTouchListener(this);
		
		
	}
	/***弹出语音录音按钮询问框**/
	private void showPopupWindow() {
		mPow.showAtLocation(mLayoutYY, Gravity.CENTER, 0, 0);
	}
	/**关闭语音录音按钮询问框**/ 
     private void disPopupWindow() {
		// Clearing ableRecord here stops later move events from redrawing the popup after it
		// closes.
		if (mPow != null && mPow.isShowing()) {
			mPow.dismiss();
			ableRecord=false;
			mPressTalk.setPressed(false);
		}
	}
     /**计算录音时长**/
    private int getVoiceLength(){
    	if(downDate!=null)downDate.getTime();
		// Integer division truncates, so 1999 ms of holding gives 1 second.
		VoiceLength=  (int) ((new Date().getTime()-downDate.getTime())/1000);
		return VoiceLength;
	}
	//录音按钮触控事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int x, y;
		int press_x=0;
		int press_y=0;
		switch (action) {
		case MotionEvent.ACTION_DOWN://手指按下
			djs=60;       //按钮按下时重置倒计时
			x = (int) event.getX();     
			y = (int) event.getY();
			isSended=false;
			isSend=true;
			
			// A press while the popup is still open, during the 500 ms before it closes, starts no
			// new recording.
			if(!mPow.isShowing()){//是否已经在弹出录音框
				
				updatePopView(showLuyin);//更新录音框状态
				showPopupWindow();     //显示录音框
				// The recording itself is started from the handler, and only when external storage
				// is present.
				if(FileUtil.isSDCard()){ //发送手指点击消息
					mHandler.sendEmptyMessage(showPar);
				}
			}
			
			break;
		case MotionEvent.ACTION_UP://手指松开
			mPressTalk.setPressed(false);
			// Stopping, the send-or-delete decision and closing the popup all happen in the
			// handler's showLuyin case.
			mHandler.sendEmptyMessage(showLuyin);
			break;
		case MotionEvent.ACTION_MOVE://手指滑动
			// press_x and press_y are 0 here, so m_y is the negated touch y relative to the
			// button's top edge; moving more than 80 dp above or below that edge switches to the
			// cancel layout.
			int m_x=press_x- (int) event.getX();
			int m_y=press_y - (int) event.getY();

			if(ableRecord){
				if(Math.abs(m_y)>Utils.dp2px(mCxt, 80)){ //滑动超过80dp，取消发送
					updatePopView(showQX);
					mPressTalk.setPressed(true);
					isSend=false;
				}else{
					// With 10 or fewer seconds left, sliding back restores the countdown layout
					// instead of the normal one.
					if(djs>10){
						updatePopView(showLuyin);
					}else{
						updatePopView(showDJS);
					}
					mPressTalk.setPressed(true);
					isSend=true;
				}
			} 
			
			break;
			
		default:
			break;
		}
		return true;
	}
	
	/**
	 * lastWich starts at -1, so the first call with any layout redraws.
	 */
	private int lastWich=-1;
	private void updatePopView(int nWhich){
		if(nWhich==lastWich)return;//状态未变化则不刷新
		switch (nWhich) {
		case showPar://更新按钮按下状态 
			mProgressbar.setVisibility(View.VISIBLE);
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.INVISIBLE);
			break;
		case showLuyin://更新按住录音状态
			mProgressbar.setVisibility(View.INVISIBLE); 
			mLayoutYY.setVisibility(View.VISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("手指上滑，取消发送");
			break;
		case showQX: //取消发送
			mProgressbar.setVisibility(View.INVISIBLE);
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.VISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("手指松开，取消发送");
			break;
		case showSB: //录音时间太短
			mProgressbar.setVisibility(View.INVISIBLE);
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.VISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("录音时间太短");
			break;
		case showDJS://录音倒计时
			mProgressbar.setVisibility(View.INVISIBLE); 
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.VISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("手指上滑，取消发送");
			break;

		}
		lastWich=nWhich;
	}
     
	private MediaRecorder mRecorder;

	/**
	 * Builds a recorder only when none exists, writing to voicePath plus name with no extension;
	 * if prepare or start throws, the recorder is released, the partial file deleted and currPath
	 * set to null, which later makes the release step skip delivery.
	 */
	private void doStartRecord(String name) {
		
	    if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
	     {
	    	 ToastUtil.showMessage("SD卡不可用！");
	         return;
	     }
	     File file = new File(voicePath);
	     if (!file.exists() && !file.isDirectory()) {
	         file.mkdirs();
	     }
	     if (mRecorder == null) {
	    	 currPath=voicePath+name;

	         mRecorder = new MediaRecorder();
	         //音频输入源
	         mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	         //设置输出格式
	         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
	        	 // AMR_NB output exists from API 10; older devices use RAW_AMR, and both are
	        	 // paired with the AMR_NB encoder.
	        	 mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); 
	         }else{
	        	 mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
	         }
	         //设置音频编码   
	         mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
	         //录音文件保存路劲   
	         mRecorder.setOutputFile(currPath);
	         mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
				}
			});


	         try {
	             mRecorder.prepare();
	             mRecorder.start();
	             // Audio focus is requested only after recording has started, and doStopRecord
	             // gives it back.
	             muteAudioFocus(  mCxt,  true);
	             
	         }
	         catch (IllegalStateException | IOException e) {
	        	 System.out.print(e.getMessage());
	        	 mRecorder.release();
	        	 mRecorder = null;
	        	 delectVoiceFile(currPath);
	        	 currPath = null;
	          } 
	     }
	}
	
	/**
     * ********************************
     * 录音
     * ********************************
     */
	/**停止录音**/
	private void doStopRecord() {
		mHandler.removeCallbacks(mPollTask);
		mHandler.removeCallbacks(mDJSTask);
		if (mRecorder != null) {
			// The volume poll and countdown are removed only here. Nulling the recorder lets the
			// next press build a new one.
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				System.out.print(e.getMessage());
			}
			mRecorder.release();
			muteAudioFocus(mCxt, false);
			mRecorder = null;

		}
	}	
	/**
	 * Reposts itself every 150 ms until doStopRecord removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			int amp = getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, 150);
		}
	};
	/**每秒更新一次录音倒计时**/
	private Runnable mDJSTask = new Runnable() {
		public void run() {
			// Example: 50 seconds after the press djs becomes 10, which switches to the countdown
			// layout and shows image 10; at 60 seconds djs is 0 and message 1 runs the same
			// stop-and-send path as lifting the finger.
			djs=60-getVoiceLength();
			if(djs==10){
			    updatePopView(showDJS);
			}
			if(djs<=10){ //剩余时间不足10秒时显示倒计时
				updateDJS(djs);
			}
			if(djs==0){ //录音满60秒自动终止录音
				mHandler.sendEmptyMessage(1); 
			}
			// The repost happens even at djs 0; the stop message handled afterwards calls
			// doStopRecord, which removes this pending run.
			mHandler.postDelayed(mDJSTask, 1000);
		}
	};
	/**获取当前音量等级**/
	private int getAmplitude() {
		// getMaxAmplitude reports the peak since the previous call, from 0 to 32767, so dividing
		// by 1200 gives levels 0 to 27; a peak of 5000 gives 4.
		if (mRecorder != null) {
			int signel = mRecorder.getMaxAmplitude();
			return signel / 1200;
		}else
			return 0;
	}

	private void updateDisplay(int signalEMA) {

		// Levels above 11, that is peaks of 14400 or more, all show the loudest image.
		switch (signalEMA) {
		case 0:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl1);
			break;
		case 1:
		case 2:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl2);

			break;
		case 3:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl3);
			break;
		case 4:
		case 5:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl4);
			break;
		case 6:
		case 7:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl5);
			break;
		case 8:
		case 9: 
		case 10:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl6);
			break;
		case 11:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl7);
			break;
		default:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl8);
			break;
		}
	}
	/**显示倒计时图片列表**/
	private void updateDJS(int js){
		// Values outside 1 to 10, such as 0 at the time limit, leave the current image unchanged.
		switch(js){
		case 1:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs1);
			break;	
		case 2:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs2);
			break;		
		case 3:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs3);
		break;	
		case 4:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs4);
		break;	
		case 5:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs5);
		break;	
		case 6:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs6);
		break;	
		case 7:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs7);
		break;	
		case 8:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs8);
		break;	
		case 9:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs9);
		break;			
		case 10:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs10);
		break;	
		}
	}
	/**
	 * 描述：删除录音文件
	 * 参数：录音文件路径
	 */
	private void delectVoiceFile(String perameter) {
		if(!StringUtil.isBlank(perameter)){
			File mFLu = new File(perameter);  
			if (mFLu.exists()) {    
				//如果录音文件存在，删除录音文件
				if(mFLu.delete()) Log.e("录音文件删除成功 == "+perameter);
				else Log.e("录音文件删除失败 ！== "+perameter);
			} 
		}
	}   
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * recording and popup changes run there in posting order.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case showPar://录音按钮按下
				updatePopView(showLuyin); 
				mPressTalk.setPressed(true);
				// downDate is the start that getVoiceLength measures from, and its millisecond
				// value becomes the file name.
				downDate=new Date(); //初始化录音时长
				
				doStartRecord(downDate.getTime()+"");
				
				mHandler.postDelayed(mPollTask, 300);//300毫秒后开始刷新音量
				mHandler.post(mDJSTask); //开始倒计时
				ableRecord=true;  //允许录音
				// Presets the countdown image to 10 before the countdown layout can appear.
				updateDJS(10);
				break;
			case showLuyin:
				//手指松开，停止录音
				doStopRecord(); 
				// Delivery needs isSend, meaning the finger was not slid away, and a currPath left
				// by a successful start.
				if(isSend && currPath!=null){// 是否执行发送
					
					// VoiceLength must be at least 2; if the last countdown tick measured 1
					// second, the recording counts as too short and its file is deleted.
					if(VoiceLength>1){ //录音不超过1秒不能发送
						if(mLis!=null && !isSended && canLZYY){
							//执行录音发送
							mLis.OnGetVoiceInfo(currPath, VoiceLength);
							isSended=true;//已经发送录音
							canLZYY=false;//暂不能录音
							mHandler.sendEmptyMessageDelayed(showSB, 1000);//1秒后允许再次录音
						}
					}else{
						updatePopView(showSB);//录音太短
						delectVoiceFile(currPath);
					}

				}else{
					// A cancelled slide or a failed start ends here, deleting whatever currPath
					// names.
					delectVoiceFile(currPath);
				}
				
				// The popup stays open 500 ms so the too-short or cancel layout can be seen before
				// it closes.
				mHandler.sendEmptyMessageDelayed(showQX,500);//0.5秒后关闭录音框
	   		  	break;
			case showQX://关闭录音框
				disPopupWindow();
				break;
			case showSB:	//激活录音
				canLZYY=true;
				break;
			}
		}
	};
	/**
	 * 描述：对外开放回传录音路径
	 * @param listener
	 */
	public void setOnGetVoiceListener(OnGetVoiceListener listener){
		mLis=listener;
	}
	public interface OnGetVoiceListener{
		void OnGetVoiceInfo(String voicePath, int voiceTime);
	}
	
	/**
     * 描述：暂时关闭音乐
     * @param context
     * @param bMute true：暂停
     */
    @TargetApi(8)
	private static boolean muteAudioFocus(Context context, boolean bMute) {

        // Requests transient focus on the music stream when bMute is true and abandons it
        // otherwise, both with a null listener; returns true only when the system answers
        // AUDIOFOCUS_REQUEST_GRANTED, and false without touching audio when context is null.
        boolean result = false;

        if (context == null) {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (bMute) {
            int result2 = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result2 == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } else {
            int result2 = am.abandonAudioFocus(null);
            if (result2 == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }

        Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);

        return result;
    }
}
