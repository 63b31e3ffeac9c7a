/*
 * Shows the name, mobile and email read from the "myprefs" preferences and pops itself off the
 * back stack when the back image is tapped. It makes no network call, so it always shows the last
 * stored values.
 */
package com.mivovik.matka.fgrgment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivovik.matka.R;

/**
 * The user's profile: the name, mobile and email stored at login or sign-up.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // A key that was never written shows as an empty field, because each read defaults to "".
        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.tvname)).setText(prefs.getString("FIRSTNAME", ""));
        ((TextView) view.findViewById(R.id.tvmobile)).setText(prefs.getString("MOBILE", ""));
        ((TextView) view.findViewById(R.id.tvemail)).setText(prefs.getString("EMAIL", ""));
        // Popping the back stack returns to the screen that added this one.
        view.findViewById(R.id.backimg).setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        return view;
    }
}
