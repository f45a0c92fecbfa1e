package com.teldetor.businesscard.pcenter;

/*
 * 我申请的项目 (商机): the projects the signed-in user applied to; the list of MyCenterBNCollectItem
 * asked for type 2.
 */
public class MyCenterBNApplyItem extends MyCenterBNCollectItem {

    @Override
    protected String getListType() {
        return "2";
    }
}
