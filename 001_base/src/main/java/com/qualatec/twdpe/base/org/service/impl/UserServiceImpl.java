/*
 * Manages organisation users as two linked records: a Staff row for the person and one or more
 * User rows, each tying that person to one organisation. Duty type "1" marks the main account and
 * "2" a part-time account in another organisation. Create and modify first check that userCode and
 * staffCode are unique among non-deleted staff, then copy shared fields such as status, email,
 * user type and display name from Staff onto the User rows of that staff. Lookups fill staff
 * extension data through ExtUtils, and paged queries can add a permission SQL filter from
 * AuthorityService. Removal sets isDelete instead of dropping rows, except in deleteUser.
 */
package com.qualatec.twdpe.base.org.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.dal.StaffDao;
import com.qualatec.twdpe.base.org.dal.UserDao;
import com.qualatec.twdpe.base.org.dynamic.DynamicConfig;
import com.qualatec.twdpe.base.org.dynamic.Insert;
import com.qualatec.twdpe.base.org.dynamic.Update;
import com.qualatec.twdpe.base.org.exception.IllegalPasswordException;
import com.qualatec.twdpe.base.org.exception.UserNotExistException;
import com.qualatec.twdpe.base.org.exception.UserStatusException;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.org.security.PwdEncoder;
import com.qualatec.twdpe.base.org.service.OrgService;
import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.base.org.util.ExtUtils;
import com.qualatec.twdpe.base.org.util.ParamterUtils;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.pojo.Member;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.UserMember;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.base.right.service.RoleService;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 机构用户
 */
public class UserServiceImpl implements UserService {

	// 用户信息dao
	@Autowired
	private UserDao userDao;
	// 人信息dao
	@Autowired
	private StaffDao staffDao;
	// 机构信息
	@Autowired
	private OrgService orgService;
	
	/**
	 * Used only when modifyUser with part-user lists drops role memberships before soft-deleting a
	 * part account.
	 */
	@Autowired
	private RoleService roleService;
	
	/**
	 * Supplies the permission WHERE clause that filtered paged queries store on the example user
	 * as dataSql.
	 */
	@Autowired
	private AuthorityService authorityService;

	/**
	 * Encodes every password before it is stored, and checks a plain password against the stored
	 * encoded value in login and modifyPassword.
	 */
	@Autowired
	private PwdEncoder pwdEncoder;

