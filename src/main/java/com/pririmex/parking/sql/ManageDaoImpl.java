/*
 * Returns an ORMLite Dao for an entity class from the helper, fetching it on the first call and
 * caching it in abstractDAO.
 */
package com.pririmex.parking.sql;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;

public class ManageDaoImpl<T> implements ManageDaoInterface {

    public Dao<T, Integer> abstractDAO;

    @Override
    public Dao<T, Integer> getDao(OrmLiteSqliteOpenHelper dataBaseHelper, Class clazz) throws SQLException {
        // Later calls on the same instance return the cached Dao even if clazz differs.
        if (abstractDAO == null) {
            abstractDAO = dataBaseHelper.getDao(clazz);
            DaoManager.createDao(dataBaseHelper.getConnectionSource(), clazz);
        }
        return abstractDAO;
    }

}
