/*
 * Builds one DAO per entity from the master's config map, each with its own cloned config and
 * identity scope. Each DAO is registered under its entity class, so the base session's generic
 * insert, load and query calls find the right DAO. The getters return these same instances for the
 * whole life of the session.
 */
package com.evdanix.qbankbase.dao;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswerItem;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;
import com.evdanix.qbankbase.olddataupload.bean.Userpaper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one database connection (greenDAO 3's generated form). */
public class DaoSession extends AbstractDaoSession {
    private final UsersDao usersDao;
    private final UserpaperDao userpaperDao;
    private final UserPaperAnswerDao userPaperAnswerDao;
    private final UserPaperAnswerItemDao userPaperAnswerItemDao;
    private final UserTitleCollectDao userTitleCollectDao;
    private final UserTitleWrongDao userTitleWrongDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        usersDao = new UsersDao(config(daoConfigMap, UsersDao.class, type), this);
        userpaperDao = new UserpaperDao(config(daoConfigMap, UserpaperDao.class, type), this);
        userPaperAnswerDao = new UserPaperAnswerDao(config(daoConfigMap, UserPaperAnswerDao.class, type), this);
        userPaperAnswerItemDao = new UserPaperAnswerItemDao(config(daoConfigMap, UserPaperAnswerItemDao.class, type), this);
        userTitleCollectDao = new UserTitleCollectDao(config(daoConfigMap, UserTitleCollectDao.class, type), this);
        userTitleWrongDao = new UserTitleWrongDao(config(daoConfigMap, UserTitleWrongDao.class, type), this);
        // Maps each entity class to its DAO, which lets the base session's generic methods route
        // an entity to the right DAO.
        registerDao(Users.class, usersDao);
        registerDao(Userpaper.class, userpaperDao);
        registerDao(UserPaperAnswer.class, userPaperAnswerDao);
        registerDao(UserPaperAnswerItem.class, userPaperAnswerItemDao);
        registerDao(UserTitleCollect.class, userTitleCollectDao);
        registerDao(UserTitleWrong.class, userTitleWrongDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        // Clones the config so this session's identity scope is not shared with other sessions
        // through the master's map. A DAO class missing from the map makes get return null, and
        // the clone then throws.
        DaoConfig config = map.get(dao).clone();
        config.initIdentityScope(type);
        return config;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public UserpaperDao getUserpaperDao() {
        return userpaperDao;
    }

    public UserPaperAnswerDao getUserPaperAnswerDao() {
        return userPaperAnswerDao;
    }

    public UserPaperAnswerItemDao getUserPaperAnswerItemDao() {
        return userPaperAnswerItemDao;
    }

    public UserTitleCollectDao getUserTitleCollectDao() {
        return userTitleCollectDao;
    }

    public UserTitleWrongDao getUserTitleWrongDao() {
        return userTitleWrongDao;
    }
}
