/*
 * Shows the terms-agreement screen: a title and four checkboxes in Indonesian or English, chosen
 * by the stored language. Only when all four boxes are checked does it record agreement in the
 * settings table and go back to Splash_Screen.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.Helper.SqlHelper;
import com.dalnoro.sub4subpremium.R;

import java.util.HashMap;

public class ListPersetujuan extends AppCompatActivity {

    private TextView judul;
    private CheckBox sy1,sy2,sy3,sy4;

    private SQLiteHandler db;

    private String bahasa;

    private String toas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_persetujuan);

        judul = findViewById(R.id.judul_syarat);

        sy1 = findViewById(R.id.sy1);
        sy2 = findViewById(R.id.sy2);
        sy3 = findViewById(R.id.sy3);
        sy4 = findViewById(R.id.sy4);

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.BacaSetting();
        // parseInt throws if "jumlah" is missing or not numeric. The texts are localized only when
        // the count is above zero; otherwise the layout's own texts stay and toas stays null.
        int jml = Integer.parseInt(user.get("jumlah"));
        if (jml>0){
            bahasa = user.get("bahasa");
            // Every language other than "Indonesia" (ignoring case) gets the English texts.
            if (bahasa.equalsIgnoreCase("Indonesia")) {
                judul.setText(getString(R.string.judul_syarat_id));
                sy1.setText(getString(R.string.syarat_1_id));
                sy2.setText(getString(R.string.syarat_2_id));
                sy3.setText(getString(R.string.syarat_3_id));
                sy4.setText(getString(R.string.syarat_4_id));
                toas = getString(R.string.toas_persetujuan_id);
            } else {
                judul.setText(getString(R.string.judul_syarat_en));
                sy1.setText(getString(R.string.syarat_1_en));
                sy2.setText(getString(R.string.syarat_2_en));
                sy3.setText(getString(R.string.syarat_3_en));
                sy4.setText(getString(R.string.syarat_4_en));
                toas = getString(R.string.toas_persetujuan_en);
            }
        }

        Button btn_next = findViewById(R.id.btn_next);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four boxes must be checked; missing even one shows the toast instead.
                if (sy1.isChecked() && sy2.isChecked() && sy3.isChecked() && sy4.isChecked()) {
                    SqlHelper sqlHelper = new SqlHelper(getApplicationContext());
                    SQLiteDatabase database = sqlHelper.getWritableDatabase();
                    // Writes through SqlHelper directly rather than SQLiteHandler and marks the
                    // settings row with id 1 as agreed.
                    database.execSQL("UPDATE setting SET setuju ='ya' WHERE id = 1");
                    sqlHelper.close();

                    Intent i = new Intent(getApplicationContext(), Splash_Screen.class);
                    startActivity(i);
                    // Finishing removes this screen from the back stack, so Back from the splash
                    // screen does not return here.
                    finish();

                } else {
                    // toas is null when the settings count was zero.
                    Toast toast = Toast.makeText(getApplicationContext(),
                            toas, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
    }
}