	/**
	 * Creates a main account. It first rejects a user code, then a staff code, already held by
	 * non-deleted staff. It then copies the organisation's code and id onto both records, takes
	 * new ids from the DAOs, inserts the staff and then the user. The passed user and staff
	 * objects are filled in place, so the caller can read the new ids back from them.
	 */
	@Override
	public void addUser(User user) throws DataExistException {
		Validate.notNull(user);
		Validate.notNull(user.getStaff());

		Staff existStaff = new Staff();
		existStaff.setUserCode(user.getStaff().getUserCode());
		existStaff.setIsDelete(RightConstants.DELETE_NO);
		// A non-empty result means another non-deleted staff already uses this user code.
		List<Staff> exists = staffDao.findStaffByExample(existStaff);
		if (!exists.isEmpty()) {
			throw new DataExistException("用户账号“" + user.getStaff().getUserCode() + "”已被另一个用户使用。");
		}

		existStaff = new Staff();
		existStaff.setStaffCode(user.getStaff().getStaffCode());
		existStaff.setIsDelete(RightConstants.DELETE_NO);
		exists = staffDao.findStaffByExample(existStaff);
		if (!exists.isEmpty()) {
			throw new DataExistException("用户编号“" + user.getStaff().getStaffCode() + "”已被另一个用户使用。");
		}

		// The status chosen here is also copied onto the staff, so both records start with the
		// same status.
		if (user.getStatus() == null) {
			// 默认为正常用户
			user.setStatus(OrgConstants.USER_STATUS_NORMAL);
		}

		// 这里设置了用户的归属机构是默认机构(因为用户都是某个机构下的用户)

		Staff staff = user.getStaff();
		// 传入的机构Id,通过机构Id获取机构对象:orgcode是不一样的
		Org majorOrg = orgService.getOrg(user.getOrgId());

		// Staff场景
		staff.setOrgCode(majorOrg.getOrgCode());
		// The staff's home organisation is the organisation passed on the user, so the staff and
		// its main account share one organisation.
		staff.setOrgId(majorOrg.getOrgId());// 这里设置了staff的归属机构，竟然就是user所传进来的机构
		// The id is fetched before insert so the user row can point at it after the staff is
		// inserted.
		staff.setStaffId(staffDao.getStaffId());
		staff.setCreateTime(DateUtil.getCurrentTime());
		staff.setLastModyTime(DateUtil.getCurrentTime());
		staff.setIsDelete(RightConstants.DELETE_NO);
		staff.setStatus(user.getStatus());
		if (staff.getOrderby() == null) {
			// 默认优先顺序
			staff.setOrderby(OrgConstants.ORDERBY_DEFAULT);
		}
		if (staff.getRegdate() == null) {
			staff.setRegdate(DateUtil.getCurrentTime());
		}

		// User场景
		user.setUserId(userDao.getUserId());
		user.setOrgCode(majorOrg.getOrgCode());
		user.setUserCode(staff.getUserCode());
		user.setUserType(staff.getUserType());
		// getMajorUser, removeUser(Long[]), moveUserOrg and deleteUser all test for "1" to
		// recognise the main account.
		user.setDutyType("1");// 1表示主账号

		// 将user的起始日期设置为最早，结束日期设置为最晚
		user.setInvalDate(OrgConstants.MAX_END_DATE);
		user.setLastLogin(DateUtil.getCurrentTime());
		user.setStartDate(OrgConstants.MIN_START_DATE);
		user.setEndDate(OrgConstants.MAX_END_DATE);
		user.setErrCount(0);
		user.setEmail(staff.getOemail());
		user.setIsDelete(RightConstants.DELETE_NO);
		user.setDisplayName(staff.getRealName());
		// Example: user code "u01" in organisation code "A01" gives "u01&A01". getUserByAcctId
		// looks users up by this value.
		user.setAccountusId(user.getUserCode() + "&" + user.getOrgCode());
		if (user.getOrderby() == null) {
			user.setOrderby(OrgConstants.ORDERBY_DEFAULT);
		}
		if (user.getUpUserId() == null) {
			user.setUpUserId(OrgConstants.UP_USER_DEFAULT); // 设置默认的直接上级
		}
		// 密码编码处理
		user.setPassword(pwdEncoder.encodePassword(user.getPassword()));
		// By this point the password on the user has been replaced with its encoded form.
		staffDao.insertStaff(staff);
		user.setStaffId(staff.getStaffId());

		// User可能改变引用到staff的主键,所以后插入
		userDao.insertUser(user);
		// Extension rows are keyed by STAFFID, so they can only be written after the staff id is
		// set.
		addStaffExt(staff);// 添加staff拓展属性信息

	}

	/**
	 * Writes the staff's extension map into DP_STAFF_EXT, but only when the dynamic config is open
	 * and the map is not null; otherwise nothing is written. The STAFFID key is put into the
	 * caller's own map, so the Insert built from it and the DAO call both see the key.
	 */
	private void addStaffExt(Staff staff) {
		boolean open = DynamicConfig.getInstance().isOpen();
		Map exts = staff.getExts();
		if ((exts != null) && open) {
			exts.put("STAFFID", staff.getStaffId());
			Insert insert = new Insert("DP_STAFF_EXT", exts);
			insert.build();

			staffDao.insertStaffExt(insert.getSqlKey(), exts);
		}
	}

