// Stand-in for an A365 camera on the LAN (see LanCameras), answering in the A365 protocol the camera
// library speaks: UDP 20120 (a zero byte: discovery, answered from this address; 2: the RTMP push
// target, 559 bytes; 4: a new target, answered 0x05) and TCP 8088 (16-byte header of eight big-endian
// 16-bit fields: magic 0x9104, command, session, sequence, length, 0, 0, 0; login 1001 as super/999999
// answered 1002 with the name and a session, network 6301/5155, video stream 5013/5015 and bitrate
// 5009/5011, reboot 5205, restore 5269). Settings are kept as set; restore brings back the factory's.
package camera;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class A365Device {

    public static final String NAME = "A365 IPC";
    private static final int MAGIC = 0x9104;

    private final InetAddress mAddress;
    private int mSession = 7;
    // Network: dhcp, ip, gateway, mask, dns1, dns2
    public volatile boolean dhcp;
    public volatile String ip;
    public volatile String gateway;
    public volatile String mask;
    public volatile String dns1;
    public volatile String dns2;
    // Video: device resolution code (1 1080, 2 720), rate control mode (0 CBR, 1 VBR), frame rate, bitrate
    public volatile int reso;
    public volatile int rateMode;
    public volatile int framerate;
    public volatile long bitrate;
    // RTMP push target
    public volatile boolean rtmpEnabled;
    public volatile String rtmpUrl;
    public volatile String rtmpUser;
    public volatile String rtmpPassword;
    public volatile int reboots;

    A365Device(InetAddress address) throws IOException {
        mAddress = address;
        factory();
        final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(address, 20120));
        final ServerSocket tcp = new ServerSocket(8088, 10, address);
        daemon(new Runnable() {
            @Override
            public void run() {
                serveUdp(udp);
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = tcp.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serveTcp(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    public InetAddress address() {
        return mAddress;
    }

    private synchronized void factory() {
        dhcp = true;
        ip = mAddress.getHostAddress();
        gateway = LanCameras.address(1).getHostAddress();
        mask = "255.255.255.0";
        dns1 = gateway;
        dns2 = "";
        reso = 1;
        rateMode = 0;
        framerate = 25;
        bitrate = 2048;
        rtmpEnabled = false;
        rtmpUrl = "";
        rtmpUser = "";
        rtmpPassword = "";
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "camera");
        t.setDaemon(true);
        t.start();
    }

    private void serveUdp(DatagramSocket udp) {
        byte[] buf = new byte[2048];
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                byte[] reply;
                if (in.getLength() == 1 && buf[0] == 0) {
                    reply = new byte[] {1};
                } else if (in.getLength() == 1 && buf[0] == 2) {
                    reply = rtmp();
                } else if (in.getLength() == 559 && buf[0] == 4) {
                    rtmpUrl = text(buf, 101, 129);
                    rtmpUser = text(buf, 230, 49);
                    rtmpPassword = text(buf, 279, 49);
                    rtmpEnabled = buf[329] == 1;
                    reply = new byte[] {5};
                } else {
                    continue;
                }
                udp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** b<i49s49s129s49s49sbb129s49s49sbb: kind, port, login user and password, url, user, password, 0, enabled. */
    private byte[] rtmp() {
        ByteBuffer b = ByteBuffer.allocate(559);
        b.put((byte) 2).put((byte) (8088 & 0xff)).put((byte) (8088 >> 8));
        put(b, "admin", 49);
        put(b, "123456", 49);
        put(b, rtmpUrl, 129);
        put(b, rtmpUser, 49);
        put(b, rtmpPassword, 49);
        b.put((byte) 0).put((byte) (rtmpEnabled ? 1 : 0));
        return b.array();
    }

    private void serveTcp(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            boolean loggedIn = false;
            while (true) {
                byte[] head = new byte[16];
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head);
                int magic = h.getShort() & 0xffff;
                int command = h.getShort() & 0xffff;
                int session = h.getShort() & 0xffff;
                h.getShort();
                int length = h.getShort() & 0xffff;
                byte[] data = new byte[length];
                in.readFully(data);
                if (magic != MAGIC || (loggedIn && session != mSession)) {
                    break;
                }
                ByteBuffer reply;
                int answer = command + 1;
                if (command == 1001) {
                    if (!"super".equals(text(data, 4, 12)) || !"999999".equals(text(data, 20, 8))) {
                        break;
                    }
                    loggedIn = true;
                    reply = ByteBuffer.allocate(52).putInt(0);
                    put(reply, NAME, 32);
                    reply.putInt(mSession);
                } else if (!loggedIn) {
                    break;
                } else if (command == 6301) {
                    answer = 6302;
                    reply = ByteBuffer.allocate(148).put((byte) (dhcp ? 1 : 0)).put((byte) 0).putShort((short) 1500);
                    put(reply, ip, 16);
                    put(reply, gateway, 16);
                    put(reply, mask, 16);
                    put(reply, dns1, 16);
                    put(reply, dns2, 16);
                } else if (command == 5155 && length >= 84) {
                    dhcp = data[0] == 1;
                    ip = text(data, 4, 16);
                    gateway = text(data, 20, 16);
                    mask = text(data, 36, 16);
                    dns1 = text(data, 52, 16);
                    dns2 = text(data, 68, 16);
                    reply = ok();
                } else if (command == 5013) {
                    answer = 5014;
                    reply = ByteBuffer.allocate(12).put((byte) 0).put((byte) 0).put((byte) reso).put((byte) 0);
                } else if (command == 5009) {
                    answer = 5010;
                    reply = ByteBuffer.allocate(8).put((byte) 0).put((byte) rateMode).put((byte) 1)
                            .put((byte) framerate).putInt((int) bitrate);
                } else if (command == 5015 && length >= 4) {
                    reso = data[2];
                    reply = ok();
                } else if (command == 5011 && length >= 8) {
                    rateMode = data[1];
                    framerate = data[3] & 0xff;
                    bitrate = ByteBuffer.wrap(data, 4, 4).getInt() & 0xffffffffL;
                    reply = ok();
                } else if (command == 5205) {
                    reboots++;
                    reply = ok();
                } else if (command == 5269) {
                    factory();
                    reply = ok();
                } else {
                    break;
                }
                byte[] body = reply.array();
                ByteBuffer out16 = ByteBuffer.allocate(16).putShort((short) MAGIC).putShort((short) answer)
                        .putShort((short) mSession).putShort((short) 0).putShort((short) body.length);
                out.write(out16.array());
                out.write(body);
                out.flush();
            }
        } catch (IOException e) {
            // the phone hung up
        }
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
    }

    private static ByteBuffer ok() {
        return ByteBuffer.allocate(4).putInt(0);
    }

    static void put(ByteBuffer b, String s, int width) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        b.put(Arrays.copyOf(bytes, width));
    }

    static String text(byte[] data, int offset, int width) {
        int end = offset;
        while (end < offset + width && end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }
}
