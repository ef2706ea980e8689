/*
 * Gives Order table access through the untyped DaoInterface: each method casts its Object argument
 * to Order and forwards it to an ORMLite Dao<Order, Integer>. That Dao comes from the shared
 * DatabaseHelper via ManageDaoImpl. The object registers itself as the helper's close listener,
 * and onClose clears the Dao, so any call made afterwards throws NullPointerException.
 */
package com.pririmex.parking.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.pririmex.parking.dao.Order;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderDaoImple implements DaoInterface, DatabaseHelper.OnDatabaseCloseListener{

    private Dao<Order, Integer> orderDao;

    public OrderDaoImple(final Context context) {
        if (orderDao == null) {
            try {
                orderDao = new ManageDaoImpl<Order>().getDao(DatabaseHelper.newInstance(context),
                        Order.class);
            } catch (SQLException e) {
                // On a lookup failure the error is only printed and orderDao stays null.
                e.printStackTrace();
            }
        }
        DatabaseHelper.newInstance(context).setOnDatabaseCloseListener(this);
    }

    @Override
    public List queryAll() throws SQLException {
        return orderDao.queryForAll();
    }

    @Override
    public Order queryById(Integer id) throws SQLException {
        return orderDao.queryForId(id);
    }

    @Override
    public List queryByRaw(String raw, Object columnArg) throws SQLException {
        return orderDao.queryForEq(raw, columnArg);
    }

    @Override
    public int insert(Object object) {
        // Returns -1 when create throws; otherwise it returns ORMLite's created-row count,
        // normally 1.
        int result = -1;
        try {
            result = orderDao.create((Order)object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void insertList(final List list) throws SQLException {
        // All creates share one transaction: if any fails, the whole batch is rolled back and the
        // error is raised as SQLException.
        TransactionManager.callInTransaction(orderDao.getConnectionSource(),
                new Callable<Void>() {
                    public Void call() throws Exception {
                        for (Order order : (List<Order>)list) {
                            orderDao.create(order);
                        }
                        return null;
                    }
                });
    }

    @Override
    public int update(Object object) throws SQLException {
        return orderDao.update((Order)object);
    }

    @Override
    public int updateByRaw(String raw, String... columnArg) throws SQLException {
        return orderDao.updateRaw(raw, columnArg);
    }

    @Override
    public int updateById(Object object, Integer id) throws SQLException {
        // Moves the Order's row to the new id, e.g. a row saved under id 3 with id 7 ends up under
        // 7.
        return orderDao.updateId((Order)object, id);
    }

    @Override
    public int delete(Object object) throws SQLException {
        return orderDao.delete((Order)object);
    }

    @Override
    public int delete(List list) throws SQLException {
        return orderDao.delete(list);
    }

    @Override
    public int deleteById(Integer id) throws SQLException {
        return orderDao.deleteById(id);
    }

    @Override
    public void onClose() {
        orderDao = null;
    }
}
