/*
 * Shows one news item in full. The caller puts the image path, title and description into the
 * fragment's arguments under the CommonConstant keys. onCreateView reads them back, loads the
 * image with Picasso and fills the title and description TextViews.
 */
package com.cylario.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylario.R;
import com.cylario.utils.CommonConstant;
import com.squareup.picasso.Picasso;

public class NewsDetailFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    View view;
    TextView txt_Description, txt_Title;
    ImageView img_News;
    String str_ImgUrl, str_Title, str_Description;

    /**
     * Stores param1 and param2 in the arguments bundle, which Android keeps and restores with the
     * fragment; onCreate reads them back into mParam1 and mParam2.
     */
    public static NewsDetailFragment newInstance(String param1, String param2) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        // Sets an opaque white background in code, whatever the layout itself declares.
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        initViews();
        // The arguments bundle must be present here and carry the three CommonConstant keys. A
        // missing key yields null, which leaves that TextView blank.
        str_ImgUrl = getArguments().getString(CommonConstant.str_ImgUrl);
        str_Title = getArguments().getString(CommonConstant.str_NewsTitle);
        str_Description = getArguments().getString(CommonConstant.str_NewsDescription);

        // The stored path is appended directly to CommonConstant.BASEURL, with no separator added,
        // to build the full image address.
        Uri imgUrl = Uri.parse(CommonConstant.BASEURL + str_ImgUrl);
        Picasso.get().load(imgUrl).into(img_News);
        txt_Title.setText(str_Title);
        // Makes the description scrollable inside its own TextView, for text longer than the
        // view's height.
        txt_Description.setMovementMethod(new ScrollingMovementMethod());
        txt_Description.setText(str_Description);
        return view;
    }

    private void initViews() {
        img_News = (ImageView) view.findViewById(R.id.img_News);
        txt_Title = (TextView) view.findViewById(R.id.txt_TopName);
        txt_Description = (TextView) view.findViewById(R.id.txt_Description);
    }
}
