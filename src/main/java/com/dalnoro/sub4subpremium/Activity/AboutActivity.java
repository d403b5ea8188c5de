/*
 * Puts the about string from resources into the shared text layout activity_teks, so the wording
 * is changed in resources and not in code. Disclaimer uses the same layout with another string.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dalnoro.sub4subpremium.R;

/**
 * Shows the about text, opened from the menu of Informasi_Akun.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teks);
        TextView teks = findViewById(R.id.teks);
        teks.setText(getString(R.string.about));
    }
}
