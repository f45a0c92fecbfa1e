package org.brabevio.smartcamera.a365.protocol;

import org.brabevio.smartcamera.config.RtmpConfig;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C5: the RTMP push target as an A365 camera's UDP packet carries it.
 */
public class RtmpConfigCodecTest {

    @Test
    public void pushTargetReadsBack() {
        RtmpConfig cfg = new RtmpConfig(true, "rtmp://live.example/live/s1");
        cfg.user = "u1";
        cfg.password = "p1";
        // Decoding straight what was encoded only shows that the two agree; the bytes in between
        // are not checked here.
        RtmpConfig back = RtmpConfigCodec.decode(RtmpConfigCodec.encode(cfg));
        assertTrue(back.enabled);
        assertEquals("rtmp://live.example/live/s1", back.rtmpUrl);
        assertEquals("u1", back.user);
        assertEquals("p1", back.password);
    }

    @Test
    public void otherSchemeOrDisabledSendsNoTarget() {
        RtmpConfig back = RtmpConfigCodec.decode(RtmpConfigCodec.encode(new RtmpConfig(true, "http://live.example/s1")));
        assertFalse(back.enabled);
        assertEquals("", back.rtmpUrl);
        back = RtmpConfigCodec.decode(RtmpConfigCodec.encode(new RtmpConfig(false, "rtmp://live.example/live/s1")));
        assertFalse(back.enabled);
        assertEquals("", back.rtmpUrl);
    }
}
