/*
 * Lets the user pick an app language and saves it to the local settings, creating the settings row
 * on first use. The next screen depends on that row: an existing row whose agreement flag is "ya"
 * leads to Splash_Screen, and anything else leads to ListPersetujuan.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.Helper.SqlHelper;
import com.dalnoro.sub4subpremium.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;

public class SelectLanguage extends AppCompatActivity {
    private RadioGroup bahasa;
    private RadioButton radioBahasa;
    private SQLiteHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        db = new SQLiteHandler(getApplicationContext());

        ImageView animasi_speaker = findViewById(R.id.animasi_speaker);

        Glide.with(getApplicationContext()).load(R.drawable.select_language).into(animasi_speaker);

        bahasa = findViewById(R.id.bahasa);

        Button btn_next = findViewById(R.id.btn_next);

        btn_next.setOnClickListener(v -> {
            // -1 means no radio button is checked.
            if (bahasa.getCheckedRadioButtonId() == -1) {
                Toast.makeText(getApplicationContext(), "Select Language first !", Toast.LENGTH_LONG).show();
            } else {
                int selectedId = bahasa.getCheckedRadioButtonId();
                radioBahasa = findViewById(selectedId);
                // The button's own label is stored, and other screens compare it with "Indonesia",
                // so that label's text must match exactly.
                String Bhs = radioBahasa.getText().toString();
                HashMap<String,String> hasil = db.BacaSetting();
                // jumlah is the count of settings rows; a missing or non-numeric value throws
                // here.
                int jum = Integer.parseInt(hasil.get("jumlah"));
                // A settings row already exists: update it, otherwise create it
                if (jum > 0){
                    SqlHelper helper = new SqlHelper(getApplicationContext());
                    SQLiteDatabase database = helper.getWritableDatabase();
                    // Only the row with id 1 is updated, and the language is bound as a parameter.
                    database.execSQL("UPDATE setting SET bahasa = ? WHERE id = 1", new Object[]{Bhs});
                    helper.close();
                    String setuju = hasil.get("setuju");
                    if (setuju.equalsIgnoreCase("ya")){
                        Intent intent = new Intent(getApplicationContext(), Splash_Screen.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(getApplicationContext(), ListPersetujuan.class);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    // A new row starts with the agreement not yet given, so the user always goes
                    // to the agreement list next.
                    db.inputSetting(Bhs,"",1,"","");
                    Intent intent = new Intent(getApplicationContext(), ListPersetujuan.class);
                    startActivity(intent);
                    finish();
                }


            }
        });
    }
}
