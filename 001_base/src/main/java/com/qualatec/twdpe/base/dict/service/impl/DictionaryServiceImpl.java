/*
 * Dictionary service built on two Spring-injected DAOs: dictionary types go through DictionaryDao
 * and their entries through DictionaryItemDao. Most methods share one shape: null or blank input
 * returns false or null without a query, one DAO call does the work, and any exception is logged
 * by its message and rethrown as a BizBaseException. Entry lookups by id, and parent, root and
 * ancestor lookups, load a type's whole entry set or the whole type table into a tree collection
 * and walk it in memory. deleteDictEntrys and isExistDictEntry are layered on deleteDictEntry and
 * getDictEntryById.
 */
package com.qualatec.twdpe.base.dict.service.impl;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.dict.dal.DictionaryDao;
import com.qualatec.twdpe.base.dict.dal.DictionaryItemDao;
import com.qualatec.twdpe.base.dict.pojo.DictEntryInfo;
import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.base.dict.pojo.DictionaryItemList;
import com.qualatec.twdpe.base.dict.pojo.DictionaryList;
import com.qualatec.twdpe.base.dict.service.DictionaryService;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.util.Validator;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DictionaryServiceImpl extends BaseImplSupport implements DictionaryService,Serializable
{

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(DictionaryServiceImpl.class);

    /**
     * Both DAOs are filled by Spring; types go through dictionaryDao and entries through
     * dictionaryItemDao, and every method below assumes both are set.
     */
    @Autowired
    private DictionaryDao dictionaryDao;
    @Autowired
    private DictionaryItemDao dictionaryItemDao;

    public boolean addDictEntry(DictEntryInfo dictEntry) throws BizBaseException
    {

        boolean isOK = false;
        try
        {
            // A null entry is not an error: the method reports false without touching the
            // database.
            if (dictEntry == null)
            {
                return isOK;
            }
            // The length failure is thrown inside the try, so the handlers below log it and
            // rethrow it wrapped in a new BizBaseException; callers find the length message in the
            // cause.
            if(Validator.isOverLen(dictEntry.getName(), 50)){
            	throw new BizBaseException("Input parameter dict entry NAME is over length:50");
            }
            dictionaryItemDao.insert(dictEntry);
            isOK = true;
        }
        catch (BaseRuntimeException e)
        {
            // Both handlers do the same work, logging only the message and wrapping the original
            // exception, so any DAO failure reaches callers as a BizBaseException.
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }

        return isOK;
    }

    public boolean addDictType(DictTypeInfo dictType) throws BizBaseException
    {
        boolean isOK = false;
        try
        {
            if (dictType == null)
            {
                return isOK;
            }
            // Same 50-character limit as entry names, here on the type name; modifyDictType
            // applies no such check.
            if(Validator.isOverLen(dictType.getDicttypename(), 50)){
            	throw new BizBaseException("Input parameter DICTTYPENAME is over length:50");
            }
            dictionaryDao.insert(dictType);
            isOK = true;
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }

        return isOK;
    }

    public boolean deleteDictEntry(String typeid, String entryid) throws BizBaseException
    {
        boolean isOK = false;
        try
        {
            if (typeid == null || "".equals(typeid))
            {
                return isOK;
            }
            if (entryid == null || "".equals(entryid))
            {
                return isOK;
            }

            // Deletion goes ahead only when this child-type lookup for typeid returns null; any
            // non-null list, an empty one included, makes the method return false with nothing
            // deleted.
            List<DictTypeInfo> dictEntryInfo = queryDictTypeByParentID(typeid);
            if (dictEntryInfo != null)
            {
                return isOK;
            }
            dictionaryItemDao.delete(typeid, entryid);

            isOK = true;
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }

        return isOK;
    }

    public boolean deleteDictEntryByTypeID(String typeid) throws BizBaseException
    {
        boolean isOK = false;
        try
        {
            if (typeid == null || "".equals(typeid))
            {
                return isOK;
            }
            // Reports true once the statement runs, whether or not the type had any entries.
            dictionaryItemDao.deleteByDic(typeid);
            isOK = true;
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return isOK;
    }

    public int[] deleteDictType(List<String> dictTypeIds) throws BizBaseException
    {

        int[] dels = null;
        try
        {
            // A null list yields null rather than an empty array.
            if (dictTypeIds == null)
            {
                return dels;
            }
            // One slot per id, set to 1 after that id's delete; e.g. ids [a, b, c] give {1, 1, 1}.
            // If a delete fails part way, the exception is wrapped and no array is returned,
            // although the earlier deletes were already issued.
            dels = new int[dictTypeIds.size()];
            for (int i = 0; i < dictTypeIds.size(); i++)
            {
                dictionaryDao.delete(dictTypeIds.get(i));
                dels[i] = 1;
            }
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }

        return dels;
    }

    public DictEntryInfo getDictEntryById(String dicId, String itemId) throws BizBaseException
    {
        DictEntryInfo entry = null;
        try
        {
            // Only itemId is checked; dicId goes to the query as given. The whole entry set of the
            // type is loaded and the entry is picked out by its dictid key.
            if (itemId == null || "".equals(itemId))
            {
                return null;
            }

            DictionaryItemList list = dictionaryItemDao.selectAll(dicId);
            entry = (DictEntryInfo) list.get(itemId);

        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return entry;
    }

    public DictTypeInfo getDictTypeByID(String typeid) throws BizBaseException
    {
        DictTypeInfo type = null;
        try
        {
            if (typeid == null || "".equals(typeid))
            {
                return type;
            }
            // Unlike entries, a type is read by key with a single-row query rather than from the
            // loaded tree.
            type = dictionaryDao.selectOne(typeid);

        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return type;
    }

    public boolean modifyDictEntry(DictEntryInfo dictEntry) throws BizBaseException
    {
        boolean isOK = false;
        try
        {
            if (dictEntry == null)
            {
                return isOK;
            }
            if(Validator.isOverLen(dictEntry.getName(), 50)){
            	throw new BizBaseException("Input parameter dict entry NAME is over length:50");
            }
            dictionaryItemDao.update(dictEntry);
            isOK = true;
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return isOK;
    }

    public boolean modifyDictType(DictTypeInfo dictType) throws BizBaseException
    {

        boolean isOK = false;
        try
        {
            if (dictType == null)
            {
                return isOK;
            }
            dictionaryDao.update(dictType);
            isOK = true;
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return isOK;
    }

    public List<DictEntryInfo> queryDictEntryByPage(Pagination pagination, DictEntryInfo dictEntry)
            throws BizBaseException
    {
        // Validate.notNull runs outside the try, so a null pagination escapes as commons-lang's
        // IllegalArgumentException instead of a BizBaseException.
        Validate.notNull(pagination, "Input parameter pagination is required");
        List<DictEntryInfo> list = null;
        try
        {
            list = dictionaryItemDao.selectList(dictEntry,pagination);
       
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    public List<DictEntryInfo> queryDictEntryByTypeID(String dictTypeId) throws BizBaseException
    {
        List<DictEntryInfo> list = null;
        try
        {
            DictionaryItemList dicItemList = dictionaryItemDao.selectAll(dictTypeId);
            // The DictionaryItemList tree itself is returned as the List, not a copy.
            list = dicItemList;
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    public List<DictTypeInfo> queryDictTypeAll(Pagination pagination) throws BizBaseException
    {
        // pagination must be non-null but is not passed on: the query is the unpaged selectList
        // with a null filter.
        Validate.notNull(pagination, "Input parameter pagination is required");
        List<DictTypeInfo> list = null;
        try
        {
            list = dictionaryDao.selectList(null);
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    public List<DictTypeInfo> queryDictTypeByPage(Pagination pagination, DictTypeInfo dictType) throws BizBaseException
    {
        Validate.notNull(pagination, "Input parameter pagination is required");
        List<DictTypeInfo> list = null;
        try
        {
            list = dictionaryDao.selectList(dictType, pagination);
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    public List<DictTypeInfo> queryDictTypeByParentID(String parentid) throws BizBaseException
    {
        List<DictTypeInfo> list = null;
        try
        {
            // A blank parentid returns null rather than an empty list.
            if (parentid == null || "".equals(parentid))

            {
                return list;
            }

            // The whole type table is loaded and walked in memory: the parent is found by its
            // dicttypeid key and its children are the types whose parentid names it.
            DictionaryList dicList = dictionaryDao.selectAll();
            DictTypeInfo parentDic = (DictTypeInfo) dicList.get(parentid);
            list = dicList.getChildren(parentDic);
        }
        catch (BaseRuntimeException e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return list;
    }

    /**
     * Returns false when dicId equals parentId or is one of its ancestors, that is when making
     * parentId the parent of dicId would close a loop. With A above B above C: (A, C) walks C, B,
     * A, hits A and gives false; (C, A) checks A, reaches its null parent and gives true. An
     * unknown parentId gives true at once.
     */
    public boolean checkParentDicttype(String dicId, String parentId) throws BizBaseException
    {
        DictionaryList list = dictionaryDao.selectAll();
        DictTypeInfo dic = (DictTypeInfo) list.get(dicId);
        DictTypeInfo parentDic = (DictTypeInfo) list.get(parentId);

        while (parentDic != null)
        {
            // Compares references, which works because dic and every ancestor are taken from the
            // same loaded list.
            if (dic == parentDic)
            {
                return false;
            }
            parentDic = (DictTypeInfo) list.getParent(parentDic);
        }
        return true;
    }

    public List<DictEntryInfo> queryRootDictEntrys(String dicId) throws BizBaseException
    {
        // A null id fails with IllegalArgumentException, and DAO errors here are not wrapped;
        // getRoots gives the entries at the top of the type's tree.
        Validate.notNull(dicId, "Parameter dictTypeId is required");
        List<DictEntryInfo> rootDictEntrys = dictionaryItemDao.selectAll(dicId).getRoots();
        return rootDictEntrys;
    }

    public List<DictEntryInfo> getDictEntrysByType(String dicId) throws BizBaseException
    {
        Validate.notNull(dicId);
        List<DictEntryInfo> entryList = dictionaryItemDao.selectAll(dicId);
        return entryList;
    }

    public int deleteDictEntrys(List<DictEntryInfo> entrys) throws BizBaseException
    {
        boolean bl = false;
        int i = 0;
        // entrys must not be null. Each entry is deleted through deleteDictEntry, and the first
        // one that returns false stops the loop with a BizBaseException.
        for (DictEntryInfo entry : entrys)
        {
            String typeid = entry.getDicttypeid();
            String entryid = entry.getDictid();
            bl = deleteDictEntry(typeid, entryid);
            if (!bl)
            {
                logger.error("物理删除字典项操作失败：【" + (i++) + "】");
                throw new BizBaseException("物理删除字典项操作失败：【" + (i++) + "】");
            }

        }
        // Reflects only the last deletion: a non-empty list that got this far returns 1, while an
        // empty list leaves bl false and returns 0.
        return bl ? 1 : 0;
    }

    public int isExistDictEntry(String typeid, String entryid) throws BizBaseException
    {
        int result = 0;
        // A null id on either side gives 0 without a lookup; otherwise 1 needs a found entry with
        // a non-empty dictid. Lookup failures propagate as BizBaseException.
        if (typeid != null && entryid != null)
        {
            DictEntryInfo info = getDictEntryById(typeid, entryid);
            if (info != null && info.getDictid() != null && !"".equals(info.getDictid()))
            {
                result = 1;
            }

        }

        return result;
    }
    
	/**
	 * Returns the flat, unpaged result of the entry selectList statement for the given filter; no
	 * tree collection is built here.
	 */
	@Override
	public List<DictEntryInfo> queryDictEntryTree(DictEntryInfo dictEntryInfo) {
		return dictionaryItemDao.selectList(dictEntryInfo);
	}
}
