/*
 * Robolectric tests of the events screen against the stub backend that AppTestSupport starts
 * afresh for each test. They cover loading the list for the signed-in user, joining an event and
 * the reload that follows, showing a date the adapter cannot parse, and the alerts for a server
 * refusal or no active network. Users are registered straight through HttpUtility. The list and
 * its images load in the background, so checks wait with waitFor before reading views.
 */
package com.cylario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cylario.adapters.EventAdapter;
import com.cylario.model.EventModel;
import com.cylario.restapi.HttpUtility;
import com.cylario.utils.CommonConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest extends AppTestSupport {

    /** Registers a user on the backend, as the register form does, and signs it in. */
    private static void signIn(String mobile) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put(CommonConstant.Regis_MobileNumber, mobile);
        form.put(CommonConstant.Regis_Password, "secret");
        HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.BASEURLMiddle + CommonConstant.Regis_Api, form);
        // Reads the reply to the request sent on the line above through the shared connection, so
        // these two calls must stay in this order; Data.UserId becomes the signed-in user id.
        CommonConstant.str_UserId = new JSONObject(new HttpUtility().readMultipleLinesRespone())
                .getJSONObject(CommonConstant.Data).getString(CommonConstant.Regis_Id);
    }

    private static ListView loadedList(EventActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.lv_Event);
        // The adapter is set only once the background request has answered, so its arrival marks a
        // loaded list.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static Button rowButton(ListView list, int position) {
        // Builds a new row view, with none to reuse, so the button text reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.btn_RegisterForEvent);
    }

    @Test
    public void listsUpcomingEventsForTheUser() throws Exception {
        signIn("07700900010");
        ListView list = loadedList(Robolectric.buildActivity(EventActivity.class).setup().get());

        // A new user has joined nothing, so both events offer registration.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Date: 21 Mar 2040", ((TextView) row.findViewById(R.id.txt_EventDate)).getText().toString());
        assertEquals("Click here to register.", rowButton(list, 0).getText().toString());
        assertEquals("Click here to register.", rowButton(list, 1).getText().toString());
        ImageView image = row.findViewById(R.id.img_Event);
        // Images arrive after the rows, so the test ends only once the first image is drawn.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void signingUpShowsServerDescriptionAndReloadsAsJoined() throws Exception {
        signIn("07700900011");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        ListView list = loadedList(activity);

        // Joining the second event answers with a popup showing the app name as its title and the
        // server's description as its text.
        rowButton(list, 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) popup.findViewById(R.id.txt_DailogueTitleName)).getText().toString());
        assertEquals("You are registered for the event.",
                ((TextView) popup.findViewById(R.id.txt_NameDel)).getText().toString());

        // The reload after the popup's button replaces the adapter, so waiting for a different
        // adapter object waits for the reloaded list.
        Object before = list.getAdapter();
        popup.findViewById(R.id.btn_PopupClaimRubies).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> list.getAdapter() != before);
        assertEquals("Click here to register.", rowButton(list, 0).getText().toString());
        assertEquals("Already joined.", rowButton(list, 1).getText().toString());
    }

    @Test
    public void eventWithUnreadableDateShowsItAsSent() {
        EventModel event = new EventModel();
        event.setStr_EventDate("2040-03-21");
        event.setStr_EventJoined("0");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        // The adapter is used directly; a date it cannot parse is shown as sent, after the "Date:
        // " prefix.
        View row = new EventAdapter(activity, new ArrayList<>(List.of(event))).getView(0, null, null);
        assertEquals("Date: 2040-03-21", ((TextView) row.findViewById(R.id.txt_EventDate)).getText().toString());
    }

    @Test
    public void refusalAndOfflineShowAlertsWithoutRequests() throws Exception {
        // An id this test's fresh backend never issued. The list still loads, but joining is
        // refused with the server's description.
        CommonConstant.str_UserId = "99";
        ListView list = loadedList(Robolectric.buildActivity(EventActivity.class).setup().get());
        rowButton(list, 0).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals("No such user.", alertMessage());

        goOffline();
        String offline = RuntimeEnvironment.getApplication().getString(R.string.NetworkNotAvailable);
        // Clearing shown dialogs before each step lets alertMessage and anyProgressShown see only
        // that step. Offline, the alert appears at once without a wait, and the absence of a
        // progress dialog means no request started.
        ShadowDialog.reset();
        rowButton(list, 0).performClick();
        assertEquals(offline, alertMessage());
        assertFalse(anyProgressShown());
        // Both list screens check the network as they open.
        for (Class<? extends Activity> screen : List.of(EventActivity.class, NewsActivity.class)) {
            ShadowDialog.reset();
            Robolectric.buildActivity(screen).setup();
            assertEquals(offline, alertMessage());
            assertFalse(anyProgressShown());
        }
        ShadowDialog.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets the home screen finish starting before the news tile is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_News).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offline, alertMessage());
        assertFalse(anyProgressShown());
    }
}
