/*
 * Renders row_star rows for starline games: the name, the open time converted from 24-hour to
 * 12-hour text, the result, a running or closed market badge, and an icon shown only when betting
 * is on. The open time shown in tvnormal is read back, joined with today's date and parsed into
 * openTimestamp. Each row tap uses that value to choose between calling the shared listener with
 * "open" and refusing with a shake, a vibration and a top snackbar on constraintLayout. The
 * "bettingStatus" value in the "myprefs" preferences is read on every bind and every tap, so it
 * controls both how a row looks and how a tap behaves.
 */
package com.mivovik.matka.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.model.startline.GameListItem;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lists each game with its open time, result and market state. Taps are gated by the stored
 * betting status, the market status and today's open time. The click listener field is static and
 * shared by every instance.
 */
public class StarlineAdapter extends RecyclerView.Adapter<StarlineAdapter.MyViewHolder> {
    Context context;
    private static RecyclerViewClickListener itemClickListener;
    /**
     * The constructor's list is held by reference, so this adapter and its caller see the same
     * entries.
     */
    ArrayList<GameListItem> list = new ArrayList<>();

    /**
     * openTimestamp is one field for the whole adapter, overwritten by every bind and every tap, so
     * it holds whichever row was computed last.
     */
    Timestamp openTimestamp, closeTimestamp;
    /**
     * The anchor for every snackbar this adapter shows. Snackbar.make searches upward from this
     * view for a parent to attach to.
     */
    ConstraintLayout constraintLayout;
    /**
     * opendate keeps the formatted open time of the most recently bound row.
     */
    String opendate, closedate;

