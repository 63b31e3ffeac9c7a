/*
 * Game-rate menu fragment that shows seven game tiles in a two-column grid and opens the rate
 * screen when any tile is tapped. While building its view it hides the host activity's rel2 view,
 * and it reruns the inherited account check from BaseFragment on every resume.
 */
package com.mivovik.matka.fgrgment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.Gamemodel;
import com.mivovik.matka.R;
import com.mivovik.matka.activty.GameRateActivity;
import com.mivovik.matka.adapter.GameAdapter;
import com.mivovik.matka.adapter.RecyclerViewClickListener;

import java.util.ArrayList;

public class GamerateFragment extends BaseFragment implements RecyclerViewClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArrayList<Gamemodel> arrayList = new ArrayList<>();
    Gamemodel gamemodel;
    RecyclerView rowitem;

    private String mParam1;
    private String mParam2;

    public GamerateFragment() {
    }

    public static GamerateFragment newInstance(String param1, String param2) {
        GamerateFragment fragment = new GamerateFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamerate, container, false);
        rowitem = view.findViewById(R.id.recgames);
        // The lookup is in the host activity, not in this fragment's layout, so the activity must
        // contain R.id.rel2 or this throws. Nothing here shows the view again.
        LinearLayout title = getActivity().findViewById(R.id.rel2);
        title.setVisibility(View.GONE);
        rowitem.hasFixedSize();
        // Cleared first because the list is a field that outlives the view, so recreating the view
        // would otherwise append the seven tiles a second time.
        arrayList.clear();
        arrayList.add(new Gamemodel(R.drawable.single_digit_min));
        arrayList.add(new Gamemodel(R.drawable.jodi_digit_min));
        arrayList.add(new Gamemodel(R.drawable.single_pana_min));
        arrayList.add(new Gamemodel(R.drawable.double_pana_min));
        arrayList.add(new Gamemodel(R.drawable.triple_pana_min));
        arrayList.add(new Gamemodel(R.drawable.half_sangam_min));
        arrayList.add(new Gamemodel(R.drawable.full_sangam_min));
        GameAdapter adapter = new GameAdapter(getActivity(), arrayList);
        // Two columns with the default span of one each, so the seven tiles fill three full rows
        // and one half row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rowitem.setLayoutManager(manager);
        rowitem.setAdapter(adapter);
        adapter.setClickListener(this);
        return view;
    }

    @Override
    public void itemclick(String game, int gameId, int subPosition) {
        // Every tile opens the same rate screen. The game text and index passed in do not change
        // the target, and no extras are sent.
        startActivity(new Intent(getActivity(), GameRateActivity.class));
    }

    @Override
    public void itemlikeclick(String value, int position, int subPosition) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs BaseFragment.checklogin each time the fragment resumes, which may redirect to login
        // or maintenance.
        checklogin();
    }
}
