package ixtevio.callerid.location.gps.transparentscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;

/**
 * What the host gives the app in these tests: the app server from stubs/ on a free port (Globals
 * points at it), the shared lists emptied as in a new process, and the system's connectivity
 * broadcast.
 */
public class AppHost extends ExternalResource {

    // Three apps as the server answers them, for the offline paths.
    public static final String STORED = "{\"ac_link\": \"market://dev?id=stored\", \"privacy_link\": \"http://localhost/stored.html\","
            + " \"data\": [{\"name\": \"One\", \"link\": \"market://details?id=one\"},"
            + " {\"name\": \"Two\", \"link\": \"market://details?id=two\"}, {\"name\": \"Three\", \"link\": \"market://details?id=three\"}]}";

    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = AppServer.start(0, new File("stubs/appserver/data"));
        String url = "http://localhost:" + server.getAddress().getPort();
        Globals.strURLSplashHalf = url + "/splash.json";
        Globals.strURLExitHalf = url + "/exit.json";
        Globals.splashAppLists.clear();
        Globals.exitAppLists.clear();
        Globals.splashAppList1.clear();
        Globals.splashAppList2.clear();
        Globals.splashAppList3.clear();
        Globals.isRate = false;
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void connectivityChanged(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds, for five seconds at most.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    public static List<String> shownAds() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            shown.add(item.msg);
        }
        return shown;
    }
}
