/*
 * Shows a fixed contact page. onCreateView inflates the layout, initViews finds the title and body
 * TextViews, and both get hard-coded text. The body is one string in which a doubled newline puts
 * a blank line between entries.
 */
package com.cylario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cylario.R;

public class ContactUsFragment extends Fragment {

    View view;
    TextView txt_Title, txt_ContactUs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        initViews();
        txt_Title.setText("Contact Us");
        // No ScrollingMovementMethod is set here, unlike the about and courses pages, so this
        // TextView does not scroll its own text.
        txt_ContactUs.setText("Sample Street\n" +
                "\n" +
                "B00 0AA\n" +
                "\n" +
                "Birmingham\n" +
                "\n" +
                "https://www.brightfield-sports.example\n" +
                "\n" +
                "info@brightfield-sports.example\n" +
                "\n" +
                "+447700900123\n" +
                "\n" +
                "https://www.facebook.com/BrightfieldSports/");
        return view;
    }

    /**
     * Must run after the inflate in onCreateView, because it searches the view field.
     */
    private void initViews() {
        txt_Title = (TextView) view.findViewById(R.id.txt_TopName);
        txt_ContactUs = (TextView) view.findViewById(R.id.txt_ContactUs);
    }
}
