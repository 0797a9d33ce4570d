package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.AccessModeList;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 访问方式服务接口
 * 
 * 获得访问方式信息，对访问方式进行管理，查询访问方式和资源的关联情况，为资源配置访问方式，在配置资源可以访问方式时自动调整权限信息
 *
 */
public interface AccessModeService {
	/**
	 * 添加访问方式（不包括加入资源）
	 * @param mode 要添加的访问方式
	 * @throws DataExistException
	 */
	public void addMode(AccessMode mode) throws DataExistException;
	
	/**
	 * 删除资源访问方式（会自动将其从资源中删除）
	 * @param modeId 访问方式ID
	 */
	public void deleteMode(String modeId);

	/**
	 * 获取全部访问方式
	 * @return 访问方式列表
	 */
	public AccessModeList selectAll();
	
	/**
	 * 删除多个资源访问方式（会自动将其从资源中删除）
	 * @param modesId 要删除的多个访问方式的ID列表
	 */
	public void deleteModes(List<String> modesId);
	
	/**
	 * 修改资源访问方式
	 * @param mode 要修改的资源访问方式
	 * @throws DataExistException
	 */
	public void modifyMode(AccessMode mode) throws DataExistException;
	
	/**
	 * 获取某个访问方式
	 * @param modeId 资源访问方式ID
	 * @return 访问方式
	 */
	public AccessMode getMode(String modeId);
	
	/**
	 * 根据资源访问方式较为特定的要求查询信息，不为空的属性只支持等值查询
	 * @param mode 资源访问方式
	 * @return 满足条件的资源访问方式列表
	 */
	public List<AccessMode> queryModes(AccessMode mode);
	
	/**
	 * 根据资源访问方式较为特定的要求分页查询信息，不为空的属性只支持等值查询，支持分页
	 * @param mode 资源访问方式
	 * @param pagination 分页参数
	 * @return 分页信息和满足条件的资源访问方式列表
	 */
	public Pagination queryModes(AccessMode mode,Pagination pagination);
	
	/**
	 * 获取未分配给资源的访问方式
	 * @param resourceCode 资源代码
	 * @param pagination 分页参数
	 * @return 分页信息和未分配给资源的访问方式列表
	 */
	public Pagination queryResourceNotAccessModes(String resourceCode,Pagination pagination);
	
	/**
	 * 获取已分配给资源的访问方式
	 * @param resourceCode 资源代码
	 * @param pagination 分页参数
	 * @return 分页信息和已分配给资源的访问方式列表
	 */
	public Pagination queryResourceAccessModes(String resourceCode,Pagination pagination);

	/**
	 * 获取资源已分配的访问方式列表
	 * @param resourceCode 资源代码
	 * @return 访问方式列表
	 */
	public List<AccessMode> getResourceAccessModes(String resourceCode);
}
