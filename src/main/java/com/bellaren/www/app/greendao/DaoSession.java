/*
 * Builds one session over the database. It copies each of the four DAO configs from the master's
 * map and gives each copy an identity scope of the requested type. It then creates the four DAOs
 * on those copies and registers each under its entity class, so the base session can route
 * entity-level calls. The getters hand out those same DAO objects for the session's life, and
 * entities loaded through one session are cached only in that session's scopes.
 */
package com.bellaren.www.app.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones, so the master's originals never hold this session's cache.
     */
    private final DaoConfig advertisementVODaoConfig;
    private final DaoConfig advertisementRecordVODaoConfig;
    private final DaoConfig heatDegreeVODaoConfig;
    private final DaoConfig parameterPassVODaoConfig;

    private final AdvertisementVODao advertisementVODao;
    private final AdvertisementRecordVODao advertisementRecordVODao;
    private final HeatDegreeVODao heatDegreeVODao;
    private final ParameterPassVODao parameterPassVODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session works on its own copies of the configs, so identity scopes are per session.
        advertisementVODaoConfig = daoConfigMap.get(AdvertisementVODao.class).clone();
        // Must follow the clone so the scope is made on this session's copy; with
        // IdentityScopeType.None no cache is made.
        advertisementVODaoConfig.initIdentityScope(type);

        advertisementRecordVODaoConfig = daoConfigMap.get(AdvertisementRecordVODao.class).clone();
        advertisementRecordVODaoConfig.initIdentityScope(type);

        heatDegreeVODaoConfig = daoConfigMap.get(HeatDegreeVODao.class).clone();
        heatDegreeVODaoConfig.initIdentityScope(type);

        parameterPassVODaoConfig = daoConfigMap.get(ParameterPassVODao.class).clone();
        parameterPassVODaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, each bound to this session.
        advertisementVODao = new AdvertisementVODao(advertisementVODaoConfig, this);
        advertisementRecordVODao = new AdvertisementRecordVODao(advertisementRecordVODaoConfig, this);
        heatDegreeVODao = new HeatDegreeVODao(heatDegreeVODaoConfig, this);
        parameterPassVODao = new ParameterPassVODao(parameterPassVODaoConfig, this);

        // Registering by entity class lets session-wide calls such as insert(entity) find the
        // right DAO; an entity class not registered here has no DAO in this session.
        registerDao(AdvertisementVO.class, advertisementVODao);
        registerDao(AdvertisementRecordVO.class, advertisementRecordVODao);
        registerDao(HeatDegreeVO.class, heatDegreeVODao);
        registerDao(ParameterPassVO.class, parameterPassVODao);
    }

    public AdvertisementVODao getAdvertisementVODao() {
        return advertisementVODao;
    }

    public AdvertisementRecordVODao getAdvertisementRecordVODao() {
        return advertisementRecordVODao;
    }

    public HeatDegreeVODao getHeatDegreeVODao() {
        return heatDegreeVODao;
    }

    public ParameterPassVODao getParameterPassVODao() {
        return parameterPassVODao;
    }

}
