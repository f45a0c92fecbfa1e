package com.teldetor.contract.view;

import com.teldetor.contract.BaseContract;

/**
 * MVP 框架中，View的基类
 *
 */
public class BaseView implements BaseContract.View {

}
