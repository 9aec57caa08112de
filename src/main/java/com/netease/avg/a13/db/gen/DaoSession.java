/*
 * Builds and hands out one DAO per table from the configs DaoMaster registered. The constructor
 * clones each table's config and gives the clone an identity scope of the requested type. It then
 * builds the DAO on that clone and registers the DAO under its entity class so generic session
 * calls can find it. The getters return the same DAO instances for the life of the session.
 */
package com.netease.avg.a13.db.gen;

import com.netease.avg.a13.db.entity.DynamicDataBean;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.HomePageNew;
import com.netease.avg.a13.db.entity.KeyValueBean;
import com.netease.avg.a13.db.entity.NetUrlDataDBBean;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.db.entity.UserInfoBeanNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, each with its own copy of the table's config.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Set once in the constructor; every DAO here shares this session's database.
     */
    private final TopicDraftDataBeanDao topicDraftDataBeanDao;
    private final UserInfoBeanNewDao userInfoBeanNewDao;
    private final GameConfigBeanDao gameConfigBeanDao;
    private final RankBeanDao rankBeanDao;
    private final DynamicDataBeanDao dynamicDataBeanDao;
    private final NetUrlDataDBBeanDao netUrlDataDBBeanDao;
    private final KeyValueBeanDao keyValueBeanDao;
    private final HomePageNewDao homePageNewDao;
    private final RealmSearchHistoryBeanDao realmSearchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        topicDraftDataBeanDao = new TopicDraftDataBeanDao(config(daoConfigMap, TopicDraftDataBeanDao.class, type), this);
        userInfoBeanNewDao = new UserInfoBeanNewDao(config(daoConfigMap, UserInfoBeanNewDao.class, type), this);
        gameConfigBeanDao = new GameConfigBeanDao(config(daoConfigMap, GameConfigBeanDao.class, type), this);
        rankBeanDao = new RankBeanDao(config(daoConfigMap, RankBeanDao.class, type), this);
        dynamicDataBeanDao = new DynamicDataBeanDao(config(daoConfigMap, DynamicDataBeanDao.class, type), this);
        netUrlDataDBBeanDao = new NetUrlDataDBBeanDao(config(daoConfigMap, NetUrlDataDBBeanDao.class, type), this);
        keyValueBeanDao = new KeyValueBeanDao(config(daoConfigMap, KeyValueBeanDao.class, type), this);
        homePageNewDao = new HomePageNewDao(config(daoConfigMap, HomePageNewDao.class, type), this);
        realmSearchHistoryBeanDao = new RealmSearchHistoryBeanDao(config(daoConfigMap, RealmSearchHistoryBeanDao.class, type), this);

        // registerDao maps an entity class to its DAO, which lets AbstractDaoSession's generic
        // insert, update, delete and load calls pick the right table from an entity alone.
        registerDao(TopicDraftDataBean.class, topicDraftDataBeanDao);
        registerDao(UserInfoBeanNew.class, userInfoBeanNewDao);
        registerDao(GameConfigBean.class, gameConfigBeanDao);
        registerDao(RankBean.class, rankBeanDao);
        registerDao(DynamicDataBean.class, dynamicDataBeanDao);
        registerDao(NetUrlDataDBBean.class, netUrlDataDBBeanDao);
        registerDao(KeyValueBean.class, keyValueBeanDao);
        registerDao(HomePageNew.class, homePageNewDao);
        registerDao(RealmSearchHistoryBean.class, realmSearchHistoryBeanDao);
    }

    /**
     * Cloning leaves the shared config in DaoMaster untouched, so each session gets its own
     * identity scope, and sessions opened with different scope types do not share cached entities.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // A DAO class absent from the map makes get return null, and clone then throws
        // NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.Session the config gets a cache keyed by row key; with None no
        // cache is made.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the same instance on every call, so callers may keep it as long as the session
     * lives.
     */
    public TopicDraftDataBeanDao getTopicDraftDataBeanDao() {
        return topicDraftDataBeanDao;
    }

    public UserInfoBeanNewDao getUserInfoBeanNewDao() {
        return userInfoBeanNewDao;
    }

    public GameConfigBeanDao getGameConfigBeanDao() {
        return gameConfigBeanDao;
    }

    public RankBeanDao getRankBeanDao() {
        return rankBeanDao;
    }

    public DynamicDataBeanDao getDynamicDataBeanDao() {
        return dynamicDataBeanDao;
    }

    public NetUrlDataDBBeanDao getNetUrlDataDBBeanDao() {
        return netUrlDataDBBeanDao;
    }

    public KeyValueBeanDao getKeyValueBeanDao() {
        return keyValueBeanDao;
    }

    public HomePageNewDao getHomePageNewDao() {
        return homePageNewDao;
    }

    public RealmSearchHistoryBeanDao getRealmSearchHistoryBeanDao() {
        return realmSearchHistoryBeanDao;
    }
}
