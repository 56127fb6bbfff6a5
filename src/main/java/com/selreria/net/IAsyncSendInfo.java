/*
 * Callback that LoopItem invokes for each queued item to transmit it once.
 */
package com.selreria.net;

public interface IAsyncSendInfo
{
    public void LoopSendItem(SendMsgItem smi);
}
