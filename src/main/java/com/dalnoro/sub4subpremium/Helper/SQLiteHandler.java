/*
 * Wraps SqlHelper with one method for each read or write: the settings row, the stored
 * subscription ids, and the clearing of whole tables. Each call gets the database from the helper,
 * which opens it on first use. The settings row is read back only under id 1, so writers must use
 * that id.
 */
package com.dalnoro.sub4subpremium.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Reads and writes the tables of {@link SqlHelper}.
 */
public class SQLiteHandler {

    private final SqlHelper helper;

    public SQLiteHandler(Context context) {
        helper = new SqlHelper(context);
    }

    /**
     * The settings row as strings; "jumlah" is the number of rows (0 before a language is chosen),
     * and the other keys are empty while there is no row.
     */
    public HashMap<String, String> BacaSetting() {
        HashMap<String, String> setting = new HashMap<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // id is the primary key, so the count is 0 or 1.
        Cursor cursor = db.rawQuery("SELECT bahasa, setuju, my_channel, my_email FROM setting WHERE id = 1", null);
        setting.put("jumlah", String.valueOf(cursor.getCount()));
        boolean ada = cursor.moveToFirst();
        setting.put("bahasa", ada ? cursor.getString(0) : "");
        setting.put("setuju", ada ? cursor.getString(1) : "");
        setting.put("my_channel", ada ? cursor.getString(2) : "");
        setting.put("my_email", ada ? cursor.getString(3) : "");
        cursor.close();
        return setting;
    }

    /**
     * insert does not replace. If a row with this id already exists, SQLite rejects the insert and
     * insert returns -1, keeping the old values, so changing a setting needs hapus_setting first.
     */
    public void inputSetting(String bahasa, String setuju, int id, String my_channel, String my_email) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("bahasa", bahasa);
        values.put("setuju", setuju);
        values.put("my_channel", my_channel);
        values.put("my_email", my_email);
        helper.getWritableDatabase().insert("setting", null, values);
    }

    /**
     * langganan has no unique key, so inserting the same id twice stores two rows.
     */
    public void inputLangganan(String id_channel) {
        ContentValues values = new ContentValues();
        values.put("id_channel", id_channel);
        helper.getWritableDatabase().insert("langganan", null, values);
    }

    /** "jumlah" is how often the channel was found in the account's subscriptions. */
    public HashMap<String, Integer> CekLangganan(String id_channel) {
        HashMap<String, Integer> hasil = new HashMap<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id_channel FROM langganan WHERE id_channel = ?", new String[]{id_channel});
        // Duplicates are counted: a channel inserted twice gives 2, and an unknown one gives 0.
        hasil.put("jumlah", cursor.getCount());
        cursor.close();
        return hasil;
    }

    public void hapus_langganan() {
        // A null where clause deletes every row; the same holds for the two methods below.
        helper.getWritableDatabase().delete("langganan", null, null);
    }

    public void hapus_pelanggan() {
        helper.getWritableDatabase().delete("pelanggan", null, null);
    }

    public void hapus_setting() {
        helper.getWritableDatabase().delete("setting", null, null);
    }
}
