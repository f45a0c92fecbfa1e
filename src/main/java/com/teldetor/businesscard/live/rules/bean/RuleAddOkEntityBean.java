/*
 * Holds the reply to creating a rule: a code, a message and a nested result carrying the new
 * rule's id. The result stays null unless it is set, so reading ruleId needs a null check on
 * getResult first.
 */
package com.teldetor.businesscard.live.rules.bean;

/**
 * 新建规则的返回：result.ruleId 为新规则的 id
 */
public class RuleAddOkEntityBean {

    private int code;
    private String msg;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String ruleId;

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }
    }
}
