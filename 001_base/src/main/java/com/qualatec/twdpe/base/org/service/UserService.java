package com.qualatec.twdpe.base.org.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.org.exception.IllegalPasswordException;
import com.qualatec.twdpe.base.org.exception.UserNotExistException;
import com.qualatec.twdpe.base.org.exception.UserStatusException;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 用户服务接口
 */
public interface UserService {
	
	/**
	 * addPartUser
	 * @param partUser 临时账户信息
	 * @throws DataExistException 异常
	 */
	void addPartUser(User partUser) throws DataExistException;

    /**
     * 添加用户
     * @param majorUser 主账户信息
     * @throws DataExistException 账户已存在
     */
    void addUser(User majorUser) throws DataExistException;

       /**
     * 添加用户
     * @param majorUser 主账户信息
     * @param otherUsers 临时账户信息
     * @throws DataExistException 异常
     */
    void addUser(User majorUser, List<User> otherUsers) throws DataExistException;

    

    /**
     * 修改用户
     * 并相应地添加、更新或删除临时用户。
     * @param majorUser 主账户
     * @param addUsers 增加的用户
     * @param removeUsers 需要更新的记录
     * @param removeUserIds 删除的用户ID
     * @throws DataExistException 账户已存在异常
     */
    void modifyUser(User majorUser, List<User> addUsers, List<User> removeUsers, List<Long> removeUserIds) throws DataExistException;

    /**
     * 取得下级用户信息
     * @param superId 父级用户ID
     * @return 下级用户列表
     */
    List<User> getInferiorUsers(long superId);
    
    /**
     * 取得主用户信息
     * @param majorId 主用户ID
     * @return 主用户信息
     */
    User getMajorUser(long majorId);

    /**
     * 取得主用户信息
     * @param acctId acctId
     * @return User
     */
    User getMajorUser(String acctId);

    /**
     * 取得临时用户信息
     * @param userId 用户ID
     * @return 临时用户集合
     */
    List<User> getPartUsers(Long userId);

    /**
     * 取得临时用户信息
     * @param acctId acctId
     * @return 临时用户集合
     */
    List<User> getPartUsers(String acctId);

    /**
     * 取得用户从表
     * @param userId 用户ID
     * @return Staff
     */
    Staff getStaff(long userId);

    /**
     * 取得用户从表
     * @param acctId acctId
     * @return Staff
     */
    Staff getStaff(String acctId);

    /**
     * 取得上级用户信息
     * @param subId 用户ID
     * @return 父级用户信息
     */
    User getSuperUser(long subId);

    /**
     * 取得用户
     * @param userId 用户ID
     * @return User
     */
    User getUser(Long userId);
    
    /**
	 * 取得用户
	 * @param acctId 登录Id
	 * @return User
	 */
	User getUserByAcctId(String acctId);

    /**
     * 取得用户所在机构树根节点,即最高层的机构信息
     * @param userId 用户ID
     * @return Company
     */
    Org getUserCompany(long userId);

    /**
     * 取得用户所在部门
     * @param userId 用户ID
     * @return Department
     */
    Org getUserOrg(long userId);

    /**
     * 取得用户及下级用户信息
     * @param userId 用户ID
     * @return 用户集合
     */
    List<User> getUsers(Long userId);

    /**
     * 取得用户及下级用户信息
     * @param acctId acctId
     * @return List
     */
    List<User> getUsers(String acctId);

    /**
     * 登录
     * @param userId 用户ID
     * @param password 密码
     * @return User
     * @throws IllegalPasswordException 密码错误
     * @throws UserStatusException 用户状态异常
     * @throws UserNotExistException 用户不存在异常
     */
    User login(long userId, String password) throws IllegalPasswordException, UserStatusException,
        UserNotExistException;

    /**
     * 修改密码
     * @param userId 用户ID
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @throws IllegalPasswordException 密码错误异常
     */
    void modifyPassword(long userId, String oldPassword, String newPassword) throws IllegalPasswordException;

    /**
     * 修改从表信息
     * @param staff 从表信息
     */
    void modifyStaff(Staff staff);

    /**
     * 修改用户
     * @param majorUser 主账户
     * @throws DataExistException 已存在异常
     */
    void modifyUser(User majorUser) throws DataExistException;

    /**
     * 修改用户状态
     * @param userId 用户ID
     * @param status 状态
     */
    void modifyUserStatus(long userId, int status);

    /**
     * 移动用户组织
     * @param userId 用户ID
     * @param targetOrgId 目标组织ID
     * @throws DataExistException 已存在异常
     */
    void moveUserOrg(long userId, long targetOrgId) throws DataExistException;

    /**
     * 获取不在角色下的用户
     * @param roleId 当前角色id
	 * @param user 用户信息
 	 * @param page 分页 
     * @return Pagination
     */
    Pagination queryNoUserMembers(long roleId, User user, Pagination page);
    
    /**
     * 查询机构下的人员
     * @param orgId 组织id
     * @param staff 查询条件-人员信息
     * @param page 分页
     * @return Pagination
     */
    Pagination queryOrgUsers(long orgId, Staff staff, Pagination page);
    
    /**
     * 查询机构下的人员
     * @param orgId 组织信息
     * @param user 用户信息
     * @param page 分页
     * @return Pagination
     */
    Pagination queryOrgUsers(long orgId, User user, Pagination page);
    
    /**
     * 获取角色下的用户
     * @param roleId 当前角色id
	 * @param user 用户信息
 	 * @param page 分页 
     * @return Pagination
     */
    Pagination queryUserMembers(long roleId, User user, Pagination page);

    /**
     * 查询用户
     * @param user 用户
     * @return List
     */
    List<User> queryUsers(User user);

    /**
     * 查询用户
     * @param user 用户
     * @param page 分页
     * @return Pagination
     */
    Pagination queryUsers(User user, Pagination page);
    
    /**
     * 根据staff信息，进行人员(user)数据查询，可选是否查询下级单位
     * @param staff 人员信息
     * @param isSuborg 是否查询下级单位
     * @param page 分页
     * @return Pagination
     */
    Pagination queryUsers(Staff staff, boolean isSuborg, Pagination page);

    /**
     * 用户删除
     * @param userId 用户ID
     */
    void removeUser(long userId);
    
    /**
     * 用户批量删除
     * @param userIds 用户ID数组
     */
    void removeUser(Long[] userIds) throws DataExistException;

    /**
     * 重置密码
     * @param userId 用户ID
     * @param password 密码
     */
    void resetPassword(long userId, String password);

    /**
     * 排序
     * @param user 用户
     */
    void sortUser(List<User> user);

	/**
	 * 删除主帐号及其临时帐号
	 * @param userId 主帐户ID
	 */
	void removeMajorAccount(long userId);
	
	/**
	 * 物理删除用户数据
	 * @param userId 用户ID
	 */
	void deleteUser(long userId);
	
	/**
	 * 根据用户编码获取多用户登录信息
	 * 
	 * @param userCode 用户编码
	 * @return 用户信息列表
	 */
	List<User> getLoginUsersByUserCode(String userCode);
	
}
