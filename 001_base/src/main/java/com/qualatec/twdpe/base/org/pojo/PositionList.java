/*
 * Keyed collection of Position records, each looked up by its position id, with no parent links.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.core.collections.KeyedCollectionBase;

/**
 * 岗位信息集合
 */
public class PositionList extends KeyedCollectionBase<Long, Position> {
    /**
     * {@inheritDoc}
     */
    @Override
    protected Long getKeyForElement(Position element) {
        return element.getPositionId();
    }
}
