package com.galmenix.android.sdk.module.activate;

import androidx.appcompat.app.AppCompatActivity;

/** The activation screen of SDKRoute.activate (no caller; its page is not in the sources). */
public class ActivateAct extends AppCompatActivity {
}
