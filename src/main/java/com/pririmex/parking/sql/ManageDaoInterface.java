/*
 * Contract for obtaining an ORMLite Dao keyed by Integer ids for an entity class from an
 * OrmLiteSqliteOpenHelper.
 */
package com.pririmex.parking.sql;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public interface ManageDaoInterface<T> {
    /**
     * 获取表对象
     * @throws SQLException
     */
    Dao<T, Integer> getDao(OrmLiteSqliteOpenHelper dataBaseHelper, Class clazz) throws SQLException;
}
