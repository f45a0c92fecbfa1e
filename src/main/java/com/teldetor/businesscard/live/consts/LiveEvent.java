/*
 * Defines the action strings for events in the live module, together with the extra keys and
 * integer codes carried with them. Edit pairs with the EDIT action and Control with the CONTROL
 * action. KEY_LIVE_ID and KEY_GROUP_ID are keys shared outside those two groups.
 */
package com.teldetor.businesscard.live.consts;

/**
 * 行业直播-Action
 */
public class LiveEvent {

    public static final String LIVE_PUBLISH_LIVE = "com.teldetor.businesscard.live_publish_live";
    public static final String LIVE_SELECT_TYPE = "com.teldetor.businesscard.live_select_type";
    public static final String LIVE_AD = "com.teldetor.businesscard.live_ad";
    public static final String LIVE_TYPE_TIPS = "com.teldetor.businesscard.live_type_tips";
    public static final String LIVE_TYPE_SORT = "com.teldetor.businesscard.live_type_sort";
    public static final String CLOSE_EYES_FIR = "com.teldetor.businesscard.zmeyes.ui";
    public static final String LIVE_TYPE_SELECT = "com.teldetor.businesscard.live.type.ui_live_type_select";

    public static final String AUTH_VIEW_HIDE = "com.teldetor.businesscard.live.auth.view.hide";

    public static final String CONTROL = "com.teldetor.businesscard.live.control";

    public static final String EDIT = "com.teldetor.businesscard.live.edit";


    /**
     * 直播编辑-常量
     */
    public static final class Edit {

        /**
         * Action codes 1 to 4 go under KEY_ACTION, alongside KEY_VALUE.
         */
        public static final int ACTION_DELETE = 1;
        public static final int ACTION_TOP = 2;
        public static final int ACTION_CREATE = 3;
        public static final int ACTION_EDIT = 4;

        public static final String KEY_ACTION = "key_action";
        public static final String KEY_VALUE = "key_value";
    }


    /**
     * 推流控制-常量
     */
    public static final class Control {
        /**
         * Stream states 1 to 5 go under KEY_STATE; none of them uses 0.
         */
        public static final int STATE_START = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_RESUME = 3;
        public static final int STATE_STOP = 4;
        public static final int STATE_UNBOUND = 5;

        public static final String KEY_STATE = "key_state";
    }

    /**
     * Plain keys, not namespaced like the action strings above.
     */
    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_GROUP_ID = "key_group_id";
}
