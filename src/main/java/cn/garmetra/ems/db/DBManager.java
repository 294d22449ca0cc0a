/*
 * Opens the app's database and keeps one shared DaoSession; the getters hand out its DAOs.
 */
package cn.garmetra.ems.db;

import android.content.Context;

import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.DaoMaster;
import cn.garmetra.ems.database.DaoSession;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.database.UserDao;

/**
 * Opens the app's database (Constants.DB_NAME) once, from BaseApplication, and hands out the one
 * session and its DAOs.
 */
public class DBManager {
    /**
     * Null until initDataBase runs; before that, getDaoSession returns null and each DAO getter
     * throws NullPointerException.
     */
    private static DaoSession daoSession;

    public static void initDataBase(Context context) {
        // getWritableDb creates the tables on first open, and at a higher schema version drops and
        // recreates them.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, Constants.DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static ImpulseModeDao getImpulseModeDao() {
        return daoSession.getImpulseModeDao();
    }

    public static PartPulseDao getPartPulseDao() {
        return daoSession.getPartPulseDao();
    }

    public static UserDao getUserDao() {
        return daoSession.getUserDao();
    }
}