	/**
	 * Adds a part-time account for an existing staff in another organisation. It starts from that
	 * staff's main account, so fields such as user code, password and display name carry over,
	 * then overrides the id, organisation, position, duty type, accountusId and superior. Only one
	 * non-deleted row is allowed per staff and organisation, whatever its duty type.
	 */
	@Override
	public void addPartUser(User user) throws DataExistException {
		// 增加兼职用户前，需要保证主用户已经存在
		Validate.notNull(user.getStaffId());
		Validate.notNull(user.getOrgId());

		// 在同一机构，同一staff只能存在一条数据记录，即便他是主兼或者皆兼
		User existPart = new User();
		existPart.setStaffId(user.getStaffId());
		existPart.setOrgId(user.getOrgId());
		existPart.setIsDelete(OrgConstants.DELETE_NO);
		List<User> exist = userDao.findUserByExample(existPart);
		if (!exist.isEmpty()) {
			throw new DataExistException("{staffId:" + user.getStaffId() + ",orgId:" + user.getOrgId() + "}");
		}

		// 赋予皆兼用户和主账号的普通信息
		User partUser = getMajorUser(user.getStaffId());

		Org partOrg = orgService.getOrg(user.getOrgId());
		// The new id is written back onto the caller's user as well as onto the record being
		// inserted.
		user.setUserId(userDao.getUserId());

		partUser.setUserId(user.getUserId());
		partUser.setOrgId(user.getOrgId());
		partUser.setOrgCode(partOrg.getOrgCode());
		partUser.setPositionId(user.getPositionId());// 职务信息
		partUser.setDutyType("2");// 设置这条数据的duty为2：表示为一个皆兼用户
		partUser.setIsDelete(RightConstants.DELETE_NO);
		// Uses the main user code with the part organisation's code, so the part account's
		// accountusId differs from the main account's.
		partUser.setAccountusId(partUser.getUserCode() + "&" + partOrg.getOrgCode());

		if (user.getUpUserId() == null) {
			partUser.setUpUserId(OrgConstants.UP_USER_DEFAULT); // 设置默认的上级用户
		} else {
			partUser.setUpUserId(user.getUpUserId());
		}

		// With no email passed, the part account gets an empty string. Otherwise it keeps the
		// email copied from the main account, not the passed one.
		if (user.getEmail() == null) {
			partUser.setEmail("");
		}

		userDao.insertUser(partUser);

	}

	/**
	 * Updates the user row, then pushes any status to every account of the staff, then updates the
	 * staff itself. The uniqueness checks accept a match only when the found staff is this user's
	 * own staff.
	 */
	@Override
	public void modifyUser(User user) throws DataExistException {
		Validate.notNull(user.getStaff());

		Staff existStaff = new Staff();
		existStaff.setUserCode(user.getStaff().getUserCode());
		existStaff.setIsDelete(RightConstants.DELETE_NO);
		List<Staff> exists = staffDao.findStaffByExample(existStaff);
		// Example: the code is held by staffId 7; a user with staffId 7 passes, while one with
		// staffId 8 is rejected. A null code skips the check. Only the first match is compared.
		if (user.getStaff().getUserCode() != null && !exists.isEmpty() && !exists.get(0).getStaffId().equals(user.getStaffId())) {
			throw new DataExistException("用户账号“" + user.getStaff().getUserCode() + "”已被另一个用户使用。");
		}

		existStaff = new Staff();
		existStaff.setStaffCode(user.getStaff().getStaffCode());
		existStaff.setIsDelete(RightConstants.DELETE_NO);
		exists = staffDao.findStaffByExample(existStaff);
		if (user.getStaff().getStaffCode() != null && !exists.isEmpty() && !exists.get(0).getStaffId().equals(user.getStaffId())) {
			throw new DataExistException("用户编号“" + user.getStaff().getStaffCode() + "”已被另一个用户使用。");
		}

		userDao.updateUser(user);

		if (user.getStatus() != null) {
			// 设置用户状态
			modifyUserStatus(user.getUserId(), user.getStatus());
		}

		// Validate at the top already guarantees a staff, so this block runs on each call and
		// needs the staff to carry its id.
		if (user.getStaff() != null) {
			Staff staff = user.getStaff();
			Validate.notNull(staff.getStaffId());
			// 关联修改
			modifyStaff(staff);
		}
	}

	/**
	 * Same rule as addStaffExt, but builds an Update keyed by the STAFFID put into the caller's
	 * map.
	 */
	private void modifyStaffExt(Staff staff) {
		boolean open = DynamicConfig.getInstance().isOpen();
		if ((staff.getExts() != null) && open) {
			Map exts = staff.getExts();
			exts.put("STAFFID", staff.getStaffId());
			Update update = new Update("DP_STAFF_EXT", exts);
			update.build();

			staffDao.updateStaffExt(update.getSqlKey(), exts);
		}
	}

	/**
	 * Soft-deletes one user row only; the staff and the staff's other accounts are left unchanged.
	 */
	@Override
	public void removeUser(long userId) {
		User user = new User();
		user.setUserId(userId);
		user.setIsDelete(RightConstants.DELETE_YES);
		userDao.updateUser(user);
	}

