/*
 * Shows four game tiles in a two-column grid. Tapping a tile starts the bid activity at the same
 * position in SCREENS and passes along the game id and session taken from the fragment arguments.
 * The tile order in arrayList and the order of SCREENS must stay in step, because the tapped
 * position indexes SCREENS directly. Login state is checked again each time the fragment resumes.
 */
package com.mivovik.matka.fgrgment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.Gamemodel;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.GameAdapter;
import com.mivovik.matka.adapter.RecyclerViewClickListener;
import com.mivovik.matka.starline.StarDoubleActivity;
import com.mivovik.matka.starline.StarSingleGameActivity;
import com.mivovik.matka.starline.StarSinglePannaActivity;
import com.mivovik.matka.starline.StarTripalActivity;

import java.util.ArrayList;

/**
 * Game picker for one starline game. Its id and session come from the fragment arguments and are
 * forwarded to the chosen bid screen.
 */
public class StarGamesFragment extends BaseFragment implements RecyclerViewClickListener {
    /**
     * Tile images in display order, filled in onCreateView.
     */
    ArrayList<Gamemodel> arrayList = new ArrayList<>();
    RecyclerView rowitem;
    String gameid, gamesession;
    ImageView imgbk;
    TextView tv1;

    /** The bid screens in the order of the tiles. */
    static final Class<?>[] SCREENS = {StarSingleGameActivity.class, StarSinglePannaActivity.class,
            StarDoubleActivity.class, StarTripalActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        rowitem = view.findViewById(R.id.recgames);
        imgbk = view.findViewById(R.id.imgbk);
        tv1 = view.findViewById(R.id.tv1);
        // There are four tiles for the four SCREENS entries, so adding or reordering a tile here
        // means changing SCREENS too.
        arrayList.add(new Gamemodel(R.drawable.single_digit_min));
        arrayList.add(new Gamemodel(R.drawable.single_pana_min));
        arrayList.add(new Gamemodel(R.drawable.double_pana_min));
        arrayList.add(new Gamemodel(R.drawable.triple_pana_min));

        Bundle bundle = getArguments();
        // Without arguments, gameid and gamesession stay null and are passed on as null extras,
        // and tv1 keeps its layout text.
        if (bundle != null) {
            gameid = bundle.getString("gameid");
            gamesession = bundle.getString("gamesession");
            tv1.setText(bundle.getString("gamename"));
        }

        GameAdapter adapter = new GameAdapter(getActivity(), arrayList);
        rowitem.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rowitem.setAdapter(adapter);
        adapter.setClickListener(this);
        imgbk.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        return view;
    }

    @Override
    public void itemclick(String gamesession, int position, int subPosition) {
        // For example, a tap on position 2 starts SCREENS[2], StarDoubleActivity.
        Intent intent = new Intent(getActivity(), SCREENS[position]);
        intent.putExtra("gameid", gameid);
        // this.gamesession is the field taken from the arguments; the gamesession parameter, which
        // shadows it, is not read.
        intent.putExtra("gamesession", this.gamesession);
        startActivity(intent);
    }

    @Override
    public void itemlikeclick(String value, int position, int subPosition) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // checklogin comes from BaseFragment and runs every time this screen resumes, including on
        // return from a bid activity.
        checklogin();
    }
}
