/*
 * Exposes VehicleManager rows through the untyped DaoInterface, casting each Object argument to
 * VehicleManager before forwarding it to an ORMLite Dao<VehicleManager, Integer>. The Dao is
 * looked up via ManageDaoImpl on the shared DatabaseHelper. This object is registered as that
 * helper's close listener, and onClose sets the Dao to null, after which every method throws
 * NullPointerException.
 */
package com.pririmex.parking.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.pririmex.parking.dao.VehicleManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class VehicleManagerDaoImpl implements DaoInterface, DatabaseHelper.OnDatabaseCloseListener {

    private Dao<VehicleManager, Integer> vehicleManagerDao;

    public VehicleManagerDaoImpl(final Context context) {
        if (vehicleManagerDao == null) {
            try {
                // If the lookup throws, the error is only printed and vehicleManagerDao stays
                // null, so later calls throw NullPointerException.
                vehicleManagerDao = new ManageDaoImpl<VehicleManager>().getDao(DatabaseHelper.newInstance(context),
                        VehicleManager.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Registration runs whether or not the lookup succeeded.
        DatabaseHelper.newInstance(context).setOnDatabaseCloseListener(this);
    }

    @Override
    public List queryAll() throws SQLException {
        return vehicleManagerDao.queryForAll();
    }

    @Override
    public VehicleManager queryById(Integer id) throws SQLException {
        // Returns null when no row has that id.
        return vehicleManagerDao.queryForId(id);
    }

    @Override
    public List queryByRaw(String raw, Object columnArg) throws SQLException {
        // Matches rows whose column named raw equals columnArg; the list is empty when none match.
        return vehicleManagerDao.queryForEq(raw, columnArg);
    }

    @Override
    public int insert(Object object) {
        // Returns -1 if create throws, since the SQLException is only printed.
        int result = -1;
        try {
            result = vehicleManagerDao.create((VehicleManager) object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void insertList(final List list) throws SQLException {
        // Creates run in one transaction, so a failure on any element rolls back the ones already
        // created and surfaces as SQLException.
        TransactionManager.callInTransaction(vehicleManagerDao.getConnectionSource(), new Callable<Void>() {
            public Void call() throws Exception {
                for (VehicleManager vehicleManager : (List<VehicleManager>) list) {
                    vehicleManagerDao.create(vehicleManager);
                }
                return null;
            }
        });
    }

    @Override
    public int update(Object object) throws SQLException {
        return vehicleManagerDao.update((VehicleManager) object);
    }

    @Override
    public int updateByRaw(String raw, String... columnArg) throws SQLException {
        // raw is a full SQL statement; columnArg values fill its ? placeholders in order, and the
        // affected row count is returned.
        return vehicleManagerDao.updateRaw(raw, columnArg);
    }

    @Override
    public int updateById(Object object, Integer id) throws SQLException {
        // Moves the row to the new id, e.g. a record under 4 with id 8 ends up under 8.
        return vehicleManagerDao.updateId((VehicleManager) object, id);
    }

    @Override
    public int delete(Object object) throws SQLException {
        return vehicleManagerDao.delete((VehicleManager) object);
    }

    @Override
    public int delete(List list) throws SQLException {
        return vehicleManagerDao.delete(list);
    }

    @Override
    public int deleteById(Integer id) throws SQLException {
        return vehicleManagerDao.deleteById(id);
    }

    @Override
    public void onClose() {
        vehicleManagerDao = null;
    }
}
