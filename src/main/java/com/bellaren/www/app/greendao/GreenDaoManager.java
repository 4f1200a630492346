/*
 * Keeps one app-wide DaoSession: init opens the database file through DevOpenHelper and creates
 * the session, and getDaoSession returns it, or null before init has run.
 */
package com.bellaren.www.app.greendao;

import android.content.Context;

/**
 * Opens the app's database once (VideoBiranAp.onCreate calls init) and hands out its session.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "app.db";

    private static final GreenDaoManager INSTANCE = new GreenDaoManager();

    private DaoSession mDaoSession;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
