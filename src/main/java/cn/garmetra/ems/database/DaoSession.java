/*
 * Builds one session over a database that owns a DAO for each of four entity types: impulse modes,
 * part pulses, pulse infos and users. For each type the constructor takes the DAO's config from
 * the shared map, clones it, gives the clone an identity scope of the requested type, builds the
 * DAO on that clone with a back-reference to this session, and registers the DAO under its entity
 * class. The getters hand out these fixed DAOs, and clear empties the identity scopes of all four
 * configs.
 */
package cn.garmetra.ems.database;

import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.PulseInfo;
import cn.garmetra.ems.model.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig impulseModeDaoConfig;
    private final DaoConfig partPulseDaoConfig;
    private final DaoConfig pulseInfoDaoConfig;
    private final DaoConfig userDaoConfig;

    private final ImpulseModeDao impulseModeDao;
    private final PartPulseDao partPulseDao;
    private final PulseInfoDao pulseInfoDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes, or get returns null and the
        // clone call throws. Cloning first means initIdentityScope acts on a config owned by this
        // session rather than on the map's shared entry.
        impulseModeDaoConfig = daoConfigMap.get(ImpulseModeDao.class).clone();
        impulseModeDaoConfig.initIdentityScope(type);

        partPulseDaoConfig = daoConfigMap.get(PartPulseDao.class).clone();
        partPulseDaoConfig.initIdentityScope(type);

        pulseInfoDaoConfig = daoConfigMap.get(PulseInfoDao.class).clone();
        pulseInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        impulseModeDao = new ImpulseModeDao(impulseModeDaoConfig, this);
        partPulseDao = new PartPulseDao(partPulseDaoConfig, this);
        pulseInfoDao = new PulseInfoDao(pulseInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // registerDao links each entity class to its DAO in the base session, which uses that link
        // to route its generic entity calls to the right DAO.
        registerDao(ImpulseMode.class, impulseModeDao);
        registerDao(PartPulse.class, partPulseDao);
        registerDao(PulseInfo.class, pulseInfoDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Empties the cached entities in all four identity scopes, so later loads read rows afresh
     * from the database; the DAOs and their configs stay in place.
     */
    public void clear() {
        impulseModeDaoConfig.clearIdentityScope();
        partPulseDaoConfig.clearIdentityScope();
        pulseInfoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public ImpulseModeDao getImpulseModeDao() {
        return impulseModeDao;
    }

    public PartPulseDao getPartPulseDao() {
        return partPulseDao;
    }

    public PulseInfoDao getPulseInfoDao() {
        return pulseInfoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
