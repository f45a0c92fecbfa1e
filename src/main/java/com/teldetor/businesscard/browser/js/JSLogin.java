/*
 * Lets page scripts read two values: the app version constant and the current user's token.
 */
package com.teldetor.businesscard.browser.js;

import android.webkit.JavascriptInterface;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;

public class JSLogin {
    // js调用的代码所对应的JSInterface
    @JavascriptInterface
    public String getVersion() {
        return Constant.APP_VERSION;
    }

    @JavascriptInterface
    public String getToken() {
        return UserUtil.getToken();
    }
}
