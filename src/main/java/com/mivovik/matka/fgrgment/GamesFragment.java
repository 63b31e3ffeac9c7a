/*
 * Game-type picker for one market. It shows nine tiles in a two-column grid, and tapping a tile
 * opens that game's entry screen with the market's details. The market's id, session, name, and
 * open and close times come from the argument bundle under their own keys, separate from the
 * param1/param2 pair that newInstance writes. onCreateView builds the list, applies a span lookup
 * that widens some tiles to full width, and sets a back button that pops the fragment back stack.
 * itemclick then forwards the stored market fields, and every resume reruns the inherited account
 * check.
 */
package com.mivovik.matka.fgrgment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.Gamemodel;
import com.mivovik.matka.R;
import com.mivovik.matka.activty.DigitActivity;
import com.mivovik.matka.activty.DoublePannaActivity;
import com.mivovik.matka.activty.DpMotorActivity;
import com.mivovik.matka.activty.FullSangamActivity;
import com.mivovik.matka.activty.HalfActivity;
import com.mivovik.matka.activty.JodiDigitActivity;
import com.mivovik.matka.activty.SinglePannaActivity;
import com.mivovik.matka.activty.SpMotorActivity;
import com.mivovik.matka.activty.TripalActivity;
import com.mivovik.matka.adapter.GameAdapter;
import com.mivovik.matka.adapter.RecyclerViewClickListener;

import java.util.ArrayList;

public class GamesFragment extends BaseFragment implements RecyclerViewClickListener {
    ArrayList<Gamemodel> arrayList = new ArrayList<>();
    Gamemodel gamemodel;
    RecyclerView rowitem;
    /**
     * Set from the argument bundle in onCreateView and copied into the extras of every launched
     * screen. They stay null if the arguments lack those keys.
     */
    String gameid, gamesession, gamename, openTime, closeTime;
    ImageView imgbk;
    TextView tv1;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public GamesFragment() {
    }

    /**
     * Writes only param1 and param2, so the market keys read in onCreateView must be added to the
     * arguments separately by the caller.
     */
    public static GamesFragment newInstance(String param1, String param2) {
        GamesFragment fragment = new GamesFragment();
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
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        rowitem = view.findViewById(R.id.recgames);
        imgbk = view.findViewById(R.id.imgbk);
        tv1 = view.findViewById(R.id.tv1);
        // The host activity must hold a view with id rel2, which this hides, or the call throws.
        LinearLayout title = getActivity().findViewById(R.id.rel2);
        title.setVisibility(View.GONE);
        rowitem.hasFixedSize();
        // Cleared because arrayList is a field kept across view recreation; without this, the nine
        // tiles would be added again.
        arrayList.clear();
        // Indexes 0 to 8 follow this add order, and both the span lookup and itemclick switch on
        // them.
        arrayList.add(new Gamemodel(R.drawable.single_digit_min));
        arrayList.add(new Gamemodel(R.drawable.jodi_digit_min));
        arrayList.add(new Gamemodel(R.drawable.single_pana_min));
        arrayList.add(new Gamemodel(R.drawable.double_pana_min));
        arrayList.add(new Gamemodel(R.drawable.triple_pana_min));
        arrayList.add(new Gamemodel(R.drawable.half_sangam_min));
        arrayList.add(new Gamemodel(R.drawable.full_sangam_min));
        arrayList.add(new Gamemodel(R.drawable.sp_motor_min));
        arrayList.add(new Gamemodel(R.drawable.dp_motor_min));

        // Without arguments, tv1 keeps its layout text and the five market fields stay null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            gameid = bundle.getString("gameid");
            gamesession = bundle.getString("gamesession");
            gamename = bundle.getString("gamename");
            openTime = bundle.getString("openTime");
            closeTime = bundle.getString("closeTime");
            tv1.setText(gamename);

        }

        GameAdapter adapter = new GameAdapter(getActivity(), arrayList);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // Tiles with span 1 sit two to a row, and span 2 takes the whole row. Traced through the
        // switch, the rows are [0,1], [2,3], [4], [5,6], [7], [8], so the nine tiles use six rows,
        // with tiles 4, 7 and 8 each alone on their row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case 0:
                        return 1;
                    case 1:
                        return 1;
                    case 2:
                        return 1;
                    case 3:
                        return 1;
                    case 4:
                        return 2;
                    case 5:
                        return 1;
                    case 6:
                        return 1;
                    // The default covers 7, 8 and any index added later, giving each a full row.
                    default:
                        return 2;
                }
            }
        });
        rowitem.setLayoutManager(manager);
        rowitem.setAdapter(adapter);
        adapter.setClickListener(this);
        imgbk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the host activity's fragment back stack to return to the previous fragment.
                // With an empty back stack the call does nothing.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void itemclick(String gamesession, int position, int subPosition) {
        // position is the tapped tile's index. this.gameid is the id from the
        // arguments and is what gets forwarded. The branches pair 0–8 with screens in the same
        // order the tiles are added above, so reordering the list means changing this mapping. Any
        // other value starts nothing.
        if (position == 0) {
            // Each branch sends the same five extras under the same keys as the arguments, so only
            // the target class differs.
            Intent intent = new Intent(getActivity(), DigitActivity.class);
            intent.putExtra("gameid", this.gameid);
            // The this. prefix picks the field read from the arguments over the click parameter of
            // the same name.
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        if (position == 1) {
            Intent intent = new Intent(getActivity(), JodiDigitActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        if (position == 2) {
            Intent intent = new Intent(getActivity(), SinglePannaActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        if (position == 3) {
            Intent intent = new Intent(getActivity(), DoublePannaActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        if (position == 4) {
            Intent intent = new Intent(getActivity(), TripalActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        if (position == 5) {
            Intent intent = new Intent(getActivity(), HalfActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        if (position == 6) {
            Intent intent = new Intent(getActivity(), FullSangamActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
        // Positions 7 and 8 share a branch because their extras are identical, and the ternary
        // picks the screen.
        if (position == 7 || position == 8) {
            Intent intent = new Intent(getActivity(), position == 7 ? SpMotorActivity.class : DpMotorActivity.class);
            intent.putExtra("gameid", this.gameid);
            intent.putExtra("gamesession", this.gamesession);
            intent.putExtra("gamename", this.gamename);
            intent.putExtra("closeTime", this.closeTime);
            intent.putExtra("openTime", this.openTime);
            startActivity(intent);
        }
    }

    @Override
    public void itemlikeclick(String value, int position, int subPosition) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs BaseFragment.checklogin on each resume, so returning from a game screen also
        // refreshes the cached limits or triggers a redirect.
        checklogin();
    }
}