	/**
	 * The whole batch is rejected before any change if it contains id 1, which the message names
	 * as the system administrator. A main account then removes its staff and every account of that
	 * staff. Any other id, including one that finds no user, soft-deletes just that row.
	 */
	@Override
	public void removeUser(Long[] userIds) throws DataExistException {
		for (int i = 0; i < userIds.length; i++) {
			if (userIds[i] == 1L) {
				throw new DataExistException("不能删除系统管理员“ADMIN”。");
			}
		}

		for (int i = 0; i < userIds.length; i++) {
			User u = getUser(userIds[i]);
			if ((u != null) && (u.getDutyType() != null)
					&& u.getDutyType().equals("1")) {// 删除主账户
				removeMajorAccount(u.getStaffId());
			} else {// 删除从账户
				removeUser(userIds[i]);
			}
		}
	}

	/**
	 * Returns null unless exactly one non-deleted main account has this user code; zero or several
	 * both give null.
	 */
	@Override
	public User getMajorUser(String userCode) {
		User param = new User();
		param.setUserCode(userCode);
		param.setDutyType("1");
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> users = userDao.findUserByExample(param);
		if (users.size() != 1) {
			// 一个userCode对应的主用户应该是一个
			return null;
		}
		User user = users.get(0);
		ExtUtils.fillingStaffExtData(staffDao, user.getStaff());
		return user;
	}

	/**
	 * Same rule as the user-code variant, but matches on staff id.
	 */
	@Override
	public User getMajorUser(long staffId) {
		User param = new User();
		param.setStaffId(staffId);
		param.setDutyType("1");
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> users = userDao.findUserByExample(param);
		if (users.size() != 1) {
			// 一个staffId对应的主用户应该是一个
			return null;
		}
		User user = users.get(0);
		ExtUtils.fillingStaffExtData(staffDao, user.getStaff());
		return user;
	}

	/**
	 * All returned users share one Staff object, taken from the first result and filled with
	 * extension data once. No results gives an empty list.
	 */
	@Override
	public List<User> getUsers(String userCode) {
		// 准备查询条件
		User param = new User();
		param.setUserCode(userCode);
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> users = userDao.findLoginUserByExample(param);
		Staff staff = null;
		for (User user : users) {
			if (staff == null) {
				// 获得一个staff信息
				staff = user.getStaff();
				ExtUtils.fillingStaffExtData(staffDao, staff);
			}
			// 根据userCode查询出所有的user关联到同一个staff
			user.setStaff(staff);
		}
		return users;
	}

	/**
	 * Returns the staff's main account and its part accounts together, each with its staff
	 * extension data filled.
	 */
	@Override
	public List<User> getUsers(Long staffId) {
		User param = new User();
		param.setStaffId(staffId);
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> users = userDao.findUserByExample(param);
		ExtUtils.fillingUserStaffExtData(staffDao, users);
		return users;
	}

	/**
	 * Returns null unless the user code matches exactly one non-deleted staff, even when part
	 * accounts were found. Otherwise each part account gets that single staff.
	 */
	@Override
	public List<User> getPartUsers(String userCode) {
		User param = new User();
		param.setUserCode(userCode);
		param.setIsDelete(RightConstants.DELETE_NO);
		param.setDutyType("2");// 查询兼职用户
		List<User> users = userDao.findUserByExample(param);

		Staff param2 = new Staff();
		param2.setUserCode(userCode);
		param2.setIsDelete(RightConstants.DELETE_NO);
		List<Staff> staffs = staffDao.findStaffByExample(param2);

		if (staffs.size() != 1) {
			// 一个userCode对应的主用户应该是一个
			return null;
		}
		ExtUtils.fillingStaffExtData(staffDao, staffs);
		for (User user : users) {
			user.setStaff(staffs.get(0));
		}
		return users;
	}

	@Override
	public List<User> getPartUsers(Long staffId) {
		User param = new User();
		param.setStaffId(staffId);
		param.setIsDelete(RightConstants.DELETE_NO);
		param.setDutyType("2");// 2表示皆兼用户
		List<User> users = userDao.findUserByExample(param);
		ExtUtils.fillingUserStaffExtData(staffDao, users);
		return users;
	}

