/*
 * Talks to the cooker over UDP. comdtoMcu wraps a payload in an MCU request addressed to the
 * stored device id, sends it to COOKERHOST port 1025 on a background thread, and posts DATABACK
 * with the reply bytes or NODATA to the caller's Handler. settingWiFi starts an Esptouch task and,
 * through _listenInfo, waits on UDP port 10024 for the cooker's device id, saves it under DEVICEID
 * and posts WIFISETYES or WIFISETNO. The socket, islisten and wheel are static and shared across
 * calls.
 */
package com.quatalia.dianfanbao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selreria.data.GobalDef;
import com.selreria.data.model.ServerItemModel;
import com.selreria.message.mcu.McuTranReqMessage;
import com.selreria.message.mcu.McuTranRspMessage;
import com.selreria.message.mcu.baseMcuMessage;
import com.selreria.net.UdpProcess;
import com.quatalia.dianfanbao.utils.wifi.EsptouchAsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class TengXinSDK {
	static String TAG=TengXinSDK.class.getSimpleName();
	private static DatagramSocket ds=null;
	private static boolean islisten;
	private static int wheel;
	public static void comdtoMcu(byte[] tempbuf,final Context mcon,final Handler mhand)
	{
		final McuTranReqMessage reqMessage=new McuTranReqMessage();
		reqMessage.Direct=1; 
		reqMessage.setFromId(GobalDef.MOBILEID);
		// Seq is random from 0 to 9999; setSeq below keeps only its low byte, so 1000 becomes -24.
		reqMessage.Seq=(short) (Math.random()*10000);
		reqMessage.FromType=0;
		reqMessage.ToType=2;
		// Reads the id saved by _listenInfo after Wi-Fi setup, or 11111111111111 if none has been
		// saved.
		reqMessage.setToId(SpUtils.readLong(mcon, Configs.APPSPFNAME, Configs.DEVICEID,11111111111111l));
		reqMessage.mcuMessage=new baseMcuMessage();
		reqMessage.mcuMessage.setCommand((byte)0);
		reqMessage.mcuMessage.setCommandid((short)2);
		//设备类型
		reqMessage.mcuMessage.setDevtype((short)5);

		//方向（msb为1:IMG->HW.lsb为1：HW->IMG）
		reqMessage.mcuMessage.setDir((byte)1);
		//请求（
		// msb为1：请求，lsb1：回复
		// bit0-bit6：0-请求,1-cancel)
		reqMessage.mcuMessage.setRequest((byte)0);
		//执行结果（0：无，1：success,2:fail）
		reqMessage.mcuMessage.setExecute((byte)1);
		if(tempbuf==null)
		{
			tempbuf=new byte[]{(byte) Configinfo.RSQ_BYTEONE_QUERY,0,0,0,0};
		}
		// The message string is built before Wlog checks its flag, so a non-null tempbuf needs at
		// least two bytes.
		LogDebug.Wlog("uploaddata","byte0="+IBturnback.rtobyteBit70(tempbuf[0])+",byte1="+IBturnback.rtobyteBit70(tempbuf[1])+"==");
		reqMessage.mcuMessage.setParams(tempbuf);
		reqMessage.mcuMessage.packetMsg();
		reqMessage.mcuMessage.setSeq((byte)(reqMessage.Seq));
		//版本
		reqMessage.mcuMessage.setVer((byte)0x11);

		final ServerItemModel serverItem=new ServerItemModel();
		serverItem.setIpaddress(Configs.COOKERHOST);
		serverItem.setPort(1025);
		new Thread(){
			public void run() {
				int i=0;
				do {
					LogDebug.Elog("MainActivity", "============");
					McuTranRspMessage rspMessage = (McuTranRspMessage) UdpProcess.GetMsgReturn(reqMessage, serverItem, 3, 3000);
					if (rspMessage != null) {
						byte[]  back=rspMessage.mcuMessage.getParams();
                        LogDebug.Elog("TAG",back.length+"");
						Message msg= Message.obtain();
						msg.what= HandlerKey.DATABACK.ordinal();
						msg.obj=back;
						mhand.sendMessage(msg);
						return;
					}
					// Each failed exchange counts once; after the sixth, i reaches 6 and NODATA is
					// posted.
					i++;
					LogDebug.Elog("次数","======"+i);
					if(i>5)
					{
                        mhand.sendEmptyMessage(HandlerKey.NODATA.ordinal());
						break;
					}
				} while (true);
			}
		}.start();
	}

	/**
	 * 电饭锅WIFI配网
	 * @param con 上下文
	 * @param wifiname wifi名字
	 * @param wifipassword wifi密码
	 * @param mhand 返回回调handler
	 */
	public static EsptouchAsyncTask settingWiFi(final Context con,final Handler mhand,String wifiname,String wifipassword)
	{
		EsptouchAsyncTask mEspThread=null;
		// Without Wi-Fi a toast is shown and null returned, so callers must handle a null task.
		if(!NetUtils.isWifiConnected(con))
		{
			ViewInject.shortTost(con,"当前网络未连接或WIFI不可用，请检查后重新配置");
		}else {
			// Restarts the count of rejected packets; calling SendEspTouchConnect directly keeps
			// the previous count.
			wheel=0;
			mEspThread=SendEspTouchConnect(con,mhand,wifiname,wifipassword);
		}
		return mEspThread;
	}
	public static EsptouchAsyncTask SendEspTouchConnect(final Context con,final Handler mhand,String wifiname,String wifipassword)
	{
		EsptouchAsyncTask mEspThread=new EsptouchAsyncTask();
		mEspThread.execute(wifiname,wifipassword);
		_listenInfo(con,mhand);
		return mEspThread;
	}
	public static void _listenInfo(final Context con,final Handler mhand)
	{
		LogDebug.Elog(TAG, "进入_listenInfo");
		new Thread(){
			@Override
			public void run() {
				LogDebug.Elog(TAG, "判断前");
				if(!isInterrupted()) {
					LogDebug.Elog(TAG, "判断后");
					islisten = true;

					try {
						// The socket is bound once and kept in the static field for later calls;
						// if binding fails, this thread ends without posting any message.
						if (ds == null)
							ds = new DatagramSocket(10024);
					} catch (SocketException e) {
						ds = null;
						e.printStackTrace();
					}
					LogDebug.Elog(TAG, "判断=====" + ds + "======");
					if (ds != null) {
						LogDebug.Elog(TAG, "判断=====ds != null======");
						try {
							// A receive waiting 30 seconds throws SocketTimeoutException, an
							// IOException, which posts WIFISETNO.
							ds.setSoTimeout(30000);
						} catch (SocketException e1) {
							e1.printStackTrace();
						}
						byte[] recvbuf = new byte[10];
						DatagramPacket dp = new DatagramPacket(recvbuf,
								recvbuf.length);
						while (islisten == true) {
							LogDebug.Elog(TAG, "islisten == true");
							try {
								ds.receive(dp);
								// Datagrams reported at any other length are skipped without
								// counting toward the limit.
								if (dp.getLength() == 10) {
									long deviceid = 0l;
									LogDebug.Elog(TAG, "now get deviceid");
									if (recvbuf[0] == 0 && recvbuf[9] == -1) {

										for (int i = 0; i < 8; i++) {
											int tempid = recvbuf[1 + i] & 0xff;
											// Bytes 1 to 8 are little-endian: recvbuf[1]=1 alone
											// gives id 1, recvbuf[2]=1 alone gives 256.
											deviceid |= (long) tempid << (i * 8);

										}
										LogDebug.Elog(TAG, "deviceid is: " + deviceid);
										islisten = false;
										SpUtils.writeLong(con, Configs.APPSPFNAME, Configs.DEVICEID, deviceid);
										mhand.sendEmptyMessage(HandlerKey.WIFISETYES.ordinal());
									} else {
										//是否超过10次
										++wheel;
										LogDebug.Elog(TAG, "循环次数" + wheel);
										if (wheel >= 10) {
											islisten = false;
											mhand.sendEmptyMessage(HandlerKey.WIFISETNO.ordinal());
										}
									}
								}

							} catch (IOException e) {
								islisten = false;
								mhand.sendEmptyMessage(HandlerKey.WIFISETNO.ordinal());
								e.printStackTrace();
							}

						}
					}
				}
			}
		}.start();
	}


	 public static byte[] initBytearr(int length)
	 {
		 // Returns a zero-filled array of the given length; a negative length throws
		 // NegativeArraySizeException.
		 byte[] buf=new byte[length];
		 for (int i=0;i<length;i++)
		 {
			 buf[i]=0;
		 }
		 return  buf;
	 }
}
