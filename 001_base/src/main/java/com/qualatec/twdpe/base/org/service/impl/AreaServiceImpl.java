/*
 * Adds, edits, removes and queries areas through AreaDao. The duplicate check and the cycle check
 * both load the tree from selectAll and look codes up in it. removeArea refuses while live
 * children exist, then only flags the record as deleted. deleteArea passes straight to
 * areaDao.delete with no child check.
 */
package com.qualatec.twdpe.base.org.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.dal.AreaDao;
import com.qualatec.twdpe.base.org.pojo.Area;
import com.qualatec.twdpe.base.org.pojo.AreaList;
import com.qualatec.twdpe.base.org.service.AreaService;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 地区服务实现
 */
public class AreaServiceImpl implements AreaService {
    /**
     * areaDao
     */
    @Autowired
    private AreaDao areaDao;

    /**
     * {@inheritDoc}
     */
    public void addArea(Area area) throws DataExistException {
        // The new code is looked up in the tree, and any match aborts before anything is written.
        Area exists = areaDao.selectAll().get(area.getArea());
        if (exists != null) {
            throw new DataExistException("地区编码“" + area.getArea() + "”已被另一个地区使用。");
        }

        // New areas always start as not deleted, and a missing sort order falls back to the
        // default.
        area.setIsDelete(RightConstants.DELETE_NO);
        if (area.getOrderby() == null) {
            area.setOrderby(OrgConstants.ORDERBY_DEFAULT);
        }
        areaDao.insert(area);
    }

    /**
     * {@inheritDoc}
     */
    public void modifyArea(Area area) throws IllegalLevelException {
        // The parent is checked only when an up-area is given, and a cycle raises
        // IllegalLevelException with an empty message.
        if (area.getUpArea() != null && !checkParentArea(area.getArea(), area.getUpArea()))
        {
            throw new IllegalLevelException("");
        }

        areaDao.update(area);
    }

    /**
     * {@inheritDoc}
     */
    public void removeArea(String areaId) throws ExistChildrenException {
        Validate.notNull(areaId);

        // Children are found by querying not-deleted areas whose up-area is this id, and any hit
        // stops removal.
        Area param = new Area();
        param.setUpArea(areaId);
        param.setIsDelete(OrgConstants.DELETE_NO);
        List<Area> exist = areaDao.selectList(param);
        if (!exist.isEmpty()) {
            throw new ExistChildrenException("{areaId:" + areaId + "}");
        }

        // This is a soft delete: the update is built with only the code and the deleted flag set.
        Area area = new Area();
        area.setArea(areaId);
        area.setIsDelete(RightConstants.DELETE_YES);
        areaDao.update(area);
    }

    /**
     * {@inheritDoc}
     */
    public boolean checkParentArea(String areaId, String parentId) {
        AreaList areaTree = areaDao.selectAll();
        Area area = areaTree.get(areaId);

        // 沿父级链向上查找，若遇到自身则为非法的父结点
        Area parentArea = areaTree.get(parentId);
        // The loop walks from the proposed parent up through its ancestors, and meeting the area
        // itself means a cycle. For example, if A is parent of B, making B the parent of A visits
        // B, then A, matches and returns false. An id equal to parentId fails at once, and a
        // parent missing from the tree returns true.
        while (parentArea != null) {
            if (area == parentArea) {
                return false;
            }

            parentArea = areaTree.getParent(parentArea);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public List<Area> getAreas() {
    	Area area=new Area();
        area.setIsDelete(RightConstants.DELETE_NO);
        List<Area> list = areaDao.selectList(area);
        return list;
    }

    /**
     * {@inheritDoc}
     */
    public List<Area> getRootAreas() {
        // Roots come from the selectAll tree, with no deleted-flag filter applied here.
        return areaDao.selectAll().getRoots();
    }

    /**
     * {@inheritDoc}
     */
    public Area getArea(String areaId) {
        Validate.notNull(areaId);

        return areaDao.selectOne(areaId);
    }

    /**
     * {@inheritDoc}
     */
    public Pagination queryAreas(Area area, Pagination page) {
    	// This sets the deleted flag on the caller's own filter object before paging.
    	area.setIsDelete(RightConstants.DELETE_NO);
        return areaDao.selectList(area, page);
    }

	@Override
	public void deleteArea(String areaId) {
		areaDao.delete(areaId);
	}
}
