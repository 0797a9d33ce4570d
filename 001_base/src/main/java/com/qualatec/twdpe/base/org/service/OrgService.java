package com.qualatec.twdpe.base.org.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.OrgList;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 机构服务接口
 */
public interface OrgService {

    /**
     * 创建机构
     * @param org 机构
     * @throws DataExistException 数据已存在异常
     */
    void addOrg(Org org) throws DataExistException;

    /**
     * 判断父结点是否合法
     * @param orgId 机构ID
     * @param parentOrgId 父机构ID
     * @return boolean
     */
    boolean checkParentOrg(long orgId, long parentOrgId);

    /**
     * 取得机构树集合
     * @return OrgList
     */
    OrgList getOrgs();

    /**
     * 取得所有组织机构树,应对多根的情况
     * @return 组织机构树集合
     */
    List<OrgList> getOrgTrees();

    /**
     * 取得所有组织机构树的根节点,应对多根的情况
     * @return 组织机构树的根节点集合
     */
    List<Org> getRootOrgs();

    /**
     * 根据组织ID,取得该组织的树
     * @param orgId 组织的ID
     * @return 该组织树
     */
    OrgList getOrgTree(long orgId);

    /**
     * 根据组织编码,取得该组织的树
     * @param orgCode 组织的编码
     * @return 该组织树
     */
    OrgList getOrgTree(String orgCode);

    /**
     * 取得指定组织ID的所有孩子机构
     * @param orgId 机构编号
     * @return List<Org>
     */
    List<Org> getChildOrgs(long orgId);

    /**
     * 取得指定组织ID的所有孩子组织
     * @param orgId 组织编号
     * @param isIncludeSelf 是否包括自己
     * @return List<Org>
     */
    List<Org> getChildOrgs(long orgId, boolean isIncludeSelf);

    /**
     * 取得指定组织ID的指定层次的孩子机构
     * @param orgId 机构编号
     * @param levelExtra 级别
     * @return List
     */
    List<Org> getChildOrgs(long orgId, int levelExtra);

    /**
     * 取得指定组织编码的所有孩子组织
     * @param orgCode 组织编码
     * @param isIncludeSelf 是否包括自己
     * @return List<Org>
     */
    List<Org> getChildOrgs(String orgCode, boolean isIncludeSelf);

    /**
     * 取得指定组织编码的所有孩子组织
     * @param orgCode 组织编码
     * @return List<Org>
     */
    List<Org> getChildOrgs(String orgCode);

    /**
     * 取得指定组织编码的指定层次的孩子机构
     * @param orgCode 机构编码
     * @param levelExtra 级别
     * @return List
     */
    List<Org> getChildOrgs(String orgCode, int levelExtra);

    /**
     * 取得指定机构所在的集团
     * @param orgId orgId
     * @return Company
     */
    Org getCompany(long orgId);

    /**
     * 取得指定机构所在的集团
     * @param orgCode orgCode
     * @return Company
     */
    Org getCompany(String orgCode);

    /**
     * 取得机构
     * @param orgId 机构ID
     * @return Org
     */
    Org getOrg(long orgId);

    /**
     * 取得机构
     * @param orgCode orgCode
     * @return Org
     */
    Org getOrg(String orgCode);

    /**
     * 取得路径机构
     * @param orgId 机构ID
     * @return List
     */
    List<Org> getPathOrgs(long orgId);

    /**
     * 取得路径机构
     * @param orgCode orgCode
     * @return List
     */
    List<Org> getPathOrgs(String orgCode);

    /**
     * 修改机构
     * @param org 机构
     * @throws DataExistException 数据已存在异常
     * @throws IllegalLevelException 非法级别异常
     */
    void modifyOrg(Org org) throws DataExistException, IllegalLevelException;

    /**
     * 修改机构状态
     * @param orgId 机构ID
     * @param status 状态
     */
    void modifyOrgStatus(long orgId, int status);

    /**
     * 移动组织
     * @param orgId 组织ID
     * @param parentOrgId 父组织ID
     */
    void moveOrg(long orgId, long parentOrgId);

    /**
     * 删除组织
     * @param orgId 组织ID
     * @throws DataExistException 数据已存在异常
     */
    void removeOrg(long orgId) throws DataExistException;

