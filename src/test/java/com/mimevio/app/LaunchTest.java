/*
 * Drives the launch route under Robolectric. Each test seeds the stored flags isGuide,
 * GasStationType and isHomeFirst through sp(), opens WelcomeActivity or a later screen, and checks
 * which activity is started next. The @Before hook grants permissions ahead of every test.
 * launch() is the shared entry for the three routing tests: it asserts that nothing starts at once
 * and then takes the intent issued after 2100 ms. fragments() maps HomeActivity's fragments to
 * fixed tab slots by their type, so tab visibility can be checked after each tab tap.
 */
package com.mimevio.app;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mimevio.app.fragment.FindFragment;
import com.mimevio.app.fragment.FindGasStationFragment;
import com.mimevio.app.fragment.InteractiveFragment;
import com.mimevio.app.ui.GuideActivity;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.SelectGasStationTypeActivity;
import com.mimevio.app.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch route: splash, guide, fuel type, home. */
public class LaunchTest extends AppTest {

    /**
     * Grants the runtime permissions to the shadow application before each test, so the screens'
     * permission checks see them as granted.
     */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The welcome screen must not start anything when it opens. Only after idleFor(2100) is the
     * next intent taken, so the redirect has to come from a delayed step that fires within 2100
     * ms.
     */
    private Intent launch() {
        open(WelcomeActivity.class);
        assertEquals(null, nextStarted());
        idleFor(2100);
        return nextStarted();
    }

    @Test
    public void firstLaunchShowsGuideThenTypePicker() {
        Intent i = launch();
        assertEquals(GuideActivity.class.getName(), i.getComponent().getClassName());
        GuideActivity g = open(GuideActivity.class);
        // Three taps on next walk the guide pages. After the third, isGuide must read "1", the
        // type picker must be started and the guide must be finishing.
        for (int page = 0; page < 3; page++) tap(g.findViewById(R.id.next));
        assertEquals("1", sp().getSP("isGuide"));
        assertEquals(SelectGasStationTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void guideSeenWithoutTypeOpensPickerWhichStoresTheType() {
        // With isGuide stored but no GasStationType, launch routes to the picker and skips the
        // guide.
        sp().setSP("isGuide", "1");
        assertEquals(SelectGasStationTypeActivity.class.getName(), launch().getComponent().getClassName());
        SelectGasStationTypeActivity s = open(SelectGasStationTypeActivity.class);
        tap(s.findViewById(R.id.diesel_rl));
        assertEquals("柴油", sp().getSP("GasStationType"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondLaunchSkipsGuideAndGoesHome() {
        sp().setSP("isGuide", "1");
        // With both flags stored, launch goes straight to HomeActivity.
        sp().setSP("GasStationType", "LNG");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void homeShowsMapTabAndSwitchesTabs() {
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", "汽油");
        // isHomeFirst "1" stops home from starting its first-visit guide, so only the tabs are
        // exercised here.
        sp().setSP("isHomeFirst", "1");
        HomeActivity h = open(HomeActivity.class);
        Fragment[] tabs = fragments(h);
        assertTrue(tabs[0] instanceof FindGasStationFragment && tabs[0].isVisible());
        assertFalse(tabs[1].isVisible());
        assertTrue(h.findViewById(R.id.home_find_gasImg).isSelected());
        tap(h.findViewById(R.id.find_ll));
        assertTrue(tabs[1] instanceof FindFragment && tabs[1].isVisible());
        assertFalse(tabs[0].isVisible());
        assertTrue(h.findViewById(R.id.home_findImg).isSelected());
        assertFalse(h.findViewById(R.id.home_find_gasImg).isSelected());
        tap(h.findViewById(R.id.interactive_ll));
        assertTrue(tabs[2] instanceof InteractiveFragment && tabs[2].isVisible());
        assertTrue(h.findViewById(R.id.home_interactiveImg).isSelected());
    }

    /**
     * Places each fragment held by the support manager into a slot by type: 0 is the station map,
     * 1 is find, 2 is interactive. Fragments of any other type are ignored. A slot stays null if
     * no fragment of its type exists, and if two share a type the later one in the list wins.
     */
    static Fragment[] fragments(HomeActivity h) {
        Fragment[] f = new Fragment[3];
        for (Fragment x : h.getSupportFragmentManager().getFragments()) {
            if (x instanceof FindGasStationFragment) f[0] = x;
            else if (x instanceof FindFragment) f[1] = x;
            else if (x instanceof InteractiveFragment) f[2] = x;
        }
        return f;
    }
}
