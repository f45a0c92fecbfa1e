/*
 * Declares one callback through which an implementer is given a name to show as its action bar
 * title.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

public interface HomeChildLiveListener {

    void setActionBarTitle(String name);

}
