/*
 * Holds a process-wide queue of outgoing SendMsgItem entries, reached through the single Instance
 * and guarded by synLock. Producers add items, and the send thread calls LoopItem. LoopItem hands
 * each item to an IAsyncSendInfo to transmit, counts the attempt and, when asked, drops items that
 * have reached willSendtimes. checkMsgRcv removes the item a received message answers, matching
 * the reply's Seq and sender against the item's Seq and destination.
 */
package com.selreria.net;

import com.selreria.message.baseMessage;

import java.util.ArrayList;

public class AsyncSendMsgList
{
    public static final AsyncSendMsgList Instance = new AsyncSendMsgList();
    private ArrayList<SendMsgItem> msgList = new ArrayList<SendMsgItem>();
    private Object synLock = new Object();


    private AsyncSendMsgList()
    {

    }


    public void Clear()
    {
        synchronized (synLock)
        {
            msgList.clear();
        }
    }

    public int Count()
    {
        return msgList.size();
    }

    public void AddItem(SendMsgItem smi)
    {
        synchronized (synLock)
        {
            msgList.add(smi);
        }
    }

    /**
     * The callback runs while synLock is held, so AddItem and checkMsgRcv wait for a whole pass,
     * and a null iasi only prunes without counting. With willSendtimes 3, an item is sent on three
     * passes and removed after the third; with 0 or 1, it is still sent once.
     */
    public void LoopItem(IAsyncSendInfo iasi, boolean isClearMax)
    {
        synchronized (synLock)
        {
            // Removals are collected here and applied after the loop, because removing from
            // msgList during its for-each would throw ConcurrentModificationException.
            ArrayList<SendMsgItem> removeList = new ArrayList<SendMsgItem>();

            for (SendMsgItem smi : msgList)
            {
                if (iasi != null)
                {
                    iasi.LoopSendItem(smi);
                    smi.sendTimes++;
                }
                if (isClearMax)
                {
                    if (smi.sendTimes >= smi.willSendtimes)
                    {
                        removeList.add(smi);
                    }
                }
            }

            if (isClearMax)
            {
                for (SendMsgItem tempsmi : removeList)
                {
                    msgList.remove(tempsmi);
                }
            }
            removeList.clear();
        }
    }

    /**
     * Does the same pruning as LoopItem with isClearMax true, but sends nothing and does not
     * count.
     */
    public void clearMaxSendItem()
    {
        synchronized (synLock)
        {
            ArrayList<SendMsgItem> removeList = new ArrayList<SendMsgItem>();

            for (SendMsgItem smi : msgList)
            {
                if (smi.sendTimes >= smi.willSendtimes)
                {
                    removeList.add(smi);
                }
            }

            for (SendMsgItem tempsmi : removeList)
            {
                msgList.remove(tempsmi);
            }
            removeList.clear();
        }
    }

    public SendMsgItem checkMsgRcv(boolean isClear, baseMessage bm)
    {
        SendMsgItem result = null;

        synchronized (synLock)
        {
            for (SendMsgItem smi : msgList)
            {
                // MsgType is not compared, so the first item with the same Seq whose destination
                // equals the reply's sender is taken.
                if (smi.sendMsg.Seq == bm.Seq
                        && smi.sendMsg.ToHID == bm.FromHID
                        && smi.sendMsg.ToLID == bm.FromLID)
                {
                    result = smi;
                    break;
                }
            }

            if (result != null && isClear)
            {
                msgList.remove(result);
            }
        }

        return result;
    }
}
