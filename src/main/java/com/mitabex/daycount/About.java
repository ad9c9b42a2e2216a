/*
 * Fragment that only inflates the about layout and hands it back; it reads no preferences and sets
 * no listeners.
 */
package com.mitabex.daycount;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class About extends Fragment {


    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public About() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View aboutview=inflater.inflate(R.layout.about, container, false);



        return aboutview;
    }
}
