/*
 * Exercises the reflection helpers on a small Cloneable bean, Person, and on DataMap. The probe
 * test sets values by name and expects string input to be converted, as "42" to the int age. The
 * bean test creates, fills, reads, calls and clones objects through BeanUtil, DynamicClass,
 * BeanCreator and ObjectUtils. The row-set test builds an in-memory CachedRowSet with a column
 * that Person cannot take and expects the conversion to fail.
 */
package com.qualatec.twdpe.core.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.core.data.BasePOJO;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.util.Output;
import com.qualatec.twdpe.core.util.UtilException;
import com.qualatec.twdpe.core.util.bean.BeanCreator;
import com.qualatec.twdpe.core.util.bean.BeanUtil;
import com.qualatec.twdpe.core.util.bean.DynamicClass;
import com.qualatec.twdpe.core.util.bean.NotFoundMethod;
import com.qualatec.twdpe.core.util.bean.ObjectUtils;

import java.sql.Types;
import java.util.HashMap;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

public class ReflectionTest {

    public static class Person extends BasePOJO implements Cloneable {
        private String name;
        private int age;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public String greet(String other) { return name + " greets " + other; }
        /**
         * clone is widened to public here, while Output below keeps the inherited protected one;
         * BeanCreator.clone is expected to copy both.
         */
        public Object clone() throws CloneNotSupportedException { return super.clone(); }
    }

    @Test
    public void probesReadAndWriteMapsAndBeansConvertingStrings() {
        Person person = new Person();
        IObjectProbe bean = ProbeUtil.getProbe(person);
        bean.setValue("age", "42");
        bean.setValue("name", "ann");
        assertEquals(42, person.getAge());
        assertEquals("ann", bean.getValue("name"));
        // hasValue reports whether the bean has the property, not whether it holds a value, since
        // age and height differ only in having accessors.
        assertTrue(bean.hasValue("age"));
        assertFalse(bean.hasValue("height"));

        IObjectProbe map = ProbeUtil.getProbe(new DataMap());
        map.setValue("code", "7");
        assertEquals("7", map.getValue("code"));
        assertFalse(map.hasValue("name"));
    }

    @Test
    public void beanHelpersCreateCallAndFillObjects() throws Exception {
        Person person = (Person) BeanCreator.newBeanInstance(Person.class.getName());
        BeanUtil.setPrivateProperty(person, 0, "name", "bob");
        assertEquals("bob", BeanUtil.getPrivateProperty(person, 0, "name"));
        // The type array holds one null entry for the one argument, and greet is still expected to
        // be found and called.
        assertEquals("bob greets amy", BeanUtil.callBean(person, "greet", new Object[] { "amy" }, new Class[] { null }));

        DynamicClass.setProperty(person, "age", 30);
        assertEquals(30, DynamicClass.getProperty(person, "age"));
        assertEquals("bob greets joe", DynamicClass.runClassMethod(person, "greet", new Object[] { "joe" }));
        try {
            // A property with no getter is expected to raise NotFoundMethod rather than return
            // null.
            DynamicClass.getProperty(person, "height");
            fail("a missing getter is reported");
        } catch (NotFoundMethod expected) {
        }

        Person copy = BeanCreator.clone(person);
        assertNotSame(person, copy);
        assertEquals("bob", copy.getName());
        // a primitive parameter takes its boxed argument
        BeanUtil.callBean(person, "setAge", new Object[] { 31 }, new Class[] { null });
        assertEquals(31, person.getAge());
        BeanUtil.invokePrivateMethod(person, 0, "setAge", new Object[] { 32 });
        assertEquals(32, person.getAge());
        // a Cloneable class that keeps the inherited protected clone
        Output output = new Output();
        output.setText("code");
        assertEquals("code", BeanCreator.clone(output).getText());

        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("NAME", "cat");
        row.put("AGE", 5);
        Person fromMap = new Person();
        // The row keys are upper case, NAME and AGE, and are still expected to land in the
        // lower-case properties name and age.
        ObjectUtils.mapToBasePOJO(row, fromMap);
        assertEquals("cat", fromMap.getName());
        assertEquals(5, fromMap.getAge());
    }

    @Test
    public void rowsWithAColumnThatHasNoSetterAreRefused() throws Exception {
        // One row is built by hand: metadata with two VARCHAR columns, an inserted row, then a
        // move back to before the first row so that the reader starts at the beginning.
        CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(2);
        meta.setColumnName(1, "name");
        meta.setColumnType(1, Types.VARCHAR);
        meta.setColumnName(2, "height");
        meta.setColumnType(2, Types.VARCHAR);
        rs.setMetaData(meta);
        rs.moveToInsertRow();
        rs.updateString(1, "bob");
        rs.updateString(2, "180");
        rs.insertRow();
        rs.moveToCurrentRow();
        rs.beforeFirst();
        try {
            // Person has no height property, so converting a row that carries that column is
            // expected to throw UtilException instead of dropping the value.
            DynamicClass.ResultSet2ObjectVector(rs, Person.class.getName());
            fail("a row read without its height");
        } catch (UtilException expected) {
        }
    }
}
