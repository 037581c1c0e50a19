package com.evdanix.qbankbase.olddataupload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.qbankbase.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/** Opens the old question-bank database as it is: no table is created or changed. */
public class OldDataUploadDbHelper extends DaoMaster.OpenHelper {

    public OldDataUploadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }
}