    public StarlineAdapter(Context context, ArrayList<GameListItem> list, ConstraintLayout constraintLayout) {
        this.context = context;
        this.list = list;
        this.constraintLayout = constraintLayout;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_star, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.tv1.setText(list.get(position).getName());
        // The server time is 24-hour "HH:mm"; it is shown as "hh.mm aa", e.g. "14:30" becomes
        // "02.30 PM".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");

        try {
            // A badly formed open time throws ParseException, which is only printed. tvnormal then
            // keeps the text it already had, which may come from a row bound earlier into this
            // recycled holder.
            Date d = sdformat.parse(list.get(position).getOpenTime());
            // Neither this format nor the later parse format names a locale, so both use the
            // device default and produce and read the same am/pm text.
            SimpleDateFormat sdf = new SimpleDateFormat("hh.mm aa");
            System.out.println("Given time in AM/PM: " + sdf.format(d));
            holder.tvnormal.setText(sdf.format(d));
            opendate = sdf.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.star.setText(list.get(position).getResult());

        // Only today's calendar date is taken from now. The time of day comes from the row's open
        // time.
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The shown open time is read back from tvnormal and joined to today's date, e.g.
        // "dd-MM-yyyy 02.30 PM". It must match the "hh.mm aa" format written above, or the parse
        // below fails.
        String s1 = dateFormat.format(date).concat(" ").concat(holder.tvnormal.getText().toString());
        Date date2;
        try {
            // If parsing fails, a short toast starting with "Open" plus the exception text is
            // shown, and openTimestamp keeps its earlier value.
            date2 = new SimpleDateFormat("dd-MM-yyyy hh.mm aa").parse(s1);
            assert date2 != null;
            openTimestamp = new Timestamp(date2.getTime());

        } catch (Exception e) {
            Toast.makeText(context, "Open" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        // A missing key yields the empty string, which is treated the same as betting off.
        SharedPreferences preferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String bettingStatus = preferences.
                getString("bettingStatus", "");
        // "1" in the "bettingStatus" pref shows imgpalhy. The market label and colour are set the
        // same way whether it is shown or not.
        if (bettingStatus.equalsIgnoreCase("1")) {
            holder.imgpalhy.setVisibility(View.VISIBLE);
            // "1" in any letter case means the market is running. Any other value shows "Market
            // Closed" with the red background.
            if(list.get(position).getMarket_status().equalsIgnoreCase("1")){
                holder.btn_login.setText("Market Running");
                holder.btn_login.setBackground(holder.itemView.getResources().getDrawable(R.drawable.greenbtnshapeas));
            }else{
                holder.btn_login.setText("Market Closed");
                holder.btn_login.setBackground(holder.itemView.getResources().getDrawable(R.drawable.redbtnshapeas));
            }
        } else {
            holder.imgpalhy.setVisibility(View.GONE);
            if(list.get(position).getMarket_status().equalsIgnoreCase("1")){
                holder.btn_login.setText("Market Running");
                holder.btn_login.setBackground(holder.itemView.getResources().getDrawable(R.drawable.greenbtnshapeas));
            }else{
                holder.btn_login.setText("Market Closed");
                holder.btn_login.setBackground(holder.itemView.getResources().getDrawable(R.drawable.redbtnshapeas));
            }
        }

        // The listener captures the position from bind time and reads the pref again on each tap,
        // so a status change takes effect without a rebind.
        holder.itemView.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {

                SharedPreferences preferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
                String bettingStatus = preferences.
                        getString("bettingStatus", "");
                if (bettingStatus.equalsIgnoreCase("1")) {

                    // A null market status makes the tap do nothing when betting is on.
                    if(list.get(position).getMarket_status()!=null){
                        if (list.get(position).getMarket_status().equalsIgnoreCase("1")){
                            // The tap time is compared in milliseconds against today's open time,
                            // both taken from the device clock and time zone.
                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa");
                            String formattedDate = dateFormat.format(date);

                            SimpleDateFormat dateFormat1 =
                                    new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                            String s11 = dateFormat1.format(date).concat(" ").concat(holder.tvnormal.getText().toString());
                            Date date22;
                            try {
                                // The open timestamp is recomputed from this row before comparing,
                                // because the shared field may hold another row's value. If
                                // parsing fails, the field keeps its last value.
                                date22 = new SimpleDateFormat("dd-MM-yyyy hh.mm aa").parse(s11);
                                assert date22 != null;
                                openTimestamp = new Timestamp(date22.getTime());

                            } catch (Exception ignored) {
                            }
                            // After today's open time the tap is refused with a shake and a
                            // one-second vibration. Only earlier taps reach the listener as
                            // "open".
                            if(date.getTime() > openTimestamp.getTime()) {
                                holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                                // Vibrate for one second
                                Vibrator v = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                                // vibrate(long) requires the VIBRATE permission in the app
                                // manifest.
                                v.vibrate(1000);
                            } else {
                                // For example, with an open time of 02.30 PM, a tap at 02.29 PM
                                // lands here and passes "open", the bind-time position and 0 to
                                // the shared listener. A tap at 02.31 PM takes the shake branch
                                // instead.
                                itemClickListener.itemclick("open", position, 0);
                            }
                        }else{
                            // Reached when betting is on but the market status is not "1". The row
                            // is refused with the "Game Closed" message.
                            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                            // Vibrate for one second
                            Vibrator v = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                            v.vibrate(1000);
                            Snackbar snackbar = Snackbar.make(constraintLayout, "Game Closed", Snackbar.LENGTH_LONG);
                            View view1 = snackbar.getView();
                            // The cast holds only when Snackbar attaches to a FrameLayout parent.
                            // A CoordinatorLayout above constraintLayout would give other params.
                            // The snackbar is moved to the top with a 100 px top margin.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view1.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            // setMargins takes pixels, so the 100 px top gap looks different in
                            // size across screen densities.
                            params.setMargins(0, 100, 0, 0);
                            view1.setLayoutParams(params);
                            snackbar.show();
                        }
                    }

                } else {
                    // With betting off, every tap is refused, whatever the time or the market
                    // state.
                    holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                    // Vibrate for one second
                    Vibrator v = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    v.vibrate(1000);
                    // With betting off, any tap also hides imgpalhy, whatever the market state.
                    holder.imgpalhy.setVisibility(View.GONE);
                    // Uses the same top placement as the "Game Closed" snackbar, with the same
                    // FrameLayout params cast.
                    Snackbar snackbar = Snackbar.make(constraintLayout, "Currently Closed", Snackbar.LENGTH_LONG);
                    View view1 = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view1.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, 100, 0, 0);
                    view1.setLayoutParams(params);
                    snackbar.show();
                }

            }
        }));
        // Set again on every bind, so the captured position is the one this holder was last bound
        // to.
        holder.imgsuma.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {

                // This icon always reports "close", whatever the betting or market state.
                itemClickListener.itemlikeclick("close", position, 0);

            }
        }));


    }

    @Override
    public long getItemId(int position) {
        // The base implementation returns RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    /**
     * Only prints the current 24-hour time to standard output.
     */
    public static void getCurrentTimeUsingCalendar() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = dateFormat.format(date);
        System.out.println("Current time of the day using Calendar - 24 hour format: "
                + formattedDate);
    }

    /**
     * The image and layout fields other than imgsuma and imgpalhy are never looked up and stay
     * null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView itemimg, imglike, imglike2;
        ConstraintLayout maincpouns;

        TextView star;
        TextView tv1;
        TextView bettnig, tvnormal, tvnnumber,btn_login;
        ImageView imgsuma,imgpalhy;

        /**
         * Every id here must exist in row_star. Binding uses star, tv1, tvnormal, btn_login,
         * imgpalhy and imgsuma without null checks.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            star = itemView.findViewById(R.id.star);
            tv1 = itemView.findViewById(R.id.tv1);
            bettnig = itemView.findViewById(R.id.bettnig);
            tvnormal = itemView.findViewById(R.id.tvnormal);
            tvnnumber = itemView.findViewById(R.id.tvnnumber);
            imgsuma = itemView.findViewById(R.id.imgsuma);
            btn_login= itemView.findViewById(R.id.btn_login);
            imgpalhy=itemView.findViewById(R.id.imgpalhy);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
