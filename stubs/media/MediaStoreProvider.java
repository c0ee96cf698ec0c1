/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric does not have.
 * It keeps the external video collection (content://media/external/video/media) in a SQLite table:
 * insert adds a row (the gallery save does this), query filters and sorts it as asked, an item Uri
 * (the collection Uri plus /id) names one row, and openFile opens the file of the row's _data
 * column. A test registers it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, duration INTEGER, width INTEGER, height INTEGER, _size INTEGER, mime_type TEXT,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The row id an item Uri names, or -1 for the collection. */
    private static long itemId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? Long.parseLong(last) : -1;
    }

    private static String withId(Uri uri, String selection) {
        if (itemId(uri) < 0) {
            return selection;
        }
        String byId = "_id = " + itemId(uri);
        return TextUtils.isEmpty(selection) ? byId : DatabaseUtils.concatenateWhere(byId, selection);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, withId(uri, selection), selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString("_data");
        if (data != null && !row.containsKey("_display_name")) {
            row.put("_display_name", new File(data).getName());
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, withId(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, withId(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return itemId(uri) < 0 ? "vnd.android.cursor.dir/video" : "video/mp4";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (itemId(uri) < 0 || !cursor.moveToFirst() || cursor.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
