/*
 * Runs a wallet top-up screen with two flows, chosen by the stored "PaymentOption" value. With
 * "1", a UPI app payment is started through IndiUpi, and a successful result is posted to the
 * add-fund API and credited to the cached balance. Any other value shows amount entry, then a QR
 * code for the server-supplied UPI ID, and the user uploads a receipt screenshot. That screenshot
 * goes through ML Kit text recognition and is accepted only when it holds a 12-digit reference and
 * neither its path nor that reference repeats the last accepted one. Retrofit calls run
 * asynchronously and share fields such as UpiId, receiptFile, progress and paymentMode, plus the
 * "myprefs" and "MyPreferences" stores.
 */
package com.mivovik.matka.activty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.gpfreetech.IndiUpi.IndiUpi;
import com.gpfreetech.IndiUpi.entity.TransactionResponse;
import com.gpfreetech.IndiUpi.listener.PaymentStatusListener;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.RecyclerViewClickListener;
import com.mivovik.matka.adapter.UpiListAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.AddFundPointQRResponse;
import com.mivovik.matka.model.AddFundResponse;
import com.mivovik.matka.model.upi.UpiListResponse;
import com.mivovik.matka.model.upilist.Response;
import com.mivovik.matka.model.upilist.UpiListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

/**
 * Serves as the click listener for the preset and proceed buttons, as the
 * RecyclerViewClickListener for UPI rows, and as the PaymentStatusListener that IndiUpi calls back
 * after pay().
 */
