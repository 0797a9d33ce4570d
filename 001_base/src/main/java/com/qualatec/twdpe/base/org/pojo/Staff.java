/*
 * Holds one person record under ComponentPOJO, not the DataPOJO base that Org, Position and User
 * use. It carries codes and names, a user code and type, the organization by both id and code, a
 * mobile number and email, status, ordering, a soft-delete flag, registration and audit times, and
 * an untyped map of extra attributes. All accessors are direct field reads and writes.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.base.common.pojo.ComponentPOJO;

import java.util.Date;
import java.util.Map;

/**
 * 人员
 */
public class Staff extends ComponentPOJO {
    private static final long serialVersionUID = 1L;

    private Long staffId;
    private String staffCode;
    private String staffName;
    /**
     * realName and staffName are two separate strings; neither is derived from the other.
     */
    private String realName;
    /**
     * User has fields with these same names, but nothing here keeps a Staff and its User records
     * in step.
     */
    private String userCode;
    private String userType;
    private Long orgId;
    /**
     * orgId and orgCode have separate setters, so they can point at different organizations.
     */
    private String orgCode;
    private String mobileNo;
    private String oemail;
    private Integer status;
    private Integer orderby;
    /**
     * Integer flag, so null is a third state beside the two flag values.
     */
    private Integer isDelete;
    private Date regdate;
    private Date createTime;
    private Date lastModyTime;
    /**
     * A raw Map with no key or value types, so anything read through getExts has to be cast by the
     * caller. The reference is stored as passed in, not copied.
     */
    private Map exts;

    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOemail() {
        return oemail;
    }

    public void setOemail(String oemail) {
        this.oemail = oemail;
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

    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastModyTime() {
        return lastModyTime;
    }

    public void setLastModyTime(Date lastModyTime) {
        this.lastModyTime = lastModyTime;
    }

    public Map getExts() {
        return exts;
    }

    public void setExts(Map exts) {
        this.exts = exts;
    }
}
