/*
 * Uploads locally stored images recorded as ModelOriginalImage rows. Each start command calls
 * getDataFromLoc, which, when the network is usable, merges pending rows into the in-memory data
 * list and posts a message. The handler then passes each entry not yet sent to
 * NetHelper.uploadOrginal. Results arrive in onFail, which updates the row, drops the entry from
 * the list and calls getDataFromLoc again, so the cycle repeats until nothing is pending and the
 * service stops itself.
 */
package com.teldetor.businesscard.util.image;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.util.ModelImages;
import com.teldetor.businesscard.util.NetHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadService extends Service {
	List<ModelOriginalImage> data;
	public static final int MAX_TASK = 5;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 最多上传5个
			for (int i = 0; i < data.size(); i++) {
				final ModelOriginalImage m = data.get(i);
				//超过5个小时，直接放弃
				if (m.isOutOfDate()) {
					// An entry older than five hours is abandoned. Its row's tryTimes becomes 3,
					// which the pending query excludes, and i steps back so the entry after the
					// removed one is not skipped.
					ModelOriginalImage temp=App.app.getDB().findById(m.id, ModelOriginalImage.class);
					temp.setTryTimes(3);
					App.app.getDB().update(temp);
					data.remove(i);
					i--;
					continue;
				}
				if(m.state==2)
					continue;
				// State 2 on the in-memory entry marks it as sent, so a later message does not
				// upload it twice.
				data.get(i).state=2;
				NetHelper.uploadOrginal(m, new NetHelper.picUrlsCallBack() {
					@Override
					public void onSuccess(List<ModelImages> data) {
					}

					@Override
					public void onFail(String msg) {
						if(!TextUtils.isEmpty(msg)){
							ModelOriginalImage model;
							
							//删除缓存
							if(!msg.startsWith("id")){
								for(int i=0;i<data.size();i++){
									if(msg.endsWith(data.get(i).id)){
										data.remove(i);
										break;
									}
								}
								// Here msg is the image id. The try count rises by one until it
								// reaches 3; at 3 the row gets state 3 and its local file is
								// deleted. For example, a row with 2 tries ends with 3 tries and
								// state 3.
								model=App.app.getDB().findById(msg, ModelOriginalImage.class);
								if (model.getTryTimes() != 3)
									model.setTryTimes(model.getTryTimes() + 1);
								if (model.getTryTimes() == 3)
									model.setState(3);
								if(model.state==3){
									FileUtil.deleteFile(model.urlLocal);
								}
							}else{
								for(int i=0;i<data.size();i++){
									if(msg.split(",")[1].endsWith(data.get(i).id)){
										data.remove(i);
										break;
									}
								}
								// A message starting with "id" carries the image id after its
								// first comma.
								model=App.app.getDB().findById(msg.split(",")[1], ModelOriginalImage.class);
								model.state=2;// 状态为已上传.
								FileUtil.deleteFile(model.urlLocal);//上传成功后，删除本地文件
							}						
							App.app.getDB().update(model);
							getDataFromLoc();
						}
					}
					
				});
			}
			return false;
		}
	});

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getDataFromLoc();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	public void getDataFromLoc(){
		try{
			if (NetworkUtil.isNetworkValidate(this)){// 有网络，查询数据库，从数据里获取上传数据
				if (this.data == null){
					this.data = new ArrayList<>();
				}
				// 1.获取数据库中未超过重试次数的数据并且状态为未上传的
					List<ModelOriginalImage> findAllByWhere = App.app
							.getDB()
							.findAllByWhere(
									ModelOriginalImage.class,
									" tryTimes!=\"3\"  and state= \"0\"");
				// 2.如果有数据填充到list里
				if (findAllByWhere != null && findAllByWhere.size() > 0){
					for (int i = 0; i < findAllByWhere.size(); i++) {
						boolean isContain = false;
						// Rows whose id is already listed are skipped. The loop breaks when the
						// list size equals MAX_TASK after a row, so an empty list with 7 pending
						// rows takes the first 5.
						if (this.data.size() > 0) {// 5.防止list添加重复数据
							for (int j = 0; j < this.data.size(); j++) {
								if (this.data.get(j).id.equals(findAllByWhere
										.get(i).id)) {
									isContain = true;
									break;
								}
							}
						}
						if (!isContain)
							this.data.add(findAllByWhere.get(i));
						// 3.只添加5条
						if (this.data.size() == ImageUploadService.MAX_TASK)
							break;
					}
				}
				// 4.如果所有的数据都超过了重试次数，或者已经上传，则停止service.
				if (findAllByWhere != null && findAllByWhere.size() == 0&&this.data.size()==0){
					stopSelf();
				}
				// 6.发送消息去通知执行任务
				mHandler.sendEmptyMessage(0);
			}
		}catch(Exception e){}
	}
}
