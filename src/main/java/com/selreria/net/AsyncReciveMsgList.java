/*
 * Keeps a process-wide bounded list of received messages, reached through the single instance.
 * addMessage drops any message matching an entry's Seq, MsgType, ToHID and ToLID. When the list is
 * full, addMessage either refuses the new message or, with isOverWrite set, evicts the oldest.
 * getMessage looks a message up by Seq and type, and both take lockObj. msgAddIndex counts
 * successful adds and is never reset, not even by clearMsg.
 */
package com.selreria.net;

import com.selreria.message.baseMessage;

import java.util.ArrayList;

public class AsyncReciveMsgList
{
    public static final AsyncReciveMsgList instance = new AsyncReciveMsgList();
    private Object lockObj = new Object();
    private ArrayList<baseMessage> msgList = new ArrayList<baseMessage>();
    /**
     * Each overwriting add removes only one entry, so lowering this below the current size does
     * not shrink the list.
     */
    private int maxLength = 40;
    private boolean isOverWrite = false;
    private long msgAddIndex = 0;

    private AsyncReciveMsgList()
    {

    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public boolean getIsOverWrite()
    {
        return isOverWrite;
    }

    public void setIsOverWrite(boolean isOverWrite)
    {
        this.isOverWrite = isOverWrite;
    }

    public long getMsgAddIndex()
    {
        return msgAddIndex;
    }

    public void clearMsg()
    {
        synchronized (lockObj)
        {
            msgList.clear();
        }
    }

    public int Size()
    {
        return msgList.size();
    }

    public void addMessage(baseMessage bm)
    {
        synchronized (lockObj)
        {
            boolean isAdd = true;
            // When the list is full and overwriting is off, the new message is dropped before the
            // duplicate scan.
            if (msgList.size() >= maxLength && !isOverWrite)
            {
                isAdd = false;
            }

            if (isAdd)
            {
                for (baseMessage baseM : msgList)
                {
                    if (baseM.Seq == bm.Seq && baseM.MsgType == bm.MsgType
                            && baseM.ToHID == bm.ToHID
                            && baseM.ToLID == bm.ToLID)
                    {
                        isAdd = false;
                        break;
                    }
                }

            }

            if (isAdd)
            {
                // Reached only when full with isOverWrite set; index 0 is the oldest entry, so
                // with 40 entries the first is removed before the 41st is added.
                if (msgList.size() >= maxLength)
                {
                    msgList.remove(0);
                }

                msgList.add(bm);
                msgAddIndex++;
            }
        }
    }

    public baseMessage getMessage(short seq, int type)
    {
        baseMessage result = null;
        synchronized (lockObj)
        {
            // There is no break, so the last matching entry, the most recently added, is returned.
            for (baseMessage bm : msgList)
            {
                if (bm.Seq == seq && bm.MsgType == type)
                {
                    result = bm;
                }
            }
        }
        return result;
    }
}
