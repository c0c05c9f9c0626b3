/*
 * Shows a fixed "about us" page. onCreateView inflates the layout, and initViews then finds the
 * title and body TextViews in it. Both views are then filled with hard-coded text. initViews reads
 * from the view field, so the inflate must happen first. The movement method must be set after
 * initViews, or txt_AboutUs is still null.
 */
package com.cylario.fragments;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cylario.R;

public class AboutUsFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so initViews can search it; it is replaced on every
     * onCreateView call.
     */
    View view;
    TextView txt_Title,txt_AboutUs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_us, container, false);
        initViews();
        // ScrollingMovementMethod lets the TextView scroll its own text when the text is taller
        // than the view, with no surrounding ScrollView needed.
        txt_AboutUs.setMovementMethod(new ScrollingMovementMethod());
        txt_Title.setText("About Us");
        txt_AboutUs.setText("Welcome to Brightfield Sports CIC, we are a sports company dedicated to delivering affordable," +
                " high quality sports coaching to children both during and out of school. Our aim is to inspire all " +
                "children to succeed and excel in competitive sports or other physically demanding activities, we aim" +
                " to help the children become physically confident in a way which supports their health and fitness." +
                " We provide opportunities for your children to compete in a variety of sports to help build character" +
                " and embed values such as fairness, respect and self-belief. With over 15 year’s experience working " +
                "in local Birmingham schools, we understand the impact sport can have on a child’s life and the key values" +
                " it can teach them as they become young adults.");

        return view;
    }

    private void initViews() {
        // Every fragment in these files looks up the same txt_TopName id for its title.
        txt_Title = (TextView) view.findViewById(R.id.txt_TopName);
        txt_AboutUs = (TextView) view.findViewById(R.id.txt_AboutUs);
    }
}
