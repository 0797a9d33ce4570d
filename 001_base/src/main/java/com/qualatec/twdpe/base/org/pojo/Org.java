/*
 * Holds one organization record as plain mutable state: its own id, code, name and type, three
 * links upward (direct parent, top-level organization and a separate business parent), a path
 * string, status, ordering, a soft-delete flag, a validity window, audit fields and a map of extra
 * attributes. Each link is kept twice, once as an id and once as a code, and every accessor reads
 * or writes one field with no checks. Nothing here keeps an id and its code in step, so a caller
 * that changes one must also change the other.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.base.right.pojo.DataPOJO;

import java.util.Date;
import java.util.Map;

/**
 * 组织
 */
public class Org extends DataPOJO {
    private static final long serialVersionUID = 1L;

    private Long orgId;
    private String orgCode;
    private String orgName;
    private String orgType;
    /**
     * parentOrgId and parentOrgCode are set separately, so an object can name one parent by id and
     * a different one by code.
     */
    private Long parentOrgId;
    private String parentOrgCode;
    /**
     * The top-level organization is stored on its own and is not derived from parentOrgId, so
     * walking parents here cannot correct it.
     */
    private Long topOrgId;
    private String topOrgCode;
    /**
     * This business parent is a second upward link, independent of parentOrgId, and it can point
     * to a different organization.
     */
    private Long bizParentId;
    private String bizParentCode;
    /**
     * Stored exactly as given; no code in this class builds it from the parent links or parses it.
     */
    private String path;
    private Integer status;
    private Integer orderby;
    /**
     * An Integer rather than a boolean, so null is a third state next to the two flag values.
     */
    private Integer isDelete;
    private Date startDate;
    private Date endDate;
    private Date createTime;
    private Date lastUpdate;
    private Long updator;
    /**
     * leafs stays null until it is set, while the primitive isLeaf starts as false until setIsLeaf
     * is called, so the two can disagree.
     */
    private Integer leafs;
    private boolean isLeaf;
    /**
     * The map reference is kept as passed, so later changes the caller makes to that map show
     * through getExts.
     */
    private Map<String, Object> exts;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public Long getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(Long parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getParentOrgCode() {
        return parentOrgCode;
    }

    public void setParentOrgCode(String parentOrgCode) {
        this.parentOrgCode = parentOrgCode;
    }

    public Long getTopOrgId() {
        return topOrgId;
    }

    public void setTopOrgId(Long topOrgId) {
        this.topOrgId = topOrgId;
    }

    public String getTopOrgCode() {
        return topOrgCode;
    }

    public void setTopOrgCode(String topOrgCode) {
        this.topOrgCode = topOrgCode;
    }

    public Long getBizParentId() {
        return bizParentId;
    }

    public void setBizParentId(Long bizParentId) {
        this.bizParentId = bizParentId;
    }

    public String getBizParentCode() {
        return bizParentCode;
    }

    public void setBizParentCode(String bizParentCode) {
        this.bizParentCode = bizParentCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Long getUpdator() {
        return updator;
    }

    public void setUpdator(Long updator) {
        this.updator = updator;
    }

    public Integer getLeafs() {
        return leafs;
    }

    public void setLeafs(Integer leafs) {
        this.leafs = leafs;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public Map<String, Object> getExts() {
        return exts;
    }

    public void setExts(Map<String, Object> exts) {
        this.exts = exts;
    }
}
