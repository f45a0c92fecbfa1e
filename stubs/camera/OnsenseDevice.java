// Stand-in for an Onsense H camera on the LAN (see LanCameras), answering as the camera library's
// Onsense classes speak: UDP 6011 (a probe keyed -253838086, answered with 468 bytes whose
// little-endian word at 464 is the port of its text control), HTTP on port 80 with Basic admin:12345
// (GET /action/get?subject=S answers <response> with what S holds; POST /action/set?subject=S keeps
// the request's elements), the text control (LOGIN BVT/1.0, then REBOOT or RESTORE, each answered
// BVT/1.0 200), and SmartLink: the CRC32-framed SSID and password the multicast group addresses carry
// become its Wi-Fi. Restore brings back the factory's settings.
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The constructor loads the factory settings first, so every subject exists before any request can
 * arrive, and then opens the probe socket, the HTTP server and the control listener on the
 * camera's own address. The probe and control loops are handed to A365Device.daemon, and each loop
 * returns once its socket throws. The subject map is the shared state: factory, get, the HTTP
 * handler, RESTORE and SmartLink all reach it under the device's lock, so a reader never sees a
 * half-restored set. Control connections are served one at a time on the accepting thread, so a
 * second connection waits until the first one closes. REBOOT only adds to reboots. SmartLink
 * pieces stay in mSmartLink across datagrams and are cleared only once a complete frame whose
 * CRC32 matches has been read.
 */
public class OnsenseDevice implements LanCameras.Listener {

    public static final int CONTROL_PORT = 6080;
    private static final long PROBE_KEY = -253838086L;
    private static final String MAC = "00:1A:2B:3C:4D:5E";
    private static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("admin:12345".getBytes(StandardCharsets.UTF_8));

    private final InetAddress mAddress;
    private final Map<String, String> mSubjects = new HashMap<>();
    private final Map<Integer, byte[]> mSmartLink = new HashMap<>();
    private int mLastIndex = -1;
    public volatile int reboots;

