/*
 * Robolectric tests of the news list, reached from the home screen's news tile and from its own
 * screen. They cover the detail fragment opened from a row, the alert when the backend does not
 * answer, and a date the adapter cannot parse. The expected date text depends on the default time
 * zone, so each test runs in a fixed zone and the previous zone is restored afterwards.
 */
package com.cylario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylario.adapters.NewsAdapter;
import com.cylario.fragments.NewsDetailFragment;
import com.cylario.fragments.NewsFragment;
import com.cylario.model.NewsModel;
import com.cylario.utils.CommonConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    /**
     * Captured when the test instance is created, before setZone changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        // Restoring the zone keeps the fixed one from leaking into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTileListsServerNewsAndOpensDetailUntilBack() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_News).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tile puts NewsFragment into the fragment_home container.
        Fragment news = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        assertTrue(news instanceof NewsFragment);

        ListView list = news.getView().findViewById(R.id.lv_NewList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Title: Holiday camps open", text(row, R.id.txt_Title));
        // The expected date text holds only for the zone fixed in setZone.
        assertEquals("Date: 02-11-2026 09:15 PM", text(row, R.id.txt_DateOfAdd));
        ImageView rowImage = row.findViewById(R.id.img_News);
        waitFor(() -> rowImage.getDrawable() != null);

        // Clicking the second row opens its detail in the fragment_news container, with that
        // item's title as the header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_news);
        assertTrue(detail instanceof NewsDetailFragment);
        assertEquals("Youth 5 A Side League results", text(detail.getView(), R.id.txt_TopName));
        assertTrue(text(detail.getView(), R.id.txt_Description).startsWith("The autumn season has finished."));
        ImageView detailImage = detail.getView().findViewById(R.id.img_News);
        waitFor(() -> detailImage.getDrawable() != null);

        // Back pops the detail, which leaves fragment_news empty and the list visible again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_news));
        assertTrue(news.isVisible());
    }

    @Test
    public void noReplyAndUnreadableDateAreShownAsSuch() throws Exception {
        // Stopping the backend before the tile is clicked makes the request fail, which shows
        // API_NoReply.
        backend.stop();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_News).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals(CommonConstant.API_NoReply, alertMessage());

        NewsModel news = new NewsModel();
        news.setStr_DateOfAdd("2026-11-02 15:45");
        // The adapter is used directly; a date it cannot parse is shown unchanged after the
        // prefix.
        View row = new NewsAdapter(activity, new ArrayList<>(List.of(news))).getView(0, null, null);
        assertEquals("Date: 2026-11-02 15:45", text(row, R.id.txt_DateOfAdd));
    }

    @Test
    public void newsScreenListsTheSameNews() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_News);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The second item is the one whose detail the first test opens.
        assertEquals("Title: Youth 5 A Side League results",
                text(list.getAdapter().getView(1, null, list), R.id.txt_Title));
    }
}
