package com.qualatec.twdpe.base.org.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.org.pojo.Position;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 岗位服务接口
 */
public interface PositionService {

    /**
     * 创建岗位信息
     * @param position 岗位信息
     * @throws DataExistException 已存在异常
     */
    void addPosition(Position position) throws DataExistException;

    /**
     * 获取岗位信息
     * @param positionId 岗位ID
     * @return Position
     */
    Position getPosition(long positionId);

    /**
     * 取得岗位集合
     * @return List
     */
    List<Position> getPositions();

    /**
     * 修改岗位信息
     * @param position 岗位信息
     * @throws DataExistException 已存在异常
     */
    void modifyPosition(Position position) throws DataExistException;

    /**
     * 查询岗位信息
     * @param position 岗位信息
     * @param page 分页
     * @return Pagination
     */
    Pagination queryPositions(Position position, Pagination page);

    /**
     * 查询岗位信息
     * @param orgId 组织id
     * @param position 岗位信息
     * @param page 分页
     * @return Pagination
     */
    Pagination queryPositions(long orgId, Position position, Pagination page);

    /**
     * 获取角色下的岗位
     * @param roleId 角色id
     * @param position 岗位信息
     * @param page 分页
     * @return Pagination
     */
    Pagination queryPositionMembers(long roleId, Position position, Pagination page);

    /**
     * 获取不在角色下的岗位
     * @param roleId 角色id
     * @param position 岗位信息
     * @param page 分页
     * @return Pagination
     */
    Pagination queryNoPositionMembers(long roleId, Position position, Pagination page);

    /**
     * 逻辑删除岗位信息
     * @param positionId 岗位ID
     */
    void removePosition(long positionId);

    /**
     * 逻辑删除岗位信息
     * @param positionIds 岗位ID列表
     */
    void removePositions(List<Long> positionIds);


    /**
     * 查询指定部门的岗位信息
     * @param orgId 组织id
     * @param position 岗位信息
     * @return List
     */
    List<Position> queryOrgPathPositions(long orgId, Position position);
    
    /**
     * 物理删除岗位信息
     * 
     * @param positionId 岗位ID
     */
    void deletePosition(long positionId);
    
    

}
