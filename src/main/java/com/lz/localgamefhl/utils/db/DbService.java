/*
 * Stores per-user data in a local SQLite database: favourites in table_sc, and per-word attempt
 * counts and best scores in table_dt_sum. The user id used to filter rows is read from
 * SharedPreferencesUtil on every call. Every public method follows the same pattern: it takes the
 * shared connection from getWriteDatabase, does its work, and releases it with dbclose. Those two
 * calls keep a reference count, so each getWriteDatabase must be matched by exactly one dbclose,
 * or the database is closed too early or never. Errors are caught and printed, and callers get
 * false, zero or empty results instead.
 */
package com.lz.localgamefhl.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.MyResultBean;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbService {
    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static DbService instance;
    private SqlLiteHelper mSql;
    /**
     * Counts getWriteDatabase calls not yet matched by dbclose; the database is opened when the
     * count goes from 0 to 1 and closed when it drops back to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;


    private DbService() {
    }

    public static DbService getInstance() {
        if (instance == null) {
            instance = new DbService();
        }
        return instance;
    }

    /**
     * Deletes the rows of every user, not only the current one; the cursor stays null, so dbclose
     * only releases the reference.
     */
    public void clearTable(Context context){
        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor=null;
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM table_sc");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
    }

    ////////
    /////  table_sc
    //////////////////
    //防重复回调
    private boolean mBooleanIsActionCollection = false;

    /**
     * 点击收藏按钮
     *
     * @param gsBean
     */
    public boolean insertCollectGs(Context context,GsBean gsBean) {
        // The same flag guards insert and remove, so while either is running both return false at
        // once.
        if (mBooleanIsActionCollection) {
            //防并发回调，一次只能一条插入数据
            return false; //点击过快，不进行insert
        } else {
            mBooleanIsActionCollection = true; //数据插入ing
        }

        boolean result = false;
        // The flag has to be cleared on this early return, or every later insert and remove would
        // be refused; hasCollectGS opens and releases its own reference before this method takes
        // one.
        if (hasCollectGS(context,gsBean.getGsid())){
            mBooleanIsActionCollection = false;
            return result;
        }

        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            String uid = SharedPreferencesUtil.getInstance(context).getUserid();

            ContentValues contentValues = new ContentValues();
            // Seconds since the epoch, used by queryAllCollectGs to list the newest favourites
            // first.
            int itime = (int) (System.currentTimeMillis() / 1000);
            contentValues.put("uid", uid);
            contentValues.put("gsid",gsBean.getGsid());
            // Empty or null text is stored as an empty string; other text is URL-decoded first, so
            // "a%20b" and "a+b" are both stored as "a b".
            contentValues.put("title", TextUtils.isEmpty(gsBean.getTitle()) ? "" : URLDecoder.decode(gsBean.getTitle()));
            contentValues.put("author",TextUtils.isEmpty(gsBean.getAuthor()) ? "" : URLDecoder.decode(gsBean.getAuthor()));
            contentValues.put("chaodai",TextUtils.isEmpty(gsBean.getChaodai()) ? "" : URLDecoder.decode(gsBean.getChaodai()));
            contentValues.put("zhengwen",TextUtils.isEmpty(gsBean.getZhengwen()) ? "" : URLDecoder.decode(gsBean.getZhengwen()));
            contentValues.put("itime", itime);

            db.insert(SqlLiteHelper.TABLE_SC, null, contentValues);
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // No cursor is used here, so null only releases the database reference.
            dbclose(null);
            mBooleanIsActionCollection = false; //一次只处理一个操作，防重复回调
        }

        return result;
    }


    public boolean removeCollectGs(Context context,String gsid) {
        if (mBooleanIsActionCollection) {
            //防重复回调
            return false; //点击过快，不进行删除
        } else {
            mBooleanIsActionCollection = true; //数据删除ing
        }
        boolean result = false;
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            String uid = SharedPreferencesUtil.getInstance(context).getUserid();
            // Reports true even when no row matched, because only an exception leaves result
            // false.
            db.execSQL("delete from table_sc where uid=? and gsid=?", new Object[]{uid, gsid});
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
            mBooleanIsActionCollection = false; //一次只处理一个操作，防重复回调
        }
        return result;
    }

    public boolean hasCollectGS(Context context,String gsid) {
        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        int cnt = 0;
        db.beginTransaction();
        try {
            // The user id is placed directly into the SQL text while gsid is bound as a parameter;
            // any failure leaves cnt at 0, which is reported as not collected.
            cursor = db.rawQuery("select count(1) from table_sc where gsid=? and uid="+SharedPreferencesUtil.getInstance(context).getUserid(), new String[]{gsid});
            // Moving back from the start leaves the cursor before the first row, so moveToNext
            // reads the single count row.
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt > 0;
    }

    public int queryCollectGsCnt(Context context) {
        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        int cnt = 0;
        db.beginTransaction();
        try {
            // Counts only the current user's favourites; a failure returns 0.
            cursor = db.rawQuery("select count(1) from table_sc where uid="+SharedPreferencesUtil.getInstance(context).getUserid(), null);
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    public List<GsBean> queryAllCollectGs(Context context) {

        List<GsBean> gsBeans = new ArrayList<GsBean>();

        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        db.beginTransaction();
        try {
            // uid   gsid   title   author   chaodai  zhengwen itime
            cursor = db.rawQuery("select * from table_sc where uid="+SharedPreferencesUtil.getInstance(context).getUserid()+" order by itime desc;", null);
            cursor.move(-1);
            while (cursor.moveToNext()) {
                GsBean gsBean = new GsBean();

                // getColumnIndex gives -1 for a missing column, so each field is filled only when
                // its column exists in the result.
                int uidIndex = cursor.getColumnIndex("uid");
                if (uidIndex >= 0) {
                    gsBean.setUid(cursor.getInt(uidIndex));
                }

                int gsidIndex = cursor.getColumnIndex("gsid");
                if (gsidIndex >= 0) {
                    // gsid is read as an int and turned back into text, so a stored "12" comes
                    // back as "12".
                    gsBean.setGsid(cursor.getInt(gsidIndex)+"");
                }

                int titleIndex = cursor.getColumnIndex("title");
                if (titleIndex >= 0) {
                    gsBean.setTitle(cursor.getString(titleIndex));
                }

                int authorIndex = cursor.getColumnIndex("author");
                if (authorIndex >= 0) {
                    gsBean.setAuthor(cursor.getString(authorIndex));
                }
                int chaodaiIndex = cursor.getColumnIndex("chaodai");
                if (chaodaiIndex >= 0) {
                    gsBean.setChaodai(cursor.getString(chaodaiIndex));
                }
                int zhengwenIndex = cursor.getColumnIndex("zhengwen");
                if (zhengwenIndex >= 0) {
                    gsBean.setZhengwen(cursor.getString(zhengwenIndex));
                }
                int itimeIndex = cursor.getColumnIndex("itime");
                if (itimeIndex >= 0) {
                    gsBean.setItime(cursor.getInt(itimeIndex));
                }
                // Every bean loaded here comes from the favourites table, so each one is marked as
                // collected.
                gsBean.setHasCollection(true);
                gsBeans.add(gsBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return gsBeans;
    }


    ///////////////////
    ////////////////// table_dt_sum
    //////////////////
    public void addTzTimes(Context context,String mtype,String tztype,String aimWord) {

        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        try {
            String uid = SharedPreferencesUtil.getInstance(context).getUserid();
            // The count and the write that follows run as separate statements with no transaction
            // around them: no row means insert, otherwise increment.
            cursor = db.rawQuery("select count(1) from table_dt_sum where uid=? and mtype=? and tztype=? and word=?", new String[]{uid, mtype, tztype, aimWord});

            int cnt = 0;
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            // A new row starts at tztimes 1 and bestscore 0; the second call for the same uid,
            // mtype, tztype and word raises tztimes to 2.
            if (cnt == 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid",uid);
                contentValues.put("mtype",mtype);
                contentValues.put("tztype",tztype);
                contentValues.put("word",aimWord);
                contentValues.put("tztimes",1);
                contentValues.put("bestscore",0);
                db.insert(SqlLiteHelper.TABLE_DT_SUM,null,contentValues);
            } else {
                db.execSQL("update table_dt_sum set tztimes=tztimes+1 where uid=? and mtype=? and tztype=? and word=?",
                        new String[]{uid, mtype, tztype, aimWord});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbclose(cursor);
        }
    }

    public void updateTzScore(Context context,String mtype,String tztype,String aimWord,int score) {

        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        try {
            String uid = SharedPreferencesUtil.getInstance(context).getUserid();
            cursor = db.rawQuery("select count(1) from table_dt_sum where uid=? and mtype=? and tztype=? and word=?", new String[]{uid, mtype, tztype, aimWord});

            int cnt = 0;
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            // A score is saved only when addTzTimes has already created the row, so for the same
            // key it must be called before this method.
            if (cnt == 1) {
                // The bestscore<? condition keeps the higher value: a best of 80 becomes 90 for a
                // score of 90 and stays 80 for a score of 70.
                db.execSQL("update table_dt_sum set bestscore=? where uid=? and mtype=? and tztype=? and word=? and bestscore<?",
                        new String[]{score+"", uid, mtype, tztype, aimWord, score+""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbclose(cursor);
        }
    }

    public MyResultBean queryMyResultByType(Context context,String mtype,String tztype) {
        MyResultBean myResultBean = new MyResultBean();

        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        try {
            String uid = SharedPreferencesUtil.getInstance(context).getUserid();
            // The aggregate gives one row across all words of this mtype and tztype: the highest
            // bestscore and the total of tztimes.
            cursor = db.rawQuery("select max(bestscore),sum(tztimes) as cnt from table_dt_sum where uid=? and mtype=? and tztype=?", new String[]{uid, mtype, tztype});

            int maxScore = 0, tztimes = 0;
            cursor.move(-1);
            if (cursor.moveToNext()) {
                maxScore = cursor.getInt(0);
                tztimes = cursor.getInt(1);
            }
            myResultBean.setBestRecord(maxScore);
            myResultBean.setTzcnt(tztimes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbclose(cursor);
        }
        return myResultBean;
    }

    /**
     * Builds one bean per stored word with its attempt count and best score; no match gives an
     * empty list.
     */
    public List<MyResultBean> queryMyResultDetailByType(Context context,String mtype,String tztype) {
        List<MyResultBean> data = new ArrayList<MyResultBean>();

        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select word, tztimes, bestscore from table_dt_sum where uid=? and mtype=? and tztype=?",
                    new String[]{SharedPreferencesUtil.getInstance(context).getUserid(), mtype, tztype});

            String aword = null;
            cursor.move(-1);
            while (cursor.moveToNext()) {
                aword = cursor.getString(0);
                int tztimes = cursor.getInt(1);
                int maxScore = cursor.getInt(2);
                MyResultBean myResultBean = new MyResultBean();
                myResultBean.setBestRecord(maxScore);
                myResultBean.setTzcnt(tztimes);
                myResultBean.setWord(aword);

                data.add(myResultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbclose(cursor);
        }
        return data;
    }

    /**
     * When no row exists for the word, both values keep their default of 0.
     */
    public MyResultBean queryMyResultBestRecord(Context context,String mtype,String tztype,String aimWord) {
        MyResultBean myResultBean = new MyResultBean();

        SQLiteDatabase db = getWriteDatabase(context);
        Cursor cursor = null;
        try {
            String uid = SharedPreferencesUtil.getInstance(context).getUserid();
            cursor = db.rawQuery("select bestscore, tztimes from table_dt_sum where uid=? and mtype=? and tztype=? and word=?",
                    new String[]{uid, mtype, tztype, aimWord});

            int maxScore = 0, tztimes = 0;
            cursor.move(-1);
            if (cursor.moveToNext()) {
                maxScore = cursor.getInt(0);
                tztimes = cursor.getInt(1);
            }
            myResultBean.setBestRecord(maxScore);
            myResultBean.setTzcnt(tztimes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbclose(cursor);
        }
        return myResultBean;
    }


    /**
     * Synchronized together with dbclose so that updating the count and opening or closing the
     * database happen as one step; the helper is built once, from the first context passed in.
     */
    private synchronized SQLiteDatabase getWriteDatabase(Context context) {
        if (mSql == null) {
            mSql = new SqlLiteHelper(context);
        }

        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mSql.getWritableDatabase();
        }
        return mDatabase;
    }

    private synchronized void dbclose(Cursor cursor) {
        // Closes the database only when the last outstanding reference is released; earlier
        // callers leave it open for the others still using it.
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }
}
