/*
 * Contact screen that shows phone numbers, emails, an address and social-media links fetched from
 * the server. onCreate binds the views, wires the five social icons to onClick, shows a progress
 * dialog and starts loadContacts. The dialog is dismissed whatever the reply. loadContacts fills
 * the text views; for each optional entry it hides the row or icon when the server value is empty,
 * and otherwise shows it and, for social links, stores the URL in a field. onClick later passes
 * those stored links to small helpers, which prefer the matching installed app or fall back to a
 * plain view intent.
 */
package com.mivovik.matka.fgrgment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivovik.matka.R;
import com.mivovik.matka.activty.BaseActivity;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.constact.ContactResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ConstactusActivity extends BaseActivity implements View.OnClickListener {
    ImageView imgback, imgfb, imginsta, imgtyout, imgtwirt, imgtgoogleplus;
    TextView tvmob1, tvmob2, tvadress, tvmobw1, tvemail1, tvemail2, tvllan1, tvllan2, tvTitle;
    ProgressDialog progress;
    /**
     * Link targets that only loadContacts assigns, and only when the server value is non-empty.
     * They stay null until such a reply arrives.
     */
    String youtubeurl, twitterurl, instaurl, fburl, googleplusurl;
    LinearLayout linemail,llandline1,llandline2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constactus);
        imgtgoogleplus = findViewById(R.id.imgtgoogleplus);
        tvmob1 = findViewById(R.id.tvmob1);
        tvmob2 = findViewById(R.id.tvmob2);
        tvadress = findViewById(R.id.tvadress);
        tvmobw1 = findViewById(R.id.tvmobw1);
        tvllan1 = findViewById(R.id.tvllan1);
        linemail = findViewById(R.id.linemail);
        tvllan2 = findViewById(R.id.tvllan2);
        tvemail2 = findViewById(R.id.tvemail2);
        tvemail1 = findViewById(R.id.tvemail1);
        imgfb = findViewById(R.id.imgfb);
        imginsta = findViewById(R.id.imginsta);
        imgtwirt = findViewById(R.id.imgtwirt);
        imgtyout = findViewById(R.id.imgtyout);
        llandline2 = findViewById(R.id.llandline2);
        llandline1 = findViewById(R.id.llandline1);
        // Each icon is routed to this activity's onClick, which tells them apart by view id.
        imgfb.setOnClickListener(this::onClick);
        imgtyout.setOnClickListener(this::onClick);
        imgtwirt.setOnClickListener(this::onClick);
        imginsta.setOnClickListener(this::onClick);
        imgtgoogleplus.setOnClickListener(this::onClick);
        // The dialog is shown before the request starts and both callbacks dismiss it, so it stays
        // up until the server answers or the call fails.
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        // imgback is bound after this call, which works because the request completes later on the
        // main thread, after onCreate has finished.
        loadContacts();
        imgback = findViewById(R.id.backimg);
        imgback.setOnClickListener(v -> onBackPressed());
    }

    public void loadContacts() {
        SharedPreferences sh1 = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sh1.edit();
        APIInterface api = new APIClient().getClient().create(APIInterface.class);
        // The endpoint is called with an empty argument, and every contact detail comes back in
        // one response.
        Call<ContactResponse> call = api.contacapia("");
        call.enqueue(new Callback<ContactResponse>() {
            @Override
            public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                // A missing body, as on an HTTP error, is handled like a network failure, which
                // here only dismisses the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a false status nothing is filled and the views keep their layout defaults,
                // but the dialog is still dismissed below.
                if (response.body().isStatus()) {
                    tvmob1.setText(response.body().getMobile1());
                    tvmob2.setText(response.body().getMobile2());
                    tvmobw1.setText(response.body().getWhatsappMobile());
                    tvemail1.setText(response.body().getEmail1());
                    tvadress.setText(response.body().getAddress());

                    // An empty landline hides its whole row rather than showing a blank number.
                    // The second landline and the second email follow the same rule.
                    if (!response.body().getLandline1().equalsIgnoreCase("")) {
                        tvllan1.setText(response.body().getLandline1());
                    }else{
                        llandline1.setVisibility(View.GONE);
                    }
                    if (!response.body().getLandline2().equalsIgnoreCase("")) {
                        tvllan2.setText(response.body().getLandline2());
                    }else{
                        llandline2.setVisibility(View.GONE);
                    }


                    if (!response.body().getEmail2().equalsIgnoreCase("")) {
                        tvemail2.setText(response.body().getEmail2());
                    } else {
                        linemail.setVisibility(View.GONE);
                    }


                    // Each social link follows one pattern: an empty value hides the icon;
                    // otherwise the URL is kept for onClick and the icon is made visible.
                    if (!response.body().getFacebook().equalsIgnoreCase("")) {
                        fburl = response.body().getFacebook();
                        imgfb.setVisibility(View.VISIBLE);
                    } else {
                        imgfb.setVisibility(View.GONE);
                    }


                    if (!response.body().getGooglePlus().equalsIgnoreCase("")) {
                        imgtgoogleplus.setVisibility(View.VISIBLE);
                        googleplusurl = response.body().getGooglePlus();
                    } else {
                        imgtgoogleplus.setVisibility(View.GONE);
                    }


                    if (!response.body().getInstagram().equalsIgnoreCase("")) {
                        imginsta.setVisibility(View.VISIBLE);
                        instaurl = response.body().getInstagram();
                    } else {
                        imginsta.setVisibility(View.GONE);
                    }


                    if (!response.body().getTwitter().equalsIgnoreCase("")) {
                        imgtwirt.setVisibility(View.VISIBLE);
                        twitterurl = response.body().getTwitter();
                    } else {
                        imgtwirt.setVisibility(View.GONE);
                    }


                    if (!response.body().getYoutube().equalsIgnoreCase("")) {
                        imgtyout.setVisibility(View.VISIBLE);
                        youtubeurl = response.body().getYoutube();
                    } else {
                        imgtyout.setVisibility(View.GONE);
                    }
                }
                // This runs for both status values, and only the null-body path leaves through
                // onFailure instead.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ContactResponse> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so these ids must match the ones bound in onCreate. YouTube and
        // Google Plus open the URL in whatever app handles a view intent.
        if (v.getId() == R.id.imgfb) {
            openFacebook(ConstactusActivity.this, fburl);
        } else if (v.getId() == R.id.imgtyout) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeurl)));
        } else if (v.getId() == R.id.imgtwirt) {
            openTwitter(this, twitterurl);
        } else if (v.getId() == R.id.imginsta) {
            openinsta(this, instaurl);
        } else if (v.getId() == R.id.imgtgoogleplus) {
            openGooglePlus(this, googleplusurl);
        }

    }

    public void openFacebook(Context context, String url) {
        Intent intent;
        Uri uri = Uri.parse(url);
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));

            startActivity(intent);
        } catch (Exception e) {

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        }

    }

    public void openTwitter(Context context, String url) {
        Intent intent;
        try {
            // Both branches build the same view intent for the URL. When the Twitter app is
            // installed, the only difference is FLAG_ACTIVITY_NEW_TASK.
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        context.startActivity(intent);
    }

    public void openinsta(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is absent, and the catch turns that into an
        // unpinned view intent.
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
    }

    public void openGooglePlus(Context context, String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the inherited checklogin each time the screen returns to the foreground.
        checklogin();
    }
}
