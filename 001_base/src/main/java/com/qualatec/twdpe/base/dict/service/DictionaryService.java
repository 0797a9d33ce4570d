package com.qualatec.twdpe.base.dict.service;

import com.qualatec.twdpe.base.dict.pojo.DictEntryInfo;
import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface DictionaryService
{

    /**
     * 添加字典类型
     * @param dictType
     * @return
     * @throws BizBaseException
     */
    public boolean addDictType(DictTypeInfo dictType) throws BizBaseException;;

    /**
     * 根据字典类型名称，分头查询字典类型
     * @param pagination
     * @param dictType
     * @return
     * @throws BizBaseException
     */
    public List<DictTypeInfo> queryDictTypeByPage(Pagination pagination, DictTypeInfo dictType) throws BizBaseException;

    /***
     * 查询所有类型
     * @param pagination
     * @return
     * @throws BizBaseException
     */
    public List<DictTypeInfo> queryDictTypeAll(Pagination pagination) throws BizBaseException;

    /**
     * 查询下级字典类型
     * @param parentid
     * @return
     * @throws BizBaseException
     */
    public List<DictTypeInfo> queryDictTypeByParentID(String parentid) throws BizBaseException;

    /**
     * 查询字典类型
     * @param dictTypeId
     * @return
     * @throws BizBaseException
     */
    public DictTypeInfo getDictTypeByID(String dictTypeId) throws BizBaseException;

    /**
     * 修改字典类型
     * @param dictType
     * @return
     * @throws BizBaseException
     */
    public boolean modifyDictType(DictTypeInfo dictType) throws BizBaseException;

    /**
     * 删除字典类型
     * @param dictTypes
     * @return
     * @throws BizBaseException
     */
    public int[] deleteDictType(List<String> dictTypes) throws BizBaseException;

    /**
     * 添加字典项
     * @param dictEntry
     * @return
     * @throws BizBaseException
     */
    public boolean addDictEntry(DictEntryInfo dictEntry) throws BizBaseException;;

    /**
     * 根据字典类型分页查询字典项
     * @param pagination
     * @param dictEntry
     * @return
     * @throws BizBaseException
     */
    public List<DictEntryInfo> queryDictEntryByPage(Pagination pagination, DictEntryInfo dictEntry)
            throws BizBaseException;

    /**
     * 根据字典类型查询字典项
     * @param dictTypeId
     * @return
     * @throws BizBaseException
     */
    public List<DictEntryInfo> queryDictEntryByTypeID(String dictTypeId) throws BizBaseException;

    /**
     * 根据字典项查询字典项
     * @param dicId
     * @param dicitemId
     * @return
     * @throws BizBaseException
     */
    public DictEntryInfo getDictEntryById(String dicId, String dicitemId) throws BizBaseException;

    /**
     * 修改字典项
     * @param dictEntry
     * @return
     * @throws BizBaseException
     */
    public boolean modifyDictEntry(DictEntryInfo dictEntry) throws BizBaseException;

    /**
     * 删除字典项
     * @param typeid
     * @param entryid
     * @return
     * @throws BizBaseException
     */
    public boolean deleteDictEntry(String typeid, String entryid) throws BizBaseException;

    /**
     * 根据类型ID删除所有类型下的字典项
     * @param typeid
     * @return
     * @throws BizBaseException
     */
    public boolean deleteDictEntryByTypeID(String typeid) throws BizBaseException;

    /**
     * 只允许向下一级添加字典类型，不允许向上一级添加类型
     * @param dicId
     * @param parentId
     * @return
     * @throws BizBaseException
     */
    public boolean checkParentDicttype(String dicId, String parentId) throws BizBaseException;

    /**
     * 查询根节点字典项
     * @param dictTypeId
     * @return
     * @throws BizBaseException
     */
    public List<DictEntryInfo> queryRootDictEntrys(String dictTypeId) throws BizBaseException;

    /**
     * 判断字典项是否存在
     * @param typeid
     * @param entryid
     * @return
     * @throws BizBaseException
     */
    public int isExistDictEntry(String typeid, String entryid) throws BizBaseException;

    /**
     * 删除多个字典项
     * @param dictEntrys
     * @return
     * @throws BizBaseException
     */
    public int deleteDictEntrys(List<DictEntryInfo> dictEntrys) throws BizBaseException;

    /**
     * 根据字典类型查询所有字典项
     * @param dicId
     * @return
     * @throws BizBaseException
     */
    public List<DictEntryInfo> getDictEntrysByType(String dicId) throws BizBaseException;
    
    public List<DictEntryInfo> queryDictEntryTree(DictEntryInfo dictEntry);
}
