/*
 * Holds one login account. staffId links it to a person, and more than one account can share that
 * id. It keeps the account's organization by id and code, an optional position, user and duty
 * types, display name, a stored password string, email, status, an error counter, a link to
 * another user, ordering, a soft-delete flag, validity and invalidation dates, last login time and
 * an optional loaded Staff. Accessors are plain field reads and writes with no checks.
 */
package com.qualatec.twdpe.base.org.pojo;

import com.qualatec.twdpe.base.right.pojo.DataPOJO;

import java.util.Date;

/**
 * 用户（账号），主账号与兼职账号都关联到同一人员
 */
public class User extends DataPOJO {
    private static final long serialVersionUID = 1L;

    private Long userId;
    private String userCode;
    /**
     * staffId and staff are separate: setting one does not update the other, so a loaded Staff can
     * disagree with this id unless the caller aligns them.
     */
    private Long staffId;
    private Long orgId;
    private String orgCode;
    /**
     * Position is linked by id only and may be null; nothing here checks that it belongs to orgId.
     */
    private Long positionId;
    private String userType;
    private String dutyType;
    private String displayName;
    /**
     * Holds whatever string is set, and this class does no encoding.
     * DigestPwdEncoder.isPasswordValid can compare a raw password against a value in the
     * 64-character hex form that encoder produces.
     */
    private String password;
    private String email;
    private Integer status;
    /**
     * An Integer that stays null until set; nothing in this class increments or resets it.
     */
    private Integer errCount;
    /**
     * Points at another user by id; nothing here checks that the user exists or that it differs
     * from userId.
     */
    private Long upUserId;
    private String accountusId;
    private Integer orderby;
    private Integer isDelete;
    private Date startDate;
    private Date endDate;
    /**
     * invalDate is separate from endDate, and nothing orders the two.
     */
    private Date invalDate;
    private Date lastLogin;
    /**
     * Filled only when a caller sets it, so it can be null even when staffId is set.
     */
    private Staff staff;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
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

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getErrCount() {
        return errCount;
    }

    public void setErrCount(Integer errCount) {
        this.errCount = errCount;
    }

    public Long getUpUserId() {
        return upUserId;
    }

    public void setUpUserId(Long upUserId) {
        this.upUserId = upUserId;
    }

    public String getAccountusId() {
        return accountusId;
    }

    public void setAccountusId(String accountusId) {
        this.accountusId = accountusId;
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

    public Date getInvalDate() {
        return invalDate;
    }

    public void setInvalDate(Date invalDate) {
        this.invalDate = invalDate;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }
}
