package com.quatalia.dianfanbao.utils.wifi;

import com.quatalia.dianfanbao.utils.Configs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Sends the network name and password to the cooker address, port 7001, every half second until
 * interrupted or 30 s have passed. Datagram: name length, name, password length, password (UTF-8).
 */
public class EsptouchTask implements IEsptouchTask {
    private static final int PORT = 7001, INTERVAL = 500, LIMIT = 30000;
    private final byte[] packet;
    private volatile boolean interrupted;

    public EsptouchTask(String apSsid, String apPassword) {
        byte[] ssid = apSsid.getBytes(StandardCharsets.UTF_8);
        byte[] pswd = apPassword.getBytes(StandardCharsets.UTF_8);
        packet = new byte[2 + ssid.length + pswd.length];
        packet[0] = (byte) ssid.length;
        System.arraycopy(ssid, 0, packet, 1, ssid.length);
        packet[1 + ssid.length] = (byte) pswd.length;
        System.arraycopy(pswd, 0, packet, 2 + ssid.length, pswd.length);
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }

    /**
     * @return true when it sent until the time limit, false when interrupted or sending failed
     */
    @Override
    public boolean execute() throws RuntimeException {
        long end = System.currentTimeMillis() + LIMIT;
        try (DatagramSocket ds = new DatagramSocket()) {
            ds.setBroadcast(true);
            DatagramPacket dp = new DatagramPacket(packet, packet.length, InetAddress.getByName(Configs.COOKERHOST), PORT);
            while (!interrupted && System.currentTimeMillis() < end) {
                ds.send(dp);
                Thread.sleep(INTERVAL);
            }
        } catch (IOException | InterruptedException e) {
            return false;
        }
        return !interrupted;
    }
}
