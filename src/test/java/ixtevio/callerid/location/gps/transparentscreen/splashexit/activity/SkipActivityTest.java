/*
 * Drives SkipActivity, the launcher screen, under Robolectric. It checks the app rows filled from
 * the server or from the stored answer, the links they open, push registration, the interstitial,
 * and the path through the home screen. start() always follows setup with a connectivity change,
 * which is where the lists are asked for. The tests read the results through the static Globals
 * lists and the splash_json and exit_json preferences.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.activity;

import static ixtevio.callerid.location.gps.transparentscreen.AppHost.STORED;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.connectivityChanged;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.offline;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.shownAds;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ixtevio.callerid.location.gps.transparentscreen.AppHost;
import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.SelectPage;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.onesignal.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {

    @Rule
    public final AppHost host = new AppHost();

    private static SkipActivity start() {
        SkipActivity activity = Robolectric.buildActivity(SkipActivity.class).setup().get();
        connectivityChanged(activity);
        return activity;
    }

    /**
     * Each grid is a list whose first child is a row, so that row's child count is the number of
     * apps shown in it.
     */
    private static ViewGroup row(SkipActivity activity, int grid) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(grid)).getChildAt(0);
    }

    private static SkipActivity startOffline() {
        // The stored answer has to be in the preferences before going offline and starting, since
        // offline the screen reads it at the connectivity change.
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "splash_json", STORED);
        offline();
        return start();
    }

    // Also the README's start: the launcher screen brought up with the app server running.
    @Test
    public void onlineRowsComeFromTheServer() throws Exception {
        SkipActivity activity = start();
        // Both the splash and exit lists are awaited, because the two are fetched separately and
        // either may finish first.
        waitFor(() -> Globals.splashAppList1.size() > 0 && Globals.exitAppLists.size() > 0);
        // The server answer gives 6, 6 and 2 apps to the three rows.
        assertEquals(6, row(activity, R.id.rvAppList).getChildCount());
        assertEquals(6, row(activity, R.id.rvAppList11).getChildCount());
        assertEquals(2, row(activity, R.id.rvAppList1).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llads).getVisibility());
        assertEquals(8, Globals.exitAppLists.size());
        assertTrue(Globals.getPrefString(activity, "splash_json").contains("\"Weather\""));
        assertTrue(Globals.getPrefString(activity, "exit_json").contains("\"Weather\""));
        // Prints the app count and the URL it came from.
        System.out.println("First screen shows " + Globals.splashAppLists.size() + " apps from " + Globals.strURLSplashHalf);
    }

    @Test
    public void failedAnswerHidesTheApps() throws Exception {
        // Appending to the URL makes the splash request fail, while the exit list still loads from
        // its own URL.
        Globals.strURLSplashHalf += ".missing";
        SkipActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.llads).getVisibility() == View.GONE && Globals.exitAppLists.size() > 0);
        // A failed answer stores nothing, so splash_json keeps its empty default.
        assertEquals("", Globals.getPrefString(activity, "splash_json"));
    }

    @Test
    public void offlineRowsAndLinksComeFromTheStoredAnswer() {
        SkipActivity activity = startOffline();
        assertEquals(3, row(activity, R.id.rvAppList).getChildCount());
        // The stored answer fills only the first row, so the other two lists are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llList11).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llList2).getVisibility());
        // The account and privacy links are also taken from the stored answer.
        assertEquals("market://dev?id=stored", Globals.accountLink);
        assertEquals("http://localhost/stored.html", Globals.privacyPolicy);
    }

    @Test
    public void tappingAnAppOrMoreOpensItsLink() {
        SkipActivity activity = startOffline();
        row(activity, R.id.rvAppList).getChildAt(1).performClick();
        assertEquals("market://details?id=two", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvMore).performClick();
        // Peek reads the intent without consuming it, so the following get still returns the same
        // intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).peekNextStartedActivity().getAction());
        assertEquals("market://dev?id=stored", shadowOf(activity).getNextStartedActivity().getDataString());

        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves. The screen's reply to that is the toast checked below.
        shadowOf(activity.getApplication()).checkActivities(true);
        row(activity, R.id.rvAppList).getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushRegistrationRunsWhileTheTokenIsNotStored() throws Exception {
        SkipActivity activity = start();
        // On the first start no token is stored, so the registration service is started.
        Intent registration = shadowOf(activity).getNextStartedService();
        assertEquals(new ComponentName(activity, RegistrationIntentService.class), registration.getComponent());
        // Running the service stores the token flag as true.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).handleIntent();
        assertTrue(Globals.getPrefBoolean(activity, "token"));
        waitFor(() -> Globals.splashAppLists.size() > 0 && Globals.exitAppLists.size() > 0);

        Globals.splashAppLists.clear();
        Globals.splashAppList1.clear();
        connectivityChanged(activity);
        // With the token flag stored, a later connectivity change fetches the lists again but
        // starts no service.
        assertNull(shadowOf(activity).getNextStartedService());
        waitFor(() -> Globals.splashAppList1.size() > 0);
    }

    @Test
    public void interstitialShowsOnceLoaded() {
        Robolectric.buildActivity(SkipActivity.class).setup();
        // Running the posted load lets the interstitial show, and it shows exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Google interstitial shown: admob-interstitial"), shownAds());
    }

    @Test
    public void skipOpensHomeWhoseStartAndBackOpenThePickerAndTheExitScreen() {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        skip.findViewById(R.id.tvSkip).performClick();
        Intent home = shadowOf(skip).getNextStartedActivity();
        assertEquals(new ComponentName(skip, SplashActivity.class), home.getComponent());

        // The intent that Skip sent is used to build the next screen, so the path is followed as
        // sent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, home).setup().get();
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(new ComponentName(splash, SelectPage.class), shadowOf(splash).getNextStartedActivity().getComponent());
        // Back on the home screen opens the exit screen rather than closing the app.
        splash.onBackPressed();
        assertEquals(new ComponentName(splash, ExitActivity.class), shadowOf(splash).getNextStartedActivity().getComponent());
    }
}
