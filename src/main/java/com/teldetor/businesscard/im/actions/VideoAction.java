package com.teldetor.businesscard.im.actions;

/**
 * The "+" panel's video button: picks a video and sends it as a video message (UIKit's
 * VideoAction does the picking and sending).
 */
public class VideoAction extends com.netease.nim.uikit.session.actions.VideoAction {
}