	@Override
	public Staff getStaff(long staffId) {
		Staff staff = staffDao.findStaffById(staffId);
		ExtUtils.fillingStaffExtData(staffDao, staff);
		return staff;
	}

	/**
	 * Returns null unless exactly one non-deleted staff has this user code.
	 */
	@Override
	public Staff getStaff(String userCode) {
		Staff staff = new Staff();
		staff.setUserCode(userCode);
		staff.setIsDelete(RightConstants.DELETE_NO);
		List<Staff> staffs = staffDao.findStaffByExample(staff);
		if (staffs.size() != 1) {
			return null;
		}
		ExtUtils.fillingStaffExtData(staffDao, staffs);
		return staffs.get(0);
	}

	@Override
	public User getUser(Long userId) {
		User user = userDao.findUserById(userId);
		ExtUtils.fillingUserStaffExtData(staffDao, user);
		return user;
	}

	/**
	 * Unlike the other lookups, this does not fill staff extension data. It returns null unless
	 * exactly one non-deleted row matches.
	 */
	@Override
	public User getUserByAcctId(String accountusId) {
		User param = new User();
		param.setAccountusId(accountusId);
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> users = userDao.findUserByExample(param);
		if (users.size() != 1) {
			return null;
		}
		return users.get(0);
	}

	@Override
	public Org getUserOrg(long userId) {
		User user = userDao.findUserById(userId);
		if (user == null) {
			return null;
		}
		return orgService.getOrg(user.getOrgId());
	}

	/**
	 * The company comes from orgService.getCompany for the user's organisation. The method returns
	 * null when the user id finds no row.
	 */
	@Override
	public Org getUserCompany(long userId) {
		User user = userDao.findUserById(userId);
		if (user == null) {
			return null;
		}
		return orgService.getCompany(user.getOrgId());
	}

	/**
	 * An unknown user id returns quietly. The old password is checked against the stored encoded
	 * value. The new one is encoded once and written to every login account with the same user
	 * code, so all accounts of one person keep one password.
	 */
	@Override
	public void modifyPassword(long userId, String oldPassword, String newPassword) throws IllegalPasswordException {
		User user = userDao.findUserById(userId);
		if (user == null) {
			return;
		}
		if (!pwdEncoder.isPasswordValid(oldPassword, user.getPassword())) {
			throw new IllegalPasswordException();
		}

		String newEncPwd = pwdEncoder.encodePassword(newPassword);
		List<User> users = getUsers(user.getUserCode());
		for (User u : users) {
			User param = new User();
			param.setUserId(u.getUserId());
			param.setPassword(newEncPwd);
			userDao.updateUser(param);
		}

	}

	/**
	 * Spreads the new password the same way as modifyPassword, but checks no old password.
	 */
	@Override
	public void resetPassword(long userId, String password) {
		User user = userDao.findUserById(userId);
		String encPass = pwdEncoder.encodePassword(password);
		List<User> users = getUsers(user.getUserCode());
		for (User u : users) {
			User param = new User();
			param.setUserId(u.getUserId());
			param.setPassword(encPass);
			userDao.updateUser(param);
		}

	}

	/**
	 * Builds a sparse User holding only the shared fields that are non-null on the staff. If there
	 * is at least one, it applies that User to each account of the staff, then updates the
	 * extension data.
	 */
	@Override
	public void modifyStaff(Staff staff) {
		Validate.notNull(staff.getStaffId());

		// 设置与用户表同步属性
		User user = new User();
		boolean syn = false;
		if (staff.getOemail() != null) {
			syn = true;
			user.setEmail(staff.getOemail());
		}
		if (staff.getUserType() != null) {
			syn = true;
			user.setUserType(staff.getUserType());
		}
		if (staff.getStatus() != null) {
			syn = true;
			user.setStatus(staff.getStatus());
		}
		if (staff.getRealName() != null) {
			syn = true;
			user.setDisplayName(staff.getRealName());
		}

		// 修改staff自身
		staffDao.updateStaff(staff);

		if (syn) {
			// 有关联属性更改，同步到用户
			List<User> users = getUsers(staff.getStaffId());
			for (User u : users) {
				// The same object is reused across accounts; only userId changes on each pass, so
				// each update writes the same shared fields.
				user.setUserId(u.getUserId());
				userDao.updateUser(user);
			}
		}

		modifyStaffExt(staff);// 修改staff拓展属性
	}

