/*
 * Fetches the current user's upcoming events on a background thread and shows them in a list, or
 * shows an alert when the device is offline or the reply is not a success. onCreate checks
 * connectivity and starts GetEventApi. Its doInBackground fills the shared fields str_ReturnCode,
 * str_Description and arr_EventList. onPostExecute then reads those fields on the UI thread and
 * either binds an EventAdapter or shows str_Description. The list must exist before the task runs,
 * because the background step clears it and appends to it.
 */
package com.cylario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylario.adapters.EventAdapter;
import com.cylario.model.EventModel;
import com.cylario.restapi.HttpUtility;
import com.cylario.restapi.InternetAvailableOrNot;
import com.cylario.utils.CommonConstant;
import com.cylario.utils.CommonMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {

    CommonMethod mCommonMethod = new CommonMethod();
    TextView txt_Title;
    ListView lv_Event;
    EventAdapter eventAdapter;
    EventModel eventModel;
    ArrayList<EventModel> arr_EventList;

    /**
     * Outcome of the last request: onPostExecute shows the list only when str_ReturnCode equals
     * CommonConstant.API_SUCCESS, and otherwise puts str_Description in an alert.
     */
    String str_ReturnCode, str_Description;
    String str_mresponse;

    String TAG = "EventActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        initViews();
        txt_Title.setText("Event");
        // Created before GetEventApi starts, because doInBackground calls clear and add on this
        // same instance.
        arr_EventList = new ArrayList<>();
        // When offline, no request is made and the list stays empty; only the network alert
        // appears.
        if (InternetAvailableOrNot.isOnline(EventActivity.this)) {
            new GetEventApi().execute();
        } else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.NetworkNotAvailable), EventActivity.this);
        }
    }

    private void initViews() {
        txt_Title = findViewById(R.id.txt_TopName);
        lv_Event = findViewById(R.id.lv_Event);
    }


    public class GetEventApi extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is dismissed in onPostExecute, which runs after
            // doInBackground whether parsing succeeded or not.
            mCommonMethod.showProgressDailogue(EventActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility httpUtility = new HttpUtility();
            // A request with no readable reply must not act on an earlier request's result.
            str_ReturnCode = "";
            str_Description = CommonConstant.API_NoReply;
            try {
                // The URL is plain concatenation: base, middle path and event path, then "?", the
                // user-id key, "=", and the static CommonConstant.str_UserId.
                HttpURLConnection con = HttpUtility.sendGetRequest(CommonConstant.BASEURL
                        + CommonConstant.BASEURLMiddle + CommonConstant.EventList_Api +
                        "?" + CommonConstant.EventRegis_UserId + "=" + CommonConstant.str_UserId);
                Log.e(TAG, "JSON Login-->" + con);
                // Any status other than 200 skips parsing, so the no-reply result set above
                // stays.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = httpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        // If the body is not a JSON object, or lacks ReturnCode or Description, a
                        // JSONException is thrown and handled by the catch below.
                        JSONObject j_main = new JSONObject(str_mresponse);
                        str_ReturnCode = j_main.getString(CommonConstant.ReturnCode);
                        str_Description = j_main.getString(CommonConstant.Description);

                        // Cleared only after both codes are read, so a non-success reply leaves
                        // the list empty rather than holding events from an earlier run.
                        arr_EventList.clear();
                        // Only a success code leads on to Data and then UpcomingEventList; for any
                        // other code, the server's Description becomes the alert text.
                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                            JSONObject j_Data = j_main.getJSONObject(CommonConstant.Data);
                            JSONArray jArray = j_Data.getJSONArray(CommonConstant.EventList_UpcomingEventList);

                            // Each entry must carry all five keys. A missing key throws
                            // JSONException, which ends the loop, and the catch below turns the
                            // reply into no valid reply.
                            for (int i = 0; i < jArray.length(); i++) {
                                // A new model is made for each entry, because the list stores
                                // references and reusing one object would make every row show the
                                // last entry.
                                eventModel = new EventModel();
                                JSONObject jobj = jArray.getJSONObject(i);
                                eventModel.setStr_EventId(jobj.getString(CommonConstant.EventList_EventId));
                                eventModel.setStr_EventImage(jobj.getString(CommonConstant.EventList_EventImage));
                                eventModel.setStr_EventDate(jobj.getString(CommonConstant.EventList_EventDate));
                                eventModel.setStr_EventDescription(jobj.getString(CommonConstant.EventList_EventDescription));
                                eventModel.setStr_EventJoined(jobj.getString(CommonConstant.EventList_EventJoined));
                                arr_EventList.add(eventModel);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException is thrown before any field is parsed, so the no-reply values set
                // before the try remain, and the alert shows CommonConstant.API_NoReply.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing may have set both fields before failing partway, so they are reset;
                // events already added may stay in the list but are not shown, since the return
                // code is empty.
                str_ReturnCode = "";
                str_Description = CommonConstant.API_NoReply;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mCommonMethod.hideProgressDialog();
            try {
                // If nothing was parsed, str_ReturnCode is empty and the alert shows
                // CommonConstant.API_NoReply.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    // The adapter is given the same list instance that the background step filled.
                    eventAdapter = new EventAdapter(EventActivity.this, arr_EventList);
                    lv_Event.setAdapter(eventAdapter);
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name),
                            str_Description, EventActivity.this);
                }
            } catch (Exception e) {
                // A runtime failure while binding or alerting is reported through its own message
                // in a second alert.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name),
                        e.getMessage(), EventActivity.this);
            }
        }
    }
}
