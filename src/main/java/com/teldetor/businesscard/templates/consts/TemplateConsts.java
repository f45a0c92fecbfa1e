/*
 * Groups template constants into nested holder classes, so a name such as SUB_PAGE can carry a
 * separate value in each group.
 */
package com.teldetor.businesscard.templates.consts;

public class TemplateConsts {
    /**
     * Type and ItemType both use 1 and 2, so a bare int does not show which group it belongs to,
     * and the caller must know the context.
     */
    public static class Type {
        public static final int TABS = 1;
        public static final int SUB_PAGE = 2;
    }

    public static class ItemType {
        public static final int FRAGMENT = 1;
        public static final int SUB_PAGE = 2;
    }

    public static class Role {
        public static final int CREATOR = 0;
        public static final int ADMIN = 1;
        public static final int MEMBER = 2;
        public static final int VISITOR = 4;
    }

    public static class Redirect {
        public static final String NATURAL = "NATURAL";
        public static final String H5 = "H5";
    }

    public static class Code {
        public static final String GROUP_MANAGER = "MANAGE";
        public static final String GROUP_DETAIL = "HOME_PAGE";
    }
}
