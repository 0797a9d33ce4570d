package com.qualatec.twdpe.dal.jdbc.dbutils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Implementations of this interface perform the actual work of converting 
 * {@link java.sql.ResultSet}<code>ResultSet</code> rows into various other objects.
 * 
 * <p>
 * One use for <code>RowProcessor</code>'s is to plug in third party data processing
 * libraries such as <a href="http://commons.apache.org/beanutils/">Commons BeanUtils</a>.
 * </p>
 * 
 * @see BasicRowProcessor
 */
public interface RowProcessor
{

    /**
     * Convert a <code>ResultSet</code> row into an <code>Object[]</code>.
     * This implementation copies column values directly into the
     * array in column order.
     * 
     * @param rs ResultSet that supplies the array data
     * @throws SQLException if a database access error occurs
     * @return the newly created array
     */
    Object[] toArray(ResultSet rs) throws SQLException;
    
    /**
     * Convert a <code>ResultSet</code> row into a JavaBean.  This 
     * implementation uses reflection and <code>BeanInfo</code> classes to
     * match column names with bean property names.  Properties are matched to
     * columns based on several factors:
     * <br/>
     * <ol>
     *     <li>
     *     The class has a writable property with the same name as a column.
     *     The name comparison is case insensitive.
     *     </li>
     *     
     *     <li>
     *     The column type can be converted to the property's set method
     *     parameter type with a ResultSet.get* method.  If the conversion fails
     *     (ie. the property was an int and the column was a Timestamp) an
     *     SQLException is thrown.
     *     </li>
     * </ol>
     * 
     * <p>
     * Primitive bean properties are set to their defaults when SQL NULL is
     * retrieved from the <code>ResultSet</code>.  Numeric fields are set to 0 
     * and booleans are set to false.  Object bean properties are set to 
     * <code>null</code> when SQL NULL is retrieved from the 
     * <code>ResultSet</code>.
     * </p>
     * 
     * @param rs ResultSet that supplies the bean data
     * @param type Class from which to create the bean instance
     * @throws SQLException if a database access error occurs
     * @return the newly created bean
     */
    <T> T toBean(ResultSet rs, Class<T> type) throws SQLException;

    /**
     * Convert a <code>ResultSet</code> into a <code>List</code> of
     * JavaBeans.  This implementation uses reflection and 
     * <code>BeanInfo</code> classes to
     * match column names with bean property names.  Properties are matched to
     * columns based on several factors:
     * <br/>
     * <ol>
     *     <li>
     *     The class has a writable property with the same name as a column.
     *     The name comparison is case insensitive.
     *     </li>
     *     
     *     <li>
     *     The column type can be converted to the property's set method
     *     parameter type with a ResultSet.get* method.  If the conversion fails
     *     (ie. the property was an <code>int</code> and the column was a 
     *     <code>Timestamp</code>) an SQLException is thrown.
     *     </li>
     * </ol>
     * 
     * <p>
     * Primitive bean properties are set to their defaults when SQL NULL is
     * retrieved from the <code>ResultSet</code>.  Numeric fields are set to 0 
     * and booleans are set to false.  Object bean properties are set to 
     * <code>null</code> when SQL NULL is retrieved from the 
     * <code>ResultSet</code>.
     * </p>
     * 
     * @param rs ResultSet that supplies the bean data
     * @param type Class from which to create the bean instance
     * @throws SQLException if a database access error occurs
     * @return the newly created List of beans
     */
    <T> List<T> toBeanList(ResultSet rs, Class<T> type) throws SQLException;
    
    /**
     * Convert a <code>ResultSet</code> row into a <code>Map</code>.  This
     * implementation returns a <code>Map</code> with case insensitive column
     * names as keys.  Calls to <code>map.get("COL")</code> and
     * <code>map.get("col")</code> always return the same value.</p>
     * 
     * @param rs ResultSet that supplies the map data
     * @throws SQLException if a database access error occurs
     * @return the newly created Map
     */
    Map<String, Object> toMap(ResultSet rs) throws SQLException;
    
}
