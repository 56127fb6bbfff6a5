package com.quatalia.dianfanbao;

import static com.quatalia.dianfanbao.Cooker.await;
import static com.quatalia.dianfanbao.Cooker.connectWifi;
import static com.quatalia.dianfanbao.Cooker.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatalia.dianfanbao.selfview.CicleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Compared exactly with the latest toast in refused().
     */
    static final String REFUSED = "当前不允许此操作";
    private Cooker cooker;

    @After
    public void stopCooker() throws InterruptedException {
        // The field stays null if a test fails before creating its Cooker. The error-panel test
        // closes its first Cooker itself before assigning the second, so only the last one is left
        // here.
        if (cooker != null) {
            cooker.close();
        }
    }

    /** The device screen with Wi-Fi up, once its first reply is drawn. */
    static MainActivity open() throws InterruptedException {
        connectWifi("home");
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // await fails after its default 10 s if no status reply is ever drawn.
        await(() -> checked(a, R.id.wifibtn));
        return a;
    }

    /** Clicks view id and waits until the cooker got command, its reply is handled and the screen shows drawn. */
    void send(Activity a, int id, String command, java.util.function.BooleanSupplier drawn) throws InterruptedException {
        // Counting before the click lets the wait tell this command apart from commands sent
        // earlier.
        int before = cooker.commands().size();
        a.findViewById(id).performClick();
        // TengXinSDK's request thread posts the reply before it ends; the looper then handles it
        await(() -> cooker.commands().size() > before && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("com.quatalia.dianfanbao.utils.TengXinSDK$")));
        // The draw condition is awaited separately, because the handled reply may need more looper
        // passes before the views change.
        await(drawn);
        // The command just sent must be the latest one the cooker logged.
        assertEquals(command, cooker.lastCommand());
    }

    /** Clicks view id and checks the screen refused it: a toast, and nothing sent. */
    void refused(Activity a, int id) throws InterruptedException {
        int before = cooker.commands().size();
        // Resetting first means an older toast cannot satisfy the check.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // settle gives a command that was wrongly sent time to reach the cooker before the counts
        // are compared.
        settle();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(before, cooker.commands().size());
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int image(Activity a, int id) {
        // Robolectric's record of the resource the drawable was created from, compared with
        // R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int[] time(Activity a) {
        // The five time images from left to right; as the 01:10 case below shows, the third is the
        // separator and the others are the hour and minute digits.
        return new int[]{image(a, R.id.iv_time_first), image(a, R.id.iv_time_second), image(a, R.id.iv_time_third),
                image(a, R.id.iv_time_fourth), image(a, R.id.iv_time_fiveth)};
    }

    static int ring(Activity a) throws ReflectiveOperationException {
        // Reads CicleView's private progress by reflection, so renaming that field breaks these
        // tests at run time rather than at compile time.
        java.lang.reflect.Field progress = CicleView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(a.findViewById(R.id.Cicle_control));
    }

    @Test
    public void firstQueryDrawsModeTimeAndFlags() throws Exception {
        cooker = new Cooker();
        MainActivity before = open();
        assertEquals("待机", text(before, R.id.tvcurrent));
        // A first screen selects mode 10 and starts cooking, so the second screen's opening query
        // finds that state in the cooker.
        send(before, R.id.btn_ten, "00 0A 00 00 00", () -> checked(before, R.id.btn_ten));
        // During cooking the second image shows the hours digit 1 of 01:10 for mode 10.
        send(before, R.id.btn_power, "01 00 00 00 00", () -> image(before, R.id.iv_time_second) == R.mipmap.p_1);

        connectWifi("home");
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // Right after setup, the latest dialog is the loading dialog, which is recognised by its
        // ivload view.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.findViewById(R.id.ivload) != null);
        await(() -> checked(a, R.id.wifibtn));
        // 80 00 00 00 00 is the query every opened screen sends first; the polling test shows the
        // same command repeating.
        assertEquals("80 00 00 00 00", cooker.lastCommand());
        assertFalse(loading.isShowing());
        assertEquals("小米粥", text(a, R.id.tvcurrent));
        assertTrue(checked(a, R.id.btn_ten));
        assertFalse(checked(a, R.id.btn_two));
        // mode 10 cooks 70 minutes: 01:10
        assertEquals(java.util.Arrays.toString(new int[]{R.mipmap.p_0, R.mipmap.p_1, R.mipmap.time_space, R.mipmap.p_1, R.mipmap.p_0}),
                java.util.Arrays.toString(time(a)));
        // The time text is in three_title here, while two_text marks a setting in the reservation
        // test.
        assertEquals(a.getResources().getColor(R.color.three_title), ((TextView) a.findViewById(R.id.btn_changetime)).getCurrentTextColor());
    }

    @Test
    public void withoutWifiOnlyAToast() throws Exception {
        cooker = new Cooker();
        Robolectric.setupActivity(MainActivity.class);
        // settle gives any command time to reach the cooker, so the empty list shows that none was
        // sent.
        settle();
        assertEquals("当前WIFI未连接或网络不可用", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(cooker.commands().isEmpty());
    }

    @Test
    public void pollsEveryFiveSecondsAfterTheFirstReply() throws Exception {
        cooker = new Cooker();
        connectWifi("home");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> checked(screen.get(), R.id.wifibtn));
        // After the first reply, 4.9 s of looper time must bring no poll; each later 5 s step must
        // then bring exactly one more command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        settle();
        assertEquals(1, cooker.commands().size());
        // n is the expected total: the opening query plus n - 1 polls.
        for (int n = 2; n <= 3; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int count = n;
            await(() -> cooker.commands().size() == count);
        }
        assertEquals("80 00 00 00 00", cooker.lastCommand());

        // a closed screen polls no more
        screen.pause().stop().destroy();
        // Ten seconds, two poll periods, pass after destroy with no new command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(3, cooker.commands().size());
    }

    static Dialog prompt(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's context is unwrapped to tell which activity showed it, so the prompts
            // of the two open screens are kept apart.
            if (((ContextWrapper) d.getContext()).getBaseContext() == a && d.findViewById(R.id.ensure) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void noReplyPromptOpensTheWifiScreenOrCloses() throws Exception {
        // With --id 999 the cooker logs the app's commands as ignored and never replies.
        cooker = new Cooker("--id", "999");
        MainActivity toWifi = Robolectric.setupActivity(MainActivity.class);
        // opened without Wi-Fi, so no loading dialog showed; a command still goes out
        toWifi.findViewById(R.id.btn_two).performClick();
        connectWifi("home");
        MainActivity stay = Robolectric.setupActivity(MainActivity.class);
        // 6 rounds of 3 sends, each waiting 3 s
        await(() -> prompt(toWifi) != null && prompt(stay) != null, 90000);
        assertTrue(cooker.lines.stream().anyMatch(l -> l.contains("for 11111111111111, ignored")));

        Dialog p = prompt(toWifi);
        // ensure on the prompt of the screen opened without Wi-Fi dismisses it and starts
        // WiFisettingActivity.
        p.findViewById(R.id.ensure).performClick();
        assertFalse(p.isShowing());
        assertEquals(WiFisettingActivity.class.getName(), shadowOf(toWifi).getNextStartedActivity().getComponent().getClassName());

        Dialog q = prompt(stay);
        // cancel dismisses the prompt and starts no activity.
        q.findViewById(R.id.cancel).performClick();
        assertFalse(q.isShowing());
        assertNull(shadowOf(stay).getNextStartedActivity());
    }

    @Test
    public void modeIsSentThenRefusedWhileCooking() throws Exception {
        cooker = new Cooker();
        MainActivity a = open();
        // The wait is on the mode name in tvcurrent, so it passes only once the reply has been
        // drawn.
        send(a, R.id.btn_ten, "00 0A 00 00 00", () -> "小米粥".equals(text(a, R.id.tvcurrent)));
        // the step button moves to the next box: 八宝粥, mode 11
        send(a, R.id.btn_iv_second, "00 0B 00 00 00", () -> "八宝粥".equals(text(a, R.id.tvcurrent)));
        // The next box is btn_twelve for mode 11, and btn_two is mode 1, so box ids do not follow
        // mode numbers.
        assertTrue(checked(a, R.id.btn_twelve));
        assertFalse(checked(a, R.id.btn_ten));

        // The fourth image is the tens of minutes in the HH:MM layout; it shows 1 once cooking in
        // mode 11 is drawn.
        send(a, R.id.btn_power, "01 00 00 00 00", () -> image(a, R.id.iv_time_fourth) == R.mipmap.p_1);
        // While cooking, mode boxes and the step button are refused and keep their check state.
        refused(a, R.id.btn_two);
        assertFalse(checked(a, R.id.btn_two));
        refused(a, R.id.btn_iv_second);
        assertTrue(checked(a, R.id.btn_twelve));
    }

    @Test
    public void powerNeedsAModeThenStartsCookingAndTheRing() throws Exception {
        cooker = new Cooker();
        MainActivity a = open();
        // Power with no mode chosen is refused, and the ring stays at 0.
        refused(a, R.id.btn_power);
        assertEquals(0, ring(a));

        send(a, R.id.btn_two, "00 01 00 00 00", () -> checked(a, R.id.btn_two));
        // mode 1 cooks 25 minutes: 00:25
        send(a, R.id.btn_power, "01 00 00 00 00", () -> image(a, R.id.iv_time_fiveth) == R.mipmap.p_5);
        // 00:25 gives the tens of minutes 2 and the hours digit 0.
        assertEquals(R.mipmap.p_2, image(a, R.id.iv_time_fourth));
        assertEquals(R.mipmap.p_0, image(a, R.id.iv_time_second));
        // The ring's progress advances by itself while cooking, so it must grow within 100 ms of
        // real time.
        int turned = ring(a);
        Thread.sleep(100);
        assertTrue(ring(a) > turned);
    }

    @Test
    public void reservationAndSettingFollowTheirRules() throws Exception {
        cooker = new Cooker();
        MainActivity a = open();
        // Reservation, command 08, is refused while no mode is chosen.
        refused(a, R.id.btn_iv_one);

        // modes 1 to 6 allow setting only with a reservation
        send(a, R.id.btn_two, "00 01 00 00 00", () -> checked(a, R.id.btn_two));
        refused(a, R.id.btn_iv_third);
        // Mode 7 lies outside 1 to 6, so setting is accepted without a reservation.
        send(a, R.id.btn_seven, "00 07 00 00 00", () -> checked(a, R.id.btn_seven));
        int setting = a.getResources().getColor(R.color.two_text);
        TextView shownow = a.findViewById(R.id.btn_changetime);
        // The time text turning two_text shows that the setting reply has been drawn.
        send(a, R.id.btn_iv_third, "04 00 00 00 00", () -> shownow.getCurrentTextColor() == setting);

        // () -> true checks nothing on screen, only that the command went out and the reply thread
        // ended.
        send(a, R.id.btn_iv_one, "08 00 00 00 00", () -> true);
        send(a, R.id.btn_two, "00 01 00 00 00", () -> checked(a, R.id.btn_two));
        send(a, R.id.btn_iv_third, "04 00 00 00 00", () -> true);

        // Once keep-warm, command 20, is on, reservation and setting are both refused.
        send(a, R.id.tvbtn, "20 00 00 00 00", () -> checked(a, R.id.tvbtn));
        refused(a, R.id.btn_iv_one);
        refused(a, R.id.btn_iv_third);
    }

    @Test
    public void keepWarmTurnsOnThenCancels() throws Exception {
        cooker = new Cooker();
        MainActivity a = open();
        send(a, R.id.btn_two, "00 01 00 00 00", () -> checked(a, R.id.btn_two));
        send(a, R.id.btn_power, "01 00 00 00 00", () -> image(a, R.id.iv_time_fiveth) == R.mipmap.p_5);

        // Keep-warm stops the ring: its progress stays the same over 100 ms.
        send(a, R.id.tvbtn, "20 00 00 00 00", () -> checked(a, R.id.tvbtn));
        int stopped = ring(a);
        Thread.sleep(100);
        assertEquals(stopped, ring(a));

        // A second tap sends 10, which cancels: tvcurrent returns to the text shown at first open,
        // no mode is checked and the first time image is p0_0.
        send(a, R.id.tvbtn, "10 00 00 00 00", () -> "待机".equals(text(a, R.id.tvcurrent)));
        assertFalse(checked(a, R.id.tvbtn));
        assertFalse(checked(a, R.id.btn_two));
        assertEquals(R.mipmap.p0_0, image(a, R.id.iv_time_first));
    }

    @Test
    public void errorPanelShowsItsTextsAndCloseCancelsOnlyCodes1_8_9() throws Exception {
        // --error 8 makes the cooker report code 8, whose texts are the e7 resources; the code 2
        // case below shows eshow1, so the resource index is one lower than the code.
        cooker = new Cooker("--error", "8");
        MainActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.box_error).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.boxmain).getVisibility());
        assertEquals(a.getString(R.string.e7), text(a, R.id.tv_breakone_code));
        assertEquals(a.getString(R.string.eshow7), text(a, R.id.tv_breakone_show));
        assertEquals(a.getString(R.string.eshowinfo7), text(a, R.id.tv_showbreak));
        // On code 8, close sends 10, the same command as the keep-warm cancel, and the main box
        // returns.
        send(a, R.id.btn_close, "10 00 00 00 00", () -> a.findViewById(R.id.boxmain).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.box_error).getVisibility());

        // Each error code needs its own Cooker, so the old process is ended first.
        cooker.close();
        cooker = new Cooker("--error", "2");
        MainActivity b = open();
        assertEquals(a.getString(R.string.eshow1), text(b, R.id.tv_breakone_show));
        // Code 2 is not one of 1, 8 and 9, so close sends nothing and the error box stays.
        b.findViewById(R.id.btn_close).performClick();
        settle();
        // The single command is the opening query.
        assertEquals(1, cooker.commands().size());
        assertEquals(View.VISIBLE, b.findViewById(R.id.box_error).getVisibility());
    }

    @Test
    public void wifiViewOpensTheWifiScreen() throws Exception {
        cooker = new Cooker();
        MainActivity a = open();
        a.findViewById(R.id.rewifi).performClick();
        assertEquals(WiFisettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
