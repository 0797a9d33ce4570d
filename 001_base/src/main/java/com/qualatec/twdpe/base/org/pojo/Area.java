/*
 * Data holder for an area: its code, its name, the code of its parent area, a sort order and a
 * delete flag, with plain getters and setters.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 地区
 */
public class Area extends BasePOJO {
    private static final long serialVersionUID = 1L;

    private String area;
    private String areaName;
    /**
     * Holds another area's code, so areas can form a hierarchy. Nothing here checks that the
     * parent exists.
     */
    private String upArea;
    /**
     * orderby and isDelete are boxed Integers, so they stay null rather than 0 until they are set.
     */
    private Integer orderby;
    private Integer isDelete;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUpArea() {
        return upArea;
    }

    public void setUpArea(String upArea) {
        this.upArea = upArea;
    }

    public Integer getOrderby() {
        return orderby;
    }

    public void setOrderby(Integer orderby) {
        this.orderby = orderby;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }
}
