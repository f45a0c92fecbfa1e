/*
 * View callbacks for editing group info: editGroupInfo, and upLoadImag, which receives a logo
 * string.
 */
package com.teldetor.businesscard.group.main.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

/**
 * 修改圈子信息View
 */

public interface EditGroupInfoView extends BaseView {
    void editGroupInfo();

    void upLoadImag(String logo);
}
