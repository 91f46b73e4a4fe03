/*
 * Holds the six DAOs for one session. The constructor copies each DAO configuration from the
 * master's map, gives the copy an identity scope of the requested type, builds the DAO on it and
 * registers it by entity class so generic session calls reach the right DAO. Because the configs
 * are copies, each session keeps its own entity cache; clear empties those caches while the DAOs
 * stay usable.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogueDao;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.pelvolin.lighthouse.reader.entity.ReaderPageDao;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;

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
     * Kept so clear can reach each DAO's identity scope after construction.
     */
    private final DaoConfig examHistoryDaoConfig;
    private final DaoConfig newsHistoryDaoConfig;
    private final DaoConfig readerCatalogueDaoConfig;
    private final DaoConfig readerHistoryDaoConfig;
    private final DaoConfig readerPageDaoConfig;
    private final DaoConfig readerSearchHistoryDaoConfig;

    private final ExamHistoryDao examHistoryDao;
    private final NewsHistoryDao newsHistoryDao;
    private final ReaderCatalogueDao readerCatalogueDao;
    private final ReaderHistoryDao readerHistoryDao;
    private final ReaderPageDao readerPageDao;
    private final ReaderSearchHistoryDao readerSearchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so sessions with different scope
        // types do not share cached entities; a DAO class absent from the map makes get return
        // null and this call throw.
        examHistoryDaoConfig = daoConfigMap.get(ExamHistoryDao.class).clone();
        // With IdentityScopeType.None no cache is kept, and each load builds a new object.
        examHistoryDaoConfig.initIdentityScope(type);

        newsHistoryDaoConfig = daoConfigMap.get(NewsHistoryDao.class).clone();
        newsHistoryDaoConfig.initIdentityScope(type);

        readerCatalogueDaoConfig = daoConfigMap.get(ReaderCatalogueDao.class).clone();
        readerCatalogueDaoConfig.initIdentityScope(type);

        readerHistoryDaoConfig = daoConfigMap.get(ReaderHistoryDao.class).clone();
        readerHistoryDaoConfig.initIdentityScope(type);

        readerPageDaoConfig = daoConfigMap.get(ReaderPageDao.class).clone();
        readerPageDaoConfig.initIdentityScope(type);

        readerSearchHistoryDaoConfig = daoConfigMap.get(ReaderSearchHistoryDao.class).clone();
        readerSearchHistoryDaoConfig.initIdentityScope(type);

        // Each DAO is built on its already scoped config and is given this session, which links
        // DAO and session both ways.
        examHistoryDao = new ExamHistoryDao(examHistoryDaoConfig, this);
        newsHistoryDao = new NewsHistoryDao(newsHistoryDaoConfig, this);
        readerCatalogueDao = new ReaderCatalogueDao(readerCatalogueDaoConfig, this);
        readerHistoryDao = new ReaderHistoryDao(readerHistoryDaoConfig, this);
        readerPageDao = new ReaderPageDao(readerPageDaoConfig, this);
        readerSearchHistoryDao = new ReaderSearchHistoryDao(readerSearchHistoryDaoConfig, this);

        // Maps entity classes to DAOs so session-level insert, update, delete and load calls on an
        // entity are routed to its DAO.
        registerDao(ExamHistory.class, examHistoryDao);
        registerDao(NewsHistory.class, newsHistoryDao);
        registerDao(ReaderCatalogue.class, readerCatalogueDao);
        registerDao(ReaderHistory.class, readerHistoryDao);
        registerDao(ReaderPage.class, readerPageDao);
        registerDao(ReaderSearchHistory.class, readerSearchHistoryDao);
    }
    
    /**
     * Empties every DAO's entity cache, so later loads read rows from the database instead of
     * returning objects loaded earlier.
     */
    public void clear() {
        examHistoryDaoConfig.clearIdentityScope();
        newsHistoryDaoConfig.clearIdentityScope();
        readerCatalogueDaoConfig.clearIdentityScope();
        readerHistoryDaoConfig.clearIdentityScope();
        readerPageDaoConfig.clearIdentityScope();
        readerSearchHistoryDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public ExamHistoryDao getExamHistoryDao() {
        return examHistoryDao;
    }

    public NewsHistoryDao getNewsHistoryDao() {
        return newsHistoryDao;
    }

    public ReaderCatalogueDao getReaderCatalogueDao() {
        return readerCatalogueDao;
    }

    public ReaderHistoryDao getReaderHistoryDao() {
        return readerHistoryDao;
    }

    public ReaderPageDao getReaderPageDao() {
        return readerPageDao;
    }

    public ReaderSearchHistoryDao getReaderSearchHistoryDao() {
        return readerSearchHistoryDao;
    }

}
