/*
 * A content provider that only reads: query returns rows of the speakfor table from DBHelper, and
 * openFile opens the file named in a row's _data column. Any reader of CONTENT_URI gets a WAV
 * stream, while insert, delete and update change nothing.
 */
package kr.pelvara.speakfor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * 카카오톡 공유용 Provider. DBHelper 의 speakfor 테이블에 TTSManager 가 넣은 wav 파일(_data)을 내준다.
 */
public class SpeakForProvider extends ContentProvider {
    /**
     * SharingTest shows this exact URI as the EXTRA_STREAM of the intent sent to Kakao.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://kr.pelvara.speakfor.provider/speakfor");

    private DBHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the database itself is opened only when query
        // first runs.
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is ignored, so every query runs against the speakfor table with only the
        // caller's projection, selection and sort.
        return dbHelper.getReadableDatabase()
                .query("speakfor", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * openFileHelper queries this uri for _data and opens that path with the given mode; it throws
     * FileNotFoundException unless exactly one row comes back.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // query 로 얻은 _data 의 파일을 연다.
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        // The same type is reported for every uri.
        return "audio/wav";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns null without writing anything, so rows can only come from code that writes
        // through DBHelper.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
