/*
 * Drives ExitActivity under Robolectric through its app grid, the rate dialog and the exit panel.
 * Each test seeds shared static state in Globals or preferences before start(), because the
 * activity reads that state when it is set up. It then acts on views and checks the intents,
 * toasts, dialogs and ads that result. The AppHost rule gives each test its host environment, and
 * its helpers handle waiting, going offline and reading the ads shown.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.activity;

import static ixtevio.callerid.location.gps.transparentscreen.AppHost.STORED;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.connectivityChanged;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.offline;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.shownAds;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import ixtevio.callerid.location.gps.transparentscreen.AppHost;
import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.smilerating.SmileRating;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Builds the activity through create, start and resume, so its views exist when this returns.
     */
    private static ExitActivity start() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private static Dialog ratePromptAfterDelay() {
        // Advances the main looper clock by 1.5 s so that a delayed post showing the rate dialog
        // runs. getLatestDialog returns the newest dialog of the process, which may be one left
        // over from an earlier start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onlineGridShowsTheHeldListThenTheServers() throws Exception {
        Globals.exitAppLists.add(new AppList("Held", "market://details?id=held", ""));
        ExitActivity activity = start();
        activity.setNetworkdetail(); // as the connectivity broadcast does, checked before the answer comes
        RecyclerView grid = activity.findViewById(R.id.ad_inter_recycle_view);
        // Before the server answers, the grid holds only the one app seeded into
        // Globals.exitAppLists.
        assertEquals(1, grid.getAdapter().getItemCount());
        // The server answer replaces the held app, giving 8 apps, the same count SkipActivityTest
        // expects for the exit list.
        waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertTrue(Globals.getPrefString(activity, "exit_json").contains("\"Weather\""));
    }

    @Test
    public void offlineGridShowsTheStoredListAndATapOpensTheApp() {
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "exit_json", STORED);
        offline();
        ExitActivity activity = start();
        connectivityChanged(activity);
        RecyclerView grid = activity.findViewById(R.id.ad_inter_recycle_view);
        // With no network, the three apps come from the STORED answer kept under the exit_json
        // preference.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Child 2 is the third app, so its store link ends in id=three.
        grid.getChildAt(2).performClick();
        assertEquals("market://details?id=three", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptWantsASmileyThenOpensTheStorePage() {
        ExitActivity activity = start();
        Dialog dialog = ratePromptAfterDelay();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_rateNow).performClick();
        // Rate Now with no smiley selected only shows a toast and leaves the dialog open.
        assertEquals("Please Select Rating.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        SmileRating rating = dialog.findViewById(R.id.ratingView);
        // Tapping child 3 selects smile 3, so here the child index and the smile value match.
        rating.getChildAt(3).performClick();
        assertEquals(3, rating.getSelectedSmile());
        dialog.findViewById(R.id.tv_rateNow).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratePromptClosesOnTheCrossAndComesOncePerProcessUnlessRated() {
        start();
        Dialog dialog = ratePromptAfterDelay();
        dialog.findViewById(R.id.ivCloseRate).performClick();
        assertFalse(dialog.isShowing());
        start();
        // A second start shows no new dialog, so the newest dialog is still the closed one.
        assertSame(dialog, ratePromptAfterDelay());

        // Clearing the in-memory flag is not enough: while the stored isRate preference is true,
        // no prompt appears.
        Globals.isRate = false;
        Globals.setPrefBoolean(RuntimeEnvironment.getApplication(), "isRate", true);
        start();
        assertSame(dialog, ratePromptAfterDelay());
    }

    @Test
    public void exitPanelNoYesPrivacyAndHome() {
        // Five apps are seeded, and the thank-you list below shows four of them.
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            Globals.exitAppLists.add(new AppList(name, "market://details?id=" + name, ""));
        }
        ExitActivity activity = start();
        View panel = activity.findViewById(R.id.exit_dialog);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // A second back press shows the panel again for the links and buttons that follow.
        activity.onBackPressed();

        activity.findViewById(R.id.ll_privacypolicy).performClick();
        assertEquals(Globals.privacyPolicy, shadowOf(activity).getNextStartedActivity().getDataString());

        // Runs the posted interstitial load. show() logs an ad only once the ad is loaded, so
        // without this step shownAds would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnYes).performClick();
        assertEquals(List.of("Google interstitial shown: admob-interstitial"), shownAds());
        RecyclerView thanks = ShadowDialog.getLatestDialog().findViewById(R.id.thankyou_recycle_view);
        assertEquals(4, thanks.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        thanks.getChildAt(0).performClick();
        // The thank-you list's first app opens its own URL from ExitActivity.thankyouArrayList.
        assertEquals(ExitActivity.thankyouArrayList.get(0).getAppUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btnHome).performClick();
        assertEquals(new ComponentName(activity, SkipActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
        // Home both opens SkipActivity and finishes the exit screen.
        assertTrue(activity.isFinishing());
    }
}
