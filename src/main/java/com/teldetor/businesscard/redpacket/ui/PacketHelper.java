/*
 * Static helpers for the red-packet screens. sendPacket hands a packet-creation request to the
 * payment flow. showPickDialog lets the user take or choose an image, cropped to a given aspect
 * ratio, and the result goes to the supplied callback.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.app.Activity;
import android.view.View;

import com.common.library.galleryfinal.GalleryFinal;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import java.util.Map;

public class PacketHelper {
    /**
     * paramsMap becomes the request parameters unchanged, and activity and groupId travel with it
     * inside PayParams to Pay.goPay.
     */
    public static void sendPacket(Map<String, String> paramsMap, Activity activity, String groupId) {
        Pay.PayParams payParams = new Pay.PayParams();
        payParams.url = "https://m.app.example/restful/redEnvelopesProxyService/createRedEnvelopes";
        payParams.paramsMap = paramsMap;
        payParams.activity = activity;
        payParams.payType = 15;
        payParams.groupId = groupId;
        Pay.goPay(payParams);
    }

    /**
     * aspectX and aspectY go unchanged to both the camera and the album path, so the same crop
     * ratio applies whichever item the user picks.
     */
    public static void showPickDialog(final Activity act, final int aspectX, final int aspectY, final GalleryFinal.OnHanlderResultCallback callback) {
        // Declared final so both item listeners can close the dialog around starting the pick.
        final SelectDialog mSelectDialog = new SelectDialog(act);
        mSelectDialog.setTitle("选择图片");
        mSelectDialog.addItem(R.string.camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openCameraAndCropScale(act, 4, aspectX, aspectY, callback);
                mSelectDialog.dismiss();
            }
        });
        mSelectDialog.addItem(R.string.choose_from_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDialog.dismiss();
                ImageSelectorHelper.getInstance().openGalleryAndCropScale(act, 2, aspectX, aspectY, callback);
            }
        });
        mSelectDialog.show();
    }
}
