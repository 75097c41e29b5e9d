/*
 * Launches SplashActivity as the launcher does and checks it goes full screen, finishes and opens
 * IntroActivity until the first-login flag is set, then ListActivity. Also walks IntroActivity's
 * three pages with its previous and next labels.
 */
package com.calrilio.android.calrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: the splash, as the launcher opens it, and the intro. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    private String launchNext() throws InterruptedException {
        // ACTION_MAIN with CATEGORY_LAUNCHER is what the launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The fullscreen system UI bit shows applyMode took its system UI branch on this SDK
        // level.
        assertTrue((splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Real time passes here while the looper is not advanced, and the splash must finish
        // within it.
        Thread.sleep(1500);
        assertTrue(splash.isFinishing());
        return nextClass(splash);
    }

    @Test
    public void splashOpensIntroOnFirstUseThenTheList() throws Exception {
        assertEquals(IntroActivity.class.getName(), launchNext());
        // With the flag set the next launch goes to the list.
        prefs().setFlag(str(R.string.first_login_text));
        assertEquals(ListActivity.class.getName(), launchNext());
    }

    @Test
    public void introStepsThroughThreePagesAndStartOpensTheList() {
        IntroActivity intro = start(IntroActivity.class);
        String[] titles = intro.getResources().getStringArray(R.array.intro_title);
        assertEquals(titles[0], text(intro, R.id.intro_title));
        // Previous on the first page stays there.
        click(intro, R.id.prev_text);
        assertEquals(titles[0], text(intro, R.id.intro_title));
        click(intro, R.id.next_text);
        click(intro, R.id.next_text);
        assertEquals(titles[2], text(intro, R.id.intro_title));
        assertEquals("Start", text(intro, R.id.next_text));
        // Reaching the last page already sets the first-login flag, before Start is pressed.
        assertTrue(prefs().getFlag(str(R.string.first_login_text)));
        click(intro, R.id.prev_text);
        assertEquals(titles[1], text(intro, R.id.intro_title));
        assertEquals("Next", text(intro, R.id.next_text));
        click(intro, R.id.prev_text);
        // On the first page the previous label is empty.
        assertEquals("", text(intro, R.id.prev_text));
        click(intro, R.id.next_text);
        click(intro, R.id.next_text);
        click(intro, R.id.next_text);
        // The third next lands on Start, which opens the list and finishes the intro.
        assertEquals(ListActivity.class.getName(), nextClass(intro));
        assertTrue(intro.isFinishing());
    }
}
