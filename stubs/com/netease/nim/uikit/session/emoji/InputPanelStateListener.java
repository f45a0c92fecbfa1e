// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.emoji.InputPanelStateListener): told when the
// input panel's picker (emoji or actions) opens or closes.
package com.netease.nim.uikit.session.emoji;

public interface InputPanelStateListener {
    void pickerViewState(boolean isShow);
}
