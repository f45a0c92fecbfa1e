package com.teldetor.businesscard.live.streaming.ui;

import android.os.Bundle;
import android.os.Parcel;

import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;

import org.junit.Test;

import java.util.ArrayList;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * The host's list of viewers waiting to co-host (连麦) keeps who they are when the system restores
 * the dialog from its saved arguments.
 */
public class AnchorConferenceListDialogTest extends AppTest {

    @Test
    public void waitingViewersOutliveAProcessRestart() {
        RtcUserInfo viewer = new RtcUserInfo();
        viewer.userid = "u-13800000002";
        viewer.name = "李华";
        viewer.headimg = "https://m.example/head/2.png";
        viewer.queueId = 7;
        ArrayList<RtcUserInfo> waiting = new ArrayList<>();
        waiting.add(viewer);
        Bundle args = AnchorConferenceListDialog.newInstance(12, 34, "g-live-1", waiting).getArguments();

        // While the process is gone the system keeps the dialog's arguments as a parcel.
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(RtcUserInfo.class.getClassLoader());
        parcel.recycle();

        RtcUserInfo back = (RtcUserInfo) restored.getParcelableArrayList("extra_list").get(0);
        assertEquals("u-13800000002", back.userid);
        assertEquals("李华", back.name);
        assertEquals("https://m.example/head/2.png", back.headimg);
        assertEquals(7, back.queueId);
    }
}
