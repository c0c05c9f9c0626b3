/*
 * Hosts a bottom navigation bar and shows one fragment at a time in R.id.container, starting with
 * the home fragment. Each menu selection builds a fresh fragment instance and replaces whatever is
 * shown, so no fragment state carries over between switches. All screen changes go through
 * openFragment.
 */
package com.cylario;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.cylario.fragments.AboutUsFragment;
import com.cylario.fragments.ContactUsFragment;
import com.cylario.fragments.CoursesFragment;
import com.cylario.fragments.EmergencyFragment;
import com.cylario.fragments.HomeFragment;

public class HomeActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigation;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    HomeFragment homeFragment;
    AboutUsFragment aboutUsFragment;
    CoursesFragment coursesFragment;
    EmergencyFragment emergencyFragment;
    ContactUsFragment contactUsFragment;

    String TAG = "HomeActivity";
    /**
     * Indexed by tab position in the same order as the five menu cases below; each of the three
     * arrays has five entries.
     */
    String str_TabTitle[] = {"Home", "About Us", "Courses", "Emergency", "Contact Us"};
    int int_TabIcon[] = {R.drawable.home, R.drawable.aboutus, R.drawable.courses, R.drawable.call, R.drawable.contact};
    int int_TabGrayIcon[] = {R.drawable.home_gray, R.drawable.aboutus_gray, R.drawable.courses_gray, R.drawable.call_gray, R.drawable.contact_gray};

    private void initViews() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        // Runs on every onCreate, including a recreation, so the home fragment replaces whatever
        // the fragment manager restored. It is shown directly, before the listener is attached.
        openFragment(new HomeFragment());
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Returning true marks the item as selected in the bar; an unknown id returns
                    // false and leaves both the selection and the shown fragment unchanged.
                    switch (item.getItemId()) {
                        case R.id.navigation_Home:
                            openFragment(new HomeFragment());
                            return true;
                        case R.id.navigation_AboutUs:
                            openFragment(new AboutUsFragment());
                            return true;
                        case R.id.navigation_Courses:
                            openFragment(new CoursesFragment());
                            return true;
                        case R.id.navigation_Emergency:
                            openFragment(new EmergencyFragment());
                            return true;
                        case R.id.navigation_ContactUs:
                            openFragment(new ContactUsFragment());
                            return true;
                    }
                    return false;
                }
            };

    public void openFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes every fragment currently in the container before adding the new one.
        ft.replace(R.id.container, fragment);
        // There is no addToBackStack call, so Back leaves the activity rather than returning to
        // the previous tab; commit schedules the change instead of running it at once.
        ft.commit();
    }
}
