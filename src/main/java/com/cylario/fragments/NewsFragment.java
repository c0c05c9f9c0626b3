/*
 * Fetches a news list from a server and shows it in a ListView, opening a detail fragment for the
 * row that is tapped. onCreateView inflates the layout and binds the views. If the device is
 * online it starts GetNewsApi; otherwise it shows an alert and leaves the list empty. GetNewsApi
 * runs the request off the UI thread and writes the parsed items into arr_NewsList, along with
 * str_ReturnCode and str_Description. On the UI thread it then either attaches a NewsAdapter over
 * arr_NewsList or shows the description in an alert. Taps index arr_NewsList by row position, so
 * the list and the adapter must hold the same items in the same order.
 */
package com.cylario.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylario.R;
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

public class NewsFragment extends Fragment {
    /**
     * Bundle keys: newInstance writes the two strings under them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;
    ListView lv_NewList;
    /**
     * Shared task results: doInBackground writes them and onPostExecute reads them, and AsyncTask
     * runs onPostExecute only after doInBackground has returned.
     */
    String str_mresponse;
    String str_ReturnCode;
    String str_Description;
    /**
     * Filled by GetNewsApi, handed to NewsAdapter, and indexed by position in the item click
     * listener.
     */
    ArrayList<NewsModel> arr_NewsList;
    NewsAdapter newsAdapter;
    NewsModel newsModel;
    CommonMethod mCommonMethod = new CommonMethod();
    String TAG = "NewsActivity";
    TextView txt_Title;
    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the argument bundle instead of a constructor, so they come back with
     * the fragment; the public constructor stays empty.
     */
    public static NewsFragment newInstance(String param1, String param2) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor and no
        // setArguments call, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_news, container, false);
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        // initViews must run before txt_Title and lv_NewList are used below, because both are null
        // until it runs.
        initViews();
        txt_Title.setText("News");
        // A new list is created before the task starts, because doInBackground clears and refills
        // it.
        arr_NewsList=new ArrayList<>();
        if(InternetAvailableOrNot.isOnline(getActivity())) {
            new GetNewsApi().execute();
        } else {
            mCommonMethod.showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.NetworkNotAvailable), getActivity());
        }
        lv_NewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes arr_NewsList directly. For example, tapping the third
                // row gives position 2, which passes the third parsed item's image, description
                // and title.
                Fragment myFragment = new NewsDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(CommonConstant.str_ImgUrl, arr_NewsList.get(position).getStr_Image());
                bundle.putString(CommonConstant.str_NewsDescription, arr_NewsList.get(position).getStr_NewsDescription());
                bundle.putString(CommonConstant.str_NewsTitle, arr_NewsList.get(position).getStr_NewsTitle());
                myFragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Swaps the content of container R.id.fragment_news for the detail fragment;
                // adding the swap to the back stack lets Back return to the list.
                ft.replace(R.id.fragment_news, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }
    /**
     * Looks the views up in the inflated layout, so view must already be assigned.
     */
    private void initViews() {
        txt_Title=(TextView)view.findViewById(R.id.txt_TopName);
        lv_NewList=(ListView)view.findViewById(R.id.lv_NewList);
    }
    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs on a worker
     * thread, and onPostExecute hides the dialog on the UI thread.
     */
    private class GetNewsApi extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCommonMethod.showProgressDailogue(getActivity());
        }


        @Override
        protected Void doInBackground(Void... voids) {
            HttpUtility uh = new HttpUtility();
            // A request with no readable reply must not act on an earlier request's result.
            str_ReturnCode = "";
            str_Description = CommonConstant.API_NoReply;
            try {
                HttpURLConnection conn = HttpUtility.sendGetRequest(CommonConstant.BASEURL+CommonConstant.BASEURLMiddle+CommonConstant.NewsList_Api);
                Log.e(TAG,"JSON Login-->" + conn);
                // Only HTTP 200 is read. Any other code leaves the no-reply result set above.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    str_mresponse = uh.readMultipleLinesRespone();
                    Log.e(TAG, "JSON Response-->" + str_mresponse);
                    // A null or empty body keeps the no-reply result set at the top.
                    if (str_mresponse != null && str_mresponse.length() > 0) {
                        JSONObject jsonObject = new JSONObject(str_mresponse);
                        // Both keys are read before the code is checked, so a reply without
                        // Description throws JSONException even when the code is a success.
                        str_ReturnCode=jsonObject.getString(CommonConstant.ReturnCode);
                        str_Description=jsonObject.getString(CommonConstant.Description);
                        // The list is cleared for every reply that parses, so a non-success reply
                        // also drops the items of an earlier load.
                        arr_NewsList.clear();
                        // Data is read only for the success code; any other code leaves the list
                        // empty and shows Description instead.
                        if(str_ReturnCode.equals(CommonConstant.API_SUCCESS)){
                            JSONObject jsonobject_Data=jsonObject.getJSONObject(CommonConstant.Data);
                            JSONArray jsonarray_NewsList=jsonobject_Data.getJSONArray(CommonConstant.NewsList_NewsList);
                            // getString throws JSONException on a missing key. The loop stops
                            // there, and the catch below turns the reply into no valid reply.
                            for(int i=0;i<jsonarray_NewsList.length();i++){
                                // Each element gets a new model; only the field reference is
                                // reused from one pass to the next.
                                newsModel = new NewsModel();
                                JSONObject jsonobject_Inner=jsonarray_NewsList.getJSONObject(i);
                                newsModel.setStr_NewsId(jsonobject_Inner.getString(CommonConstant.NewsList_NewsId));
                                newsModel.setStr_NewsTitle(jsonobject_Inner.getString(CommonConstant.NewsList_NewsTitle));
                                newsModel.setStr_NewsDescription(jsonobject_Inner.getString(CommonConstant.NewsList_NewsDescription));
                                newsModel.setStr_DateOfAdd(jsonobject_Inner.getString(CommonConstant.NewsList_NewsDOA));
                                newsModel.setStr_Image(jsonobject_Inner.getString(CommonConstant.NewsList_NewsImage));
                                arr_NewsList.add(newsModel);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Every call that can throw IOException runs before any parsing, so the no-reply
                // values set at the top remain.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // The exception can come after str_ReturnCode was already set to success, so it is
                // reset here; without the reset a partial list would be shown.
                str_ReturnCode = "";
                str_Description = CommonConstant.API_NoReply;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void vc) {
            super.onPostExecute(vc);
            // The dialog is hidden before either branch runs.
            mCommonMethod.hideProgressDialog();
            try{
                // str_ReturnCode is never null here: doInBackground sets it to an empty string
                // first and then only assigns it from getString.
                if (str_ReturnCode.equals(CommonConstant.API_SUCCESS)) {
                    newsAdapter = new NewsAdapter(getActivity(), arr_NewsList);
                    lv_NewList.setAdapter(newsAdapter);
                } else {
                    mCommonMethod.showAlert(getResources().getString(R.string.app_name),str_Description,getActivity());
                }
            } catch (Exception e){
                mCommonMethod.showAlert(getResources().getString(R.string.app_name),e.getMessage(),getActivity());
            }
        }
    }
}
