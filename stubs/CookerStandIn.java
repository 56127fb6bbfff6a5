/*
 * Stand-in for the Wi-Fi rice cooker, a device that is not rebuilt here; JDK only.
 * Run: java stubs/CookerStandIn.java [--id N] [--error N]
 *
 * Listens on 127.0.0.1: UDP 1025 for the app's MCU commands (type 86, AES as the SDK's Encryption)
 * and UDP 7001 for the network name and password. It answers only commands addressed to its id
 * (default 11111111111111, the app's id before Wi-Fi setup) with a type 87 reply whose 5 bytes are
 * flags, mode, minutes, status, hours (or the error code). --error N reports error N until a
 * cancel. After the first name and password it sends its id to the sender's port 10024.
 * It prints what it receives and sends.
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CookerStandIn {
    // command byte 0 (the app's Configinfo.RSQ_BYTEONE_*) and reply flags (RCE_BYTEONE_*)
    static final int START = 0x01, SETTING = 0x04, RESERVE = 0x08, CANCEL = 0x10, KEEPWARM = 0x20;
    static final int F_WAIT = 0x01, F_START = 0x02, F_KEEPWARM = 0x04, F_SETTING = 0x08, F_RESERVE = 0x10;

    static long id = 11111111111111L;
    static int error, flags = F_WAIT, mode, hours, minutes;
    static SecretKeySpec key;

    public static void main(String[] args) throws Exception {
        for (int i = 0; i < args.length; i += 2) {
            if (args[i].equals("--id") && i + 1 < args.length) {
                id = Long.parseLong(args[i + 1]);
            } else if (args[i].equals("--error") && i + 1 < args.length) {
                error = Integer.parseInt(args[i + 1]);
            } else {
                System.err.println("usage: java stubs/CookerStandIn.java [--id N] [--error N]");
                System.exit(2);
            }
        }
        key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest("selreria-udp".getBytes(StandardCharsets.UTF_8)), "AES");
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        DatagramSocket commands = new DatagramSocket(1025, lo);
        DatagramSocket setup = new DatagramSocket(7001, lo);
        Thread provisioning = new Thread(() -> provision(setup));
        provisioning.setDaemon(true);
        provisioning.start();
        System.out.println("cooker " + id + " listening on 127.0.0.1:1025 and 127.0.0.1:7001");
        byte[] buf = new byte[2048];
        while (true) {
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            commands.receive(dp);
            ByteBuffer in;
            try {
                in = ByteBuffer.wrap(crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(buf, dp.getLength())));
            } catch (GeneralSecurityException e) {
                System.out.println("recv undecryptable datagram, ignored");
                continue;
            }
            int type = in.getShort();
            short seq = in.getShort();
            in.position(in.position() + 3); // Direct, FromType, ToType
            long from = in.getLong(), to = in.getLong();
            byte[] frame = new byte[in.getShort()];
            in.get(frame);
            if (to != id || type != 86 || frame.length < 12 || frame[0] != (byte) 0xF0) {
                System.out.println("recv type " + type + " for " + to + ", ignored");
                continue;
            }
            byte[] params = Arrays.copyOfRange(frame, 10, frame.length - 2);
            System.out.println("recv command " + hex(params) + " from " + from);
            apply(params);
            byte[] state = state();
            byte[] reply = reply(frame, state);
            ByteBuffer out = ByteBuffer.allocate(25 + reply.length);
            out.putShort((short) 87).putShort(seq).put((byte) 2).put((byte) 2).put((byte) 0);
            out.putLong(id).putLong(from).putShort((short) reply.length).put(reply);
            byte[] data = crypt(Cipher.ENCRYPT_MODE, out.array());
            commands.send(new DatagramPacket(data, data.length, dp.getSocketAddress()));
            System.out.println("send state " + hex(state));
        }
    }

    /** Changes mode, flags and time as byte 0's bits and byte 1's mode say; 0x80 alone only asks. */
    static void apply(byte[] p) {
        int cmd = p[0] & 0xff, m = p.length > 1 ? p[1] & 0xff : 0;
        if (m >= 1 && m <= 14) {
            mode = m;
        }
        if ((cmd & CANCEL) != 0) {
            error = 0;
            flags = F_WAIT;
            mode = hours = minutes = 0;
        }
        if ((cmd & KEEPWARM) != 0) {
            flags = F_KEEPWARM;
            hours = minutes = 0;
        }
        if ((cmd & START) != 0 && mode != 0) {
            // each mode cooks 5 minutes longer than the one before it
            int cook = 20 + 5 * mode;
            flags = F_START;
            hours = cook / 60;
            minutes = cook % 60;
        }
        if ((cmd & SETTING) != 0) {
            flags |= F_SETTING;
        }
        if ((cmd & RESERVE) != 0) {
            flags |= F_RESERVE;
        }
    }

    /** Status top bits: 001 error (byte 4 the code), 010 time running, 000 idle. */
    static byte[] state() {
        int status = error != 0 ? 0x20 : (flags & (F_START | F_RESERVE)) != 0 ? 0x40 : 0;
        return new byte[]{(byte) flags, (byte) mode, (byte) minutes, (byte) status, (byte) (error != 0 ? error : hours)};
    }

    /** The request's frame header with the state as params, marked a reply, checksum renewed. */
    static byte[] reply(byte[] req, byte[] params) {
        byte[] f = new byte[12 + params.length];
        System.arraycopy(req, 0, f, 0, 10);
        f[1] = (byte) f.length;
        f[4] = (byte) ((f[4] & 0xF3) | (1 << 2));
        System.arraycopy(params, 0, f, 10, params.length);
        int sum = 0;
        for (int i = 1; i < f.length - 2; i++) {
            sum += f[i] & 0xff;
        }
        f[f.length - 2] = (byte) sum;
        f[f.length - 1] = 0x0F;
        return f;
    }

    static void provision(DatagramSocket ds) {
        boolean answered = false;
        byte[] buf = new byte[600];
        try {
            while (true) {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                ds.receive(dp);
                int n = buf[0] & 0xff, p = buf[1 + n] & 0xff;
                String name = new String(buf, 1, n, StandardCharsets.UTF_8);
                String password = new String(buf, 2 + n, p, StandardCharsets.UTF_8);
                System.out.println("recv network " + name + " password " + password);
                if (!answered) {
                    byte[] answer = new byte[10];
                    for (int i = 0; i < 8; i++) {
                        answer[1 + i] = (byte) (id >>> (8 * i));
                    }
                    answer[9] = (byte) 0xFF;
                    ds.send(new DatagramPacket(answer, answer.length, dp.getAddress(), 10024));
                    System.out.println("send id " + id + " to " + dp.getAddress().getHostAddress() + ":10024");
                    answered = true;
                }
            }
        } catch (Exception e) {
            System.out.println("provisioning stopped: " + e);
        }
    }

    static byte[] crypt(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X ", x & 0xff));
        }
        return sb.toString().trim();
    }
}
