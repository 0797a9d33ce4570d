/*
 * An Org subtype whose constructor sets org type "2".
 */
package com.qualatec.twdpe.base.org.pojo;

/**
 * 部门
 */
public class Department extends Org {
    /**
     * 构造函数
     */
    public Department() {
        setOrgType("2");
    }
}
