/*
 * Binds the game list and decides what a tap on a game may do. Each bind turns the item's 24-hour
 * open and close times into 12-hour labels, shows the result, and sets the status badge from the
 * bettingStatus preference and the market status. A tap reads those two flags again and builds
 * today's or an overnight open and close window. It then passes "open" or "close" with the
 * position to the static listener, or refuses with a shake and a vibration, adding a top snackbar
 * when the market is not running. The adapter's time fields are shared by all rows and hold
 * whatever the last bind or tap wrote.
 */
package com.mivovik.matka.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.model.game.GameListItem;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for the game list. Each row shows a market's name, open and close times, result and a
 * status badge, and decides on tap whether a bet can start.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    Context context;
    ArrayList<GameListItem> list = new ArrayList<>();
    /**
     * Static, so one listener is shared by every HomeAdapter instance, and the last call to
     * setClickListener wins.
     */
    private static RecyclerViewClickListener itemClickListener;
    /**
     * Anchor passed to Snackbar.make for the Game Closed message. The snackbar searches upward
     * from it for the parent that will host the bar.
     */
    ConstraintLayout constraintLayout;
    /**
     * Scratch strings shared by all rows. Binding writes opendate and closedate, and the tap
     * handler writes closeDateTime and strDate. Both methods also declare locals named opendate
     * that hide the field.
     */
    String opendate, closedate, closeDateTime, strDate;
    /**
     * Overwritten by every bind and every tap. The overnight branch of the tap handler reads
     * closeTimestamp back as the session's close moment.
     */
    Timestamp openTimestamp;
    Timestamp closeTimestamp;

    public HomeAdapter(Context context, ArrayList<GameListItem> list, ConstraintLayout constraintLayout) {
        this.context = context;
        this.list = list;
        this.constraintLayout = constraintLayout;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home, parent, false);
        return new MyViewHolder(view); // pass the view to View Holder
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Binding formats the row's times, then sets the badge from the "bettingStatus" preference and
     * the market status, then installs the tap handlers.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The time labels set in the try block below are read back as text later in this method
        // and again in the tap handler.
        holder.tv1.setText(list.get(position).getName());
        // Both start at the current time, and each keeps it if its parse fails or is never
        // reached.
        Calendar openAdvance = Calendar.getInstance();
        Calendar closeAdvance = Calendar.getInstance();

        // Default-locale parser for plain 24-hour times, so "14:30" becomes 14:30 on 1 January
        // 1970. Only the clock part is used.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");


        try {

            // The advance times are parsed as day, month, year and 24-hour time with no separators
            // before the hour. A failure skips the rest of this block, and the time labels keep
            // whatever they showed before.
            SimpleDateFormat fm = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            openAdvance.setTime(fm.parse(list.get(position).getOpen_time_advance()));
            closeAdvance.setTime(fm.parse(list.get(position).getClose_time_advance()));
            Date dt = sdf.parse(list.get(position).getOpenTime());
            Date dtc = sdf.parse(list.get(position).getCloseTime());
            // Converts the 24-hour "HH:mm" times to 12-hour text, e.g. "14:30" becomes "02:30 PM",
            // and this text is reused below.
            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa");
            System.out.println("Given time in AM/PM: " + sdfs.format(dt));
            holder.tvnormal.setText(sdfs.format(dt));
            // These are adapter fields, so after a full bind pass they hold the labels of
            // whichever row bound last.
            opendate = sdfs.format(dt);
            closedate = sdfs.format(dtc);
            holder.tvnnumber.setText(sdfs.format(dtc));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Set outside the try, so the result still shows when the times fail to parse.
        holder.star.setText(list.get(position).getResult());

        // The tap handler captures cal too, so the handler's "now" and "today" come from the bind
        // moment. Its now2 and c_current are taken at the tap.
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        Date now = cal.getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String today = dayFormat.format(now);
        // Today's date plus the displayed 12-hour time, in the "dd-MM-yyyy hh:mm aa" form parsed
        // next.
        String opendate = today.concat(" ").concat(holder.tvnormal.getText().toString());
        String closetime = today.concat(" ").concat(holder.tvnnumber.getText().toString());

        try {
            // The 12-hour pattern matches the labels' "hh:mm aa" text. A label that never received
            // text fails to parse, the exception is swallowed, and both timestamps keep their
            // earlier values.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            Date d1 = simpleDateFormat.parse(opendate);
            Date d2 = simpleDateFormat.parse(closetime);
            // These fields are overwritten on every bind, so they hold the values of the row bound
            // last.
            openTimestamp = new java.sql.Timestamp(d1.getTime());
            closeTimestamp = new java.sql.Timestamp(d2.getTime());

        } catch (Exception ex) {
        }

        // This is the same preferences file that SplashActivity reads User_ID from.
        SharedPreferences prefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String state = prefs.getString("bettingStatus", "");

        // Only the exact value "1" (any case) enables the badge. A missing preference reads as ""
        // and takes the else branch.
        if (state.equalsIgnoreCase("1")) {
            holder.statusBadge.setVisibility(View.VISIBLE);
            // Market status "1" marks the market as running. Any other value shows "Closed for
            // today".
            if (list.get(position).getMarket_status().equalsIgnoreCase("1")) {
                holder.btn_login.setText("Running Now");
                holder.btn_login.setVisibility(View.VISIBLE);
                holder.btn_login.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.green));
                holder.statusBadge.setBackgroundResource(R.drawable.play_ing);
                long start_time = openAdvance.getTimeInMillis();
                long diff = new Date().getTime() - start_time;
                long close_timer = closeAdvance.getTimeInMillis();
                long diff_ = new Date().getTime() - close_timer;

            } else {
                // Only this branch and the betting-off branch hide the remaining-time text. The
                // running branch leaves its visibility as the layout or an earlier bind set it.
                holder.tvRemainingTimeOpen.setVisibility(View.GONE);
                holder.btn_login.setText("Closed for today");
                holder.btn_login.setVisibility(View.VISIBLE);
                holder.btn_login.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                holder.statusBadge.setBackgroundResource(R.drawable.close_png);
            }

        } else {
            holder.tvRemainingTimeOpen.setVisibility(View.GONE);
            holder.statusBadge.setVisibility(View.VISIBLE);
            holder.statusBadge.setBackgroundResource(R.drawable.close_png);
            // The last visibility call wins, so with betting off the badge and its label stay
            // hidden whatever the market status. The background is still set for later binds.
            holder.statusBadge.setVisibility(View.GONE);
            holder.btn_login.setVisibility(View.GONE);
            holder.btn_login.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red));
        }


        // A new handler replaces the old one on each bind and captures this holder and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preference is read again at tap time, so a change made after binding still
                // applies.
                Date now2 = new java.util.Date();
                SharedPreferences prefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
                String state = prefs.getString("bettingStatus", "");
                if (state.equalsIgnoreCase("1")) {
                    // getMarket_status() must be non-null, both here and during binding, since
                    // equalsIgnoreCase is called on it.
                    if (list.get(position).getMarket_status().equalsIgnoreCase("1")) {

                        Date now = cal.getTime();
                        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm aa");
                        String time = timeFormatter.format(now);
                        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        String today = dayFormat.format(now);
                        // Today's date plus the 12-hour open label; the matching close string is
                        // chosen below.
                        String opendate = today.concat(" ").concat(holder.tvnormal.getText().toString());

                        // The times become decimals so they can be compared, e.g. "22:30" gives
                        // 22.30 and "01:15" gives 1.15. This keeps the order because minutes stay
                        // below 60. parseDouble throws for anything other than digits with one
                        // colon.
                        double closetimes = Double.parseDouble(list.get(position).getCloseTime().replace(':', '.'));

                        // With open "22:30" and close "01:15", 22.30 > 1.15 and the overnight
                        // branch runs. With "09:00" and "17:00" it does not.
                        double opentimes = Double.parseDouble(list.get(position).getOpenTime().replace(':', '.'));


                        // market closes after midnight, so the close date is tomorrow
                        if (opentimes > closetimes) {
                            // Builds tomorrow's date from the tap time. Calendar months are
                            // zero-based, so month index 2 becomes 3.
                            cal2.setTime(now2);
                            cal2.add(Calendar.DAY_OF_MONTH, 1);
                            Date date = cal2.getTime();
                            int mm = cal2.get(Calendar.MONTH);
                            mm++;
                            int yy = cal2.get(Calendar.YEAR);
                            int dd = cal2.get(Calendar.DAY_OF_MONTH);
                            // The unpadded "d-M-yyyy" text, e.g. "5-3-…", is parsed and formatted
                            // again so that strDate comes out zero-padded as "05-03-…".
                            String dates = String.valueOf(dd).concat("-").concat(String.valueOf(mm)).concat("-").concat(String.valueOf(yy));
                            // If the round trip throws, strDate keeps the value from an earlier
                            // tap.
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                strDate = dateFormat.format(dateFormat.parse(dates));
                            } catch (Exception e) {
                            }
                            closeDateTime = strDate.concat(" ").concat(holder.tvnnumber.getText().toString());

                        } else {
                            // Same-day market: the close moment is today's date plus the 12-hour
                            // close label.
                            closeDateTime = today.concat(" ").concat(holder.tvnnumber.getText().toString());
                        }
                        // A failed parse here is swallowed and leaves openTimestamp and
                        // closeTimestamp as the last bind or tap set them. Only closeTimestamp is
                        // read later.
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                            Date d1 = simpleDateFormat.parse(opendate);
                            Date d2 = simpleDateFormat.parse(closeDateTime);
                            openTimestamp = new java.sql.Timestamp(d1.getTime());
                            closeTimestamp = new java.sql.Timestamp(d2.getTime());
                        } catch (Exception ex) {
                        }

                        try {

                            // The trailing space here matches the trailing space in the parse
                            // pattern below. Both must change together or the parse fails.
                            String pattern = "dd/MM/yyyy ";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

                            // format(Object) accepts the millisecond long as a date, giving
                            // day/month/year text that ends in the trailing space.
                            String date = simpleDateFormat.format(new Date().getTime());
                            String opentime = list.get(position).getOpenTime();
                            String closetime = list.get(position).getCloseTime();
                            // Time first and date second, so the strings fit the "HH:mm dd/MM/yyyy
                            // " pattern below, e.g. "22:30 " followed by today's date.
                            String open_time_x = opentime + " " + date;
                            String close_time_x = closetime + " " + date;


                            // c_current is the tap moment and stays the same for both comparisons
                            // below.
                            Calendar c_current = Calendar.getInstance();
                            Calendar c_open = Calendar.getInstance();
                            Calendar c_close = Calendar.getInstance();

                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy ");
                            Date date_open = sdf.parse(open_time_x);
                            Date date_close = sdf.parse(close_time_x);

                            c_open.setTime(date_open);
                            c_close.setTime(date_close);
                            // A market that closes after midnight: before today's close time its
                            // session opened yesterday, after it the session closes tomorrow.
                            if (opentimes > closetimes && c_current.before(c_close)) {
                                // Example: open 22:30, close 01:15, tap at 00:40. The tap is
                                // before today's 01:15, so the open moves back to yesterday 22:30,
                                // the tap falls between the two, and "close" is reported.
                                c_open.add(Calendar.DAY_OF_MONTH, -1);
                            } else if (opentimes > closetimes) {
                                // Here the close becomes the tomorrow-dated closeTimestamp built
                                // above. With open 22:30 and close 01:15, a tap at 20:00 is before
                                // the open and reports "open", and a tap at 23:00 reports "close".
                                c_close.setTime(closeTimestamp);
                            }

                            Log.d("TAG", "open - :  " + open_time_x + "  close_time - :" + close_time_x);
                            // At or before the open time the open session is offered. After the
                            // close time the tap is refused with a shake and a vibration. Anywhere
                            // between, the close session is offered.
                            if (c_current.getTimeInMillis() <= c_open.getTimeInMillis()) {
                                // The third argument is always 0 in this adapter.
                                itemClickListener.itemclick("open", position, 0);

                            } else if (c_current.getTimeInMillis() > c_close.getTimeInMillis()) {
                                holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                // Vibrates for 1000 ms.
                                vibrator.vibrate(1000);
                            } else {
                                itemClickListener.itemclick("close", position, 0);

                            }

                        } catch (Exception e) {
                            // Any parse failure or a null timestamp lands here, and the tap then
                            // gives no feedback.
                            e.printStackTrace();
                        }

                    } else {
                        // Betting is on but the market is not running, so the tap shakes, vibrates
                        // and shows a Game Closed snackbar.
                        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                        Snackbar snackbar = Snackbar
                                .make(constraintLayout, "Game Closed", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        // The cast requires the snackbar's host parent to give it
                        // FrameLayout.LayoutParams, and any other params type throws
                        // ClassCastException.
                        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        // Places the snackbar at the top of the screen, 100 pixels down.
                        params.setMargins(0,100, 0,0);
                        snackbarView.setLayoutParams(params);
                        snackbar.show();
                    }

                } else {
                    // Betting is off, so the tap is refused and the badge is hidden again,
                    // matching what binding did.
                    holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    holder.statusBadge.setVisibility(View.GONE);
                }
            }
        });
        holder.imgsuma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This icon always reports the "close" session, whatever the market state.
                itemClickListener.itemlikeclick("close", position, 0);
            }
        });

    }

    /**
     * Prints the current time in 24-hour form, e.g. "14:05:09".
     */
    public static void getCurrentTimeUsingCalendar() {
        // Uses the default locale and time zone.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = dateFormat.format(date);
        System.out.println("Current time of the day using Calendar - 24 hour format: " + formattedDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Defers to RecyclerView's default, which is NO_ID unless stable ids are configured.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvnnumber, star, tv1, tvnormal, tvRemainingTimeOpen;
        TextView btn_login;
        ImageView imgsuma, itemimg;
        ImageView imglike, imglike2;
        LinearLayoutCompat statusBadge, row_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every id looked up here except row_item must exist in row_home. Binding calls
            // methods on each of those views, and a missing one would be null.
            star = itemView.findViewById(R.id.star);
            tv1 = itemView.findViewById(R.id.tv1);
            tvRemainingTimeOpen = itemView.findViewById(R.id.tvRemainingTimeOpen);
            tvnormal = itemView.findViewById(R.id.tvnormal);
            tvnnumber = itemView.findViewById(R.id.tvnnumber);
            imgsuma = itemView.findViewById(R.id.imgsuma);
            btn_login = itemView.findViewById(R.id.btn_login);
            // The status badge container is looked up under the id ll3.
            statusBadge = itemView.findViewById(R.id.ll3);
            row_item = itemView.findViewById(R.id.row_item);
        }
    }
}
