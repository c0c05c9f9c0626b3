/*
 * Turns each NewsModel in the list into a row with its title, its reformatted add date and an
 * image loaded with Picasso. Rows are recycled through a ViewHolder kept in each row's tag. The
 * list is used as passed in, so the rows show the list that NewsActivity filled.
 */
package com.cylario.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylario.R;
import com.cylario.model.NewsModel;
import com.cylario.utils.CommonConstant;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NewsAdapter extends BaseAdapter {

    String TAG = "MyNotesAdapter";

    Context mContext;
    private List<NewsModel> arr_NewsList;

    ViewHolder mViewHolder;

    public NewsAdapter(Context mContext, ArrayList<NewsModel> arrNewsList) {
        super();
        this.mContext = mContext;
        this.arr_NewsList = arrNewsList;
    }

    public class ViewHolder {

        public TextView txt_Title, txt_DateOfAdd;
        ImageView img_News;
    }

    @Override
    public int getCount() {
        return arr_NewsList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView reads arr_NewsList directly.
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
        // Only a fresh row is inflated and given a ViewHolder, because a recycled row already
        // carries one in its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.news_adapter,
                    null);

            mViewHolder.txt_Title = (TextView) convertView.findViewById(R.id.txt_Title);
            mViewHolder.txt_DateOfAdd = (TextView) convertView.findViewById(R.id.txt_DateOfAdd);
            mViewHolder.img_News = (ImageView) convertView.findViewById(R.id.img_News);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final NewsModel newsModel = arr_NewsList.get(position);

        mViewHolder.txt_Title.setText("Title: "+newsModel.getStr_NewsTitle());

        String strDate = newsModel.getStr_DateOfAdd();

        Log.e(TAG, ":--"+strDate);


        // Both branches build the same day-first pattern with a 12-hour clock and a numeric zone
        // offset, so news dates are read the same way whatever the server.
        if ((CommonConstant.BASEURL + CommonConstant.BASEURLMiddle).equals(CommonConstant.str_CompareBaseURL)) {
            sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss Z", Locale.US);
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

        // Written as day-month-year with 12-hour time and an AM/PM marker, converted to the
        // device's time zone, so the hour shown can differ from the one sent by the zone
        // difference.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        sdf1.setTimeZone(TimeZone.getDefault());
        String strDate1 = date == null ? strDate : sdf1.format(date);

        Log.e(TAG, "formatted string1: " + strDate1);

        mViewHolder.txt_DateOfAdd.setText("Date: "+strDate1);



        // The image path is appended to CommonConstant.BASEURL alone, and Picasso loads it
        // asynchronously into this row's image view.
        Uri uri_News = Uri.parse(CommonConstant.BASEURL + newsModel.getStr_Image());
        Picasso.get().load(uri_News).into(mViewHolder.img_News);

        return convertView;
    }

}
