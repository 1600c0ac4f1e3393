/*
 * Keeps created accounts in a table of the app-private SQLite database named MINE, which is opened
 * and set up when the repository is constructed. Each account is saved as text columns plus an
 * autoincrement id, and rows are read back newest first.
 */
package net.garrania.sshfinder.domain.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CreatedAccountRepository {
    private SQLiteDatabase database;

    public CreatedAccountRepository(Context context) {
        // Opens the existing database or creates it. MODE_PRIVATE limits access to this app.
        database = context.openOrCreateDatabase("MINE", Context.MODE_PRIVATE, null);

        // IF NOT EXISTS makes this a no-op after the first construction, so existing rows are
        // kept.
        database.execSQL("CREATE TABLE IF NOT EXISTS createdAccount (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "username VARCHAR," +
                "password VARCHAR," +
                "host VARCHAR," +
                "created VARCHAR," +
                "expired VARCHAR," +
                "provider VARCHAR," +
                "raw VARCHAR)");
    }

    public long add(CreatedAccount createdAccount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", createdAccount.getUsername());
        contentValues.put("password", createdAccount.getPassword());
        contentValues.put("host", createdAccount.getHost());
        contentValues.put("created", createdAccount.getCreated());
        contentValues.put("expired", createdAccount.getExpired());
        contentValues.put("provider", createdAccount.getProvider());
        contentValues.put("raw", createdAccount.getRaw());

        // Returns the new row id, or -1 if the insert fails. The empty string is the
        // nullColumnHack, which only matters when no values are given, and that never happens
        // here.
        return database.insert("createdAccount", "", contentValues);
    }

    public boolean delete(long accountId) {
        // Returns true only when a row with that id was removed. An unknown id gives false.
        return database.delete("createdAccount", "id = " + accountId, null) > 0;
    }

    public List<CreatedAccount> findAll() {
        List<CreatedAccount> accounts = new ArrayList<>();
        // Ids autoincrement, so ORDER BY id DESC lists the most recently added accounts first.
        Cursor cursor = database.rawQuery("SELECT * FROM createdAccount ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so their order in the table does not matter.
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            String username = cursor.getString(cursor.getColumnIndex("username"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            String host = cursor.getString(cursor.getColumnIndex("host"));
            String expired = cursor.getString(cursor.getColumnIndex("expired"));
            String created = cursor.getString(cursor.getColumnIndex("created"));
            String provider = cursor.getString(cursor.getColumnIndex("provider"));
            String raw = cursor.getString(cursor.getColumnIndex("raw"));
            accounts.add(new CreatedAccount(id, username, password, host, created, expired, provider, raw));
        }
        // An empty table yields an empty list, not null.
        cursor.close();
        return accounts;
    }
}
