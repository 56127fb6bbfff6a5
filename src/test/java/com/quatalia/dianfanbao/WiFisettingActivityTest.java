package com.quatalia.dianfanbao;

import static com.quatalia.dianfanbao.Cooker.await;
import static com.quatalia.dianfanbao.Cooker.connectWifi;
import static com.quatalia.dianfanbao.MainActivityTest.checked;
import static com.quatalia.dianfanbao.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.quatalia.dianfanbao.utils.Configs;
import com.quatalia.dianfanbao.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiFisettingActivityTest {

    static WiFisettingActivity open(String password) {
        connectWifi("home");
        WiFisettingActivity w = Robolectric.setupActivity(WiFisettingActivity.class);
        ((EditText) w.findViewById(R.id.et_wifipw)).setText(password);
        return w;
    }

    @Test
    public void provisioningSavesTheCookersIdAndLaterCommandsGoToIt() throws Exception {
        // try-with-resources ends the cooker process even when an assert fails, since this class
        // has no @After to close it.
        try (Cooker cooker = new Cooker("--id", "4242")) {
            WiFisettingActivity w = open("secret");
            assertEquals("home", text(w, R.id.et_wifiname));
            // The click sends the name and password, which the cooker logs, and shows a progress
            // dialog while the screen waits for an answer.
            w.findViewById(R.id.btn_settingwifi).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            // The wait ends as soon as any activity start is queued; peek leaves the intent in
            // place for the asserts below.
            await(() -> shadowOf(w).peekNextStartedActivity() != null, 15000);
            Intent next = shadowOf(w).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(w.isFinishing());
            assertFalse(progress.isShowing());
            assertTrue(cooker.lines.contains("recv network home password secret"));
            // The id passed with --id is read back from shared preferences, with 0 as the default
            // so that a value that was never stored fails the check.
            assertEquals(4242L, (long) SpUtils.readLong(w, Configs.APPSPFNAME, Configs.DEVICEID, 0L));

            // the cooker answers only commands addressed to its id
            MainActivity m = Robolectric.setupActivity(MainActivity.class);
            // This cooker answers only its own id, so the checked wifibtn shows the stored id was
            // used as the target.
            await(() -> checked(m, R.id.wifibtn));
            assertEquals("80 00 00 00 00", cooker.lastCommand());
        }
    }

    @Test
    public void emptyNameOrPasswordIsRefusedAndBackCloses() {
        // The name home is filled in but the password is empty, which is refused.
        WiFisettingActivity w = open("");
        w.findViewById(R.id.btn_settingwifi).performClick();
        assertEquals("WiFi名称或密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.et_wifiname)).setText("");
        ((EditText) w.findViewById(R.id.et_wifipw)).setText("secret");
        // Resetting makes sure the second toast is not the first one left over.
        ShadowToast.reset();
        w.findViewById(R.id.btn_settingwifi).performClick();
        assertEquals("WiFi名称或密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal showed a progress dialog.
        assertNull(ShadowDialog.getLatestDialog());

        w.findViewById(R.id.back).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void noAnswerShowsTheFailureToast() throws Exception {
        // No Cooker runs here, so nothing answers.
        WiFisettingActivity w = open("secret");
        w.findViewById(R.id.btn_settingwifi).performClick();
        // the answer port waits 30 s
        await(() -> "配置失败，请检查后重新配置".equals(ShadowToast.getTextOfLatestToast()), 45000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed setup starts no activity.
        assertNull(shadowOf(w).getNextStartedActivity());
    }
}
