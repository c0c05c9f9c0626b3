/*
 * Shows a fixed courses page. onCreateView inflates the layout and calls initViews to find the
 * title and body TextViews. It then makes the body scrollable and fills both views with hard-coded
 * text. The call order matters: setMovementMethod and setText need the fields that initViews
 * assigns.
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

public class CoursesFragment extends Fragment {

    View view;
    TextView txt_Title, txt_Courses;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_courses, container, false);
        initViews();
        // Set so the long paragraph and the bullet list can be scrolled inside the TextView. It
        // only works after initViews has assigned txt_Courses.
        txt_Courses.setMovementMethod(new ScrollingMovementMethod());
        txt_Title.setText("Courses");
        // The text is one string: a paragraph, a blank line made by the doubled newline, then one
        // line per item, each starting with a space and a bullet character.
        txt_Courses.setText("Brightfield Sports CIC offer a wide range of services to accommodate the needs and requirements of all of our customers.  We pride ourselves in being professional, understanding and adaptable to ensure we provide the best possible experience to all who choose Brightfield Sports CIC.    We aim to provide a fun and enjoyable learning environment for everybody who attend our sessions in order to present our attendees the best possible opportunities to learn, improve and progress not just in sport but in life.  \n" +
                "\n" +
                " • Community league\n" +
                " • Brightfield Birmingham FC\n" +
                " • Youth 5 A Side League\n" +
                " • School Programme\n" +
                " • Holiday Camps\n" +
                " • Weekend Clinics\n" +
                " • Brightfield Coach Crew Programme");
        return view;
    }

    /**
     * Reads from the view field, so it must run after the inflate.
     */
    private void initViews() {
        txt_Title = (TextView) view.findViewById(R.id.txt_TopName);
        txt_Courses = (TextView) view.findViewById(R.id.txt_Courses);
    }
}
