/*
 * Runs UDP messaging over one DatagramSocket with two background threads. The send thread
 * repeatedly passes AsyncSendMsgList through LoopSendItem, which sends each queued message to each
 * of its servers. The receive thread polls UdpProcess.RecvMsg, stores each message in
 * AsyncReciveMsgList, removes the pending send it answers, and broadcasts MSG_RECV_INFO when a
 * Context is set. Init creates the socket and fresh threads, Start launches them once, Stop clears
 * isRun and halts them, and Destory also closes the socket. A Thread can be started only once, so
 * Init must run again before a restart after Stop.
 */
package com.selreria.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selreria.data.model.ServerItemModel;
import com.selreria.message.baseMessage;

import java.net.DatagramSocket;
import java.net.SocketException;

public class AsyncSRService implements IAsyncSendInfo
{
    private static final String TAG = AsyncSRService.class.getSimpleName();
    private DatagramSocket ds = null;
    private Thread runSendThread;
    private Thread runReciveThread;
    private sendRunnable runSendRunable;
    private recvRunnable runRecvRunable;
    private boolean isRun = false;
    private Context context = null;
    private Object stateLock = new Object();

    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Calls Destory first when a socket exists, so running threads are stopped and the old socket
     * closed; if a new socket cannot be created, ds stays null and the error is only logged.
     */
    public void Init()
    {

        if (ds != null)
        {
            Destory();
        }
        try
        {
            ds = new DatagramSocket();

        } catch (SocketException e)
        {
            if (e.getMessage() != null)
            {
                Log.d(TAG, e.getMessage());
            }
            e.printStackTrace();
        }
        // The threads are only created here; Start must follow to run them.
        isRun = false;
        runRecvRunable = new recvRunnable();
        runSendRunable = new sendRunnable();
        runSendThread = new Thread(runSendRunable);
        runReciveThread = new Thread(runRecvRunable);

    }

    public void Start()
    {

        // The check and set happen under stateLock, so concurrent Start calls launch the threads
        // at most once.
        synchronized (stateLock)
        {
            if (isRun)
            {
                return;
            }
            isRun = true;
        }

        runSendThread.start();
        runReciveThread.start();
    }

    public void Stop()
    {
        synchronized (stateLock)
        {
            if (isRun == false)
            {
                return;
            }
            isRun = false;
        }

        try
        {
            // Any Throwable from stop is only logged; both loops also end on their own because
            // isRun is already false.
            runSendThread.stop();
            runReciveThread.stop();
        } catch (Throwable t)
        {
            if (t.getMessage() != null)
            {
                Log.d(TAG, t.getMessage());
            }
            t.printStackTrace();
        }

        try
        {
            // Waits until both loops have seen isRun cleared, so an Init and Start that follow
            // cannot revive them.
            runSendThread.join();
            runReciveThread.join();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops the threads and closes the socket; Init must follow before reuse.
     */
    public void Destory()
    {
        Stop();
        if (ds != null)
        {
            ds.close();
            ds = null;
        }

    }

    /**
     * Runs on the send thread while AsyncSendMsgList.LoopItem holds its lock. It sends to each
     * server with a 20 ms pause between sends, then pauses 50 ms, so an item with 3 servers holds
     * the lock about 110 ms.
     */
    @Override
    public void LoopSendItem(SendMsgItem smi)
    {

        for (ServerItemModel sim : smi.simList)
        {
            UdpProcess.SendMsg(ds, smi.sendMsg, sim);
            try
            {
                Thread.sleep(20);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            Thread.sleep(50);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    public class sendRunnable implements Runnable
    {

        @Override
        public void run()
        {

            // isRun is checked once per pass; when the queue is empty, each pass sleeps 100 ms.
            while (isRun)
            {
                if (AsyncSendMsgList.Instance.Count() > 0)
                {
                    // Passing true makes LoopItem drop items whose sendTimes reached willSendtimes
                    // after this pass.
                    AsyncSendMsgList.Instance.LoopItem(AsyncSRService.this,
                            true);
                } else
                {
                    try
                    {
                        Thread.sleep(100);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }

    }


    /**
     * Receivers filter on this action string; the Intent carries no extras, so they read the
     * message from AsyncReciveMsgList.
     */
    public static final String MSG_RECV_INFO = "selreria_new_msg_rcv";

    public class recvRunnable implements Runnable
    {
        /**
         * Holds the latest result of RecvMsg; a null value ends the inner drain loop.
         */
        private baseMessage bm;

        public recvRunnable()
        {

        }

        @Override
        public void run()
        {
            try
            {
                // Bounds each socket read to 200 ms so the loop keeps rechecking isRun; this
                // relies on Init having created ds.
                ds.setSoTimeout(200);
            } catch (SocketException e)
            {
                e.printStackTrace();
            }

            while (isRun)
            {
                try
                {
                    // Drains every message available in a row before sleeping 100 ms.
                    do
                    {

                        bm = UdpProcess.RecvMsg(ds);
                        if (bm != null)
                        {
                            AsyncReciveMsgList.instance.addMessage(bm);
                            // Passing true removes the pending send item this message answers, so
                            // it gets no further retries.
                            AsyncSendMsgList.Instance.checkMsgRcv(true, bm);

                            if (context != null)
                            {
                                //发送新的消息到达的广播
                                // One broadcast per received message.
                                context.sendBroadcast(new Intent(MSG_RECV_INFO));
                            }

                        }
                    } while (bm != null);
                    try
                    {
                        Thread.sleep(100);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                } catch (Throwable te)
                {
                    if (te.getMessage() != null)
                    {
                        Log.d(AsyncSRService.TAG, te.getMessage());
                    }

                }

            }
        }

    }

}