public class AddFundsActivity extends BaseActivity implements View.OnClickListener, RecyclerViewClickListener,
        PaymentStatusListener {
    /**
     * Bound in onCreate to "myprefs"; it supplies the deposit limits, payment option, chat number,
     * user ID and the max bid length used by setPointValidation.
     */
    SharedPreferences sharedPreferences;
    /**
     * Parsed once in onCreate from the string values in "myprefs"; validate accepts an amount n
     * only when mindepo <= n <= maxdepo, both ends inclusive.
     */
    int balance,
            mindepo,
            maxdepo;
    /**
     * UpiId is filled by addUpiQRListApi from the first server list item, and validate refuses to
     * go on while it is empty. paymentOption "1" selects the UPI app flow; any other value selects
     * the QR-and-receipt flow.
     */
    String paymentOption, UpiId, userid;
    private LinearLayoutCompat EnterAmountLayout, QRLayout, UPILayout;
    TextView tvmaxdepo, tvamount, tvupiId, whtsapp;
    EditText etAmount, etdata, etUTR;
    ImageView imgattch;
    ConstraintLayout cons1;
    AppCompatButton btn_procedd, btnSubmit, btnAddPint, btnDownloadQR;
    RecyclerView recpis;
    String stating = "false";
    Button btn100, btn500, btn1000, btnCopy;
    Button btn2000, btn5000, btn10000;
    Button btn20000, btn50000;
    ImageView backimg, imgQR;
    /**
     * Replaced wholesale by loadUpiList; itemclick indexes into it by adapter position, so rows
     * must match this list's order.
     */
    ArrayList<UpiListItem> upiList = new ArrayList<>();
    LottieAnimationView lottie;
    RadioGroup radioAppChoice, tvPaymentMode;
    String qrCodeUrl;
    ImageView uploadImge;
    AppCompatButton btnuploadImge;
    private Integer ActivityRequestCode = 1;
    UpiListAdapter upiListAdapter;
    String packages;
    String upiid;
    boolean hasPermission;
    ArrayList<String> upiPackages = new ArrayList<String>();
    /**
     * enteredAmount is the whole-number text that addFundWallet adds to the cached balance.
     * orderId is the locally built "TNX" id. upi_id is the first UPI ID from loadUpiList and
     * becomes the payee in startUpiPayment.
     */
    String enteredAmount = "", orderId = "", upi_id = "";
    /**
     * Shared by validate, addFundWallet and the transaction callbacks; each callback dismisses it
     * only if it exists and is showing, because pay() may report back after it was already closed.
     */
    ProgressDialog progress;
    private static final String TAG = "AddFundsActivity";
    private static final int REQUEST_MEDIA_PERMISSION = 1;
    LinearLayout imgsort;
    String paymentMode = "";
    /**
     * Matched in onActivityResult to tell a gallery pick apart from other results.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Used both when asking for image read access and in onRequestPermissionsResult, which opens
     * the gallery once that request is granted. QR saving uses the separate literal code 102.
     */
    private static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 101;
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * amount is the etdata text with ".00" appended; it is sent to IndiUpi and to addFundApi. The
     * two code strings are reset to "" each time a receipt is accepted.
     */
    String amount, utrCodeString = "", amountCodeString = "";
    /**
     * Kept as a field because OCR finishes asynchronously; processExtractedText reads it later to
     * resolve the path and show the preview.
     */
    private Uri selectedImageUri;
    /**
     * file is the image just picked and savedFile is the previously accepted one. receiptFile is
     * the accepted receipt: btnSubmit requires it, uploadPaymentReceipt sends it, and it is nulled
     * after a successful upload.
     */
    private File file, savedFile, receiptFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        // Fetches the UPI ID straight away with an empty amount, so the first QR carries an empty
        // "am=" value; validate calls this again with the chosen amount to redraw it. The Retrofit
        // callback is delivered on the main thread after onCreate returns, so the views it touches
        // are bound by then.
        addUpiQRListApi("");

        tvmaxdepo = findViewById(R.id.tvmaxdepo);
        tvamount = findViewById(R.id.tvamount);
        EnterAmountLayout = findViewById(R.id.EnterAmountLayout);
        btnAddPint = findViewById(R.id.btnAddPint);

        recpis = findViewById(R.id.recpis);

        cons1 = findViewById(R.id.cons1);
        etdata = findViewById(R.id.etdata);
        imgattch = findViewById(R.id.imgattch);
        btn_procedd = findViewById(R.id.btn_procedd);
        radioAppChoice = findViewById(R.id.radioAppChoice);
        imgQR = findViewById(R.id.imgQR);
        btnuploadImge = findViewById(R.id.btnuploadImge);
        uploadImge = findViewById(R.id.uploadImge);

        QRLayout = findViewById(R.id.QRLayout);
        UPILayout = findViewById(R.id.UPILayout);
        etAmount = findViewById(R.id.etAmount);
        etUTR = findViewById(R.id.etUTR);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvupiId = findViewById(R.id.tvupiId);
        btnCopy = findViewById(R.id.btnCopy);

        btn100 = findViewById(R.id.btn100);
        btn500 = findViewById(R.id.btn500);
        btn1000 = findViewById(R.id.btn1000);
        btn2000 = findViewById(R.id.btn2000);
        btn5000 = findViewById(R.id.btn5000);
        btn10000 = findViewById(R.id.btn10000);
        btn20000 = findViewById(R.id.btn20000);
        btn50000 = findViewById(R.id.btn50000);
        backimg = findViewById(R.id.backimg);
        imgsort = findViewById(R.id.imgsort);
        whtsapp = findViewById(R.id.whtsapp);
        etAmount = findViewById(R.id.etAmount);
        // Every preset and the proceed button route to onClick below, which either fills etdata
        // with a fixed value or runs validate.
        imgattch.setOnClickListener(this::onClick);
        btn100.setOnClickListener(this::onClick);
        btn500.setOnClickListener(this::onClick);
        btn1000.setOnClickListener(this::onClick);
        btn2000.setOnClickListener(this::onClick);
        btn5000.setOnClickListener(this::onClick);
        btn10000.setOnClickListener(this::onClick);
        btn20000.setOnClickListener(this::onClick);
        btn50000.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        tvPaymentMode = findViewById(R.id.tvPaymentMode);
        backimg.setOnClickListener(v -> onBackPressed());
        sharedPreferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // These keys must already hold integer strings; a missing key falls back to "" and
        // Integer.parseInt throws NumberFormatException during onCreate.
        mindepo = Integer.parseInt(sharedPreferences.getString("minDeposite", ""));
        balance = Integer.parseInt(sharedPreferences.getString("BalanceAvailable", ""));
        maxdepo = Integer.parseInt(sharedPreferences.getString("maxDeposite", ""));
        tvmaxdepo.setText("You can add at least above Rs : " + sharedPreferences.getString("minDeposite", ""));

        paymentOption = sharedPreferences.getString("PaymentOption", "");
        // whats is declared further down; both chat buttons put this stored number into their
        // link.
        whats = sharedPreferences.getString("WHATS_APP_NUMBER", "");
        userid = sharedPreferences.getString("User_ID", "");

        // Both branches below set the two layouts explicitly. QRLayout keeps its layout-defined
        // visibility until validate or a successful upload changes it.
        EnterAmountLayout.setVisibility(View.GONE);
        if (paymentOption.equalsIgnoreCase("1")) {

            EnterAmountLayout.setVisibility(View.GONE);
            UPILayout.setVisibility(View.VISIBLE);
        } else {
            EnterAmountLayout.setVisibility(View.VISIBLE);
            UPILayout.setVisibility(View.GONE);
        }

        // Copies whatever tvupiId shows, which is the UpiId set by addUpiQRListApi, into the
        // clipboard under the label "UPI ID".
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = tvupiId.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("UPI ID", s));
                Toast.makeText(AddFundsActivity.this, "Copy", Toast.LENGTH_SHORT).show();
            }
        });

        // Stores the label text of the checked button; validate's QR branch refuses to continue
        // while this stays "".
        tvPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                paymentMode = rb.getText().toString();
            }
        });
        btnAddPint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads etAmount, not etdata, so the preset buttons do not affect this message.
                String message = "Hi i want to add money: " + etAmount.getText().toString();

                try {
                    // The message is URL-encoded as UTF-8 so its spaces and colon survive inside
                    // the query string. Any exception, such as no app handling the view intent, is
                    // only printed.
                    String url = "https://wa.me/" + whats + "?text=" + URLEncoder.encode(message, "UTF-8");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Needs tvamount, which validate sets, and receiptFile, which processExtractedText sets.
        // The button is disabled before the upload so it cannot be pressed twice; it is re-enabled
        // on failure, on a false status, or by the next validate.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amountText = tvamount.getText().toString();
                String utr = etUTR.getText().toString();
                if (!amountText.equals("") && receiptFile != null) {
                    btnSubmit.setEnabled(false);
                    uploadPaymentReceipt(userid, amountText, utr);

                } else {
                    Toast.makeText(AddFundsActivity.this, "Please File Upload ?", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // loadUpiList fills upiList and upi_id for the UPI app flow; setPointValidation caps how
        // many characters etdata accepts.
        loadUpiList();
        setPointValidation();

        imgsort.setOnClickListener(v -> {
            // Builds the chat link from the stored number with a blank prefilled text.
            final String url = "https://wa.me/" + whats + "/?text=  ";

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        btnuploadImge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Android 13 (TIRAMISU) and later read gallery images under READ_MEDIA_IMAGES,
                // earlier versions under READ_EXTERNAL_STORAGE. When access is already granted the
                // gallery opens directly; otherwise onRequestPermissionsResult opens it after a
                // grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(AddFundsActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AddFundsActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, READ_STORAGE_PERMISSION_REQUEST_CODE);
                    } else {
                        openGallery();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(AddFundsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AddFundsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION_REQUEST_CODE);
                    } else {
                        openGallery();
                    }
                }
            }
        });

        btnDownloadQR = findViewById(R.id.btnDownloadQR);
        btnDownloadQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the SDK-dependent permission check below, which ends in saveQRCode.
                requestPermissions();
            }
        });
    }

    /**
     * Replaces the shown QR only when encoding succeeded; on a null result the previous image
     * stays in imgQR.
     */
    private void createQR(String amount, String upiId) {
        String payeeName = "Dream Matka Officil Group";
        Bitmap qrCodeBitmap = generateUPIQRCode(amount, upiId, payeeName);
        if (qrCodeBitmap != null) {
            imgQR.setImageBitmap(qrCodeBitmap);

        }
    }

    public Bitmap generateUPIQRCode(String amount, String upiId, String payeeName) {
        try {
            String encodedAmount = URLEncoder.encode(amount, StandardCharsets.UTF_8.toString());

            String encodedPayeeName = URLEncoder.encode(payeeName, StandardCharsets.UTF_8.toString());
            String encodedDescription = URLEncoder.encode("Payment", StandardCharsets.UTF_8.toString());
            String upiPaymentUrl = "upi://pay?" +
                    "pa=" + URLEncoder.encode(upiId, StandardCharsets.UTF_8.toString()) +
                    "&pn=" + encodedPayeeName +
                    "&mc=0000" +
                    "&tid=123456789" +
                    "&cid=123456789" +
                    "&tn=" + encodedDescription +
                    "&am=" + encodedAmount +
                    "&cu=INR" +
                    "&url=";

            return new BarcodeEncoder().encodeBitmap(upiPaymentUrl, BarcodeFormat.QR_CODE, 600, 600);

        } catch (WriterException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks the permission by SDK level: 33 and up checks READ_MEDIA_IMAGES, 29 to 32 saves with
     * no check, and 28 and below checks WRITE_EXTERNAL_STORAGE. A request uses code 102 so the
     * result handler can resume saving.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // Android 13
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 102);
            } else {
                saveQRCode();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 (Q) to Android 12
            saveQRCode();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                saveQRCode();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The three blocks are separate ifs rather than else-ifs, so each request code is handled
        // only by its own block.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == READ_STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "Permission denied 1", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission denied 2", Toast.LENGTH_SHORT).show();
            }
        }

        // On a 102 grant, save. On a 102 denial, versions below Q report the failure, while Q and
        // later still save, because they write through MediaStore.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveQRCode();
        } else if (requestCode == 102) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Toast.makeText(this, "Permission denied! Can't save QR code.", Toast.LENGTH_SHORT).show();
            } else {
                saveQRCode();
            }
        }
    }

    private void openGallery() {
        // The chosen image comes back in onActivityResult under PICK_IMAGE_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * The cast assumes imgQR holds a BitmapDrawable, which setImageBitmap in createQR provides.
     * The file name uses the current millis so saves do not overwrite each other.
     */
    private void saveQRCode() {
        Bitmap qrCodeBitmap = ((BitmapDrawable) imgQR.getDrawable()).getBitmap();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr_code_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Puts the image under Pictures/QRCodes. While IS_PENDING is true, other apps do not
            // see the entry until the write finishes.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/QRCodes");
            values.put(MediaStore.Images.Media.IS_PENDING, true);

            ContentResolver resolver = getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try (OutputStream fos = resolver.openOutputStream(uri)) {
                qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // After the PNG is fully written, updating the same values with IS_PENDING false
                // publishes the entry.
                values.put(MediaStore.Images.Media.IS_PENDING, false);
                resolver.update(uri, values, null, null);
                Toast.makeText(this, "QR code saved successfully!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to save QR code!", Toast.LENGTH_SHORT).show();
            }
        } else {
            String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File file = new File(downloadsDir, "qr_code_" + System.currentTimeMillis() + ".png");

            try (FileOutputStream fos = new FileOutputStream(file)) {
                qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                // Before Q the file is written straight to the public Pictures directory, so the
                // media scanner is asked to index it for gallery apps.
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/png"}, null);
                Toast.makeText(this, "QR code saved successfully!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to save QR code!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returned a URI goes on; cancellations and other request
        // codes are ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            SharedPreferences sharedPref = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // These values come from the last accepted receipt and travel with the OCR call so
            // processExtractedText can reject a repeated file or reference.
            String savedFilePath = sharedPref.getString("file", null);
            String savedUtrCode = sharedPref.getString("utr", "");
            String savedupiRefNo = sharedPref.getString("UPI Ref No", "");
            String savedupiTransaction = sharedPref.getString("UPI transaction", "");
            String savedTransactionId = sharedPref.getString("transaction id", "");
            String savedAmount = sharedPref.getString("amount", "");

            selectedImageUri = data.getData();
            // A decode failure returns null and the pick is dropped without a message.
            Bitmap bitmap = uriToBitmap(selectedImageUri);
            if (bitmap != null) {
                recognizeTextFromImage(bitmap, savedFilePath, savedUtrCode, savedupiRefNo, savedupiTransaction, savedTransactionId, savedAmount);
            }
        }
    }

    private Bitmap uriToBitmap(Uri uri) {
        try {
            // Returns null on IOException; onActivityResult treats that as nothing to process.
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the bitmap, with rotation 0, to the Latin-script recognizer. On success every line of
     * every block is joined with newlines and passed on; on failure the error is only logged. Both
     * callbacks run after onActivityResult has returned. Only the path, transaction id and amount
     * go further.
     */
    private void recognizeTextFromImage(Bitmap bitmap, String savedFilePath, String savedUtrCode, String savedupiRefNo, String savedupiTransaction, String savedTransactionId, String savedAmount) {
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
                .addOnSuccessListener(new OnSuccessListener<com.google.mlkit.vision.text.Text>() {
                    @Override
                    public void onSuccess(com.google.mlkit.vision.text.Text visionText) {
                        StringBuilder stringBuilder = new StringBuilder();


                        for (com.google.mlkit.vision.text.Text.TextBlock block : visionText.getTextBlocks()) {
                            for (com.google.mlkit.vision.text.Text.Line line : block.getLines()) {
                                stringBuilder.append(line.getText()).append("\n");
                            }
                        }

                        processExtractedText(stringBuilder.toString(), savedFilePath, savedTransactionId, savedAmount);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "Failed to recognize text: " + e.getMessage());
                    }
                });
    }


    /**
     * Checks run in this order. No 12-digit number gives "this file not allowed", and so does an
     * unresolvable path. A path equal to the last accepted receipt gives "already been created",
     * and a reference equal to the stored "transaction id" gives "file not match". Otherwise the
     * image is accepted. Example: text holding "301234567890" while the stored id is also
     * "301234567890" is rejected.
     */
    private void processExtractedText(String fullText, String savedFilePath, String savedTransactionId, String savedAmount) {
        SharedPreferences sharedPref = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        Log.d(TAG, "FullText: " + fullText);

        String utrCode = extractUTRCode(fullText);
        if (utrCode != null) {
            Log.d(TAG, "UTR Code: " + utrCode);

            if (utrCode.isEmpty()) {
                Toast.makeText(this, "File Not Match", Toast.LENGTH_SHORT).show();
            } else {
                String path = getRealPathFromUri(this, selectedImageUri);
                if (path == null) {
                    Toast.makeText(this, "this file not allowed", Toast.LENGTH_SHORT).show();
                    return;
                }

                file = new File(path);

                // savedFile is refreshed only when a non-empty path was stored; with no stored
                // path it keeps its earlier value.
                if (savedFilePath != null && !savedFilePath.isEmpty()) {
                    savedFile = new File(savedFilePath);
                }

                // Comparing absolute paths rejects the same image file picked twice, even when its
                // text would differ from the stored reference.
                if (savedFilePath != null && file.getAbsolutePath().equals(savedFile.getAbsolutePath())) {
                    Toast.makeText(this, "The file has already been created ", Toast.LENGTH_SHORT).show();
                } else {

                    // An empty stored id, meaning no receipt has been accepted yet, skips this
                    // check.
                    if (!savedTransactionId.isEmpty()) {
                        if (utrCode.equals(savedTransactionId)) {
                            Toast.makeText(this, "file not match", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Setting receiptFile is what lets btnSubmit upload; it must happen before the
                    // user presses submit.
                    receiptFile = file;

                    // All four keys get the same reference. onActivityResult reads them back, but
                    // only "transaction id" and "file" decide whether a later pick is rejected.
                    editor.putString("utr", utrCode);
                    editor.putString("UPI Ref No", utrCode);
                    editor.putString("UPI transaction", utrCode);
                    editor.putString("transaction id", utrCode);
                    editor.putString("file", receiptFile.getAbsolutePath());
                    editor.apply();

                    uploadImge.setVisibility(View.VISIBLE);
                    // Glide loads the preview from the content URI, not the resolved path.
                    Glide.with(this).load(selectedImageUri).into(uploadImge);
                    utrCodeString = "";
                    amountCodeString = "";

                }
            }
        } else {
            Toast.makeText(this, "this file not allowed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Finds the first standalone run of exactly 12 digits; the \b anchors reject longer digit runs
     * and digits joined to letters. Example: "UTR: 301234567890" gives "301234567890",
     * "A301234567890" gives null, and a 13-digit number gives null.
     */
    private String extractUTRCode(String text) {
        Pattern utrPattern = Pattern.compile("\\b\\d{12}\\b");
        Matcher matcher = utrPattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Tries three patterns in a fixed order and returns the first hit: "F" followed by digits,
     * then a number with exactly two decimals, then any standalone integer. The second pattern's
     * match can include leading whitespace, so "Paid 250.00" yields " 250.00". Returns null when
     * nothing matches.
     */
    private String extractAmount(String text) {
        Pattern amountPattern = Pattern.compile("\\s*(\\d+\\.\\d{2})");
        Pattern pattern = Pattern.compile("\\b\\d+\\b");
        Pattern pattern1 = Pattern.compile("F\\d+");

        Matcher matcher1 = pattern1.matcher(text);
        Matcher matcher = amountPattern.matcher(text);
        Matcher matcher2 = pattern.matcher(text);

        if (matcher1.find()) {
            return matcher1.group();
        }
        if (matcher.find()) {
            return matcher.group();
        }
        if (matcher2.find()) {
            return matcher2.group();
        }
        return null;
    }


    public void preprocessImage(String imagePath) {

        // Keeps the text before the first dot and, when it has at least three characters, takes
        // its last three plus ".00". Example: "receipt500.png" becomes "receipt500", then
        // "500.00". Shorter prefixes leave amountCodeString unchanged.
        String substring = imagePath.split("\\.")[0];
        if (substring.length() >= 3) {
            amountCodeString = substring.substring(substring.length() - 3) + ".00";
        } else {
            System.out.println("The integer part of the amount is less than 3 digits.");
        }
    }

    /**
     * Queries the DATA column for the content URI and returns the first row's value. The finally
     * block closes the cursor on every path. processExtractedText treats a null result as a file
     * it will not accept.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Caps etdata at the character count of maxBidAmount; for example "50000" gives 5, so up to
     * 99999 can be typed. An empty stored value gives LengthFilter(0), which accepts no
     * characters.
     */
    private void setPointValidation() {
        String maxBidAmount = sharedPreferences.getString("maxBidAmount", "");
        int length = maxBidAmount.trim().length();
         etdata.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length)});
    }

    /**
     * The amount comes from etdata, but etAmount is read second and wins whenever it has text. The
     * checks then run: blank input, above maxdepo, below mindepo, missing UpiId. A passing amount
     * goes to startUpiPayment for option "1". Otherwise the QR flow needs a payment mode and then
     * shows QRLayout. Example: with limits 100 and 50000, "500" passes.
     */
    public void validate() {

        String amountText = "", savedAmount = "";
        int n = 0;

        if (!etdata.getText().toString().isEmpty()) {

            n = Integer.parseInt(etdata.getText().toString());
            amountText = etdata.getText().toString();
        }
        if (!etAmount.getText().toString().isEmpty()) {

            n = Integer.parseInt(etAmount.getText().toString());
            amountText = etAmount.getText().toString();
        }

        if (TextUtils.isEmpty(amountText)) {
            Toast.makeText(AddFundsActivity.this, "Amount can't be blank", Toast.LENGTH_SHORT).show();
        } else if (amountText.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30; // Offset from top
            view.setLayoutParams(params);
            snackbar.show();
        } else if (n <= maxdepo) {
            if (n >= mindepo) {
                if (!TextUtils.isEmpty(UpiId)) {
                    progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                    progress.setTitle("Loading");
                    progress.setMessage("Wait while loading...");
                    progress.show();
                    if (paymentOption.equalsIgnoreCase("1")) {
                        startUpiPayment();
                    } else {

                        if (!paymentMode.isEmpty()) {
                            SharedPreferences sharedPref = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // tvamount is where btnSubmit later reads the amount it uploads, so it
                            // must be set before the QR layout appears.
                            tvamount.setText(amountText);
                            float amountFloat = Float.parseFloat(amountText);
                            // Stored with two decimals, so "500" becomes "500.00" under the
                            // "amount" key in "MyPreferences".
                            String formattedAmount = String.format("%.2f", amountFloat);
                            savedAmount = formattedAmount;
                            editor.putString("amount", savedAmount);
                            editor.apply();

                            EnterAmountLayout.setVisibility(View.GONE);
                            // Fetches the UPI ID again so createQR redraws the code with this
                            // amount filled in.
                            addUpiQRListApi(amountText);
                            // Re-enables submit in case an earlier upload attempt left it
                            // disabled.
                            btnSubmit.setEnabled(true);
                            QRLayout.setVisibility(View.VISIBLE);
                            progress.dismiss();

                        } else {
                            Snackbar snackbar = Snackbar.make(cons1, "Please Select Payment Method", Snackbar.LENGTH_LONG);
                            View view = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30; // Offset from top
                            view.setLayoutParams(params);
                            snackbar.show();
                        }
                        progress.dismiss();
                    }

                    progress.dismiss();
                } else {
                    Toast.makeText(AddFundsActivity.this, "Something went wrong in upi", Toast.LENGTH_SHORT).show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1, "Minimum Deposit Amount is" + mindepo, Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30; // Offset from top
                view.setLayoutParams(params);
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(cons1, "Maximum Deposit Amount is" + maxdepo, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30; // Offset from top
            view.setLayoutParams(params);
            snackbar.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Presets write only to etdata; validate still prefers etAmount when that field holds
        // text.
        if (v.getId() == R.id.btn100) {
            etdata.setText("100");
        } else if (v.getId() == R.id.btn2000) {
            etdata.setText("2000");
        } else if (v.getId() == R.id.btn500) {
            etdata.setText("500");
        } else if (v.getId() == R.id.btn1000) {
            etdata.setText("1000");
        } else if (v.getId() == R.id.btn5000) {
            etdata.setText("5000");
        } else if (v.getId() == R.id.btn10000) {
            etdata.setText("10000");
        } else if (v.getId() == R.id.btn20000) {
            etdata.setText("20000");
        } else if (v.getId() == R.id.btn50000) {
            etdata.setText("50000");
        } else if (v.getId() == R.id.btn_procedd) {
            validate();
        } else if (v.getId() == R.id.imgattch) {


        }
    }

    /**
     * Fetches the UPI list. A null body is routed to onFailure wrapped in an HttpException. With a
     * true status and a non-empty list, it stores the list and the first item's ID in upi_id,
     * which startUpiPayment uses as payee. A false status only shows a toast.
     */
    public void loadUpiList() {
        APIClient client = new APIClient();
        APIInterface apiInterface = client.getClient().create(APIInterface.class);
        Call<Response> call = apiInterface.upilist("userid");

        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    if (response.body().getUpiList().size() > 0) {
                        upiList = response.body().getUpiList();
                        upi_id = response.body().getUpiList().get(0).getUpiId();
                    }
                } else {
                    Toast.makeText(AddFundsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Toast.makeText(AddFundsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void clicks() {
        // upiListAdapter must be assigned before this is called; row clicks then reach itemclick.
        upiListAdapter.setClickListener(this);
    }

    String whats;

    /**
     * Records the tapped ID and that row's packages. Rows are looked up in upiList by position, so
     * the adapter must show the same list.
     */
    @Override
    public void itemclick(String upiId, int position, int id) {

        upiid = upiId;
        packages = upiList.get(position).getPackages();
    }

    @Override
    public void itemlikeclick(String action, int position, int id) {

    }

    /**
     * Sends the user ID, amount with ".00", the local orderId and IndiUpi's transaction id to
     * addFundApi. On success it adds enteredAmount to the cached "BalanceAvailable" and shows the
     * server message; pressing OK finishes the activity. Example: cached "1200" plus entered "500"
     * stores "1700". Only this local cache is updated here.
     */
    public void addFundWallet(String order_id) {

        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        SharedPreferences sharedPreferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String userID = sharedPreferences.getString("User_ID", "");
        APIClient apiClient = new APIClient();
        APIInterface apiInterface = apiClient.getClient().create(APIInterface.class);
        Call<AddFundResponse> call = apiInterface.addFundApi(userID, amount, orderId,
                "", order_id);

        call.enqueue(new Callback<AddFundResponse>() {
            @Override
            public void onResponse(Call<AddFundResponse> call, retrofit2.Response<AddFundResponse> response) {

                progress.dismiss();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {

                    SharedPreferences sharedPreferences = getSharedPreferences("myprefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferences.edit();
                    SharedPreferences sharedPreferences1 = getSharedPreferences("myprefs",
                            Context.MODE_PRIVATE);
                    String balanceText = sharedPreferences1.getString("BalanceAvailable",
                            "");
                    // An empty cached balance counts as 0; likewise, an empty enteredAmount adds
                    // 0.
                    int oldBalance = 0;
                    if (!TextUtils.isEmpty(balanceText)) {
                        oldBalance = Integer.parseInt(balanceText);
                    }

                    Integer paidAmount = 0;
                    if (!TextUtils.isEmpty(enteredAmount)) {
                        paidAmount = Integer.parseInt(enteredAmount);
                    }

                    editor1.putString("BalanceAvailable", "" + (paidAmount + oldBalance));
                    editor1.apply();
                    AlertUtils.showAlert(AddFundsActivity.this, R.string.info, (response.body().getMsg()),
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });


                } else {
                    Toast.makeText(AddFundsActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddFundResponse> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(AddFundsActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds orderId as "TNX" plus the local time in ddMMyyyyHHmmss, 14 digits, and uses it as
     * both transaction id and reference id. The amount is the etdata text plus ".00", so "500"
     * becomes "500.00". The payee is upi_id, which is "" until loadUpiList has answered. Results
     * return through the PaymentStatusListener methods below.
     */
    private void startUpiPayment() {
        Date c = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault());
        orderId = "TNX" + df.format(c);
        enteredAmount = etdata.getText().toString();
        amount = etdata.getText().toString() + ".00";
        // Also overwrites upiid, so a row chosen through itemclick does not change the payee used
        // here.
        String payeeVpaId = upiid = upi_id;
        String transcId = orderId;
        IndiUpi indiUpi = new IndiUpi.Builder()
                .with(this)
                .setPayeeVpa(payeeVpaId)
                .setAmount(amount)
                .setPayeeName("DEEP MATKA")
                .setDescription("Payment Upi")
                .setTransactionId(transcId)
                .setTransactionRefId(transcId)
                .build();
        indiUpi.setPaymentStatusListener(this);
        indiUpi.pay();
    }

    /**
     * Left empty; outcomes are handled by the specific success, submitted, failed and cancelled
     * callbacks.
     */
    @Override
    public void onTransactionCompleted(TransactionResponse transactionResponse) {
    }

    /**
     * Only this callback credits the wallet. It passes IndiUpi's transaction id as order_id, while
     * the orderId field still holds the locally built id, and both are sent.
     */
    @Override
    public void onTransactionSuccess(TransactionResponse transactionResponse) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        toast("Transaction Successful");
        String order_id = transactionResponse.getTransactionId();
        addFundWallet(order_id);
    }

    @Override
    public void onTransactionSubmitted() {
        toast("Transaction Pending or not Submitted yet");
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onTransactionFailed() {
        toast("Transaction Failed");

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onTransactionCancelled() {
        toast("Transaction Cancelled");

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends "" to addUpiMethode whatever the amount; the amount is used only for the QR. With a
     * true status and a first item holding an ID, it sets UpiId, shows it, and redraws the QR.
     * Otherwise it shows a toast naming the missing part.
     */
    private void addUpiQRListApi(String amount) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<UpiListResponse> call = apiInterface.addUpiMethode("");

        call.enqueue(new Callback<UpiListResponse>() {
            @Override
            public void onResponse(Call<UpiListResponse> call, retrofit2.Response<UpiListResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    List<UpiListItem> list = response.body().getUpiList();
                    if (response.body().getUpiList().size() > 0) {
                        if (list.get(0).getUpiId() != null) {
                            UpiId = list.get(0).getUpiId();
                            tvupiId.setText(UpiId);
                            createQR(amount, UpiId);
                        } else {
                            Toast.makeText(AddFundsActivity.this, "UpiId is Empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddFundsActivity.this, "Data is Empty", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(AddFundsActivity.this, "massage" + response.body().isStatus(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpiListResponse> call, Throwable t) {
                // Shows the throwable's toString, so the toast carries the exception class and
                // message.
                Toast.makeText(AddFundsActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends userId and amount as text parts, with receiptFile under the part name "upload_receipt"
     * and its own file name; receiptFile must be non-null, which btnSubmit checks. On success it
     * clears inputs and receiptFile, stores "amount" as "0", returns to amount entry and shows the
     * server message. The stored "file" and "transaction id" stay, so the same screenshot is still
     * rejected later.
     */
    public void uploadPaymentReceipt(String userId, String amount, String utrCode) {
        SharedPreferences sharedPref = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userId));
        params.put("amount", RequestBody.create(MediaType.parse("multipart/form-data"), amount));

        // OkHttp reads the file contents when the request body is written, so the file must still
        // exist when the call is sent.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), receiptFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload_receipt", receiptFile.getName(), requestFile);

        APIClient apiClient = new APIClient();
        APIInterface apiInterface = apiClient.getClient().create(APIInterface.class);

        Call<AddFundPointQRResponse> call = apiInterface.uploadPaymentReceipt(params, body);
        call.enqueue(new Callback<AddFundPointQRResponse>() {
            @Override
            public void onResponse(Call<AddFundPointQRResponse> call, retrofit2.Response<AddFundPointQRResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A false status shows the server message and re-enables submit so the user can
                // retry with the same receipt.
                if (response.body().isStatus()) {

                    Log.d("TAG", "onResponse: " + response.body().getMsg());
                    etAmount.setText("");
                    etUTR.setText("");
                    receiptFile = null;
                    editor.putString("amount", "0");
                    editor.apply();

                    EnterAmountLayout.setVisibility(View.VISIBLE);
                    QRLayout.setVisibility(View.GONE);
                    uploadImge.setVisibility(View.GONE);
                    processDialog(response.body().getMsg());

                } else {
                    Toast.makeText(AddFundsActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<AddFundPointQRResponse> call, Throwable t) {
                btnSubmit.setEnabled(true);
                Toast.makeText(AddFundsActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onFailure: " + t);
            }
        });
    }

    /**
     * Shows the server's message in a dialog whose only button just closes it.
     */
    private void processDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Upload Payment Receipt")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs BaseActivity's checklogin each time the screen comes back to the foreground, not
        // only at creation.
        checklogin();
    }
}
