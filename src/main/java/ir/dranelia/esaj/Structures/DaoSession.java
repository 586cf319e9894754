/*
 * Declares the greenDAO session that owns one DAO for each of seven entity tables, all sharing the
 * session's database. The constructor copies each DAO's config from the supplied map and gives
 * each copy an identity scope of the requested type. It then builds each DAO on its copy and
 * registers the DAO under its entity class. Callers get a DAO through its getter, and clear()
 * empties every identity scope without touching the database.
 */
package ir.dranelia.esaj.Structures;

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

    /**
     * Per-session copies of the configs taken from the map; each one holds its DAO's identity
     * scope, which is why clear() works on these fields.
     */
    private final DaoConfig extraDaoConfig;
    private final DaoConfig lastSimTransactionDaoConfig;
    private final DaoConfig fcmTransactionDaoConfig;
    private final DaoConfig lastNetTransactionDaoConfig;
    private final DaoConfig modemsDaoConfig;
    private final DaoConfig fcmMessageDaoConfig;
    private final DaoConfig numbersDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and returned as the same instance by every
     * getter for the session's lifetime.
     */
    private final ExtraDao extraDao;
    private final LastSimTransactionDao lastSimTransactionDao;
    private final FcmTransactionDao fcmTransactionDao;
    private final LastNetTransactionDao lastNetTransactionDao;
    private final ModemsDao modemsDao;
    private final FcmMessageDao fcmMessageDao;
    private final NumbersDao numbersDao;

    /**
     * The map must hold an entry for every DAO class used below; if one is absent, get returns
     * null and the clone call on that line throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means the identity scope set up next belongs to this session's copy, not to the
        // shared config in the map that other sessions may also clone.
        extraDaoConfig = daoConfigMap.get(ExtraDao.class).clone();
        extraDaoConfig.initIdentityScope(type);

        lastSimTransactionDaoConfig = daoConfigMap.get(LastSimTransactionDao.class).clone();
        lastSimTransactionDaoConfig.initIdentityScope(type);

        fcmTransactionDaoConfig = daoConfigMap.get(FcmTransactionDao.class).clone();
        fcmTransactionDaoConfig.initIdentityScope(type);

        lastNetTransactionDaoConfig = daoConfigMap.get(LastNetTransactionDao.class).clone();
        lastNetTransactionDaoConfig.initIdentityScope(type);

        modemsDaoConfig = daoConfigMap.get(ModemsDao.class).clone();
        modemsDaoConfig.initIdentityScope(type);

        fcmMessageDaoConfig = daoConfigMap.get(FcmMessageDao.class).clone();
        fcmMessageDaoConfig.initIdentityScope(type);

        numbersDaoConfig = daoConfigMap.get(NumbersDao.class).clone();
        numbersDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO takes
        // its config and this session at construction.
        extraDao = new ExtraDao(extraDaoConfig, this);
        lastSimTransactionDao = new LastSimTransactionDao(lastSimTransactionDaoConfig, this);
        fcmTransactionDao = new FcmTransactionDao(fcmTransactionDaoConfig, this);
        lastNetTransactionDao = new LastNetTransactionDao(lastNetTransactionDaoConfig, this);
        modemsDao = new ModemsDao(modemsDaoConfig, this);
        fcmMessageDao = new FcmMessageDao(fcmMessageDaoConfig, this);
        numbersDao = new NumbersDao(numbersDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession's generic methods, such as
        // insert(entity), can find the right DAO from the entity's class.
        registerDao(Extra.class, extraDao);
        registerDao(LastSimTransaction.class, lastSimTransactionDao);
        registerDao(FcmTransaction.class, fcmTransactionDao);
        registerDao(LastNetTransaction.class, lastNetTransactionDao);
        registerDao(Modems.class, modemsDao);
        registerDao(FcmMessage.class, fcmMessageDao);
        registerDao(Numbers.class, numbersDao);
    }
    
    /**
     * Drops the cached entity objects in all seven identity scopes, so later loads read fresh
     * rows; stored data and the DAOs themselves stay as they are.
     */
    public void clear() {
        extraDaoConfig.clearIdentityScope();
        lastSimTransactionDaoConfig.clearIdentityScope();
        fcmTransactionDaoConfig.clearIdentityScope();
        lastNetTransactionDaoConfig.clearIdentityScope();
        modemsDaoConfig.clearIdentityScope();
        fcmMessageDaoConfig.clearIdentityScope();
        numbersDaoConfig.clearIdentityScope();
    }

    public ExtraDao getExtraDao() {
        return extraDao;
    }

    public LastSimTransactionDao getLastSimTransactionDao() {
        return lastSimTransactionDao;
    }

    public FcmTransactionDao getFcmTransactionDao() {
        return fcmTransactionDao;
    }

    public LastNetTransactionDao getLastNetTransactionDao() {
        return lastNetTransactionDao;
    }

    public ModemsDao getModemsDao() {
        return modemsDao;
    }

    public FcmMessageDao getFcmMessageDao() {
        return fcmMessageDao;
    }

    public NumbersDao getNumbersDao() {
        return numbersDao;
    }

}
