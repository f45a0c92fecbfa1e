// Stand-in for the LAN the camera library (org.brabevio) talks to: two cameras on loopback, an A365
// (A365Device) and an Onsense H (OnsenseDevice), and a setting that keeps every UDP datagram of this
// process on this machine. Once start() has run, a datagram for a broadcast address (x.x.x.255) reaches
// each stand-in camera on loopback, a multicast datagram (SmartLink) is heard by the cameras in the
// process and goes on no network, and one for any other address outside loopback is dropped; a socket
// bound to the wildcard address binds to the phone's loopback address instead. The LAN is
// 127.a.b.0/24, where 127.0.a.b is the checkout's own loopback address (stubs/server/hosts), so two
// checkouts can test at once: gateway .1, phone .2, A365 .10, Onsense .20.
package camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.DatagramSocketImplFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.net.StandardProtocolFamily;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanCameras {

    private static final String STARTED = "camera.started";

    /** Hears the multicast datagrams sent in this process (a camera waiting for SmartLink). */
    public interface Listener {
        void heard(InetAddress group, byte[] data);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static String sNet;
    private static A365Device sA365;
    private static OnsenseDevice sOnsense;

    /** Installs the setting and starts both cameras, once per process. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        byte[] own = InetAddress.getByName("m.example").getAddress();
        sNet = "127." + (own[2] & 0xff) + "." + (own[3] & 0xff) + ".";
        DatagramSocket.setDatagramSocketImplFactory(new DatagramSocketImplFactory() {
            @Override
            public DatagramSocketImpl createDatagramSocketImpl() {
                return new LoopbackImpl();
            }
        });
        sA365 = new A365Device(address(10));
        sOnsense = new OnsenseDevice(address(20));
        LISTENERS.add(sOnsense);
        System.setProperty(STARTED, "true");
    }

    public static A365Device a365() {
        return sA365;
    }

    public static OnsenseDevice onsense() {
        return sOnsense;
    }

    /** The LAN's gateway, as the phone's Wi-Fi reports it. */
    public static InetAddress gateway() {
        return address(1);
    }

    static InetAddress address(int host) {
        try {
            return InetAddress.getByName(sNet + host);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** UDP of this process, kept on loopback (see the head of this file). */
    private static class LoopbackImpl extends DatagramSocketImpl {

        private DatagramSocket mSocket;

        @Override
        protected void create() throws SocketException {
            try {
                mSocket = DatagramChannel.open(StandardProtocolFamily.INET).socket();
            } catch (IOException e) {
                throw new SocketException(e.getMessage());
            }
        }

        @Override
        protected void bind(int lport, InetAddress laddr) throws SocketException {
            mSocket.bind(new InetSocketAddress(laddr == null || laddr.isAnyLocalAddress() ? address(2) : laddr, lport));
            localPort = mSocket.getLocalPort();
        }

        @Override
        protected void send(DatagramPacket p) throws IOException {
            InetAddress to = p.getAddress();
            byte[] data = new byte[p.getLength()];
            System.arraycopy(p.getData(), p.getOffset(), data, 0, data.length);
            if (to.isLoopbackAddress()) {
                mSocket.send(new DatagramPacket(data, data.length, to, p.getPort()));
            } else if (to.isMulticastAddress()) {
                for (Listener listener : LISTENERS) {
                    listener.heard(to, data);
                }
            } else if ((to.getAddress()[3] & 0xff) == 255) {
                mSocket.send(new DatagramPacket(data, data.length, sA365.address(), p.getPort()));
                mSocket.send(new DatagramPacket(data, data.length, sOnsense.address(), p.getPort()));
            }
        }

        @Override
        protected int peek(InetAddress i) throws IOException {
            throw new SocketException("peek is not supported");
        }

        @Override
        protected int peekData(DatagramPacket p) throws IOException {
            throw new SocketException("peek is not supported");
        }

        @Override
        protected void receive(DatagramPacket p) throws IOException {
            mSocket.receive(p);
        }

        @Override
        protected void setTTL(byte ttl) {
        }

        @Override
        protected byte getTTL() {
            return 1;
        }

        @Override
        protected void setTimeToLive(int ttl) {
        }

        @Override
        protected int getTimeToLive() {
            return 1;
        }

        @Override
        protected void join(InetAddress inetaddr) {
        }

        @Override
        protected void leave(InetAddress inetaddr) {
        }

        @Override
        protected void joinGroup(SocketAddress mcastaddr, NetworkInterface netIf) {
        }

        @Override
        protected void leaveGroup(SocketAddress mcastaddr, NetworkInterface netIf) {
        }

        @Override
        protected void close() {
            if (mSocket != null) {
                mSocket.close();
            }
        }

        @Override
        public void setOption(int optID, Object value) throws SocketException {
            if (optID == SocketOptions.SO_TIMEOUT) {
                mSocket.setSoTimeout((Integer) value);
            }
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            if (optID == SocketOptions.SO_TIMEOUT) {
                return mSocket.getSoTimeout();
            }
            if (optID == SocketOptions.SO_BINDADDR) {
                return mSocket.getLocalAddress();
            }
            return null;
        }
    }
}
