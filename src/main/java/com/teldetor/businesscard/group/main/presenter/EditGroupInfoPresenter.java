/*
 * Declares uploading a group image and saving a group's name, logo and brief.
 */
package com.teldetor.businesscard.group.main.presenter;

import com.teldetor.businesscard.upload.bean.ImageBean;

public interface EditGroupInfoPresenter {

    void upLoadImag(ImageBean bean);

    void editGroupLogo(String groupid, String name, String logo, String brief);
}
