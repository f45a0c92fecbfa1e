/*
 * Serializable holder for one review application in the invite list. InviteRemainConverter fills
 * it from one element of the "listVo" array. Each field has only a getter and setter, so values
 * arrive exactly as parsed. Missing numeric keys arrive as zero.
 */
package com.teldetor.businesscard.home.kindergarten.provider.bean;

import java.io.Serializable;

public class ExamineBean implements Serializable {

    /**
     申请的圈子名称
     */
    private String applyCircleName;
    /**
     申请备注
     */
    private String remarks;
    /**
     审核id
     */
    private String examineId;
    /**
     状态
     */
    private int examineState;
    /**
     名额
     */
    private int freeCount;
    /**
     申请人logo
     */
    private String applyerLogo;
    /**
     申请人姓名
     */
    private String applyerName;

    public String getApplyCircleName() {
        return applyCircleName;
    }

    public void setApplyCircleName(String applyCircleName) {
        this.applyCircleName = applyCircleName;
    }

    public String getExamineId() {
        return examineId;
    }

    public void setExamineId(String examineId) {
        this.examineId = examineId;
    }

    public int getExamineState() {
        return examineState;
    }

    public void setExamineState(int examineState) {
        this.examineState = examineState;
    }

    /**
     * Read with getIntValue, so a missing "freeCount" key gives 0.
     */
    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    /**
     * Filled from the JSON key "userLogo", not "applyerLogo".
     */
    public String getApplyerLogo() {
        return applyerLogo;
    }

    public void setApplyerLogo(String applyerLogo) {
        this.applyerLogo = applyerLogo;
    }

    /**
     * Filled from the JSON key "userName".
     */
    public String getApplyerName() {
        return applyerName;
    }

    public void setApplyerName(String applyerName) {
        this.applyerName = applyerName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
