/*
 * Hosts the app's main screen: a drawer menu, a bottom navigation bar and a horizontal icon list
 * that all swap fragments into one container or start other activities. On creation it fills the
 * header and balance from the "myprefs" preferences, loads the home fragment and fetches a contact
 * number in the background. On each resume it may redirect to the maintenance screen, then calls
 * checklogin, whose success response refreshes the stored settings and hides or shows wallet and
 * betting entries according to bettingStatus. The session preferences are the shared state:
 * onCreate reads them, checklogin rewrites them, and both logout paths clear them before opening
 * the login screen.
 */
package com.mivovik.matka;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.mivovik.matka.activty.AddFundsActivity;
import com.mivovik.matka.activty.BaseActivity;
import com.mivovik.matka.activty.ForgetPasswordActivity;
import com.mivovik.matka.activty.GameChartActivity;
import com.mivovik.matka.activty.GameRateActivity;
import com.mivovik.matka.activty.HowtoPlayActivity;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.activty.MainTaincwActivity;
import com.mivovik.matka.adapter.BottomNavigationAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.fgrgment.ConstactusActivity;
import com.mivovik.matka.fgrgment.HistoryFragment;
import com.mivovik.matka.fgrgment.ProfileFragment;
import com.mivovik.matka.fgrgment.StarlineFragment;
import com.mivovik.matka.fgrgment.WalletFragment;
import com.mivovik.matka.fgrgment.WinHistoryFragment;
import com.mivovik.matka.fgrgment.WithdrawMethodFragment;
import com.mivovik.matka.fgrgment.HomeFragment;
import com.mivovik.matka.interfaces.BottomNavigationCallBackListener;
import com.mivovik.matka.model.BottomNavigationModel;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.constact.ContactResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as the listener for three sources: the drawer through onNavigationItemSelected, the
 * horizontal list through onItemClick, and the bottom bar through an anonymous listener set in
 * onCreate.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationCallBackListener {
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    ImageView imgdraw, update, walletimg;
    NavigationView navigationView;
    BottomNavigationView navigation;
    TextView tvrs, tv1, hearusername, hearusermail;
    /**
     * whats is filled by loadContacts, and bettingStatus, appLink and sharemsg by a successful
     * checklogin, so all four stay null until the matching network call has answered. The two
     * maintenance fields start from preferences and are overwritten by checklogin.
     */
    String maintenanceStatus, maintenanceMessage, whats,bettingStatus,appLink,sharemsg;
    RecyclerView rvNavList;
    /**
     * Action string that the local receiver is registered for in onResume.
     */
    public static final String ACTION_BROADCAST_NOTI_STATUS = "com.codezion.on.satta.status";
    /**
     * Receiver registered with LocalBroadcastManager on every resume; its onReceive body is empty,
     * so a matching broadcast has no effect.
     */
    private BroadcastReceiver notificationStatusReceiver;
    private static final int STORAGE_PERMISSION_CODE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.my_drawer_layout);
        imgdraw = findViewById(R.id.imgdraw);
        rvNavList = findViewById(R.id.rvNavList);
        walletimg = findViewById(R.id.walletimg);
        tvrs = findViewById(R.id.tvrs);
        tv1 = findViewById(R.id.tv1);
        tv1.setSelected(true);
        // Starts an asynchronous request, so whats is not set when onCreate returns and chat links
        // built right away do not yet contain the number.
        loadContacts();
        navigationView = findViewById(R.id.navigations);
        navigationView.setNavigationItemSelectedListener(this);
        //get header view
        View headerView = navigationView.getHeaderView(0);
        // Every value read here defaults to an empty string, so a missing key never yields null at
        // this point.
        SharedPreferences prefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String username = prefs.getString("FIRSTNAME", "");
        String usermobile = prefs.getString("MOBILE", "");
        // Only read here; onResume acts on it, and a value of "1" sends the user to the
        // maintenance screen.
        maintenanceStatus = prefs.getString("maintainence_status", "");
        maintenanceMessage = prefs.getString("App_maintainence_msg", "");
        String balance = prefs.getString("BalanceAvailable", "");
        // The balance label is set only here, from the stored value; later checklogin responses
        // store a new balance but do not update this text.
        tvrs.setText(balance);
        navigation = findViewById(R.id.navigation);
        navigation.setVisibility(View.VISIBLE);
        View hearview = navigationView.getHeaderView(0);
        hearusermail = hearview.findViewById(R.id.hearusermail);
        hearusername = hearview.findViewById(R.id.hearusername);
        hearusername.setText(username);
        hearusermail.setText(usermobile);


        // The fragment manager is empty at this point, so loadFragment takes its else branch and
        // commits the home fragment onto the back stack.
        loadFragment(new HomeFragment());
        imgdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        walletimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new WalletFragment());
            }
        });
        tvrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new WalletFragment());
            }
        });
        // Handles the bottom bar. Home, wallet and bid items replace the fragment, addfund starts
        // an activity, and the chat item opens a view intent; the listener always returns true so
        // the tapped item shows as selected.
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.home) {
                    loadFragment(new HomeFragment());
                } else if (id == R.id.whatapp) {
                    // Builds the chat link from the number fetched by loadContacts with an empty
                    // message; startActivity is not wrapped, so it needs an app that can view the
                    // link.
                    String mobilenumber = whats;
                    String msg = "";
                    String url = "https://wa.me/" + mobilenumber + "/?text=" + msg;
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse(url));
                    startActivity(sendIntent);
                } else if (item.getItemId()==R.id.addfund){
                    Intent intent =new Intent(MainActivity.this, AddFundsActivity.class);
                    startActivity(intent);
                }
                else if (id == R.id.passbook) {
                    // bettingStatus is set only by a successful checklogin. "0" shows a toast
                    // instead of the wallet; any other value, or none yet, opens it.
                    if ("0".equalsIgnoreCase(bettingStatus)) {
                        Toast.makeText(MainActivity.this, "You are not eligible.", Toast.LENGTH_SHORT).show();
                    } else {
                        loadFragment(new WalletFragment());
                    }
                }
                else if (id == R.id.mybids) {
                    loadFragment(new HistoryFragment());
                }
                // Returning true keeps the tapped item highlighted even when only a toast was
                // shown.
                return true;
            }
        });

        // Created here so onResume has a non-null receiver to register.
        notificationStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // Builds the horizontal list; its order defines the positions that onItemClick switches
        // on.
        prepareCustomBottomNavigation();
    }
    /**
     * Builds twelve entries, each a label and a drawable, in a fixed order. Position 0 is Home and
     * position 11 is Logout, and onItemClick maps positions to actions by this index, so
     * reordering or inserting entries here means changing the switch there too.
     */
    private void prepareCustomBottomNavigation() {
        ArrayList<BottomNavigationModel> navList = new ArrayList<>();
            BottomNavigationModel bottomNavigationModel = new BottomNavigationModel();
            bottomNavigationModel.setName("Home");
            bottomNavigationModel.setImage(R.drawable.home2);
            navList.add(bottomNavigationModel);

        BottomNavigationModel bottomNavigationModel2 = new BottomNavigationModel();
        bottomNavigationModel2.setName("Profile");
        bottomNavigationModel2.setImage(R.drawable.fullprofile);
        navList.add(bottomNavigationModel2);

        BottomNavigationModel bottomNavigationModel3 = new BottomNavigationModel();
        bottomNavigationModel3.setName("Wallet");
        bottomNavigationModel3.setImage(R.drawable.ic_wallet);
        navList.add(bottomNavigationModel3);

        BottomNavigationModel bottomNavigationModel4 = new BottomNavigationModel();
        bottomNavigationModel4.setName("Bid History");
        bottomNavigationModel4.setImage(R.drawable.billhistry);
        navList.add(bottomNavigationModel4);

        BottomNavigationModel bottomNavigationModel5 = new BottomNavigationModel();
        bottomNavigationModel5.setName("Win History");
        bottomNavigationModel5.setImage(R.drawable.winhitry);
        navList.add(bottomNavigationModel5);

        BottomNavigationModel bottomNavigationModel6 = new BottomNavigationModel();
        bottomNavigationModel6.setName("Game Rates");
        bottomNavigationModel6.setImage(R.drawable.game_rate);
        navList.add(bottomNavigationModel6);

        BottomNavigationModel bottomNavigationModel7 = new BottomNavigationModel();
        bottomNavigationModel7.setName("Share");
        bottomNavigationModel7.setImage(R.drawable.share);
        navList.add(bottomNavigationModel7);

        BottomNavigationModel bottomNavigationModel8 = new BottomNavigationModel();
        bottomNavigationModel8.setName("Contact Us");
        bottomNavigationModel8.setImage(R.drawable.contactus);
        navList.add(bottomNavigationModel8);

        BottomNavigationModel bottomNavigationModel9 = new BottomNavigationModel();
        bottomNavigationModel9.setName("Change Pass");
        bottomNavigationModel9.setImage(R.drawable.ic_lock);
        navList.add(bottomNavigationModel9);

        BottomNavigationModel bottomNavigationModel10 = new BottomNavigationModel();
        bottomNavigationModel10.setName("How to Play");
        bottomNavigationModel10.setImage(R.drawable.ic_how_play);
        navList.add(bottomNavigationModel10);

        BottomNavigationModel bottomNavigationModel11 = new BottomNavigationModel();
        bottomNavigationModel11.setName("Rate Us");
        bottomNavigationModel11.setImage(R.drawable.ic_rate);
        navList.add(bottomNavigationModel11);

        BottomNavigationModel bottomNavigationModel12 = new BottomNavigationModel();
        bottomNavigationModel12.setName("Logout");
        bottomNavigationModel12.setImage(R.drawable.ic_logout);
        navList.add(bottomNavigationModel12);
        // Horizontal, non-reversed layout, so the list scrolls sideways in the order added above.
        rvNavList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        rvNavList.setAdapter(new BottomNavigationAdapter(navList, this));
    }

    /**
     * Drawer menu handler. Entries that map to a fragment set the fragment variable; the others
     * start an activity, show the logout dialog, open the share chooser or the rating page
     * directly and leave it null.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Fragment fragment = null;
        if (id == R.id.nav_home) {
            fragment = new HomeFragment();
        } else if (id == R.id.nav_prfile) {
            fragment = new ProfileFragment();
        }
        else if (id == R.id.nav_add_bank) {
            fragment = new WithdrawMethodFragment();
        }
        else if (id == R.id.nav_wallet) {
            fragment = new WalletFragment();
        } else if (id == R.id.nav_change_password) {
            Intent intent = new Intent(MainActivity.this, ForgetPasswordActivity.class);
            // The "mAction" extra tells the shared password screen to run in change-password mode
            // instead of the reset flow.
            intent.putExtra("mAction", "change_password");
            startActivity(intent);
        } else if (id == R.id.nav_his) {
            fragment = new WinHistoryFragment();
        } else if (id == R.id.nav_games) {
            startActivity(new Intent(MainActivity.this, GameRateActivity.class));
        } else if (id == R.id.nav_games_chart) {
            startActivity(new Intent(MainActivity.this, GameChartActivity.class));
        } else if (id == R.id.nav_starline) {
            fragment = new StarlineFragment();
        } else if (id == R.id.nav_bid) {
            fragment = new HistoryFragment();
        } else if (id == R.id.nav_out) {
            logoutDialog();
        } else if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Download the App");
            // sharemsg comes from a successful checklogin, so the shared text is empty until that
            // response has arrived.
            share.putExtra(Intent.EXTRA_TEXT, sharemsg);
            startActivity(Intent.createChooser(share, "Share via"));
        } else if (id == R.id.nav_rate) {
            rateApp();
        } else if (id == R.id.nav_how) {
            startActivity(new Intent(MainActivity.this, HowtoPlayActivity.class));
        } else if (id == R.id.nav_con) {
            startActivity(new Intent(MainActivity.this, ConstactusActivity.class));
        }


        // Closing comes before loading so the drawer shuts for every item, including those that
        // only start another activity.
        drawerLayout.closeDrawer(GravityCompat.START);
        // The drawer uses the return value to decide whether to mark the item as selected;
        // non-fragment items return true directly.
        if (fragment != null) {
            return loadFragment(fragment);
        } else {
            return true;
        }
    }

    /**
     * Tries the first URL, which needs a store app that can handle it. If no activity resolves it,
     * startActivity throws ActivityNotFoundException and the app link from checklogin is used
     * instead.
     */
    public void rateApp() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl(appLink));
        }
    }
    /**
     * Appends "?id=" and this app's package name to the given base. For example, a base of "X"
     * gives "X?id=com.mivovik.matka".
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the opened page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own entry in recents.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Replaces the content of fragment_container with the given fragment and adds the transaction
     * to the back stack. It returns true when it commits while other fragments already exist, and
     * false on the very first load, even though that load is committed too.
     */
    private boolean loadFragment(Fragment fragment) {
        if (getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() != 0) {



            // Finds the currently shown fragment: with one back-stack entry it takes the first
            // fragment in the manager's list; otherwise it looks up the fragment whose tag equals
            // the last entry's name.
            Fragment currentF = null;
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
                currentF = getSupportFragmentManager().getFragments().get(index);
            } else {

                int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
                FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(index);
                String tag = backEntry.getName();
                currentF = getSupportFragmentManager().findFragmentByTag(tag);
            }


            // Every caller passes a newly created fragment, which has no tag until it is added, so
            // this branch handles all calls once the manager holds fragments.
            if (fragment.getTag() == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, fragment.getTag())
                        .addToBackStack(fragment.getTag()).commit();

                return true;
            } else if (currentF.getTag().equalsIgnoreCase(fragment.getTag())) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, fragment.getTag())
                        .addToBackStack(fragment.getTag()).commit();

                return true;
            }
        } else {
            // Used when the manager holds no fragments yet, which is the initial home load from
            // onCreate.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, fragment.getTag())
                    .addToBackStack(fragment.getTag()).commit();
        }

        // Reached after the first-load commit, or when a tagged fragment differs from the current
        // one and nothing is committed.
        return false;
    }

    /**
     * An open drawer takes the back press and closes. Otherwise the default back handling runs
     * first, which pops the support back stack when it has entries.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
            // When the support back stack is empty after the default handling, the activity
            // finishes, so backing out of the last fragment leaves no blank container.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0){
                finish();
            }else {
                getFragmentManager().popBackStack();
            }

        }

    }


    /**
     * Shows a confirmation dialog whose buttons come from a custom layout instead of the builder's
     * own buttons, so each button needs its own click listener.
     */
    public void logoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to Logout?");
        View view = getLayoutInflater().inflate(R.layout.row_cancledialog, null);
        alertDialog.setView(view);

        AppCompatButton yes, cancel;

        yes = view.findViewById(R.id.yess);
        cancel = view.findViewById(R.id.btnnon);
        // The dialog is created before the listeners are attached so the cancel listener can close
        // this same instance.
        AlertDialog alertDialog1 = alertDialog.create();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Removes every stored key, including the user id that checklogin sends, so a
                // later check cannot reuse the old session.
                editor.clear();
                editor.apply();
                againSetData();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes this screen
                // from it, so back from login cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });

        // Only closes the dialog; no preferences are touched.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
        alertDialog1.show();

    }

    /**
     * Called right after the preferences are cleared in both logout paths. It saves with commit,
     * which writes synchronously, unlike the apply calls elsewhere.
     */
    public void againSetData() {
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putString("", "");
        editor2.commit();
    }


    /**
     * Runs on every return to the screen, so the session is checked again each time and not only
     * at launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver again on every resume.
        LocalBroadcastManager.getInstance(this).registerReceiver((notificationStatusReceiver),
                new IntentFilter(ACTION_BROADCAST_NOTI_STATUS));
        // Uses the value held in the field, from preferences or from the last checklogin response.
        // For example, if a response stores "1", the next resume opens the maintenance screen with
        // the stored message and finishes this activity.
        if (maintenanceStatus.equalsIgnoreCase("1")) {
            Intent i = new Intent(MainActivity.this, MainTaincwActivity.class);
            i.putExtra("mains", maintenanceMessage);
            startActivity(i);
            finish();
        }
        // Runs after the maintenance check.
        checklogin();
    }

    /**
     * Overrides the base activity's check. It sends the stored user id, or an empty string when
     * none is stored, and applies the answer on the main thread through Retrofit's callback.
     */
    @Override
    public void checklogin() {
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        // The editor is taken before the call and captured by the callback, which fills it and
        // applies it only on a successful status.
        SharedPreferences.Editor editor = prefs.edit();
        final String user_id = prefs.getString("User_ID", "");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiInterface.checklohins(user_id);

        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                // An empty body, for example from an error HTTP status, is passed to onFailure
                // wrapped in an HttpException. onFailure is empty, so nothing on screen or in
                // preferences changes.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A true status means the session is valid: the server's limits, balance,
                // withdrawal times, maintenance flags and share and link texts are copied into
                // preferences for other screens to read.
                if (response.body().isStatus()) {
                    maintenanceStatus = response.body().getMaintainence_status();
                    maintenanceMessage = response.body().getApp_maintainence_msg();
                    editor.putString("maxWithdrawal", String.valueOf(response.body().getMaxWithdrawal()));
                    editor.putString("minWithdrawal", String.valueOf(response.body().getMinWithdrawal()));
                    editor.putString("bettingStatus", response.body().getBettingStatus());
                    editor.putString("BalanceAvailable", String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("maxBidAmount", response.body().getMaxBidAmount());
                    editor.putString("MinBidAmount", response.body().getMinBidAmount());
                    editor.putString("PaymentOption", response.body().getPaymentType());
                    editor.putString("maxDeposite", response.body().getMaxDeposite());
                    editor.putString("minDeposite", response.body().getMinDeposite());
                    editor.putString("maxTransfer", response.body().getMaxTransfer());
                    editor.putString("transferStatus", response.body().getTransferStatus());
                    editor.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    editor.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    editor.putString("maintainence_status", response.body().getMaintainence_status());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("min_transfer", response.body().getMin_transfer());

                    // These fields drive later actions on this screen: the passbook check, the
                    // rating fallback and the share text.
                    bettingStatus=response.body().getBettingStatus();
                    appLink=response.body().getApp_link();
                    sharemsg=response.body().getApp_share_content();
                    editor.apply();
                    // menu belongs to the drawer; menu1 belongs to the bottom bar, which holds the
                    // passbook item.
                    Menu menu = navigationView.getMenu();
                    Menu menu1 = navigation.getMenu();
                    MenuItem  passbook = menu1.findItem(R.id.passbook);
                    // A bettingStatus of "0" hides the wallet, bids, win history, bank, game
                    // rates, chart, how-to-play and contact drawer entries, the passbook item, the
                    // balance label, the wallet icon and the horizontal list.
                    if (bettingStatus.equalsIgnoreCase("0")) {
                        MenuItem target = menu.findItem(R.id.nav_wallet);
                        MenuItem target1 = menu.findItem(R.id.nav_bid);
                        MenuItem target2 = menu.findItem(R.id.nav_his);
                        MenuItem target3 = menu.findItem(R.id.nav_add_bank);
                        MenuItem target4 = menu.findItem(R.id.nav_games);
                        MenuItem target5 = menu.findItem(R.id.nav_games_chart);
                        MenuItem target6 = menu.findItem(R.id.nav_how);
                        MenuItem target7 = menu.findItem(R.id.nav_con);
                        target6.setVisible(false);
                        target7.setVisible(false);
                        target5.setVisible(false);
                        target3.setVisible(false);
                        passbook.setVisible(false);
                        target.setVisible(false);
                        target1.setVisible(false);
                        target2.setVisible(false);
                        target4.setVisible(false);
                        tvrs.setVisibility(View.GONE);
                       tvrs.setVisibility(View.GONE);
                       walletimg.setVisibility(View.GONE);
                        rvNavList.setVisibility(View.GONE);
                    } else {
                        MenuItem target = menu.findItem(R.id.nav_wallet);
                        MenuItem target1 = menu.findItem(R.id.nav_bid);
                        MenuItem target2 = menu.findItem(R.id.nav_his);
                        MenuItem target3 = menu.findItem(R.id.nav_add_bank);
                        MenuItem target4 = menu.findItem(R.id.nav_games);
                        MenuItem target5 = menu.findItem(R.id.nav_games_chart);
                        MenuItem target6 = menu.findItem(R.id.nav_how);
                        MenuItem target7 = menu.findItem(R.id.nav_con);
                        target6.setVisible(true);
                        // The contact and bank drawer entries stay hidden in both branches, and
                        // the horizontal list is set to GONE in both, so a successful check always
                        // hides the list.
                        target7.setVisible(false);
                        target5.setVisible(true);
                        target5.setVisible(true);
                        target3.setVisible(false);
                        passbook.setVisible(true);
                        target.setVisible(true);
                        target1.setVisible(true);
                        target2.setVisible(true);
                        target4.setVisible(true);
                        tvrs.setVisibility(View.VISIBLE);
                        walletimg.setVisibility(View.VISIBLE);
                        rvNavList.setVisibility(View.GONE);
                    }

                } else {

                    SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.clear();
                    editor2.apply();
                    againSetData();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // Network errors and empty bodies end here with no effect, so the screen keeps the
            // values it already has.
            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Positions follow the order of entries built in prepareCustomBottomNavigation; anything
     * outside 0 to 11 falls to the default and does nothing.
     */
    @Override
    public void onItemClick(int pos) {
        switch (pos) {
            case 0:
                loadFragment(new HomeFragment());
                break;
            case 1:
                // Selecting the bottom bar's chat item first also runs that bar's listener, which
                // opens the same link, and then this case starts it again.
                navigation.setSelectedItemId(R.id.whatapp);
                String mobilenumber = whats;
                String msg = "";
                String url = "https://wa.me/" + mobilenumber + "/?text=" + msg;
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse(url));
                startActivity(sendIntent);
                break;
            case 2:
                loadFragment(new WalletFragment());
                break;
            case 3:
                loadFragment(new HistoryFragment());
                break;
            case 4:
                loadFragment(new WinHistoryFragment());
                break;
            case 5:
                startActivity(new Intent(MainActivity.this, GameRateActivity.class));
                break;
            case 6:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Download the App");
                share.putExtra(Intent.EXTRA_TEXT, sharemsg);
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case 7:
                startActivity(new Intent(MainActivity.this, ConstactusActivity.class));
                break;
            case 8:
                Intent intent = new Intent(MainActivity.this, ForgetPasswordActivity.class);
                intent.putExtra("mAction", "change_password");
                startActivity(intent);
                break;
            case 9:
                startActivity(new Intent(MainActivity.this, HowtoPlayActivity.class));
                break;
            case 10:
                rateApp();
                break;
            case 11:
                logoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches contact details in the background. On a successful status it stores the chat number
     * in whats and in preferences; any other answer leaves both unchanged.
     */
    public void loadContacts() {
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ContactResponse> call = apiInterface.contacapia("");
        call.enqueue(new Callback<ContactResponse>() {
            @Override
            public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                // As in checklogin, an empty body goes to onFailure, which is empty.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    whats = response.body().getWhatsappMobile();
                    // Appending "" turns the value into a String before it is saved.
                    editor.putString("WHATS_APP_NUMBER", whats + "");
                    editor.apply();


                }

            }

            @Override
            public void onFailure(Call<ContactResponse> call, Throwable t) {

            }
        });

    }
}
