/*
 * Stores and queries positions through PositionDao, stamping defaults when a position is created
 * and rejecting a position code already held by another non-deleted position on create and modify.
 * removePosition only sets the deleted flag, while deletePosition calls the DAO's delete. Most
 * query methods first pass the filter through ParamterUtils.cleanPositionNullString, force the
 * not-deleted flag and default the status to normal before calling the DAO. When the filter asks
 * for filtering, AuthorityService builds a SQL where fragment from the current user and
 * permission, with the org column mapped to p.orgId. Org-scoped lookups ask OrgService for the ids
 * on the org's path, the org itself included, and pass that list to the DAO.
 */
package com.qualatec.twdpe.base.org.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.dal.PositionDao;
import com.qualatec.twdpe.base.org.pojo.Position;
import com.qualatec.twdpe.base.org.service.OrgService;
import com.qualatec.twdpe.base.org.service.PositionService;
import com.qualatec.twdpe.base.org.util.ParamterUtils;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 岗位服务接口实现
 */
public class PositionServiceImpl implements PositionService {
    /**
     * positionDao
     */
    @Autowired
    private PositionDao positionDao;

    /**
     * 机构服务接口
     */
    @Autowired
    private OrgService orgService;

    /**
     * authorityService
     */
    @Autowired
    private AuthorityService authorityService;

    /**
     * {@inheritDoc}
     */
	public void addPosition(Position position) throws DataExistException {
		// Looks up non-deleted positions with the same code, so a code left by a deleted position
		// can be reused.
		Position param = new Position();
		param.setPosiCode(position.getPosiCode());
		param.setIsDelete(RightConstants.DELETE_NO);
		List<Position> exists = positionDao.selectList(param);

		if (!exists.isEmpty()) {
			throw new DataExistException("岗位代码“" + param.getPosiCode() + "”已被另一个岗位使用。");
		}

		// The id comes from the DAO before insert, so the caller's id is overwritten.
		position.setPositionId(positionDao.getPositionId());
		position.setCreateTime(DateUtil.getCurrentTime());
		position.setIsDelete(RightConstants.DELETE_NO);
		position.setStatus(OrgConstants.POSITION_STATE_NORMAL);
		
		// 有效期使用内定的起止日期
		position.setLastUpdate(DateUtil.getCurrentTime());
		// The validity window is always the fixed constant range, whatever start and end dates the
		// caller set.
		position.setStartDate(OrgConstants.MIN_START_DATE);
		position.setEndDate(OrgConstants.MAX_END_DATE);
		
		// Only a missing duty id is defaulted; a caller-supplied one is kept.
		if(position.getDutyId()==null){
			position.setDutyId(OrgConstants.POSITION_DUTYID_DEFAULT);
		}
		
		positionDao.insert(position);
	}

    /**
     * {@inheritDoc}
     */
    public Position getPosition(long positionId) {
        return positionDao.selectOne(positionId);
    }

    /**
     * {@inheritDoc}
     */
	public void modifyPosition(Position position) throws DataExistException {
		// Validate.notNull throws IllegalArgumentException when the id is missing, before any
		// lookup runs.
		Validate.notNull(position.getPositionId());

		Position param = new Position();
		param.setPosiCode(position.getPosiCode());
		param.setIsDelete(RightConstants.DELETE_NO);
		List<Position> exists = positionDao.selectList(param);

		// Only the first match is compared: if position 7 keeps its own code, the match is 7
		// itself and the update goes through; a match with id 9 throws.
		if (!exists.isEmpty() && !(exists.get(0).getPositionId().equals(position.getPositionId()))) {
			throw new DataExistException("岗位代码“" + param.getPosiCode() + "”已被另一个岗位使用。");
		}
		
		positionDao.update(position);
	}

    /**
     * {@inheritDoc}
     */
    public void removePosition(long positionId) {
        // Builds a Position carrying only the id and the deleted flag and hands it to update, so
        // the row is marked and not removed.
        Position p = new Position();
        p.setPositionId(positionId);
        p.setIsDelete(RightConstants.DELETE_YES);
        positionDao.update(p);
    }

