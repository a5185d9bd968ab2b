/*
 * Shows a static screen with a title, a description and a QR code image that Glide loads from a
 * fixed URL. start can launch it from any Context. doOnCreate hides the action bar, then looks up
 * the views, attaches click handling and fills in the text, in that order because the later steps
 * use the views found first. Tapping the back button closes the screen.
 */
package com.galmenix.android.sdk.module.black;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.HHActivity;

public class ZYInBackAct extends HHActivity implements View.OnClickListener {
    private final String MANAGER_QR_URL = "https://assets.example/app/img/partner/blackManager.png";
    
    // Views
    private ImageView backButton;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView qrCodeImage;
    private TextView qrCodeText;

    public static void start(Context context) {
        Intent intent = new Intent(context, ZYInBackAct.class);
        // NEW_TASK lets a non-Activity Context start it, and CLEAR_TOP finishes any activities
        // above an existing instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_zy_in_back_layout;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        initViews();
        setupClickListeners();
        setupContent();
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.title_text);
        descriptionText = findViewById(R.id.description_text);
        qrCodeImage = findViewById(R.id.qr_code_image);
        qrCodeText = findViewById(R.id.qr_code_text);

        // Glide.with(this) ties the asynchronous load to this activity's lifecycle. The image is
        // loaded into the view found just above, so this must come after the lookup.
        Glide.with(this).load(MANAGER_QR_URL).into(qrCodeImage);
    }

    private void setupClickListeners() {
        // The null checks let a layout without one of these ids still open. The missing view
        // simply gets no handler.
        if (backButton != null) backButton.setOnClickListener(this);
        if (qrCodeImage != null) qrCodeImage.setOnClickListener(this);
    }

    private void setupContent() {
        // Each text is set only if its view exists in the layout, following the same pattern as
        // the click setup.
        if (titleText != null) {
            titleText.setText(R.string.zy_in_back_title);
        }
        
        if (descriptionText != null) {
            descriptionText.setText(R.string.zy_in_back_description);
        }
        
        if (qrCodeText != null) {
            qrCodeText.setText(R.string.zy_in_back_qr_code_text);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both views, so the handler dispatches by view id.
        if (v.getId() == R.id.btn_back) {
            finish();
            return;
        }

        if (v.getId() == R.id.qr_code_image) {
            handleQrCodeClick();
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理二维码点击事件
     */
    private void handleQrCodeClick() {
    }

}
