package com.selreria.net;

import android.util.Log;

import com.selreria.data.model.ServerItemModel;
import com.selreria.encryption.Encryption;
import com.selreria.message.baseMessage;
import com.selreria.message.baseReqMessage;
import com.selreria.message.baseRspMessage;
import com.selreria.message.cooker.CookerGetStatueRspMessage;
import com.selreria.message.light.LightTimeGetRspMessage;
import com.selreria.message.mcu.McuTranRspMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * One datagram a message, encrypted whole. Plain layout, big-endian: MsgType (2 bytes), Seq (2),
 * Direct, FromType, ToType (1 each), FromHID, FromLID, ToHID, ToLID (4 each), body length (2),
 * body.
 */
public class UdpProcess
{
	private static final String TAG = UdpProcess.class.getSimpleName();
	private static final int HEADLEN = 25;

	public static boolean SendMsg(DatagramSocket ds, baseMessage msg, ServerItemModel sim)
	{
		// only a request carries a body
		byte[] body = msg instanceof baseReqMessage ? ((baseReqMessage) msg).getContent() : new byte[0];
		ByteBuffer bb = ByteBuffer.allocate(HEADLEN + body.length);
		bb.putShort((short) msg.MsgType).putShort(msg.Seq);
		bb.put(msg.Direct).put(msg.FromType).put(msg.ToType);
		bb.putInt(msg.FromHID).putInt(msg.FromLID).putInt(msg.ToHID).putInt(msg.ToLID);
		bb.putShort((short) body.length).put(body);
		try
		{
			byte[] data = Encryption.encrypt(bb.array());
			ds.send(new DatagramPacket(data, data.length, InetAddress.getByName(sim.getIpaddress()), sim.getPort()));
			return true;
		} catch (IOException | GeneralSecurityException e)
		{
			Log.d(TAG, "send failed: " + e);
			return false;
		}
	}

	/**
	 * Waits up to the socket's timeout for one datagram; null when none came in time or it is not
	 * a message.
	 */
	public static baseRspMessage RecvMsg(DatagramSocket ds)
	{
		byte[] buf = new byte[2048];
		DatagramPacket dp = new DatagramPacket(buf, buf.length);
		try
		{
			ds.receive(dp);
			ByteBuffer bb = ByteBuffer.wrap(Encryption.decrypt(Arrays.copyOf(buf, dp.getLength())));
			int type = bb.getShort();
			baseRspMessage rsp = type == 87 ? new McuTranRspMessage()
					: type == 0x63 ? new CookerGetStatueRspMessage()
					: type == 0x59 ? new LightTimeGetRspMessage() : new baseRspMessage();
			rsp.MsgType = type;
			rsp.Seq = bb.getShort();
			rsp.Direct = bb.get();
			rsp.FromType = bb.get();
			rsp.ToType = bb.get();
			rsp.FromHID = bb.getInt();
			rsp.FromLID = bb.getInt();
			rsp.ToHID = bb.getInt();
			rsp.ToLID = bb.getInt();
			byte[] body = new byte[bb.getShort()];
			bb.get(body);
			rsp.setContent(body);
			return rsp;
		} catch (SocketTimeoutException e)
		{
			return null;
		} catch (IOException | GeneralSecurityException | RuntimeException e)
		{
			Log.d(TAG, "bad datagram: " + e);
			return null;
		}
	}

	/**
	 * Sends req up to times times, each time waiting up to timeoutMs for its reply: the same Seq,
	 * from the id that req went to. Null when none came.
	 */
	public static baseRspMessage GetMsgReturn(baseReqMessage req, ServerItemModel server, int times, int timeoutMs)
	{
		try (DatagramSocket ds = new DatagramSocket())
		{
			ds.setBroadcast(true);
			for (int i = 0; i < times; i++)
			{
				SendMsg(ds, req, server);
				long end = System.currentTimeMillis() + timeoutMs;
				for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis())
				{
					ds.setSoTimeout((int) left);
					baseRspMessage rsp = RecvMsg(ds);
					if (rsp != null && rsp.Seq == req.Seq && rsp.FromHID == req.ToHID && rsp.FromLID == req.ToLID)
					{
						return rsp;
					}
				}
			}
		} catch (SocketException e)
		{
			Log.d(TAG, "no socket: " + e);
		}
		return null;
	}
}
