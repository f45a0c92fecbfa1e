/*
 * Pull-to-refresh listener for Circle_activity's XListView. Loading more calls
 * getDataFromServer(true), refreshing calls getDataFromServer(false), and the refresh-time
 * callback does nothing.
 */
package com.teldetor.businesscard.contacts.circle;

import com.teldetor.base.widget.xlistview.XListView;

class Circle_activity$1
  implements XListView.IXListViewListener
{
  final Circle_activity outer;
  
  Circle_activity$1(Circle_activity outer)
  {
    this.outer = outer;
  }
  
  public void onLoadMore()
  {
    this.outer.getDataFromServer(true);
  }
  
  public void onPullRefreshTime() {}
  
  public void onRefresh()
  {
    this.outer.getDataFromServer(false);
  }
}
