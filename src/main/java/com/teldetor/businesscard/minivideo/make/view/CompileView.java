package com.teldetor.businesscard.minivideo.make.view;

import com.teldetor.businesscard.base.view.BaseView;

/**
 * Implemented by the screen that shows compile progress and the final result.
 */
public interface CompileView extends BaseView {

    /**
     * 编译结果
     * @param success 是否编译成功
     * @param finished 是否编译完成
     */
    void onCompileResult(boolean success,boolean finished);

}