    OnsenseDevice(InetAddress address) throws IOException {
        mAddress = address;
        factory();
        final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(address, 6011));
        A365Device.daemon(new Runnable() {
            @Override
            public void run() {
                serveProbes(udp);
            }
        });
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/action/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveHttp(exchange);
            }
        });
        http.start();
        final ServerSocket control = new ServerSocket(CONTROL_PORT, 10, address);
        A365Device.daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Socket socket = control.accept();
                        serveControl(socket);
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
        String gateway = LanCameras.address(1).getHostAddress();
        mSubjects.put("videoenc", "<videoenc><codec>0</codec><resolution>1920x1080</resolution><framerate>25</framerate>"
                + "<rc>1</rc><bitrate>2048</bitrate><keygop>50</keygop><quality>4</quality><profile>0</profile></videoenc>");
        mSubjects.put("audioenc", "<audioenc><active>0</active><codec>2</codec><sample>8000</sample><bitrate>16000</bitrate></audioenc>");
        mSubjects.put("audiovolume", "<audiovolume><input>80</input></audiovolume>");
        mSubjects.put("network", "<network><mac>" + MAC + "</mac><ipv4><mode>1</mode><ip>" + mAddress.getHostAddress()
                + "</ip><mask>255.255.255.0</mask><gateway>" + gateway + "</gateway><dns>" + gateway + "</dns><dns></dns></ipv4></network>");
        mSubjects.put("osd", "<datetime><osditem><active>1</active><xpos>12</xpos><ypos>12</ypos></osditem></datetime>"
                + "<system><osditem><active>0</active><xpos>640</xpos><ypos>12</ypos></osditem></system>");
        mSubjects.put("rtmp", "<rtmp><push><active>0</active><url></url><url></url></push></rtmp>");
        mSubjects.put("devpara", "<devpara><name>Onsense H</name></devpara>");
        mSubjects.put("wifi", "<wifi><essid></essid><password></password><auth>3</auth><alg>3</alg></wifi>");
    }

    /** What the camera holds for a subject (videoenc, audioenc, audiovolume, network, osd, rtmp, devpara, wifi). */
    public synchronized String get(String subject) {
        return mSubjects.get(subject);
    }

    private void serveProbes(DatagramSocket udp) {
        byte[] buf = new byte[1024];
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                if (in.getLength() < 4 || ByteBuffer.wrap(buf).getInt() != (int) PROBE_KEY) {
                    continue;
                }
                ByteBuffer reply = ByteBuffer.allocate(468).order(ByteOrder.LITTLE_ENDIAN);
                reply.put(mAddress.getAddress());
                reply.putInt(464, CONTROL_PORT);
                udp.send(new DatagramPacket(reply.array(), 468, in.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String subject = null;
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("subject=")) {
                subject = pair.substring(8);
            }
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            body.write(chunk, 0, n);
        }
        int code = 200;
        String answer = "";
        synchronized (this) {
            if (!AUTH.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                code = 401;
            } else if (subject == null || !mSubjects.containsKey(subject)) {
                code = 404;
            } else if (path.equals("/action/get")) {
                answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + mSubjects.get(subject) + "</response>";
            } else if (path.equals("/action/set")) {
                String xml = body.toString("UTF-8");
                int start = xml.indexOf("<request>");
                int end = xml.lastIndexOf("</request>");
                if (start < 0 || end < start) {
                    code = 400;
                } else {
                    String kept = xml.substring(start + 9, end);
                    if (subject.equals("network") && !kept.contains("<mac>")) {
                        kept = kept.replace("<network>", "<network><mac>" + MAC + "</mac>");
                    }
                    mSubjects.put(subject, kept);
                    answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><status>0</status></response>";
                }
            } else {
                code = 404;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void serveControl(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String userid = null;
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                String request = new String(buf, 0, n, StandardCharsets.UTF_8);
                String cseq = field(request, "cseq");
                String status = "200 OK";
                if (request.startsWith("LOGIN BVT/1.0")) {
                    if ("admin".equals(field(request, "username")) && "12345".equals(field(request, "password"))) {
                        userid = "42";
                    } else {
                        status = "401 Unauthorized";
                    }
                } else if (userid == null || !userid.equals(field(request, "userid"))) {
                    status = "401 Unauthorized";
                } else if (request.startsWith("REBOOT BVT/1.0")) {
                    reboots++;
                } else if (request.startsWith("RESTORE BVT/1.0")) {
                    factory();
                } else {
                    status = "400 Bad Request";
                }
                String reply = "BVT/1.0 " + status + "\r\ncseq: " + cseq + "\r\n"
                        + (request.startsWith("LOGIN") && userid != null ? "userid: " + userid + "\r\n" : "") + "\r\n";
                out.write(reply.getBytes(StandardCharsets.UTF_8));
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

    private static String field(String request, String name) {
        for (String line : request.split("\r\n")) {
            if (line.startsWith(name + ":")) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return "";
    }

    /**
     * SmartLink: each group address 224.i.hi.lo carries two bytes of the framed credentials at index i
     * (0x40 set on the last); once all have come and the CRC32 holds, the SSID and password are its Wi-Fi.
     */
    @Override
    public synchronized void heard(InetAddress group, byte[] data) {
        byte[] a = group.getAddress();
        int index = a[1] & 0xff;
        if (index == 127) {
            return;
        }
        mSmartLink.put(index & 0x3f, new byte[] {a[3], a[2]});
        if ((index & 0x40) != 0) {
            mLastIndex = index & 0x3f;
        }
        if (mLastIndex < 0) {
            return;
        }
        for (int i = 0; i <= mLastIndex; i++) {
            if (!mSmartLink.containsKey(i)) {
                return;
            }
        }
        ByteBuffer body = ByteBuffer.allocate(2 * (mLastIndex + 1));
        for (int i = 0; i <= mLastIndex; i++) {
            body.put(mSmartLink.get(i));
        }
        byte[] b = body.array();
        long crc = ByteBuffer.wrap(b, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
        int ssidLength = b[4] & 0xff;
        int passwordAt = 4 + 1 + ssidLength + 1;
        if (passwordAt >= b.length) {
            return;
        }
        int passwordLength = b[passwordAt] & 0xff;
        int paddingAt = passwordAt + 1 + passwordLength;
        if (paddingAt >= b.length || paddingAt + 2 + (b[paddingAt] & 0xff) > b.length) {
            return;
        }
        CRC32 check = new CRC32();
        check.update(b, 4, paddingAt + 2 + (b[paddingAt] & 0xff) - 4);
        if (check.getValue() != crc) {
            return;
        }
        String ssid = new String(b, 5, ssidLength, StandardCharsets.UTF_8);
        String password = new String(b, passwordAt + 1, passwordLength, StandardCharsets.UTF_8);
        mSubjects.put("wifi", "<wifi><essid>" + ssid + "</essid><password>" + password + "</password><auth>3</auth><alg>3</alg></wifi>");
        mSmartLink.clear();
        mLastIndex = -1;
    }
}
