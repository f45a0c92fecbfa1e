/*
 * Stand-in for com.qiyukf.unicorn.api.UICustomization of the Qiyu customer-service SDK (not
 * served by Maven): the look of the service screen.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {

    /** Avatar URL shown for the user's own messages. */
    public String rightAvatar;
}
