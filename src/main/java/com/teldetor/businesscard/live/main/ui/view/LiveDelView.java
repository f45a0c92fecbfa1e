/*
 * Declares one view callback, delResult, through which the view is handed a Result.
 */
package com.teldetor.businesscard.live.main.ui.view;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.view.BaseView;

public interface LiveDelView extends BaseView {


    void delResult(Result res);

}
