/*
 * Turns Area records into a tree collection, keyed by area code and linked to the parent named by
 * each record's up-area code.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

/**
 * 地区信息集合
 */
public class AreaList extends TreedCollectionBase<String, Area> {
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getParentKeyForElement(Area element) {
        return element.getUpArea();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getKeyForElement(Area element) {
        return element.getArea();
    }
}
