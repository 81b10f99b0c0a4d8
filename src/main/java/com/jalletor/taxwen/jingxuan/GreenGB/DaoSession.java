// The app's greenDAO session, written by hand in the form greenDAO 3's generator produces.
package com.jalletor.taxwen.jingxuan.GreenGB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalletor.taxwen.jingxuan.Bean.CheckData;
import com.jalletor.taxwen.jingxuan.Bean.ExportData;
import com.jalletor.taxwen.jingxuan.Bean.ReadHistory;
import com.jalletor.taxwen.jingxuan.Bean.ScreenData;

/**
 * Registers the four DAOs, so the session's generic loadAll/queryRaw/insertOrReplace/update/delete
 * work on CheckData, ExportData, ReadHistory and ScreenData.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each given its own identity scope.
     */
    private final DaoConfig checkDataDaoConfig;
    private final DaoConfig exportDataDaoConfig;
    private final DaoConfig readHistoryDaoConfig;
    private final DaoConfig screenDataDaoConfig;

    /**
     * Created once in the constructor, and all of them work on the database passed to super.
     */
    private final CheckDataDao checkDataDao;
    private final ExportDataDao exportDataDao;
    private final ReadHistoryDao readHistoryDao;
    private final ScreenDataDao screenDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map comes from DaoMaster, which registers all four DAO classes. Cloning keeps this
        // session's identity scope apart from the master map and from other sessions, and with
        // IdentityScopeType.Session, loading the same key again returns the cached object.
        checkDataDaoConfig = daoConfigMap.get(CheckDataDao.class).clone();
        checkDataDaoConfig.initIdentityScope(type);

        exportDataDaoConfig = daoConfigMap.get(ExportDataDao.class).clone();
        exportDataDaoConfig.initIdentityScope(type);

        readHistoryDaoConfig = daoConfigMap.get(ReadHistoryDao.class).clone();
        readHistoryDaoConfig.initIdentityScope(type);

        screenDataDaoConfig = daoConfigMap.get(ScreenDataDao.class).clone();
        screenDataDaoConfig.initIdentityScope(type);

        // Each DAO is built with its own cloned config and a back reference to this session.
        checkDataDao = new CheckDataDao(checkDataDaoConfig, this);
        exportDataDao = new ExportDataDao(exportDataDaoConfig, this);
        readHistoryDao = new ReadHistoryDao(readHistoryDaoConfig, this);
        screenDataDao = new ScreenDataDao(screenDataDaoConfig, this);

        // Maps each entity class to its DAO, which the generic session methods look up by the
        // entity's class.
        registerDao(CheckData.class, checkDataDao);
        registerDao(ExportData.class, exportDataDao);
        registerDao(ReadHistory.class, readHistoryDao);
        registerDao(ScreenData.class, screenDataDao);
    }

    /**
     * Getters return the same DAO instance for the whole life of the session.
     */
    public CheckDataDao getCheckDataDao() {
        return checkDataDao;
    }

    public ExportDataDao getExportDataDao() {
        return exportDataDao;
    }

    public ReadHistoryDao getReadHistoryDao() {
        return readHistoryDao;
    }

    public ScreenDataDao getScreenDataDao() {
        return screenDataDao;
    }
}