	/**
	 * The given user is read only for its staff id. The status is then set on every user of that
	 * staff and on the staff, so main and part accounts always end with the same status.
	 */
	@Override
	public void modifyUserStatus(long userId, int status) {
		User current = userDao.findUserById(userId);

		// 同步到User
		User user = new User();
		user.setStaffId(current.getStaffId());
		user.setStatus(status);
		userDao.updateUserByStaffId(user);

		// 同步到Staff
		Staff staff = new Staff();
		staff.setStaffId(current.getStaffId());
		staff.setStatus(status);
		staffDao.updateStaff(staff);

	}

	/**
	 * Writes only the orderby value of each listed user; other fields on the passed users are
	 * ignored.
	 */
	@Override
	public void sortUser(List<User> users) {
		for (User user : users) {
			User param = new User();
			param.setUserId(user.getUserId());
			param.setOrderby(user.getOrderby());
			userDao.updateUser(param);
		}
	}

	/**
	 * Rejects the move when a non-deleted user with the same user code is already in the target
	 * organisation. A main-account move also moves the staff, keeping the staff in its main
	 * account's organisation as addUser set it.
	 */
	@Override
	public void moveUserOrg(long userId, long targetOrgId) throws DataExistException {

		User user = userDao.findUserById(userId);

		User param = new User();
		param.setUserCode(user.getUserCode());
		param.setOrgId(targetOrgId);
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> exist = userDao.findUserByExample(param);
		if (!exist.isEmpty()) {
			throw new DataExistException(" Target Org exist this user {userid:" + userId + ",orgId:" + targetOrgId);
		}

		Org targetOrg = orgService.getOrg(targetOrgId);

		// 修改User
		User newUserOrg = new User();
		newUserOrg.setUserId(userId);
		newUserOrg.setOrgId(targetOrgId);
		newUserOrg.setOrgCode(targetOrg.getOrgCode());
		userDao.updateUser(newUserOrg);

		// 主用户修改
		if ("1".equals(user.getDutyType())) {
			Staff newStaffOrg = new Staff();
			newStaffOrg.setOrgId(targetOrg.getOrgId());
			newStaffOrg.setOrgCode(targetOrg.getOrgCode());
			newStaffOrg.setStaffId(user.getStaffId());
			staffDao.updateStaff(newStaffOrg);
		}
	}

