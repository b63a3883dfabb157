/*
 * Drives the tuner activity under Robolectric to check sound loading and playback, the bubble
 * toggled by the back key and by button clicks, and the rating prompt. Each test gets a fresh
 * activity and reads the same "apprater" preferences that AppRater writes. The rating test
 * relaunches the activity through launch and answers the dialog through press.
 */
package guitarist.guitar.tuner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuitarTunerTest {

    /**
     * Creating this activity already counts as one launch toward the rating prompt.
     */
    private final GuitarTuner activity = Robolectric.setupActivity(GuitarTuner.class);
    private final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);

    @Test
    public void startsWithAllSoundsLoadedAndTheBubbleShowing() {
        assertNotEquals(-1, activity.E1Id);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertTrue(activity.appnext.isBubbleVisible());
        assertEquals(0, (int) ReflectionHelpers.getField(
                Robolectric.buildActivity(GuitarTuner.class).setup().destroy().get().soundPool, "mState"));
    }

    @Test
    public void eachButtonPlaysItsOwnSoundAndHighEOnlyOnceLoaded() {
        // Robolectric loads every sound as id 0.
        activity.A5Id = 5;
        activity.D4Id = 4;
        activity.G3Id = 3;
        activity.B2Id = 2;
        activity.E1Id = 1;
        // Assumes button1 through button6 have consecutive resource ids.
        for (int button = R.id.button1; button <= R.id.button6; button++) {
            activity.findViewById(button).performClick();
        }
        // With high E marked unloaded, this last click must add nothing, leaving six entries.
        activity.E1Id = -1;
        activity.findViewById(R.id.button6).performClick();
        List<Playback> played = ReflectionHelpers.getField(shadowOf(activity.soundPool), "playedSounds");
        assertEquals("[0, 5, 4, 3, 2, 1]", played.stream().map(p -> p.soundId).toList().toString());
    }

    @Test
    public void backHidesTheBubbleThenLeaves() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOneClickInTenShowsTheBubble() {
        int shown = 0;
        for (int i = 0; i < 1000; i++) {
            activity.appnext.hideBubble();
            activity.findViewById(R.id.button1).performClick();
            shown += activity.appnext.isBubbleVisible() ? 1 : 0;
        }
        // One click in ten means about 100 of 1000; the test allows anything strictly between 50
        // and 150.
        assertTrue(shown > 50 && shown < 150);
    }

    /**
     * Returns the dialog this launch showed, or null; resetting first keeps an earlier dialog from
     * being returned.
     */
    private AlertDialog launch() {
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(GuitarTuner.class);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's listener only runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksToRateAfterSevenLaunchesOverThreeDaysUntilAnswered() {
        for (int i = 0; i < 6; i++) {
            assertNull(launch());
        }
        // Count 5 and a first launch at 1 ms put three days in the past. The next launch reaches
        // 6, still short, and the one after reaches 7 and asks. "Later" leaves it asking on launch
        // 8, and "No, thanks" stops it.
        prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", 1).apply();
        assertNull(launch());
        press(launch(), AlertDialog.BUTTON_NEUTRAL);
        press(launch(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(launch());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clearing the flag allows one more prompt, so the "Rate" path can be checked.
        prefs.edit().putBoolean("dontshowagain", false).apply();
        press(launch(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=guitarist.guitar.tuner",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(launch());
    }
}
