/*
 * Opens the SQLite database "fhl.db" at schema version 2 and keeps two tables. The first holds
 * rows of uid, gsid, title, author, chaodai, zhengwen and itime; the second holds per-uid rows of
 * mtype, tztype, word, tztimes and bestscore. onCreate builds both tables on a fresh install, and
 * onUpgrade adds the second table to databases that were first created at version 1.
 */
package com.lz.localgamefhl.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_SC="table_sc";
    public static final String TABLE_DT_SUM="table_dt_sum";
    /**
     * Raising this number makes the platform call onUpgrade for existing databases whose stored
     * version is lower; fresh installs go straight to onCreate.
     */
    private static final int DBVersion =2;//修改数据库版本号
    public SqlLiteHelper(Context context) {
        super(context, "fhl.db", null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists "+TABLE_SC+"(uid integer default 0, gsid integer default 0, title text null," +
                " author text null, chaodai text null, zhengwen text null, itime integer default 0);");

        db.execSQL("create table if not exists "+TABLE_DT_SUM+"(uid integer default 0, mtype text null," +
                " tztype text null, word text null, tztimes integer default 0, bestscore integer default 0);");
    }
    //  android实现onUpgrade升级后不执行onCreate方法修复方案：
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for an upgrade that starts below 2 and ends at or above it. Because of "if not
        // exists", running it when the table is already present does nothing. A failure is only
        // printed, so the upgrade still completes.
        if(oldVersion < 2 && newVersion >= 2){
            try {
                db.execSQL("create table if not exists "+TABLE_DT_SUM+"(uid integer default 0, mtype text null," +
                        " tztype text null, word text null, tztimes integer default 0, bestscore integer default 0);");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
