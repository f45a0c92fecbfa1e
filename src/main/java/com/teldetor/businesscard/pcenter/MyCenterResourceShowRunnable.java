/*
 * Shows the host's view pager and opens a page by connectivity: page 0 when NetworkUtil reports no
 * valid network, page 1 otherwise, then calls onGetIn on the page item at that same index in the
 * host adapter's pageItems.
 */
package com.teldetor.businesscard.pcenter;

import android.view.View;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.businesscard.App;

class MyCenterResourceShowRunnable implements Runnable{
        private final MyCenterResource host;

        MyCenterResourceShowRunnable(MyCenterResource myCenterResource) {
                host = myCenterResource;
        }

        @Override
        public void run() {
                host.mViewPager.setVisibility(View.VISIBLE);
                if(!NetworkUtil.isNetworkValidate(App.app)){//无网络
                        // The pager index and the pageItems index must match, so at least two page
                        // items are needed.
                        host.mViewPager.setCurrentItem(0);
                        host.mAdp.pageItems[0].onGetIn();
                }else{
                        host.mViewPager.setCurrentItem(1);
                        host.mAdp.pageItems[1].onGetIn();
                }
        }
    }
