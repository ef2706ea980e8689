/*
 * Serves User rows through the untyped DaoInterface by casting arguments to User and delegating to
 * an ORMLite Dao<User, Integer>. That Dao is obtained via ManageDaoImpl from the shared
 * DatabaseHelper. The object listens for the helper closing and then drops the Dao, so calls after
 * onClose throw NullPointerException.
 */
package com.pririmex.parking.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.pririmex.parking.dao.User;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDaoImpl implements DaoInterface, DatabaseHelper.OnDatabaseCloseListener {

    private Dao<User, Integer> userDao;

    public UserDaoImpl(final Context context) {
        // The field is always null on a new instance, so every construction repeats the lookup
        // through a fresh ManageDaoImpl.
        if (userDao == null) {
            try {
                userDao = new ManageDaoImpl<User>().getDao(DatabaseHelper.newInstance(context),
                        User.class);
            } catch (SQLException e) {
                // A failed lookup is only printed, leaving userDao null.
                e.printStackTrace();
            }
        }
        DatabaseHelper.newInstance(context).setOnDatabaseCloseListener(this);
    }

    @Override
    public List queryAll() throws SQLException {
        return userDao.queryForAll();
    }

    @Override
    public User queryById(Integer id) throws SQLException {
        return userDao.queryForId(id);
    }

    @Override
    public List queryByRaw(String raw, Object columnArg) throws SQLException {
        return userDao.queryForEq(raw, columnArg);
    }

    @Override
    public int insert(Object object) {
        int result = -1;
        try {
            result = userDao.create((User) object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void insertList(final List list) throws SQLException {
        // callInTransaction commits only if every create succeeds; an empty list creates nothing.
        TransactionManager.callInTransaction(userDao.getConnectionSource(), new Callable<Void>() {
            public Void call() throws Exception {
                for (User user : (List<User>) list) {
                    userDao.create(user);
                }
                return null;
            }
        });
    }

    @Override
    public int update(Object object) throws SQLException {
        return userDao.update((User) object);
    }

    @Override
    public int updateByRaw(String raw, String... columnArg) throws SQLException {
        return userDao.updateRaw(raw, columnArg);
    }

    @Override
    public int updateById(Object object, Integer id) throws SQLException {
        // updateId rewrites the stored id, e.g. a user saved under 2 with id 9 ends up under 9.
        return userDao.updateId((User) object, id);
    }

    @Override
    public int delete(Object object) throws SQLException {
        return userDao.delete((User) object);
    }

    @Override
    public int delete(List list) throws SQLException {
        // Deletes by each element's id and returns how many rows were removed.
        return userDao.delete(list);
    }

    @Override
    public int deleteById(Integer id) throws SQLException {
        return userDao.deleteById(id);
    }

    @Override
    public void onClose() {
        userDao = null;
    }
}
