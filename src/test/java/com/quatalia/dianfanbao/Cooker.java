package com.quatalia.dianfanbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Runs stubs/CookerStandIn.java on 127.0.0.1 as its own process and keeps what it prints. */
class Cooker implements AutoCloseable {
    /**
     * The reader thread appends while tests read on the main thread, so a copy-on-write list lets
     * both run without locking.
     */
    final List<String> lines = new CopyOnWriteArrayList<>();
    private final Process process;

    Cooker(String... options) throws Exception {
        // Uses the running JVM's own launcher when it is known, so the single source file runs on
        // the same Java, and falls back to java on the path otherwise.
        List<String> cmd = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"), "stubs/CookerStandIn.java"));
        cmd.addAll(Arrays.asList(options));
        // Merging stderr into stdout puts compile errors and stack traces into lines, and leaves
        // one stream for the reader thread to drain.
        process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream())).lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();
        // If the process never prints listening, the constructor fails after 30 s.
        await(() -> lines.stream().anyMatch(l -> l.contains("listening")), 30000);
    }

    /** The command bytes it received, in order, as "80 00 00 00 00". */
    List<String> commands() {
        // Characters 13 to 26 are the 14 characters after the 13-character prefix "recv command ",
        // which is exactly the five bytes "80 00 00 00 00".
        return lines.stream().filter(l -> l.startsWith("recv command ")).map(l -> l.substring(13, 27)).collect(Collectors.toList());
    }

    String lastCommand() {
        List<String> all = commands();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        // Waiting for the exit means close returns only after the process has ended, so a Cooker
        // started right afterwards does not overlap with it.
        process.waitFor();
    }

    /** Runs the main looper until done holds, or fails after ms. */
    static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Each pass first runs every task already posted to the main looper, where replies
            // from background threads are handled, and only then tests the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out; cooker printed nothing more");
            }
            Thread.sleep(20);
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 10000);
    }

    /** Lets the app work a moment, for checks that nothing happens. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 400;
        // This checks nothing in the app. It only idles the looper for 400 ms, or a little longer
        // because each pass sleeps 20 ms.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Robolectric's network as a connected Wi-Fi named ssid. */
    static void connectWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as a connected TYPE_WIFI network, which is what
        // NetUtils.isWifiConnected requires.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This name is what the Wi-Fi screen later shows as the network name, as
        // WiFisettingActivityTest checks with home.
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
