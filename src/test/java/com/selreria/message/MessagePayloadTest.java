/*
 * Round-trips light schedules and cooker commands through message payloads. The schedule from
 * schedule() is encoded to a hex string and parsed back. It is then carried from a set request's
 * content into a get response's list. Cooker command bytes are read back by a status response.
 */
package com.selreria.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selreria.message.cooker.CookerGetStatueRspMessage;
import com.selreria.message.cooker.CookerSetCommandReqMessage;
import com.selreria.message.light.LightSetTimeReqMessage;
import com.selreria.message.light.LightTimeGetRspMessage;
import com.selreria.message.light.LightTimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagePayloadTest {

    /**
     * A fixed schedule whose expected encoding the tests compare against.
     */
    static LightTimeInfo schedule() {
        LightTimeInfo t = new LightTimeInfo();
        t.setEnable(true);
        t.setWeek((byte) 5);
        t.setFlash_mode((byte) 2);
        t.setH((byte) 13);
        t.setOnOff(true);
        t.setM((byte) 30);
        t.setR((byte) 1);
        t.setG((byte) 2);
        t.setB((byte) 3);
        t.setW((byte) 4);
        t.setSmoth_time((byte) 9);
        return t;
    }

    @Test
    public void lightScheduleSurvivesHexString() {
        assertEquals("854D5E0102030409", schedule().GetStringFromInfo());

        LightTimeInfo back = new LightTimeInfo();
        back.SetStringToInfo("854D5E0102030409");
        assertTrue(back.isEnable());
        assertTrue(back.isOnOff());
        assertEquals(5, back.getWeek());
        assertEquals(2, back.getFlash_mode());
        assertEquals(13, back.getH());
        assertEquals(30, back.getM());
        assertEquals(9, back.getSmoth_time());

        // The same reader, given new bits, must report enable and onOff false while the minutes
        // still read 30, so each parse replaces the earlier flags.
        back.SetStringToInfo("051E1E0000000000");
        assertFalse(back.isEnable());
        assertFalse(back.isOnOff());
        assertEquals(30, back.getM());
    }

    @Test
    public void lightSchedulesSurviveTheSetAndGetMessages() {
        LightSetTimeReqMessage set = new LightSetTimeReqMessage();
        // An empty LightTimeInfo goes first and must encode as all zeros.
        set.lightTimeInfo.add(new LightTimeInfo());
        set.lightTimeInfo.add(schedule());
        set.Array2Content();

        LightTimeGetRspMessage got = new LightTimeGetRspMessage();
        got.setContent(set.getContent());
        got.Content2Array();
        // The response side yields four schedules from the two sent, and only the first two are
        // checked.
        assertEquals(4, got.lightTimeInfo.size());
        assertEquals("0000000000000000", got.lightTimeInfo.get(0).GetStringFromInfo());
        assertEquals("854D5E0102030409", got.lightTimeInfo.get(1).GetStringFromInfo());
    }

    @Test
    public void cookerCommandBytesReadBackAsStatus() {
        CookerSetCommandReqMessage set = new CookerSetCommandReqMessage();
        set.setCommand(10000);
        set.setCommand((byte) 7);
        // 10000 is 0x2710, written low byte first into bytes 0 and 1. Byte 2 stays 0, and the byte
        // overload puts 7 in byte 3 without touching the others.
        assertArrayEquals(new byte[]{0x10, 0x27, 0, 7}, set.getContent());

        CookerGetStatueRspMessage status = new CookerGetStatueRspMessage();
        status.setContent(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x7F, 3});
        // Bytes 0 to 2 read low byte first give 0x7FFFFF, and byte 3 is the command.
        assertEquals(0x7FFFFF, status.getParam());
        assertEquals(3, status.getCommand());
    }
}
