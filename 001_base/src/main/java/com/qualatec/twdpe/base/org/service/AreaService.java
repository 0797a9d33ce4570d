package com.qualatec.twdpe.base.org.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.org.pojo.Area;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 地区服务接口
 */
public interface AreaService {

	/**
	 * 创建地区
	 * @param area 地区
	 * @throws DataExistException 数据已存在异常
	 */
	void addArea(Area area) throws DataExistException;

	/**
	 * 修改地区
	 * @param area 地区
	 * @throws IllegalLevelException 非法层级
	 */
	void modifyArea(Area area) throws IllegalLevelException;

	/**
	 * 删除地区
	 * @param areaId 地区ID
	 * @throws ExistChildrenException 已存在孩子
	 */
	void removeArea(String areaId) throws ExistChildrenException;

	/**
	 * 验证父结点
	 * @param areaId 地区ID
	 * @param parentId 父级ID
	 * @return boolean
	 */
	boolean checkParentArea(String areaId, String parentId);

	/**
	 * 取得地区
	 * @return List
	 */
	List<Area> getAreas();

	/**
	 * 取得根区域
	 * @return List
	 */
	List<Area> getRootAreas();

	/**
	 * 取得地区
	 * @param areaId areaId
	 * @return Area
	 */
	Area getArea(String areaId);

	/**
	 * 查询地区
	 * @param area 地区
	 * @param page 分页
	 * @return Pagination
	 */
	Pagination queryAreas(Area area, Pagination page);
	
	/**
	 * 地域信息物理删除接口
	 * 
	 * @param areaId 地区ID
	 */
	void deleteArea(String areaId);
}
