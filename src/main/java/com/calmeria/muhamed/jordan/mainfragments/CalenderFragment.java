/*
 * Displays the fragment_calender layout with no other setup, mirroring it horizontally when the
 * device language is Arabic.
 */
package com.calmeria.muhamed.jordan.mainfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmeria.muhamed.jordan.R;

import java.util.Locale;

public class CalenderFragment extends Fragment{



    /**
     * Empty public constructor, which Android needs to recreate the fragment.
     */
    public CalenderFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calender,container,false);
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            view.setRotationY(180);
        }
        return view;
    }
}
