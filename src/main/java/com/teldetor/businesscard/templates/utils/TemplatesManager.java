/*
 * Decides whether a role may act, given an operator bit mask: creators always pass, admins need
 * bit 0x1, role 2 needs 0x2, role 3 needs 0x4, and any other role fails.
 */
package com.teldetor.businesscard.templates.utils;

import com.teldetor.businesscard.group.utils.GroupManager;

public class TemplatesManager {

    private TemplatesManager() {
    }

    public static boolean checkRole(int role, int operator) {
        boolean isPass = false;
        if (GroupManager.isCreator(role)) {
            isPass = true;
        } else if (GroupManager.isAdmin(role)) {
            isPass = (operator & 0x1) > 0;
        } else if (role == 2) {
            isPass = (operator & 0x02) > 0;
        } else if (role == 3) {
            isPass = (operator & 0x04) > 0;
        }

        return isPass;
    }

}
