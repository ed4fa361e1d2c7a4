package com.calratix.speedcaller;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which Robolectric does not have: registered under
 * ContactsContract's authority, it keeps the rows inserted into Phone.CONTENT_URI (display name,
 * number, photo URI) and answers queries with them.
 */
public class StubContactsProvider extends ContentProvider {
    private static final String[] COLUMNS = {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Object[] row = new Object[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            row[i] = values.getAsString(COLUMNS[i]);
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        int[] fields = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            fields[i] = Arrays.asList(COLUMNS).indexOf(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (int field : fields) {
                builder.add(row[field]);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed or changed here, unlike the real contacts provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
