/*
 * Arranges dictionary types into a tree, keying each type by its dicttypeid and hanging it under
 * the type its parentid names.
 */
package com.qualatec.twdpe.base.dict.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

public class DictionaryList extends TreedCollectionBase<String, DictTypeInfo>
{

    @Override
    protected String getParentKeyForElement(DictTypeInfo element)
    {
        return element.getParentid();
    }

    @Override
    protected String getKeyForElement(DictTypeInfo element)
    {
        return element.getDicttypeid();
    }

}