	/**
	 * Searches the organisation together with the child organisations returned by orgService. When
	 * the user asks for filtering, a permission clause that maps the "orgid" column to "u.orgid"
	 * is added.
	 */
	@Override
	public Pagination queryOrgUsers(long orgId, User user, Pagination page) {
		ParamterUtils.cleanUserNullString(user);
		user.setIsDelete(RightConstants.DELETE_NO);
		if(user.filtering()){//设置管理权限过滤数据的sql语句
			Map context = user.getContext();
			Map<String,String> nameMapping=new HashMap<String,String>();
			nameMapping.put("orgid", "u.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(user.getCurrentUserId(), user.getPermissionId(), context, nameMapping);
			// An empty clause leaves dataSql unset, so no permission filter is applied.
			if(StringUtils.isNotEmpty(sql)){
				user.setDataSql(sql);
			}
		}
		page = userDao.findUserByExampleWithCascade(orgService.getChildOrgsOfId(orgId, true, true), user, page);
		ExtUtils.fillingUserStaffExtData(staffDao, page);
		return page;
	}

	/**
	 * Searches the organisations returned by getOrgPathOfId using staff fields as criteria. It
	 * applies no permission filter.
	 */
	@Override
	public Pagination queryOrgUsers(long orgId, Staff staff, Pagination page) {
		ParamterUtils.cleanStaffNullString(staff);
		staff.setIsDelete(RightConstants.DELETE_NO);
		page = userDao.findUserByExampleWithCascade(orgService.getOrgPathOfId(orgId, true), staff, page);
		ExtUtils.fillingUserStaffExtData(staffDao, page);
		return page;
	}

	/**
	 * Returns every non-deleted user matching the example, without paging or a permission filter.
	 */
	@Override
	public List<User> queryUsers(User user) {
		ParamterUtils.cleanUserNullString(user);
		user.setIsDelete(RightConstants.DELETE_NO);
		List users = userDao.findUserByExample(user);
		ExtUtils.fillingUserStaffExtData(staffDao, users);
		return users;
	}
	
	/**
	 * Same permission handling as queryOrgUsers, but with no organisation restriction.
	 */
	@Override
	public Pagination queryUsers(User user, Pagination page) {
		ParamterUtils.cleanUserNullString(user);
		user.setIsDelete(RightConstants.DELETE_NO);
		if(user.filtering()){//设置管理权限过滤数据的sql语句
			Map context = user.getContext();
			Map<String,String> nameMapping=new HashMap<String,String>();
			nameMapping.put("orgid", "u.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(user.getCurrentUserId(), user.getPermissionId(), context, nameMapping);
			if(StringUtils.isNotEmpty(sql)){
				user.setDataSql(sql);
			}
		}
		page = userDao.findUserByExample(user, page);
		ExtUtils.fillingUserStaffExtData(staffDao, page);
		return page;
	}

	/**
	 * The "relation" attribute tells the DAO whether to join the staff criteria with "or" or with
	 * "and".
	 */
	@Override
	public Pagination queryUsers(Staff staff, boolean orRelation, Pagination page) {
		ParamterUtils.cleanStaffNullString(staff);
		staff.setIsDelete(RightConstants.DELETE_NO);
		if (orRelation) {
			staff.setOtherAttribute("relation", "or");
		} else {
			staff.setOtherAttribute("relation", "and");
		}
		page = userDao.findUserByStaffRelation(staff, page);
		ExtUtils.fillingUserStaffExtData(staffDao, page);
		return page;
	}
	
	/**
	 * Pages the users who are members of the role, with the same optional permission filter.
	 */
	@Override
	public Pagination queryUserMembers(long roleId,User user, Pagination page) {
		ParamterUtils.cleanUserNullString(user);
		user.setIsDelete(OrgConstants.DELETE_NO);
		if(user.filtering()){//设置管理权限过滤数据的sql语句
			Map context = user.getContext();
			Map<String,String> nameMapping=new HashMap<String,String>();
			nameMapping.put("orgid", "u.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(user.getCurrentUserId(), user.getPermissionId(), context, nameMapping);
			if(StringUtils.isNotEmpty(sql)){
				user.setDataSql(sql);
			}
		}
		page = userDao.findUserMembersByExample(roleId,user, page);
		ExtUtils.fillingUserStaffExtData(staffDao, page);
		return page;
	}
	
	/**
	 * The opposite of queryUserMembers: it pages the users not in the role, with the same optional
	 * filter.
	 */
	@Override
	public Pagination queryNoUserMembers(long roleId,User user, Pagination page) {
		ParamterUtils.cleanUserNullString(user);
		user.setIsDelete(OrgConstants.DELETE_NO);
		if(user.filtering()){//设置管理权限过滤数据的sql语句
			Map context = user.getContext();
			Map<String,String> nameMapping=new HashMap<String,String>();
			nameMapping.put("orgid", "u.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(user.getCurrentUserId(), user.getPermissionId(), context, nameMapping);
			if(StringUtils.isNotEmpty(sql)){
				user.setDataSql(sql);
			}
		}
		page = userDao.findNoUserMembersByExample(roleId,user, page);
		ExtUtils.fillingUserStaffExtData(staffDao, page);
		return page;
	}
	
	/**
	 * Returns null when the user does not exist or its upUserId finds no row. Extension data is
	 * filled only when a superior is found.
	 */
	@Override
	public User getSuperUser(long userId) {
		User current = userDao.findUserById(userId);
		if (current != null) {
			User superUser = userDao.findUserById(current.getUpUserId());
			if (superUser != null) {
				ExtUtils.fillingStaffExtData(staffDao, superUser.getStaff());
			}
			return superUser;
		}
		return null;
	}
	
	/**
	 * Finds non-deleted users whose upUserId equals this id, that is the user's direct
	 * subordinates.
	 */
	@Override
	public List<User> getInferiorUsers(long userId) {
		User param = new User();
		param.setIsDelete(OrgConstants.DELETE_NO);
		param.setUpUserId(userId);
		List<User> users = userDao.findUserByExample(param);
		ExtUtils.fillingUserStaffExtData(staffDao, users);
		return users;
	}

	/**
	 * Checks run in order: existence, then normal status, then password. A disabled account
	 * therefore fails with a status error before its password is checked.
	 */
	public User login(long userId, String password) throws IllegalPasswordException, UserStatusException,
			UserNotExistException {

		User user = userDao.findUserById(userId);
		if (user == null) {
			throw new UserNotExistException();
		}

		if (!OrgConstants.USER_STATUS_NORMAL.equals(user.getStatus())) {
			throw new UserStatusException();
		}

		boolean flag = pwdEncoder.isPasswordValid(password, user.getPassword());
		if (!flag) {
			throw new IllegalPasswordException();
		}

		return user;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	/**
	 * Setters let the DAOs and the org service be replaced directly. roleService, authorityService
	 * and pwdEncoder have no setters.
	 */
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public StaffDao getStaffDao() {
		return staffDao;
	}

	public void setStaffDao(StaffDao staffDao) {
		this.staffDao = staffDao;
	}

	public OrgService getOrgService() {
		return orgService;
	}

	public void setOrgService(OrgService orgService) {
		this.orgService = orgService;
	}

	/**
	 * Soft-deletes every user row of the staff, main and part alike, then the staff itself.
	 */
	public void removeMajorAccount(long staffId) {
		User user = new User();
		user.setStaffId(staffId);
		user.setIsDelete(RightConstants.DELETE_YES);
		userDao.updateUserByStaffId(user);

		Staff staff = new Staff();
		staff.setStaffId(staffId);
		staff.setIsDelete(RightConstants.DELETE_YES);
		staffDao.updateStaff(staff);
	}
	
	/**
	 * A real delete. The staff row is deleted only when the user is a main account, and it is
	 * deleted before the user row.
	 */
	public void deleteUser(long userId) {
		User user = userDao.findUserById(userId);
		
		if(user != null && "1".equals(user.getDutyType())){
			staffDao.deleteStaff(user.getStaffId());
		}

		userDao.delete(userId);
	}

	/**
	 * Same result as getUsers(String): one shared, filled Staff object across all login accounts
	 * with this code.
	 */
	@Override
	public List<User> getLoginUsersByUserCode(String userCode) {
		User param = new User();
		param.setUserCode(userCode);
		param.setIsDelete(RightConstants.DELETE_NO);
		List<User> users = userDao.findLoginUserByExample(param);
		Staff staff = null;
		for (User user : users) {
			if (staff == null) {
				staff = user.getStaff();
				ExtUtils.fillingStaffExtData(staffDao, staff);
			}
			user.setStaff(staff);
		}
		return users;
	}
	
	/**
	 * The main account is added first so its new staff id exists to be stamped on each part
	 * account.
	 */
	@Override
	public void addUser(User user, List<User> partUsers) throws DataExistException {
		addUser(user);
		for(User partUser:partUsers){
			partUser.setStaffId(user.getStaffId());
			addPartUser(partUser);
		}
	}
	
	/**
	 * Runs in order: new parts, updated parts, deleted parts, then the main account. Each part is
	 * tied to the main user's staff. Updated parts go through modifyUser, so each one must carry a
	 * staff with its id.
	 */
	@Override
	public void modifyUser(User user,List<User> newPartUsers,List<User> updatePartUsers,List<Long> deletePartUsers) throws DataExistException{
		for(User partUser:newPartUsers){
			partUser.setStaffId(user.getStaffId());
			addPartUser(partUser);
		}
		for(User partUser:updatePartUsers){
			partUser.setStaffId(user.getStaffId());
			modifyUser(partUser);
		}
		for(Long userId:deletePartUsers){
			// Role memberships of a deleted part account are removed one by one before the row is
			// soft-deleted.
			List<Role> list = roleService.getAllUserRoles(userId);
			if(list != null && list.size() > 0){
				for(Role role : list){
					Member usermember = new UserMember(userId, role.getRoleId());
					roleService.deleteRoleMember(usermember);
				}
			}
			removeUser(userId);
		}
		// The main account is updated last, so a status set here reaches every account of the
		// staff through modifyUserStatus, including the parts just added.
		modifyUser(user);
	}

}