    /**
     * {@inheritDoc}
     */
    public void removePositions(List<Long> positionIds) {
        // One update per id; a null list throws NullPointerException.
        for (Long positionId : positionIds) {
            removePosition(positionId);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<Position> getPositions() {
        Position p = new Position();
        p.setIsDelete(OrgConstants.DELETE_NO);
        // p is freshly built, so its status is null here and always becomes the normal state.
        if (p.getStatus() == null) {
            p.setStatus(OrgConstants.POSITION_STATE_NORMAL);
        }

        return positionDao.selectList(p);
    }

    /**
     * {@inheritDoc}
     */
    public Pagination queryPositions(Position position, Pagination page) {
        ParamterUtils.cleanPositionNullString(position);
        position.setIsDelete(OrgConstants.DELETE_NO);
        if (position.getStatus() == null) {
            position.setStatus(OrgConstants.POSITION_STATE_NORMAL);
        }

        if (position.filtering()) {
            Map context = position.getContext();
            Map<String, String> nameMapping = new HashMap<String, String>();
            nameMapping.put("orgid", "p.orgId");

            String sql = authorityService.getPrivilegedSqlWhere(position.getCurrentUserId(),
                position.getPermissionId(), context, nameMapping);
            // An empty fragment leaves dataSql unset, so no permission clause is applied.
            if (StringUtils.isNotEmpty(sql)) {
                position.setDataSql(sql);
            }
        }

        return positionDao.selectList(position, page);
    }

    /**
     * {@inheritDoc}
     */
    public Pagination queryPositions(long orgId, Position position, Pagination page) {
    	ParamterUtils.cleanPositionNullString(position);
        position.setIsDelete(OrgConstants.DELETE_NO);

        if (position.filtering()) {
            Map context = position.getContext();
            Map<String, String> nameMapping = new HashMap<String, String>();
            nameMapping.put("orgid", "p.orgId");

            String sql = authorityService.getPrivilegedSqlWhere(position.getCurrentUserId(),
                position.getPermissionId(), context, nameMapping);
            if (StringUtils.isNotEmpty(sql)) {
                position.setDataSql(sql);
            }
        }

        // The single orgId is cleared because the org scope is passed to selectByOrg as the path
        // id list instead.
        position.setOrgId(null);
        position.setIsDelete(OrgConstants.DELETE_NO);
        if (position.getStatus() == null) {
            position.setStatus(OrgConstants.POSITION_STATE_NORMAL);
        }

        return positionDao.selectByOrg(orgService.getOrgPathOfId(orgId,true), position, page);
    }

    /**
     * {@inheritDoc}
     */
    public Pagination queryPositionMembers(long roleId, Position position, Pagination page) {
    	ParamterUtils.cleanPositionNullString(position);
        position.setIsDelete(OrgConstants.DELETE_NO);
        // Unlike the other queries, no status default is set here, so the status filter stays as
        // the caller left it.
        return positionDao.selectByRole(roleId, position, page);
    }

    /**
     * {@inheritDoc}
     */
    public Pagination queryNoPositionMembers(long roleId, Position position, Pagination page) {
    	ParamterUtils.cleanPositionNullString(position);
        position.setIsDelete(OrgConstants.DELETE_NO);
        if (position.getStatus() == null) {
            position.setStatus(OrgConstants.POSITION_STATE_NORMAL);
        }
        return positionDao.selectByNoRole(roleId, position, page);
    }

    /**
     * {@inheritDoc}
     */
	public List<Position> queryOrgPathPositions(long orgId, Position position) {
        position.setIsDelete(OrgConstants.DELETE_NO);
        if (position.getStatus() == null) {
            position.setStatus(OrgConstants.POSITION_STATE_NORMAL);
        }
        // Page 1 with a size of Integer.MAX_VALUE fetches every matching row in one page.
        Pagination pagination = new Pagination(1,Integer.MAX_VALUE);
        pagination = positionDao.selectByOrg(orgService.getOrgPathOfId(orgId,true), position, pagination);
        return (List<Position>)pagination.getList();
    }

	/**
     * {@inheritDoc}
     */
	@Override
	public void deletePosition(long positionId) {
		// Calls the DAO's delete directly, unlike removePosition, which only sets the deleted
		// flag.
		positionDao.delete(positionId);		
	}

}
