/*
 * Callbacks a publish screen receives for the upload-token request, the cover-image upload and the
 * sensitive-word check.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import com.teldetor.businesscard.base.view.BaseView;

public interface MiniVideoPublishView extends BaseView {
	void getUploadTokenSucceed(String response);


	void getUploadTokenFailed(String errMsg);

	void uploadVideoCoverSucceed(String url);

	void uploadVideoCoverFailed();

	//判断是否有敏感词汇
	void checkSensitiveWord(boolean hasSensitiveWord);
}
