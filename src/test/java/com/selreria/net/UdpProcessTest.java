/*
 * Checks UdpProcess and the MCU frame on loopback sockets, and holds helpers that
 * AsyncSRServiceTest reuses. request() builds an MCU request to DEVICE, and SendMsg or
 * GetMsgReturn sends it to the address at() makes. receive() decrypts what arrives, and reply()
 * turns those bytes into the encrypted answer the app parses. Encryption.init runs before each
 * test because every datagram passes through Encryption.
 */
package com.selreria.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selreria.data.model.ServerItemModel;
import com.selreria.encryption.Encryption;
import com.selreria.message.baseRspMessage;
import com.selreria.message.mcu.McuTranReqMessage;
import com.selreria.message.mcu.McuTranRspMessage;
import com.selreria.message.mcu.baseMcuMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UdpProcessTest {
    /**
     * Wider than 32 bits, so the high and low id halves both carry data.
     */
    static final long DEVICE = 0x123456789AL;

    @Before
    public void key() {
        Encryption.init();
    }

    static DatagramSocket socket() throws Exception {
        // Port 0 lets the system pick a free loopback port, so sockets in one test do not collide.
        return new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
    }

    static ServerItemModel at(DatagramSocket peer) {
        ServerItemModel sim = new ServerItemModel();
        sim.setIpaddress("127.0.0.1");
        sim.setPort(peer.getLocalPort());
        return sim;
    }

    static McuTranReqMessage request(short seq) {
        McuTranReqMessage req = new McuTranReqMessage();
        req.Seq = seq;
        req.setFromId(5);
        req.setToId(DEVICE);
        // The params begin with 0x80, and the reply test expects these five bytes back unchanged.
        req.mcuMessage.setParams(new byte[]{(byte) 0x80, 2, 3, 4, 5});
        return req;
    }

    /** Waits for one datagram on peer; its decrypted bytes, with the sender's address in from[0]. */
    static byte[] receive(DatagramSocket peer, SocketAddress[] from) throws Exception {
        byte[] buf = new byte[2048];
        DatagramPacket dp = new DatagramPacket(buf, buf.length);
        peer.receive(dp);
        from[0] = dp.getSocketAddress();
        // Trims the buffer to the datagram's length so only the received bytes are decrypted.
        return Encryption.decrypt(Arrays.copyOf(buf, dp.getLength()));
    }

    /** The request's datagram turned into a type 87 reply with seq, from the id given, to the requester. */
    static void reply(DatagramSocket peer, byte[] req, SocketAddress to, short seq, long from) throws Exception {
        ByteBuffer bb = ByteBuffer.wrap(req.clone());
        // Offsets are 0 type, 2 seq, 7 sender id and 15 receiver id. The request's sender is read
        // from 7 and written to 15 before 7 is overwritten with from, so the reply addresses the
        // requester. The clone leaves the caller's bytes as received.
        bb.putShort(0, (short) 87).putShort(2, seq).putLong(15, bb.getLong(7)).putLong(7, from);
        byte[] data = Encryption.encrypt(bb.array());
        peer.send(new DatagramPacket(data, data.length, to));
    }

    @Test
    public void mcuRequestDatagramComesBackAsItsReplyClass() throws Exception {
        try (DatagramSocket app = socket(); DatagramSocket peer = socket()) {
            peer.setSoTimeout(2000);
            McuTranReqMessage req = request((short) 77);
            assertTrue(UdpProcess.SendMsg(app, req, at(peer)));
            SocketAddress[] from = new SocketAddress[1];
            reply(peer, receive(peer, from), from[0], (short) 77, DEVICE);

            app.setSoTimeout(2000);
            baseRspMessage rsp = UdpProcess.RecvMsg(app);
            // A type 87 datagram must come back as McuTranRspMessage, with sender ids equal to the
            // request's receiver ids that reply() swapped in.
            assertSame(McuTranRspMessage.class, rsp.getClass());
            assertEquals(87, rsp.MsgType);
            assertEquals(77, rsp.Seq);
            assertEquals(req.ToHID, rsp.FromHID);
            assertEquals(req.ToLID, rsp.FromLID);
            assertArrayEquals(new byte[]{(byte) 0x80, 2, 3, 4, 5}, ((McuTranRspMessage) rsp).mcuMessage.getParams());
        }
    }

    @Test
    public void corruptFramesAreRejected() {
        baseMcuMessage sent = new baseMcuMessage();
        sent.setDevtype((short) 0x1234);
        sent.setParams(new byte[]{9, 8, 7});
        byte[] frame = sent.packetMsg();

        baseMcuMessage good = new baseMcuMessage();
        good.setupMsg(frame);
        assertArrayEquals(new byte[]{9, 8, 7}, good.getParams());
        assertEquals(0x1234, good.getDevtype());

        byte[] badSum = frame.clone();
        // Each copy breaks one thing: the second-to-last byte, the last byte, the first byte, or
        // the length in byte 1. A copy cut to 11 bytes is also tried, and every one must leave
        // params null.
        badSum[frame.length - 2]++;
        byte[] badEnd = frame.clone();
        badEnd[frame.length - 1] = 0;
        byte[] badStart = frame.clone();
        badStart[0] = 0;
        byte[] tooLong = frame.clone();
        tooLong[1] = (byte) (frame.length + 1);
        for (byte[] bad : new byte[][]{badSum, badEnd, badStart, tooLong, Arrays.copyOf(frame, 11)}) {
            baseMcuMessage m = new baseMcuMessage();
            m.setupMsg(bad);
            assertNull(m.getParams());
        }
    }

    @Test
    public void getMsgReturnTakesOnlyTheMatchingReply() throws Exception {
        try (DatagramSocket peer = socket()) {
            peer.setSoTimeout(3000);
            // Plays the device, sending two non-matching replies ahead of the matching one.
            Thread device = new Thread(() -> {
                try {
                    SocketAddress[] from = new SocketAddress[1];
                    byte[] req = receive(peer, from);
                    reply(peer, req, from[0], (short) 11, DEVICE); // another Seq
                    reply(peer, req, from[0], (short) 10, DEVICE + 1); // another device
                    reply(peer, req, from[0], (short) 10, DEVICE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            device.start();
            // One try with a 3000 ms wait must skip the wrong seq and the wrong sender and return
            // the third reply.
            baseRspMessage rsp = UdpProcess.GetMsgReturn(request((short) 10), at(peer), 1, 3000);
            device.join();
            assertEquals(10, rsp.Seq);
            // The (int) cast keeps DEVICE's low 32 bits, which FromLID must equal.
            assertEquals((int) DEVICE, rsp.FromLID);
        }
    }

    @Test
    public void getMsgReturnIsNullAfterItsTriesGoUnanswered() throws Exception {
        try (DatagramSocket peer = socket()) {
            // Three tries of 150 ms each go unanswered, so the result is null, and the three
            // datagrams wait in the peer's socket buffer.
            assertNull(UdpProcess.GetMsgReturn(request((short) 3), at(peer), 3, 150));
            peer.setSoTimeout(100);
            SocketAddress[] from = new SocketAddress[1];
            for (int i = 0; i < 3; i++) {
                // Bytes 2 and 3 hold the seq, and every resend carries the same 3.
                assertEquals(3, ByteBuffer.wrap(receive(peer, from)).getShort(2));
            }
            byte[] buf = new byte[64];
            // A fourth datagram would mean a try beyond the three asked for.
            assertThrows(SocketTimeoutException.class, () -> peer.receive(new DatagramPacket(buf, buf.length)));
        }
    }
}
