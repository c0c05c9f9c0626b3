/*
 * Acts as the home screen and a launcher for other screens. onCreateView inflates the layout and
 * calls initViews. initViews finds the views and makes this fragment the click listener for the
 * news row, the events row and the game button. The logo is loaded with Picasso. onClick routes by
 * view id: the news row swaps in a NewsFragment through a fragment transaction, while the game
 * button and the events row each start a separate activity.
 */
package com.cylario.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylario.EventActivity;
import com.cylario.GameActivity;
import com.cylario.R;
import com.squareup.picasso.Picasso;

public class HomeFragment extends Fragment implements View.OnClickListener {

    View view;
    LinearLayout ll_News, ll_Events;
    ImageView img_Logo;
    TextView txt_Title;
    Button btn_Game;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        txt_Title.setText("Home");
        Picasso.get().load(R.drawable.logo).into(img_Logo);
        return view;
    }

    private void initViews() {
        txt_Title = (TextView) view.findViewById(R.id.txt_TopName);
        img_Logo = (ImageView) view.findViewById(R.id.img_Logo);
        ll_News = (LinearLayout) view.findViewById(R.id.ll_News);
        ll_Events = (LinearLayout) view.findViewById(R.id.ll_Events);
        btn_Game = (Button) view.findViewById(R.id.btn_Game);
        // All three clickable views share the one onClick below, so a new clickable view also
        // needs a case there.
        ll_News.setOnClickListener(this);
        btn_Game.setOnClickListener(this);
        ll_Events.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_News:
                // The new NewsFragment replaces whatever is in the R.id.fragment_home container.
                // addToBackStack(null) records the swap, so Back restores the home content instead
                // of leaving the screen.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_home,
                        new NewsFragment());
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.btn_Game:
                // Game and events open as their own activities, so they go on the activity stack
                // and this fragment stays underneath until the user returns.
                Intent i = new Intent(getActivity(), GameActivity.class);
                startActivity(i);
                break;

            case R.id.ll_Events:
                Intent eventIntent = new Intent(getActivity(), EventActivity.class);
                startActivity(eventIntent);
                break;
        }
    }
}
