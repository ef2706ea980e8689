/*
 * Keeps one process-wide ORMLite helper for the app database and builds its four tables.
 * newInstance hands out the shared helper and creates it on first use. close tells every
 * registered listener first, then forgets the instance, so the next newInstance call opens a new
 * helper. Any version change drops the tables and rebuilds them, which loses their rows.
 */
package com.pririmex.parking.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pririmex.parking.dao.Order;
import com.pririmex.parking.dao.ParkingInfo;
import com.pririmex.parking.dao.User;
import com.pririmex.parking.dao.VehicleManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类（单例），关闭时通知注册的监听者
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "parking.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Tables are created in this order and dropped in this order on upgrade.
     */
    private static final Class[] TABLES = {User.class, Order.class, VehicleManager.class, ParkingInfo.class};

    private static DatabaseHelper instance;
    /**
     * Guarded by this helper's lock; a listener added twice is called twice on close.
     */
    private final List<OnDatabaseCloseListener> listeners = new ArrayList<>();

    public interface OnDatabaseCloseListener {
        void onClose();
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper newInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the helper holds no reference to the calling
            // Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // A table that cannot be created ends the open with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class table : TABLES) {
                // The true flag makes dropTable ignore errors, such as a table that does not
                // exist.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Every table is rebuilt empty, whatever the old and new versions are.
        onCreate(database, connectionSource);
    }

    public synchronized void setOnDatabaseCloseListener(OnDatabaseCloseListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void close() {
        for (OnDatabaseCloseListener listener : listeners) {
            listener.onClose();
        }
        // Listeners are cleared so that a later helper does not call the ones tied to this closed
        // one.
        listeners.clear();
        // Clearing the shared instance before closing makes the next newInstance return a fresh,
        // open helper.
        instance = null;
        super.close();
    }
}
