/*
 * Holds one queued outgoing message with the servers to send it to, the passes that have sent it,
 * and the passes allowed.
 */
package com.selreria.net;

import com.selreria.data.model.ServerItemModel;
import com.selreria.message.baseMessage;

import java.util.ArrayList;

public class SendMsgItem
{
    public baseMessage sendMsg;
    public ArrayList<ServerItemModel> simList = new ArrayList<ServerItemModel>();
    public int sendTimes;
    public int willSendtimes;
}
