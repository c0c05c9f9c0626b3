/*
 * Loads the news list from the server and shows it in a ListView. onCreate prepares the views and
 * an empty list, then starts GetNewsApi only when the device is online; offline, it shows an alert
 * and sends nothing. The task shows a progress dialog and then fetches and parses the reply off
 * the main thread into arr_NewsList, str_ReturnCode and str_Description. Back on the main thread
 * it hides the dialog and either binds a NewsAdapter over the list or shows the reply's
 * description. Those fields are how the background step hands its result to the main-thread step.
 */
package com.cylario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylario.adapters.NewsAdapter;
import com.cylario.model.NewsModel;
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

public class NewsActivity extends AppCompatActivity {

    TextView txt_Title;
    ListView lv_News;

    CommonMethod mCommonMethod = new CommonMethod();

    String TAG = NewsActivity.class.getSimpleName();

    /**
     * Written by doInBackground and read by onPostExecute. str_ReturnCode decides between showing
     * the list and showing str_Description as an alert.
     */
    String str_mresponse, str_ReturnCode, str_Description;

    /**
     * Filled by GetNewsApi and then handed to NewsAdapter as the same object, so the adapter shows
     * whatever this list holds.
     */
    ArrayList<NewsModel> arr_NewsList;
    NewsModel newsModel;
    NewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initViews();
        txt_Title.setText("News");

        // The list must exist before the task runs, because doInBackground clears it and appends
        // to it rather than creating it.
        arr_NewsList = new ArrayList<NewsModel>();

        if (InternetAvailableOrNot.isOnline(NewsActivity.this)) {
            new GetNewsApi().execute();
        } else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), NewsActivity.this);
        }


    }

    private void initViews() {
        txt_Title = (TextView) findViewById(R.id.txt_TopName);
        lv_News = (ListView) findViewById(R.id.lv_News);

    }

    /**
     * Runs the news request. onPreExecute and onPostExecute run on the main thread around
     * doInBackground, so the progress dialog is shown before the request and hidden after parsing
     * ends, whatever the outcome.
     */
    private class GetNewsApi extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(NewsActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility mHttpUtility = new HttpUtility();
            HttpURLConnection urlConnection;
            // A request with no readable reply must not act on an earlier request's result.
            str_ReturnCode = "";
            str_Description = CommonConstant.API_NoReply;

            try {
                // The URL is the three CommonConstant parts joined in this order with nothing
                // between them.
                urlConnection = HttpUtility.sendGetRequest(CommonConstant.BASEURL + CommonConstant.BASEURLMiddle + CommonConstant.NewsList_Api);

                Log.e(TAG, "JSON Login-->" + urlConnection);

                // The body is read only for HTTP 200. Any other status leaves the no-reply result
                // set above and the list unchanged.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Read only after the connection reports 200. A null or empty body skips
                    // parsing and keeps the no-reply result.
                    str_mresponse = mHttpUtility.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    if (str_mresponse != null && str_mresponse.length() > 0) {

                        JSONObject jsonObject = new JSONObject(str_mresponse);

                        str_ReturnCode = jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description = jsonObject.getString(CommonConstant.Description);

                        // Cleared as soon as a reply parses, so a non-success return code leaves
                        // the list empty rather than holding earlier items.
                        arr_NewsList.clear();

                        if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                            JSONObject jsonObject_Data = jsonObject.getJSONObject(CommonConstant.Data);

                            JSONArray jsonArray_NewsList = jsonObject_Data.getJSONArray(CommonConstant.NewsList_NewsList);

                            // Each array entry becomes one new NewsModel, so an array of three
                            // entries gives a list of three rows.
                            for (int i = 0; i < jsonArray_NewsList.length(); i++) {

                                newsModel = new NewsModel();
                                JSONObject jsonObject_NewsList = jsonArray_NewsList.getJSONObject(i);

                                // getString throws JSONException when a key is missing. The loop
                                // then stops, and the catch below turns the reply into no valid
                                // reply.
                                newsModel.setStr_NewsId(jsonObject_NewsList.getString(CommonConstant.NewsList_NewsId));
                                newsModel.setStr_NewsTitle(jsonObject_NewsList.getString(CommonConstant.NewsList_NewsTitle));
                                newsModel.setStr_NewsDescription(jsonObject_NewsList.getString(CommonConstant.NewsList_NewsDescription));
                                newsModel.setStr_DateOfAdd(jsonObject_NewsList.getString(CommonConstant.NewsList_NewsDOA));
                                newsModel.setStr_Image(jsonObject_NewsList.getString(CommonConstant.NewsList_NewsImage));

                                arr_NewsList.add(newsModel);

                            }

                        }
                    }
                }
            } catch (IOException e) {
                // IO errors are only logged, and a JSON error sets the no-reply result again.
                // onPostExecute decides from whatever str_ReturnCode holds at that point.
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
                // If no reply was parsed, str_ReturnCode is empty here and the alert shows
                // CommonConstant.API_NoReply.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {

                    // A new adapter is made on each success, and it wraps arr_NewsList itself.
                    newsAdapter = new NewsAdapter(NewsActivity.this, arr_NewsList);
                    lv_News.setAdapter(newsAdapter);

                } else {

                    mCommonMethod.showAlert(getResources().getString(R.string.app_name), str_Description, NewsActivity.this);

                }
            } catch (Exception ex) {
                // An exception thrown while binding or alerting is turned into an alert that
                // carries the exception's message.
                mCommonMethod.showAlert(getResources().getString(R.string.app_name), ex.getMessage(), NewsActivity.this);
            }

        }
    }
}
