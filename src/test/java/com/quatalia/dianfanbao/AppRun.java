/*
 * Walks one screen step by step and prints what a user would see after each step. run() splits the
 * steps and performs each click or text entry. print() then runs the main looper for the wait and
 * passes the showing dialog or the activity to describe(), which walks the view tree. print() also
 * reports the latest toast, any activity that was started, and whether the screen is closing. A
 * step's view is looked up in the activity first and then in the latest dialog, so steps can reach
 * controls inside a popup.
 */
package com.quatalia.dianfanbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app by hand in its host, Robolectric, with Wi-Fi "home" reported connected; not a
 * test. -Dscreen=wifi opens the Wi-Fi screen instead of the device screen. -Dsteps lists view ids
 * to click, or id=text to type, in order; the screen is printed after each, -Dwait seconds later
 * (3 by default). The cooker address is -Dcooker.host, 127.0.0.1 unless given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        Cooker.connectWifi("home");
        Class<? extends Activity> screen = "wifi".equals(System.getProperty("screen")) ? WiFisettingActivity.class : MainActivity.class;
        Activity a = Robolectric.setupActivity(screen);
        print(a, "start");
        // With the default "", trim and split give one empty string, which the check below skips,
        // so only the start state is printed.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any later = in the typed text: et_wifipw=a=b types a=b.
            String[] kv = step.split("=", 2);
            int id = a.getResources().getIdentifier(kv[0], "id", a.getPackageName());
            View v = a.findViewById(id);
            // A view that is not in the activity is looked up in the most recent dialog.
            if (v == null) {
                v = ShadowDialog.getLatestDialog().findViewById(id);
            }
            if (kv.length == 2) {
                ((EditText) v).setText(kv[1]);
            } else {
                v.performClick();
            }
            print(a, step);
        }
    }

    static void print(Activity a, String step) throws InterruptedException {
        // The wait counts from this call, and Cooker.await keeps idling the main looper until it
        // has passed, so work posted by background threads is drawn before the screen is read;
        // -Dwait=0 still idles once.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 3);
        Cooker.await(() -> System.currentTimeMillis() > end, 600000);
        StringBuilder sb = new StringBuilder("== after " + step + ":");
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is still showing covers the activity, so its views are printed instead of
        // the activity's.
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        describe(root, sb);
        sb.append("\n   toast: ").append(ShadowToast.getTextOfLatestToast());
        // peek leaves the started intent queued and getNext then removes it, so the same start is
        // not reported again after the next step.
        if (shadowOf(a).peekNextStartedActivity() != null) {
            sb.append("\n   opened: ").append(shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
        }
        System.out.println(sb.append(a.isFinishing() ? "\n   (screen closed)" : ""));
    }

    static void describe(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose package byte is 0x7f, the app's own resources, have entry names to print;
        // views with other ids are not printed, but their children are still walked below.
        if ((v.getId() >>> 24) == 0x7f) {
            String name = v.getResources().getResourceEntryName(v.getId());
            if (v instanceof CompoundButton) {
                sb.append("\n   ").append(name).append(((CompoundButton) v).isChecked() ? " [x] " : " [ ] ").append(((TextView) v).getText());
            } else if (v instanceof TextView) {
                sb.append("\n   ").append(name).append(": ").append(((TextView) v).getText());
            } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                // Robolectric records the resource a drawable was created from; 0 means it has
                // none, which is printed as ?.
                int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
                sb.append("\n   ").append(name).append(": ").append(res == 0 ? "?" : v.getResources().getResourceEntryName(res));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
