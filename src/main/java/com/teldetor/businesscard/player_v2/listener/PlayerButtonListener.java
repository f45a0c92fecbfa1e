/*
 * Single no-argument callback, onButtonInflated, carrying no data about which buttons.
 */
package com.teldetor.businesscard.player_v2.listener;

public interface PlayerButtonListener {

    public void onButtonInflated();

}
