/*
 * Adapts an ORMLite Dao<ParkingInfo, Integer>, fetched through ManageDaoImpl from the shared
 * DatabaseHelper, to the untyped DaoInterface by casting each Object argument to ParkingInfo.
 * Registering as the helper's close listener lets onClose null the Dao. After that, every method
 * throws NullPointerException.
 */
package com.pririmex.parking.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.pririmex.parking.dao.ParkingInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ParkingInfoDaoImpl implements DaoInterface, DatabaseHelper.OnDatabaseCloseListener {

    private Dao<ParkingInfo, Integer> parkingDao;

    public ParkingInfoDaoImpl(final Context context) {
        if (parkingDao == null) {
            try {
                parkingDao = new ManageDaoImpl<ParkingInfo>().getDao(DatabaseHelper.newInstance
                        (context), ParkingInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Registered even when the lookup failed, so the helper's close callback still reaches
        // this object.
        DatabaseHelper.newInstance(context).setOnDatabaseCloseListener(this);
    }

    @Override
    public List queryAll() throws SQLException {
        return parkingDao.queryForAll();
    }

    @Override
    public ParkingInfo queryById(Integer id) throws SQLException {
        // Returns null when no row has that id.
        return parkingDao.queryForId(id);
    }

    @Override
    public List queryByRaw(String raw, Object columnArg) throws SQLException {
        // raw is a column name; rows whose column equals columnArg are returned, and an empty list
        // when none match.
        return parkingDao.queryForEq(raw, columnArg);
    }

    @Override
    public int insert(Object object) {
        // -1 marks a failed create, whose SQLException is printed instead of thrown.
        int result = -1;
        try {
            result = parkingDao.create((ParkingInfo) object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void insertList(final List list) throws SQLException {
        TransactionManager.callInTransaction(parkingDao.getConnectionSource(),
                new Callable<Void>() {
                    public Void call() throws Exception {
                        // An element that is not a ParkingInfo throws ClassCastException inside
                        // the transaction, which rolls back the rows already created.
                        for (ParkingInfo parkingInfo : (List<ParkingInfo>)list) {
                            parkingDao.create(parkingInfo);
                        }
                        return null;
                    }
                });
    }

    @Override
    public int update(Object object) throws SQLException {
        return parkingDao.update((ParkingInfo) object);
    }

    @Override
    public int updateByRaw(String raw, String... columnArg) throws SQLException {
        // raw is a complete SQL statement whose ? placeholders take columnArg in order; the result
        // is the affected row count.
        return parkingDao.updateRaw(raw, columnArg);
    }

    @Override
    public int updateById(Object object, Integer id) throws SQLException {
        return parkingDao.updateId((ParkingInfo) object, id);
    }

    @Override
    public int delete(Object object) throws SQLException {
        return parkingDao.delete((ParkingInfo) object);
    }

    @Override
    public int delete(List list) throws SQLException {
        return parkingDao.delete(list);
    }

    @Override
    public int deleteById(Integer id) throws SQLException {
        return parkingDao.deleteById(id);
    }

    @Override
    public void onClose() {
        parkingDao = null;
    }
}
