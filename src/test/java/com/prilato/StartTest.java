/*
 * Checks both start paths chosen by the boolean preference "some": with nothing saved (default
 * true) the welcome screen goes to the splash guide and stores false, and the guide leads to the
 * home screen; with false saved, the welcome screen goes straight to the home screen with no
 * current user.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.SplashActivity;
import com.prilato.ui.activity.WelcomeActivity;
import com.prilato.utils.SPUtil;

import org.junit.Test;

/** A02 first run, and a start without a saved user (A01). */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideOnceThenMain() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        SplashActivity splash = next(welcome, SplashActivity.class);
        assertTrue(welcome.isFinishing());
        // Read with a default of true, a false result proves the welcome screen wrote false.
        assertEquals(false, SPUtil.get(welcome, "some", true));
        click(splash, R.id.guide);
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        GridView grid = (GridView) main.findViewById(R.id.home_gridView);
        // The home grid holds six entries.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_personal_center).getVisibility());
    }

    @Test
    public void startWithoutSavedUserOpensMainDirectly() throws Exception {
        // Saving false before opening makes the welcome screen skip the guide.
        SPUtil.put(org.robolectric.RuntimeEnvironment.getApplication(), "some", false);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        next(welcome, MainActivity.class);
        assertNull(AppContext.getInstance().getCurrentUser());
    }
}
