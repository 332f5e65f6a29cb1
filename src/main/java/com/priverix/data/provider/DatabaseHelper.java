/*
 * Creates and migrates the app's SQLite database by running SQL scripts stored under assets.
 * getInstance takes the database file name from a stored id, creating and saving that id on first
 * launch, and returns a new helper for it. onCreate runs every script in the create folder.
 * onUpgrade runs the numbered upgrade folders in ascending order, from the one just above the old
 * version up to 6. runScripts reads each asset as Shift_JIS text, splits it at semicolons and
 * executes each non-blank piece.
 */
package com.priverix.data.provider;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * データベースヘルパー
 *
 * assets内のSQLスクリプトを実行してDBを作成・更新する。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final String sqlDirectory = "sql/ddl/";

    private final String createScriptPath = sqlDirectory + "create";

    private final String upgradeScriptPath = sqlDirectory + "upgrade";

    private Context context;

    @Deprecated
    private DatabaseHelper(Context context, String name) {
        // Version 6 must match the highest upgrade folder handled in onUpgrade, so raising it
        // needs a matching block there.
        super(context, name, null, 6);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Synchronized so two concurrent first calls cannot each generate and save a different id,
        // which would split data across two database names.
        String dbId = AppConfigPrefs.getDbId(context);

        // dbIdが存在しない時は初回起動のため、生成して保存する
        if (dbId == null) {
            dbId = CommonUtils.generateDeviceId(context);
            AppConfigPrefs.setDbId(context, dbId);
        }

        // A new helper is built on each call, and the stored id is the database name, so every
        // helper opens the same file.
        return new DatabaseHelper(context, dbId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            runScripts(db, createScriptPath);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // <DB Versionアップ時に記載すること>

            if (oldVersion < 2) {
                // The checks are independent ifs, not else-if, so an oldVersion of 3 runs the
                // blocks for 4, 5 and 6 in that order.
                runScripts(db, upgradeScriptPath + "/" + 2);
            }

            if (oldVersion < 3) {
                runScripts(db, upgradeScriptPath + "/" + 3);
            }

            if (oldVersion < 4) {
                runScripts(db, upgradeScriptPath + "/" + 4);
            }

            if (oldVersion < 5) {
                runScripts(db, upgradeScriptPath + "/" + 5);
            }

            if (oldVersion < 6) {
                runScripts(db, upgradeScriptPath + "/" + 6);
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void runScripts(SQLiteDatabase db, String path) throws IOException {

        AssetManager am = context.getResources().getAssets();

        try {
            // Every file listed in the folder is executed, in the order AssetManager.list returns
            // them, and an empty folder runs nothing.
            String[] list = am.list(path);

            for (String file : list) {
                InputStream in = am.open(path + "/" + file);
                String source = readStream(in);
                String[] statements = source.split(";");

                for (String statement : statements) {
                    // Skips whitespace-only fragments, such as the text after a script's final
                    // semicolon.
                    if (statement.matches("\\s*")) {
                        continue;
                    }

                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private String readStream(InputStream in) throws IOException {
        BufferedReader reader = null;
        try {
            // Decodes as Shift_JIS, so scripts must be stored in that encoding; readLine drops
            // line endings, and the loop adds a newline back after each line.
            reader = new BufferedReader(new InputStreamReader(in, "SJIS"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            return builder.toString();

        } finally {
            if (reader != null) {
                // Closing the reader also closes the asset stream it wraps.
                reader.close();
            }
        }
    }
}
