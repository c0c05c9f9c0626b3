/*
 * Fills event list rows and lets the user register for an event from a row. getView binds each
 * EventModel to a recycled row: it reformats the event date, loads the event image with Picasso
 * and sets the button to a joined or a register state. Pressing register stores the event id in a
 * field and, if the device is online, starts EventRegisApiTask. That task posts the event id and
 * CommonConstant.str_UserId and keeps the reply code and description in adapter fields. On success
 * a popup the user cannot cancel shows the description, and its button asks the hosting
 * EventActivity to reload events, so the adapter's context must be that activity.
 */
package com.cylario.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cylario.EventActivity;
import com.cylario.R;
import com.cylario.model.EventModel;
import com.cylario.restapi.HttpUtility;
import com.cylario.restapi.InternetAvailableOrNot;
import com.cylario.utils.CommonConstant;
import com.cylario.utils.CommonMethod;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAdapter extends BaseAdapter {

    String TAG = "MyNotesAdapter";

    Context mContext;
    /**
     * Held as the caller's list, not a copy. getCount and getView read it, so a change to the list
     * needs notifyDataSetChanged before the ListView shows it.
     */
    private List<EventModel> arr_EventList;

    /**
     * Shared by all rows. str_EventId holds the id from the most recent register click, and the
     * reply fields are written by the background task and read by onPostExecute.
     */
    String str_mresponse, str_ReturnCode, str_Description, str_EventId;

    ViewHolder mViewHolder;

    AlertDialog dialog;

    public EventAdapter(Context mContext, ArrayList<EventModel> arrEventList) {
        super();
        this.mContext = mContext;
        this.arr_EventList = arrEventList;
    }

    CommonMethod mCommonMethod = new CommonMethod();


    /**
     * Caches a row's views in the row's tag so a recycled row skips findViewById.
     */
    public class ViewHolder {

        public TextView txt_EventDate;
        Button btn_RegisForEvent;
        ImageView img_Event;
    }

    @Override
    public int getCount() {
        return arr_EventList.size();
    }

    /**
     * Returns null for every position; getView reads arr_EventList directly by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    SimpleDateFormat sdf;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        mViewHolder = null;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row handed back by the ListView already carries a ViewHolder as its tag, so only a new
        // row is inflated and given one.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.event_adapter,
                    null);

            mViewHolder.txt_EventDate = (TextView) convertView.findViewById(R.id.txt_EventDate);
            mViewHolder.btn_RegisForEvent = (Button) convertView.findViewById(R.id.btn_RegisterForEvent);
            mViewHolder.img_Event = (ImageView) convertView.findViewById(R.id.img_Event);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final EventModel eventModel = arr_EventList.get(position);

        String strDate = eventModel.getStr_EventDate();

        Log.e(TAG, ":--"+strDate);


        // How the incoming date is read depends on the server. When the joined base URL equals
        // CommonConstant.str_CompareBaseURL, dates are read month first with slashes and an AM/PM
        // marker; otherwise they are read day first with dashes. Both patterns end in a time zone.
        if ((CommonConstant.BASEURL + CommonConstant.BASEURLMiddle).equals(CommonConstant.str_CompareBaseURL)) {
            sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a ZZZ", Locale.US);
        } else {
            sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss Z", Locale.US);
        }

        Date date = null;
        try {
            Log.e(TAG, "formatted string1: " + strDate);
            // A parse failure is logged and leaves date null. The row then shows the date as sent.
            date = sdf.parse(strDate);
            Log.e(TAG, "formatted string1: " + date);
        } catch (Exception e) {
            Log.e("Date:-------------", "" + e.getMessage());
        }

        // The parsed instant is written as day, short month name and year in the device's time
        // zone. No Locale is given, so the month name follows the device's default locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
        sdf1.setTimeZone(TimeZone.getDefault());
        String strDate1 = date == null ? strDate : sdf1.format(date);

        Log.e(TAG, "formatted string1: " + strDate1);

        mViewHolder.txt_EventDate.setText("Date: "+strDate1);



        // The image path from the model is appended to CommonConstant.BASEURL alone, without
        // BASEURLMiddle.
        Uri uri_Event = Uri.parse(CommonConstant.BASEURL + eventModel.getStr_EventImage());
        Picasso.get().load(uri_Event).into(mViewHolder.img_Event);

        // Only the exact string "1" counts as joined, and any other value, an empty one included,
        // shows the register state. The value must not be null, or this call throws.
        if(eventModel.getStr_EventJoined().equals("1")){
            mViewHolder.btn_RegisForEvent.setText("Already joined.");
            mViewHolder.btn_RegisForEvent.setClickable(false);
        }else{
            mViewHolder.btn_RegisForEvent.setText("Click here to register.");
            mViewHolder.btn_RegisForEvent.setClickable(true);

            mViewHolder.btn_RegisForEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is copied into the shared field at click time because the task reads
                    // str_EventId rather than taking a parameter.
                    str_EventId = eventModel.getStr_EventId();

                    if(InternetAvailableOrNot.isOnline(mContext)){
                        new EventRegisApiTask().execute();
                    }else{
                        mCommonMethod.showAlert(mContext.getResources().getString(R.string.app_name),
                                mContext.getResources().getString(R.string.NetworkNotAvailable),mContext);
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Posts the registration, with the progress dialog shown before the request and hidden after
     * it on the main thread, as in the news request.
     */
    private class EventRegisApiTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.
                    onPreExecute();
            mCommonMethod.showProgressDailogue(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mHttpUtility = new HttpUtility();
            HttpURLConnection urlConnection;
            // A request with no readable reply must not act on an earlier request's result.
            str_ReturnCode = "";
            str_Description = CommonConstant.API_NoReply;

            try {

                // The request body holds two keys: the event id and the logged-in user id from
                // CommonConstant.str_UserId.
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put(CommonConstant.EventRegis_EventId, str_EventId);
                mJsonObject.put(CommonConstant.EventRegis_UserId,CommonConstant.str_UserId);

                Log.e(TAG, "JSONObject-->> " + mJsonObject);

                urlConnection = HttpUtility.sendPostRequest(CommonConstant.BASEURL + CommonConstant.BASEURLMiddle + CommonConstant.EventRegis_Api, mJsonObject);

                Log.e(TAG, "JSON Login-->" + urlConnection);

                // Any status other than 200 keeps the no-reply result set above.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {

                        JSONObject jsonObject = new JSONObject(str_mresponse);

                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description = jsonObject.getString(CommonConstant.Description);

                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                            // Only checks that a success reply has a Data object. If that key is
                            // missing, the JSONException turns the result into no reply.
                            jsonObject.getJSONObject(CommonConstant.Data);

                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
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
                // str_ReturnCode is empty when no reply was parsed, and the alert then shows
                // CommonConstant.API_NoReply.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                    LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = mLayoutInflater.inflate(
                            R.layout.customdailogforpopup, null);

                    TextView txtDailogueTitle, txtDailogueResponse;

                    Button btn_PopupSubmit;

                    txtDailogueTitle = (TextView) layout
                            .findViewById(R.id.txt_DailogueTitleName);
                    txtDailogueResponse = (TextView) layout
                            .findViewById(R.id.txt_NameDel);

                    btn_PopupSubmit = (Button) layout
                            .findViewById(R.id.btn_PopupClaimRubies);

                    dialog = new AlertDialog.Builder(mContext,
                            R.style.CustomDialogTheme1)
                            .create();
                    dialog.setView(layout);
                    // With cancelable off, the popup closes only through its button.
                    dialog.setCancelable(false);
                    txtDailogueTitle.setText(mContext.getResources()
                            .getString(R.string.app_name));
                    txtDailogueResponse.setText(str_Description);

                    // Reloads the event list once the user acknowledges the registration
                    btn_PopupSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // The reload goes through the context cast to EventActivity, and a
                            // context of any other type would throw ClassCastException inside this
                            // click handler.
                            if (InternetAvailableOrNot.isOnline(mContext)) {
                                ((EventActivity)mContext).new GetEventApi().execute();
                            } else {
                                mCommonMethod.showAlert(mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.NetworkNotAvailable), mContext);
                            }
                        }
                    });

                    dialog.show();
                } else {
                    mCommonMethod.showAlert(mContext.getResources().getString(R.string.app_name), str_Description, mContext);
                }

            } catch (Exception ex) {
                // Any exception while building or showing the popup is reported as an alert that
                // carries its message.
                mCommonMethod.showAlert(mContext.getResources().getString(R.string.app_name), ex.getMessage(), mContext);
            }
        }
    }

}
