package com.pririmex.parking.sql;

import java.sql.SQLException;
import java.util.List;

/**
 * CRUD contract shared by the ORMLite table classes. Every method may pass on SQLException from
 * the database layer.
 */
public interface DaoInterface<T> {

    /**
     * 获取所有数据
     * @throws SQLException
     */
    public List<T> queryAll() throws SQLException;

    /**
     * Id查询
     */
    public T queryById(Integer id) throws SQLException;


    /**
     * 根据字段名和值查找相应的数据
     * @param raw               查询对应字段名
     * @param columnArg         查询对应值
     * @return                  根据上述条件查询到的数据
     * @throws SQLException
     */
    public List<T> queryByRaw(String raw, Object columnArg) throws SQLException;

    /**
     * 插入操作
     * @throws SQLException
     */
    public int insert(T t) throws SQLException;

    /**
     * 批量插入，当插入过程中有问题的时候进行事务回滚
     * @param t     带有插入数据的集合
     * @throws SQLException
     */
    public void insertList(List t) throws SQLException;

    /**
     * 修改操作
     * @return 更新成功返回1，否则返回0
     * @throws SQLException
     */
    public int update(T t) throws SQLException;

    /**
     * 根据字段修改对应的值
     * @throws SQLException
     */
    public int updateByRaw(String raw,String... columnArg)  throws SQLException;

    /**
     * Implementations change the stored row's id to the given id and return the number of rows
     * changed.
     */
    public int updateById( T data, Integer id) throws SQLException;
    /**
     * 删除表中对应信息
     * @throws SQLException
     */
    public int delete(T t) throws SQLException;


    /**
     * 删除集合中对应的数据
     * @return  删除的条数
     * @throws SQLException
     */
    public int delete(List t) throws SQLException;

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    public int deleteById( Integer id) throws SQLException;
}
