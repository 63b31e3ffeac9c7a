/*
 * Shows how-to-play text from the server and a button that opens the returned video link in
 * another app. A progress dialog is shown before the request and dismissed in both callbacks.
 * videolink stays null until a successful response carries a link, so earlier taps show "Link Not
 * Found".
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.howto.HowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HowtoPlayActivity extends BaseActivity{
    AppCompatButton btn_login;
    TextView tv2;
    ImageView backimg;
    ProgressDialog progress;
    /**
     * Set only by loadHowToPlay on a successful response that has a link; the button handler
     * checks it for null.
     */
    String videolink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto_play);
       tv2=findViewById(R.id.tv2);
       backimg=findViewById(R.id.backimg);
        btn_login=findViewById(R.id.btn_login);
        // The dialog is shown before the request starts and is closed in both onResponse and
        // onFailure.
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        loadHowToPlay();
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videolink!=null){
                    // ACTION_VIEW with the parsed URI lets the system pick an app that can open
                    // the link.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videolink));
                    startActivity(browserIntent);
                }else{
                    Toast.makeText(HowtoPlayActivity.this, "Link Not Found", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    public void loadHowToPlay() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.howtolay("").enqueue(new Callback<HowResponse>() {
            @Override
            public void onResponse(Call<HowResponse> call, Response<HowResponse> response) {
                // When the body is null or the status is false, the text and link are left as they
                // were.
                if (response.body() != null && response.body().isStatus()) {
                    tv2.setText(response.body().getHowToPlayContent());
                    if(response.body().getVideoLink()!=null) {
                        videolink = response.body().getVideoLink().toString();
                    }
                }
                // Closes the dialog after both successful and unsuccessful responses; onFailure
                // covers calls that never return a response.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<HowResponse> call, Throwable t) {
                progress.dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        checklogin();
    }
}
