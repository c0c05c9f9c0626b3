/*
 * Robolectric tests of the home screen. They cover the bottom navigation that swaps a fragment for
 * each section into the container, the emergency section's call-permission request with its call
 * and web links, the logo, and the events tile. They also cover the game button, which opens a
 * page in a JavaScript-enabled WebView. Fragment changes are committed through the main looper, so
 * each navigation step idles it before the container is read.
 */
package com.cylario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylario.fragments.AboutUsFragment;
import com.cylario.fragments.ContactUsFragment;
import com.cylario.fragments.CoursesFragment;
import com.cylario.fragments.EmergencyFragment;
import com.cylario.fragments.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fragment transactions and other posted work run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment select(HomeActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
        // setSelectedItemId runs the navigation listener; idling commits the fragment swap, so the
        // lookup below sees the new section.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Selects a section, checks both the fragment's class and its header text, and returns the
     * fragment for further checks.
     */
    private static Fragment assertSection(HomeActivity activity, int itemId, Class<?> type, String title) {
        Fragment section = select(activity, itemId);
        assertTrue(type.isInstance(section));
        assertEquals(title, text(section, R.id.txt_TopName));
        return section;
    }

    @Test
    public void bottomNavigationSwapsEachSectionIntoContainer() {
        HomeActivity activity = start();
        // Before any selection, the container holds the home section.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        Fragment about = assertSection(activity, R.id.navigation_AboutUs, AboutUsFragment.class, "About Us");
        assertTrue(text(about, R.id.txt_AboutUs).startsWith("Welcome to Brightfield Sports CIC"));
        Fragment courses = assertSection(activity, R.id.navigation_Courses, CoursesFragment.class, "Courses");
        assertTrue(text(courses, R.id.txt_Courses).contains(" • Holiday Camps"));
        assertSection(activity, R.id.navigation_Emergency, EmergencyFragment.class, "Emergency");
        Fragment contact = assertSection(activity, R.id.navigation_ContactUs, ContactUsFragment.class, "Contact Us");
        assertTrue(text(contact, R.id.txt_ContactUs).contains("info@brightfield-sports.example"));
        // Selecting Home last shows that a section can be swapped back in after the others.
        assertSection(activity, R.id.navigation_Home, HomeFragment.class, "Home");
    }

    @Test
    public void emergencyAsksForCallPermissionAndCallsOnlyOnceGranted() throws Exception {
        HomeActivity activity = start();
        Fragment emergency = select(activity, R.id.navigation_Emergency);
        // Opening the section requests CALL_PHONE at once, before any click.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        ImageView call = emergency.getView().findViewById(R.id.img_West_Midlands_CallNonEmergncy);
        ImageView web = emergency.getView().findViewById(R.id.img_FearlessWeb);
        // Both icons load in the background; the clicks below wait until each has a drawable.
        waitFor(() -> call.getDrawable() != null && web.getDrawable() != null);

        call.performClick();
        // Without the permission, the call icon leads to a permission request, which Robolectric
        // records as a started activity with this action, and not to a call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        // Once the permission is granted, the same click starts a call to the number in the
        // intent's data.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:101", dial.getDataString());

        web.performClick();
        // The web icon opens its page through an ACTION_VIEW intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://Fearless.org", page.getDataString());
    }

    @Test
    public void homeShowsLogoAndEventsTileOpensEvents() throws Exception {
        HomeActivity activity = start();
        ImageView logo = activity.findViewById(R.id.img_Logo);
        waitFor(() -> logo.getDrawable() != null);

        activity.findViewById(R.id.ll_Events).performClick();
        // The events tile starts EventActivity by explicit component.
        assertEquals(EventActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameButtonOpensGamePageWithJavaScript() {
        HomeActivity activity = start();
        activity.findViewById(R.id.btn_Game).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());

        // Passing the captured intent builds GameActivity as the home screen launched it.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        WebView webView = game.findViewById(R.id.wv_Game);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // JavaScript is enabled and the page is loaded as the activity starts.
        assertEquals("http://games-portal.example/game", shadowOf(webView).getLastLoadedUrl());
    }
}
