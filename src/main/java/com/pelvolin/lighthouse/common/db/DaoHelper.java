/*
 * Wraps a greenDAO DaoSession with generic insert, load, query and delete helpers keyed by entity
 * class. The package-private constructor is called by DaoManager, so the helper and DaoManager
 * share one session.
 */
package com.pelvolin.lighthouse.common.db;

import com.pelvolin.lighthouse.dyjy.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 对DaoSession的常用增删查封装，按实体类找到对应的Dao
 */
public class DaoHelper {

    private final DaoSession daoSession;

    DaoHelper(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * 插入，主键相同时替换
     *
     * @return 是否成功
     */
    public <T> boolean insertOrReplaceObject(T object) {
        // Only this method reports failure, as false; every other method here lets exceptions
        // reach the caller.
        try {
            daoSession.insertOrReplace(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按主键查询，没有时返回null
     */
    public <T> T queryObject(Class<T> cls, Object key) {
        return daoSession.load(cls, key);
    }

    public <T> QueryBuilder<T> getQueryBuilder(Class<T> cls) {
        return daoSession.queryBuilder(cls);
    }

    public <T> List<T> queryObjects(QueryBuilder<T> queryBuilder) {
        return queryBuilder.list();
    }

    public <T> void deleteObject(T object) {
        daoSession.delete(object);
    }

    /**
     * getDao returns an untyped AbstractDao, so it is cast in order to call deleteInTx, which
     * removes all the given objects in one transaction.
     */
    @SuppressWarnings("unchecked")
    public <T> void deleteMultObject(List<T> objects, Class<T> cls) {
        ((AbstractDao<T, ?>) daoSession.getDao(cls)).deleteInTx(objects);
    }

    public <T> void deleteAll(Class<T> cls) {
        daoSession.deleteAll(cls);
    }
}
