/*
 * Plain holder for a sign-up form, filled by ReqActivitySignDetail. It has activity and fee fields
 * at the top, and a Model with form ids, timestamps and a list of ListModel entries, one per form
 * field. The inner classes are non-static, so each must be created through an existing
 * ModelSignDetail instance.
 */
package com.teldetor.businesscard.discovery.activity;

import android.view.View;

import java.util.List;

public class ModelSignDetail {
    Model model;
    String enrollmentForm;

    String enrollmentFormId;
    String feeCost;
    boolean feeState;
    String actId;
    String actSignFlag;
    String pubCallId;

    class Model {
        String id;
        String formId;
        String createTime;
        String updateTime;
        List<ListModel> listmodel;
    }

    class ListModel {
        String name;
        String type;
        String value;
        String columnId;
        String intro;
        boolean required;
        View view;
        List<ModelMultile> multilelist;
        List<ModelSingle> singlelist;
    }

    class ModelMultile {
        String name;
        boolean ischecked;
    }

    class ModelSingle {
        String name;
    }
}
