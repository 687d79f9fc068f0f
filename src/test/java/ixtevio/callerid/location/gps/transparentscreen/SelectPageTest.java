/*
 * Drives SelectPage under Robolectric. It clicks each install button and checks the intent that
 * click starts, then checks which ads the shadow log records on a click and on the result that
 * comes back.
 */
package ixtevio.callerid.location.gps.transparentscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ixtevio.callerid.location.gps.transparentscreen.AppHost.shownAds;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPageTest {

    @Test
    public void eachButtonOpensTheSystemScreenForItsWallpaper() {
        SelectPage page = Robolectric.buildActivity(SelectPage.class).setup().get();
        ShadowActivity shadow = shadowOf(page);
        // The two arrays pair by index: the transparent-screen button must name
        // MyWallpaperService, and the mirror button MyMirrorWallpaperService.
        int[] buttons = {R.id.btn_install_trans_id, R.id.btn_install_mirror_id};
        Class<?>[] services = {MyWallpaperService.class, MyMirrorWallpaperService.class};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            // Taking the started intent off the shadow's queue here keeps the next pass of the
            // loop checking only its own click.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(1001, started.requestCode);
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
            ComponentName component = started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            assertEquals(new ComponentName(page, services[i]), component);
        }
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adsShowOnClickAndWhenTheWallpaperScreenReturns() {
        SelectPage page = Robolectric.buildActivity(SelectPage.class).setup().get();
        // Idles the main looper so that work posted during setup has run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_install_trans_id).performClick();
        assertEquals(List.of("Facebook interstitial shown: fb-interstitial"), shownAds());

        ShadowActivity shadow = shadowOf(page);
        // Delivers a result for the started wallpaper intent; result code 0 is RESULT_CANCELED, as
        // when the user backs out of the system screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Facebook interstitial shown: fb-interstitial", "Google interstitial shown: admob-interstitial"),
                shownAds());
    }
}
