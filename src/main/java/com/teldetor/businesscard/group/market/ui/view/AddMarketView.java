/*
 * View contract with one-string callbacks for the share image upload and the market data post.
 */
package com.teldetor.businesscard.group.market.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface AddMarketView extends BaseView {
    void uploadShareImage(String fileData);
    void postMarketData(String filePath);
}
