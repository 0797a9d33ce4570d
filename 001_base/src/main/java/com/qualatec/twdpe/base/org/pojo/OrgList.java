/*
 * Turns Org records into a tree collection, keyed by org id and linked to the parent named by each
 * record's parent org id.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

/**
 * 组织集合列表
 */
public class OrgList extends TreedCollectionBase<Long, Org> {
    /**
     * {@inheritDoc}
     */
    @Override
    protected Long getParentKeyForElement(Org element) {
        return element.getParentOrgId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Long getKeyForElement(Org element) {
        return element.getOrgId();
    }
}
