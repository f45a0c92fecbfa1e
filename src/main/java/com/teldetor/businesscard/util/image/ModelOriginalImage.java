/*
 * Holds one image upload record, keyed by the @Id field, with server and local paths, a state, a
 * try count and a creation time that the upload service reads and updates.
 */
package com.teldetor.businesscard.util.image;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class ModelOriginalImage implements Serializable {
	public ModelOriginalImage(){
		
	}
	/**
	 * 
	 * @param id  图片的唯一id
	 * @param urlOriginal 服务器的url
	 * @param urlLocal 本地的url,
	 */
	public ModelOriginalImage(String id,String urlOriginal,String urlLocal){
		this.urlOriginal=urlOriginal;
		this.id=id;
		this.urlLocal=urlLocal;
		// isOutOfDate measures the record's age from this time.
		createTime=System.currentTimeMillis();
	}
	@Id
	public String id;
	public String urlOriginal;
	public String urlLocal;
	public int state;//0代表没有上传  2 上传过  3 放弃上传
	public int tryTimes;
	public long createTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrlOriginal() {
		return urlOriginal;
	}
	public void setUrlOriginal(String urlOriginal) {
		this.urlOriginal = urlOriginal;
	}
	public String getUrlLocal() {
		return urlLocal;
	}
	public void setUrlLocal(String urlLocal) {
		this.urlLocal = urlLocal;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getTryTimes() {
		return tryTimes;
	}
	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public boolean isOutOfDate(){
		// Five hours is 5*60*60*1000 = 18,000,000 ms, which fits in an int. A record whose
		// createTime is 0 always counts as out of date.
		return System.currentTimeMillis()-createTime>5*60*60*1000;
	}
}
