/*
 * Drives AsyncSRService against a local UDP socket that plays the device. Tests queue a request in
 * AsyncSendMsgList, start the service and read what it sends. Replies built by
 * UdpProcessTest.reply decide whether the item leaves the queue and what lands in
 * AsyncReciveMsgList and in broadcasts. Both lists are process-wide singletons, so each test
 * resets them first and stops the service afterwards.
 */
package com.selreria.net;

import static com.selreria.net.UdpProcessTest.DEVICE;
import static com.selreria.net.UdpProcessTest.at;
import static com.selreria.net.UdpProcessTest.receive;
import static com.selreria.net.UdpProcessTest.reply;
import static com.selreria.net.UdpProcessTest.request;
import static com.selreria.net.UdpProcessTest.socket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.selreria.encryption.Encryption;
import com.selreria.message.baseRspMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AsyncSRServiceTest {
    private final AsyncSRService service = new AsyncSRService();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Encryption is set up before any message is built. The list singletons are emptied and
        // their limits restored because fullReceiveListDropsNewOrOldestAsSet changes them.
        Encryption.init();
        AsyncSendMsgList.Instance.Clear();
        AsyncReciveMsgList.instance.clearMsg();
        AsyncReciveMsgList.instance.setMaxLength(40);
        AsyncReciveMsgList.instance.setIsOverWrite(false);
        service.setContext(app);
        service.Init();
    }

    @After
    public void stop() {
        service.Destory();
    }

    static void queue(short seq, DatagramSocket peer, int times) {
        SendMsgItem smi = new SendMsgItem();
        smi.sendMsg = request(seq);
        smi.simList.add(at(peer));
        // The number of send attempts before the item is dropped unanswered, as
        // unansweredMessageStopsAfterItsSendTimes checks.
        smi.willSendtimes = times;
        AsyncSendMsgList.Instance.AddItem(smi);
    }

    static void awaitEmptyQueue() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 100 && AsyncSendMsgList.Instance.Count() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, AsyncSendMsgList.Instance.Count());
    }

    @Test
    public void resendsUntilTheMatchingReplyThenStoresAndBroadcastsIt() throws Exception {
        try (DatagramSocket peer = socket()) {
            peer.setSoTimeout(3000);
            // 1000 sends keep the item alive for the whole test, so only an answer can remove it.
            queue((short) 21, peer, 1000);
            service.Start();
            SocketAddress[] from = new SocketAddress[1];
            byte[] req = receive(peer, from);
            reply(peer, req, from[0], (short) 22, DEVICE); // not an answer: still resent
            // Two more copies arrive after the wrong reply, and the item is still queued.
            receive(peer, from);
            receive(peer, from);
            assertEquals(1, AsyncSendMsgList.Instance.Count());

            reply(peer, req, from[0], (short) 21, DEVICE);
            reply(peer, req, from[0], (short) 21, DEVICE); // a duplicate is stored once
            awaitEmptyQueue();
            // Gives the receive side time to store and broadcast the replies after the queue
            // empties.
            Thread.sleep(400);
            assertNotNull(AsyncReciveMsgList.instance.getMessage((short) 21, 87));
            // Two are stored: the seq 22 reply and one seq 21 reply. Three broadcasts are
            // expected, one per reply datagram, the duplicate included.
            assertEquals(2, AsyncReciveMsgList.instance.Size());
            long broadcasts = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> AsyncSRService.MSG_RECV_INFO.equals(i.getAction())).count();
            assertEquals(3, broadcasts);

            // once answered, nothing more goes out: drop what is already here, then hear nothing
            peer.setSoTimeout(1);
            // Drains resends already waiting at the peer, reading with a 1 ms timeout until a read
            // times out, at most 200 reads.
            for (int i = 0; i < 200; i++) {
                try {
                    receive(peer, from);
                } catch (SocketTimeoutException e) {
                    break;
                }
            }
            peer.setSoTimeout(500);
            assertThrows(SocketTimeoutException.class, () -> receive(peer, from));
        }
    }

    @Test
    public void unansweredMessageStopsAfterItsSendTimes() throws Exception {
        try (DatagramSocket peer = socket()) {
            queue((short) 31, peer, 3);
            service.Start();
            awaitEmptyQueue();
            peer.setSoTimeout(300);
            SocketAddress[] from = new SocketAddress[1];
            for (int i = 0; i < 3; i++) {
                receive(peer, from);
            }
            assertThrows(SocketTimeoutException.class, () -> receive(peer, from));
        }
    }

    @Test
    public void restartLeavesNoOldThreadRunning() throws Exception {
        service.Start();
        Thread.sleep(100);
        service.Stop();
        service.Init();
        service.Start();
        Thread.sleep(500);
        // Counts live threads running code of any AsyncSRService nested or anonymous class.
        // Threads left over from the first Start would raise the count above the expected two.
        long running = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(AsyncSRService.class.getName() + "$"))).count();
        assertEquals(2, running);
    }

    static baseRspMessage message(int seq) {
        baseRspMessage m = new baseRspMessage();
        m.Seq = (short) seq;
        m.MsgType = 87;
        return m;
    }

    @Test
    public void fullReceiveListDropsNewOrOldestAsSet() {
        AsyncReciveMsgList list = AsyncReciveMsgList.instance;
        list.setMaxLength(2);
        // With room for 2 and overwrite off, seq 3 is refused and seq 1 and 2 stay.
        for (int seq = 1; seq <= 3; seq++) {
            list.addMessage(message(seq));
        }
        assertEquals(2, list.Size());
        assertNull(list.getMessage((short) 3, 87));

        list.clearMsg();
        // With overwrite on, the oldest entry, seq 1, makes room for seq 3.
        list.setIsOverWrite(true);
        for (int seq = 1; seq <= 3; seq++) {
            list.addMessage(message(seq));
        }
        assertEquals(2, list.Size());
        assertNull(list.getMessage((short) 1, 87));
        assertNotNull(list.getMessage((short) 3, 87));
    }
}
