/*
 * Caches ORMLite Dao objects in an OrmLiteSqliteOpenHelper subclass whose onCreate and onUpgrade
 * create and change no tables. getDao answers from the cache, which is keyed by the entity's
 * simple class name, and asks the superclass for a Dao only on a miss.
 */
package com.telletec.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库OrmLiteSqliteOpenHelper
 *
 */

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {





    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }


    /**
     * Maps an entity's simple class name to its Dao; getDao fills it.
     */
    private Map<String, Dao> daoCache= new HashMap<String, Dao>();

    // 按实体类的简单类名缓存Dao
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {

        Dao dao =null;
        String className = clazz.getSimpleName();


        if(daoCache.containsKey(className)){

            dao =daoCache.get(className);
        }
        if(dao==null){
            dao =super.getDao(clazz);
            daoCache.put(className, dao);
        }

        return dao;
    }

    @Override
    public void close() {

        super.close();
        for(String key :daoCache.keySet()){


            Dao dao = daoCache.get(key);
        }

    }



    protected SQLiteHelperOrm(){
        super(null, null, null, 0);
    }


}