    /**
     * 物理删除组织
     * @param orgId 组织ID
     */
    void delete(long orgId);

    /**
     * 排序部门，相同并列
     * @param depts 部门
     */
    void sortOrg(List<Org> depts);


    /**
     * 查询机构
     * @param org 机构
     * @return List
     */
    List<Org> queryOrgs(Org org);

    /**
     * 查询机构
     * @param org 机构
     * @param page 分页
     * @return Pagination
     */
    Pagination queryOrgs(Org org, Pagination page);

    /**
     * 查询可以做业务角色的组织
     * 根据用户信息查询所管理的组织
     * @param org 机构
     * @param page 分页
     * @return Pagination
     */
    Pagination queryOrgsWithBusiness(Org org, Pagination page);

    /**
     * 查询
     * 根据用户信息查询所管理的组织
     * @param parentOrgId 上级组织
     * @param org 组织
     * @param page 分页
     * @return Pagination
     */
    Pagination queryOrgs(long parentOrgId, Org org, Pagination page);

    /**
     * 获取组织下的所属人员
     * @param orgId 上级组织
     * @param user 组织
     * @param page 分页
     * @return Pagination
     */
    Pagination queryOrgMembers(long orgId, Org user, Pagination page);

    /**
     * 获取不在组织下的人
     * @param orgId 组织
     * @param user 组织
     * @param page 分页
     * @return Pagination
     */
    Pagination queryNoOrgMembers(long orgId, Org user, Pagination page);

    /**
     * 取得指定组织ID的所有孩子部门
     * @param orgId 机构编号
     * @return List<Org>
     */
    List<Org> getChildDepts(long orgId);

    /**
     * 取得指定部门的所有孩子部门
     * @param orgId 机构编号
     * @param levelExtra level
     * @return List<Org>
     */
    List<Org> getChildDepts(long orgId, int levelExtra);

    /**
     * 查询部门
     * @param orgId 上级组织
     * @param org 组织
     * @param page 分页
     * @return Pagination
     */
    Pagination queryDepts(long orgId, Org org, Pagination page);

    /**
     * 根据父部门和同级部门查询
     * @param org 查询参数
     * @return 组织列表
     */
    List<Org> getParentAndSiblingOrgs(Org org);
	
    /**
     * 通过用户信息获取顶层公司列表
     * @param org 查询参数
     * @return 组织列表
     */
    List<Org> getTopCompanyWithBusiness(Org org);
    
    /**
     * 查询顶层节点列表
     * @param org 组织
     * @return 所有顶层组织列表
     */
    List<Org> queryTopOrgsWithBusiness(Org org);

	/**
	 * 根据组织信息ids获取所有信息
	 * 
	 * @param orgIds 组织ID列表
	 * @return 组织列表
	 */
	List<Org> getOrgByIds(List<Long> orgIds);
	
	/**
	 * 获取当前组织级别
	 * 
	 * @param orgId orgId
	 * @return int
	 */
	int getOrgLevel(long orgId);
	
	/**
	 * 取得组织树查询数据（该组织，上级，平级与下级）
	 * @param orgId 组织id
	 * @param currentOrgId 当前组织id
	 * @return 组织集合
	 */
	List<Org> getOrgTreeData(long orgId, long currentOrgId);
		
	/**
	 * 获取orgId对应的路径
	 * @param orgId 本组织ID
	 * @param includeSelf 是否包含当前机构
	 * @return 路径上的组织列表
	 */
	public List<Org> getOrgPath(long orgId, boolean includeSelf);
	
	/**
	 * 查询节点的路径节点
	 * @param orgId: 节点
	 * @param includeSelf: 是否包含自己
	 * @return 路径上的组织ID列表
	 */
	public List<Long> getOrgPathOfId(long orgId, boolean includeSelf);
	
	/**
	 * 查询子节点
	 * @param orgId: 节点
	 * @param includeSelf: 是否包含自己
	 * @param includeNonDuty: 是否包含非职能组织
	 * @return 子组织ID列表
	 */
	public List<Long> getChildOrgsOfId(long orgId, boolean includeSelf, boolean includeNonDuty);
	
	/**
	 * 获取组织树(最小集合)
	 * @param orgIds 组织ID
	 * @return 组织列表
	 */
	public List<Org> getMinOrgTree(long orgIds);
}
