/*
 * An Org subtype whose constructor sets org type "1".
 */
package com.qualatec.twdpe.base.org.pojo;

/**
 * 集团
 */
public class Company extends Org {
    /**
     * 构造函数
     */
    public Company() {
        setOrgType("1");
    }
}
