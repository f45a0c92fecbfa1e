/*
 * Tests Wi-Fi setup for a camera. The test signs in and opens MonitorActivity for circle c8 only
 * until MonitorUtil reports it is prepared. It then opens ConfigWifiActivity with a serial and the
 * same circle, enters a network name and password, and taps the button. The main looper is then
 * advanced one second at a time, and the latest toast is read after each step.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldetor.businesscard.monitor.utils.MonitorUtil;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * M8: send an offline camera the Wi-Fi it should join; the camera reports it connected.
 */
public class ConfigWifiActivityTest extends MonitorTest {

    @Test
    public void cameraJoinsWifi() throws Exception {
        // The camera screens come first; the circle's camera page prepares the EZVIZ SDK.
        logIn();
        Intent monitor = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class);
        monitor.putExtra("extra_circle_id", "c8");
        // The built activity is not kept; only the prepared state awaited next is used.
        Robolectric.buildActivity(MonitorActivity.class, monitor).setup();
        await(() -> MonitorUtil.isPrepared());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigWifiActivity.class);
        intent.putExtra("serialNo", "D80000001");
        intent.putExtra("extra_circle_id", "c8");
        ConfigWifiActivity config = Robolectric.buildActivity(ConfigWifiActivity.class, intent).setup().get();
        ((EditText) config.findViewById(R.id.ed_wifi_name)).setText("school");
        ((EditText) config.findViewById(R.id.ed_wifi_psw)).setText("12345678");
        tap(config.findViewById(R.id.btn_content));
        // Two separate one-second steps let the test read the first toast before the second
        // replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("设备正在连接WiFi", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("设备连接WiFi成功", ShadowToast.getTextOfLatestToast());
    }
}
