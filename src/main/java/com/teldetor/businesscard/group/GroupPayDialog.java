package com.teldetor.businesscard.group;

import com.teldetor.businesscard.group.ui.GroupPay;
import com.teldetor.businesscard.group.utils.RewardDialog;

/**
 * The circle pay screen under its old name ({@link GroupPay}); TO_GROUPDETAIL is the page code a
 * paid reward returns to the circle detail with, the same as {@link RewardDialog#TO_GROUPDETAIL}.
 */
public class GroupPayDialog extends GroupPay {

    public static final int TO_GROUPDETAIL = 103;
}
