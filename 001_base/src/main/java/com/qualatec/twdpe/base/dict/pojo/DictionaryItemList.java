/*
 * Arranges dictionary entries into a tree, keying each entry by its dictid and hanging it under
 * the entry whose key equals its parentId.
 */
package com.qualatec.twdpe.base.dict.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

public class DictionaryItemList extends TreedCollectionBase<String, DictEntryInfo>
{

    @Override
    protected String getParentKeyForElement(DictEntryInfo element)
    {
        return element.getParentId();
    }

    @Override
    protected String getKeyForElement(DictEntryInfo element)
    {
        return element.getDictid();
    }

}
