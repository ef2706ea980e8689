/*
 * Checks the SQL DAOs against the app's local database: create, read, update and delete for users,
 * orders, vehicles and parks, the nesting of park to vehicle to order, batch insert as one unit,
 * and what closing the DatabaseHelper does to DAOs created earlier. The DAOs share one store, so
 * rows written through one are read back through another.
 */
package com.pririmex.parking;

import android.content.Context;

import com.google.gson.Gson;
import com.pririmex.parking.dao.Order;
import com.pririmex.parking.dao.ParkingInfo;
import com.pririmex.parking.dao.User;
import com.pririmex.parking.dao.VehicleManager;
import com.pririmex.parking.sql.DatabaseHelper;
import com.pririmex.parking.sql.OrderDaoImple;
import com.pririmex.parking.sql.ParkingInfoDaoImpl;
import com.pririmex.parking.sql.UserDaoImpl;
import com.pririmex.parking.sql.VehicleManagerDaoImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class LocalDataTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an order with only an id and a name; the id is the key, so repeating it makes an
     * insert fail.
     */
    private static Order order(int id, String name) {
        Order order = new Order();
        order.setId(id);
        order.setName(name);
        return order;
    }

    @Test
    public void daosDoTheirCrud() throws Exception {
        UserDaoImpl users = new UserDaoImpl(context);
        // Built from JSON with user id 7.
        User user = new Gson().fromJson("{\"userID\":7,\"token\":\"t\",\"phone\":\"" + PHONE + "\"}", User.class);
        assertEquals(1, users.insert(user));
        // A second insert of the same id returns -1 instead of throwing.
        assertEquals(-1, users.insert(user));
        assertEquals(1, users.queryByRaw("phone", PHONE).size());
        // updateById moves the row from id 7 to id 8, so the old id no longer finds it.
        assertEquals(1, users.updateById(user, 8));
        assertNull(users.queryById(7));
        assertNotNull(users.queryById(8));
        assertEquals(1, users.deleteById(8));
        assertEquals(0, users.queryAll().size());

        OrderDaoImple orders = new OrderDaoImple(context);
        Order order = order(1, "停车费");
        orders.insert(order);
        // An amount set after insert reaches the row only through update.
        order.setAmount(11);
        assertEquals(1, orders.update(order));
        assertEquals(11, orders.queryById(1).getAmount());
        assertEquals(1, orders.queryByRaw("name", "停车费").size());

        VehicleManagerDaoImpl vehicles = new VehicleManagerDaoImpl(context);
        VehicleManager vehicle = new VehicleManager();
        vehicle.setVehiclerecordID(102);
        vehicle.setVehicleplateID(PLATE);
        // The vehicle refers to the saved order, and the park below refers to the vehicle.
        vehicle.setOrder(order);
        assertEquals(1, vehicles.insert(vehicle));
        assertEquals(1, vehicles.queryByRaw("vehicleplateID", PLATE).size());

        ParkingInfoDaoImpl parks = new ParkingInfoDaoImpl(context);
        ParkingInfo park = new ParkingInfo();
        park.setParkID(1);
        park.setParkName("国贸中心停车场");
        park.setVehicleManager(vehicle);
        parks.insert(park);
        // updateByRaw runs the given SQL with the strings bound in order and returns the number of
        // rows changed.
        assertEquals(1, parks.updateByRaw("UPDATE parkinginfo SET parkName = ? WHERE parkID = ?", "西单大悦城停车场", "1"));
        assertEquals(1, parks.queryByRaw("parkID", 1).size());
        // Reading the park back fills in its vehicle and that vehicle's order, so the amount of 11
        // shows up three levels down.
        ParkingInfo read = parks.queryById(1);
        assertEquals("西单大悦城停车场", read.getParkName());
        assertEquals(PLATE, read.getVehicleManager().getVehicleplateID());
        assertEquals(11, read.getVehicleManager().getOrder().getAmount());

        assertEquals(1, parks.delete(read));
        // delete also takes a list and returns the number of rows removed.
        assertEquals(1, vehicles.delete(vehicles.queryAll()));
        assertEquals(1, orders.delete(order));
        assertEquals(0, orders.queryAll().size());
    }

    @Test
    public void insertListIsAllOrNothingAndCloseTellsTheDaos() throws Exception {
        OrderDaoImple orders = new OrderDaoImple(context);
        try {
            // The third order repeats id 1, so the batch fails and none of the three rows is kept.
            orders.insertList(Arrays.asList(order(1, "a"), order(2, "b"), order(1, "c")));
            fail("duplicate id");
        } catch (SQLException e) {
            assertEquals(0, orders.queryAll().size());
        }
        orders.insertList(Arrays.asList(order(1, "a"), order(2, "b")));

        // After the helper is closed, DAOs created earlier throw NullPointerException, while a new
        // DAO opens the database again and finds both rows.
        DatabaseHelper.newInstance(context).close();
        try {
            orders.queryAll();
            fail("dao kept after close");
        } catch (NullPointerException e) {
            assertEquals(2, new OrderDaoImple(context).queryAll().size());
        }
    }
}
