/*
 * Callback that receives an edited Editable together with an int start and count.
 */
package com.teldetor.businesscard.im.session.module.input;

import android.text.Editable;

public interface MessageEditWatcher {

    void afterTextChanged(Editable s, int start, int count);

}
