package org.brabevio.smartcamera;

import camera.LanCameras;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C2: connect to the cameras discovery finds and disconnect again, as ZMEyeUtils does.
 */
public class CameraSessionTest {

    @BeforeClass
    public static void lan() throws Exception {
        LanCameras.start();
    }

    static List<CameraSource> discover() throws Exception {
        final List<CameraSource> found = new ArrayList<>();
        final List<CameraProviderSource> ended = new ArrayList<>();
        SmartCamera zme = SmartCamera.getInstance();
        zme.discover(zme.getSupported(), new CameraDiscoveryConsumer() {
            @Override
            public void cameraDiscovered(CameraSource camera) {
                synchronized (found) {
                    found.add(camera);
                }
            }

            @Override
            public void cameraDiscoverAbort(CameraProviderSource source) {
                synchronized (found) {
                    ended.add(source);
                }
            }

            @Override
            public void cameraDiscoverTimeout(CameraProviderSource source) {
                synchronized (found) {
                    ended.add(source);
                }
            }
        }, 1);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (found) {
                if (ended.size() == 2) {
                    return new ArrayList<>(found);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("discovery did not end");
    }

    static Camera connect(String name) throws Exception {
        for (CameraSource source : discover()) {
            if (source.getUrl().endsWith("/" + name)) {
                return SmartCamera.getInstance().connect(source.getUrl());
            }
        }
        throw new AssertionError(name + " not found");
    }

    @Test
    public void discoverThenConnectBoth() throws Exception {
        List<CameraSource> found = discover();
        assertEquals(2, found.size());
        for (CameraSource source : found) {
            Camera camera = SmartCamera.getInstance().connect(source.getUrl());
            assertNotNull(source.getUrl(), camera);
            assertEquals(source.getName(), camera.getSource().getName());
            assertTrue(camera.getName().length() > 0);
            camera.disconnect();
        }
    }

    @Test
    public void nameWithAmpersandReadsBack() throws Exception {
        Camera camera = connect("OnsenseH-1");
        assertTrue(camera.setName("Tom & Jerry"));
        assertEquals("Tom & Jerry", camera.getName());
        camera.disconnect();
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        String host = LanCameras.a365().address().getHostAddress();
        assertNull(SmartCamera.getInstance().connect("scap://super:111111@" + host + ":8088/A365-1"));
        assertNotNull(SmartCamera.getInstance().connect("scap://super:999999@" + host + ":8088/A365-1"));
    }

    /** C8: Wi-Fi credentials in Chinese reach a camera waiting for SmartLink as typed. */
    @Test
    public void smartLinkWithChineseCredentials() throws Exception {
        SmartCamera.getInstance().smartlink("办公室", "密码88", 0);
        long end = System.currentTimeMillis() + 5000;
        while (!LanCameras.onsense().get("wifi").contains("<essid>办公室</essid><password>密码88</password>")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(LanCameras.onsense().get("wifi"));
            }
            Thread.sleep(20);
        }
    }
}
