package com.teldetor.businesscard.im.actions;

/**
 * The "+" panel's picture button: picks a picture and sends it as an image message (UIKit's
 * ImageAction does the picking and sending).
 */
public class ImageAction extends com.netease.nim.uikit.session.actions.ImageAction {
}
