package org.brabevio.smartcamera;

import org.brabevio.smartcamera.a365.A365Provider;
import org.brabevio.smartcamera.onsense.OnsenseHProvider;
import org.brabevio.smartcamera.support.CameraUrl;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C1: the cameras the library knows (resource CameraProvider.list) and the camera URLs its
 * discovery hands out, which connect reads back.
 */
public class SmartCameraTest {

    @Test
    public void providersComeFromTheListInOrder() {
        List<CameraProvider> providers = SmartCamera.getInstance().getSupported();
        assertEquals(2, providers.size());
        assertTrue(providers.get(0) instanceof A365Provider);
        assertEquals("A365-1", providers.get(0).getName());
        assertEquals("A365 camera", providers.get(0).getDesc());
        assertTrue(providers.get(1) instanceof OnsenseHProvider);
        assertEquals("OnsenseH-1", providers.get(1).getName());
        // A copy: changing it leaves the library's list alone.
        providers.clear();
        assertEquals(2, SmartCamera.getInstance().getSupported().size());
    }

    @Test
    public void discoveredUrlReadsBack() {
        String url = CameraUrl.buildUrl("cam.lan", 8088, "A365-1", "super", "999999");
        assertEquals("scap://super:999999@cam.lan:8088/A365-1", url);
        CameraUrl parsed = CameraUrl.parse(url);
        assertEquals("super", parsed.getUser());
        assertEquals("999999", parsed.getPassword());
        assertEquals("cam.lan", parsed.getHost());
        assertEquals(8088, parsed.getPort());
        assertEquals("A365", parsed.getName());
        assertEquals("1", parsed.getChannel());
        assertEquals("A365-1", parsed.getNameAndChannel());
    }

    @Test
    public void urlWithoutCredentialsOrPortOrOtherScheme() {
        assertEquals("scap://cam.lan:80/OnsenseH-1", CameraUrl.buildUrlWithCredentials("cam.lan", 80, "OnsenseH", "1", "", ""));
        CameraUrl parsed = CameraUrl.parse("scap://cam.lan:80/OnsenseH-1");
        assertEquals("", parsed.getUser());
        assertEquals("", parsed.getPassword());
        assertNull(CameraUrl.parse("rtsp://cam.lan/OnsenseH-1"));
    }

    @Test
    public void connectNeedsAKnownCamera() {
        // A URL kept from an earlier session, before any discovery in this process.
        assertNull(SmartCamera.getInstance().connect("scap://admin:12345@cam.lan:80/Unknown-1"));
        assertNull(SmartCamera.getInstance().connect("http://cam.lan/A365-1"));
    }
}
