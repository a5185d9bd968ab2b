package com.galmenix.android.sdk.pdf;

import androidx.appcompat.app.AppCompatActivity;

/** The PDF search of SDKRoute.selectPdf before scoped storage (Android 9 and older; its page is not in the sources). */
public class PDFSearchActivity extends AppCompatActivity {
}
