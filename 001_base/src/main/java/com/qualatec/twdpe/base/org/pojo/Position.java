/*
 * Holds one position record: its id, code and name, the organization and duty it belongs to (each
 * by id only), status, a soft-delete flag, a validity window and audit times. Accessors copy
 * values straight in and out, with no validation and no defaults.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.base.right.pojo.DataPOJO;

import java.util.Date;

/**
 * 岗位
 */
public class Position extends DataPOJO {
    private static final long serialVersionUID = 1L;

    private Long positionId;
    private String posiCode;
    private String posiName;
    /**
     * The organization is referenced by id alone; nothing here checks that an Org with that id
     * exists.
     */
    private Long orgId;
    private Long dutyId;
    private Integer status;
    /**
     * Integer flag, so null is possible and differs from either flag value.
     */
    private Integer isDelete;
    /**
     * startDate and endDate are independent fields; nothing here requires start to precede end or
     * either to be set.
     */
    private Date startDate;
    private Date endDate;
    private Date createTime;
    private Date lastUpdate;

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public String getPosiCode() {
        return posiCode;
    }

    public void setPosiCode(String posiCode) {
        this.posiCode = posiCode;
    }

    public String getPosiName() {
        return posiName;
    }

    public void setPosiName(String posiName) {
        this.posiName = posiName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
