/*
 * Maintains the organization tree through OrgDao: it creates, edits, moves and soft-deletes orgs,
 * and keeps their derived fields in step (parent code, top org, business parent code and a
 * semicolon-separated id path). Many tree reads load the whole tree with orgDao.selectAll() and
 * walk parent/child links in memory. Other reads query by example with delete/status filters and
 * then attach extension data through ExtUtils. Extension columns go to DP_ORG_EXT only while
 * DynamicConfig is open, and paged queries may get an extra where-clause from AuthorityService
 * when the example asks for filtering. Writes must store the row before calculateOrgPath runs,
 * because that method updates rows through the DAO.
 */
package com.qualatec.twdpe.base.org.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.org.dal.OrgDao;
import com.qualatec.twdpe.base.org.dynamic.DynamicConfig;
import com.qualatec.twdpe.base.org.dynamic.Insert;
import com.qualatec.twdpe.base.org.dynamic.Update;
import com.qualatec.twdpe.base.org.pojo.Company;
import com.qualatec.twdpe.base.org.pojo.Department;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.OrgList;
import com.qualatec.twdpe.base.org.pojo.Position;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.org.service.OrgService;
import com.qualatec.twdpe.base.org.service.PositionService;
import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.base.org.util.ExtUtils;
import com.qualatec.twdpe.base.org.util.ParamterUtils;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Spring-injected implementation of OrgService; the user and position services are used only to
 * guard removal, and the authority service supplies permission clauses for queries.
 */
public class OrgServiceImpl implements OrgService {

	@Autowired
	private OrgDao orgDao;
	@Autowired
	private UserService userService;
	@Autowired
	private PositionService positionService;
	@Autowired
	private AuthorityService authorityService;

	/**
	 * Code uniqueness is checked only against non-deleted orgs, so a deleted org's code can be
	 * reused. The new org's id is drawn before any derived field is set, because a company uses
	 * its own id as topOrgId. The insert runs first, then the path is computed, then the extension
	 * row is written.
	 */
	@Override
	public void addOrg(Org org) throws DataExistException {
		// 判断组织编码是否冲突
		Org param = new Org();
		param.setOrgCode(org.getOrgCode());
		// 未删除的组织中,组织编码不允许重复
		param.setIsDelete(RightConstants.DELETE_NO);
		List<Org> exists = orgDao.findOrgByExample(param);
		if (!exists.isEmpty()) {
			throw new DataExistException("组织编码“" + org.getOrgCode() + "”已被另一个组织使用。");
		}

		// 填写默认值
		org.setOrgId(orgDao.getOrgId());
		org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		org.setCreateTime(DateUtil.getCurrentTime());
		org.setLastUpdate(DateUtil.getCurrentTime());
		org.setIsDelete(RightConstants.DELETE_NO);
		org.setStartDate(OrgConstants.MIN_START_DATE);
		org.setEndDate(OrgConstants.MAX_END_DATE);
		if (org.getOrderby() == null) {
			org.setOrderby(OrgConstants.ORDERBY_DEFAULT);
		}
		if (org.getUpdator() == null) {
			org.setUpdator(-1l);
		}

        // No parent means a top-level company of type "1" hanging under ROOT_TREE_VAL.
        if (org.getParentOrgId() == null) {
            org.setOrgType("1");
            org.setParentOrgId(RightConstants.ROOT_TREE_VAL);
        }

        Org parentOrg = null;
        if (RightConstants.ROOT_TREE_VAL.equals(org.getParentOrgId())) {
            org.setParentOrgCode(RightConstants.ROOT_TREE_VAL.toString());
        } else {
	        // The parent is read from the in-memory tree snapshot, and its code is stored
	        // alongside the id.
	        parentOrg = this.getOrg(org.getParentOrgId());
	        org.setParentOrgCode(parentOrg.getOrgCode());
        }

        // 公司内部填写TopOrg，BizParent信息
        if (org instanceof Department || "2".equals(org.getOrgType())) {
            // 填写TopOrg信息
        	if(parentOrg==null){
        		// A parent found in the branch above is reused; otherwise it is looked up here.
        		parentOrg = this.getOrg(org.getParentOrgId());
        	}
            // Departments belong to the same company as their tree parent, so they inherit its top
            // org id and code.
            org.setTopOrgId(parentOrg.getTopOrgId());
            org.setTopOrgCode(parentOrg.getTopOrgCode());
            // 填写BizParent信息
            if (org.getBizParentId() != null && org.getBizParentId() != -1) {
                // From here on, parentOrg holds the business parent, not the tree parent; a
                // bizParentId of -1 means no business parent.
                parentOrg = this.getOrg(org.getBizParentId());
                org.setBizParentCode(parentOrg.getOrgCode());
            }
        }
        // 如果是是公司，Top是自己
        if (org instanceof Company || "1".equals(org.getOrgType())) { // 公司本身就是Top节点
            // A company is the top node of its own subtree, so it points to itself.
            org.setTopOrgId(org.getOrgId());
            org.setTopOrgCode(org.getOrgCode());
        }

        orgDao.insertOrg(org);
        // 重新计算path
        calculateOrgPath(org.getOrgId(), org.getParentOrgId());
        addOrgExt(org);

	}

	/**
	 * Adds ORGID to the caller's exts map, so the same map carries both the column values and the
	 * key. Insert builds the statement key for DP_ORG_EXT, and the DAO runs it with that map as
	 * parameters.
	 */
	private void addOrgExt(Org org) {
		boolean open = DynamicConfig.getInstance().isOpen();
		Map<String, Object> exts = org.getExts();
		if (exts != null && open) {
			exts.put("ORGID", org.getOrgId());
			Insert insert = new Insert("DP_ORG_EXT", exts);
			insert.build();
			orgDao.insertOrgExt(insert.getSqlKey(), exts);
		}
	}

	/**
	 * Walks upward from the proposed parent and returns false if the org itself is met, since that
	 * parent would close a cycle. Example: in the chain A→B→C, putting A under C walks C, B, A and
	 * returns false; parentId == orgId also fails at once. Identity comparison works because both
	 * nodes come from the same OrgList. An unknown orgId gives a null resource, which never
	 * matches, so the result is true.
	 */
	public boolean checkParentOrg(long orgId, long parentId) {
		OrgList orgs = orgDao.selectAll();
		Org resource = orgs.get(orgId);
		Org parentOrg = orgs.get(parentId);
		while (parentOrg != null) {
			if (resource == parentOrg) {
				return false;
			}
			parentOrg = orgs.getParent(parentOrg);
		}
		return true;
	}

	@Override
	public OrgList getOrgs() {
		return orgDao.selectAll();
	}

	@Override
	public List<OrgList> getOrgTrees() {
		List<OrgList> trees = new ArrayList<OrgList>();
		
		List<Org> root = getRootOrgs();
		for (Org org : root) {
			OrgList tree = getOrgTree(org.getOrgId());
			trees.add(tree);
		}
		return trees;
	}
	
	/**
	 * Roots are the non-deleted, normal-status orgs whose parent is ROOT_TREE_VAL.
	 */
	public List<Org> getRootOrgs() {
		Org org = new Org();
		org.setIsDelete(RightConstants.DELETE_NO);
		org.setParentOrgId(RightConstants.ROOT_TREE_VAL);
		org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(org);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		return orgs;
	}

	@Override
	public OrgList getOrgTree(long orgId) {
		OrgList orgs = orgDao.selectAll();
		OrgList tree = new OrgList();
		tree.addAll(orgs.getSubTree(orgs.get(orgId)));
		return tree;
	}

	@Override
	public OrgList getOrgTree(String orgCode) {
		Validate.notEmpty(orgCode);
		Org param = new Org();
		param.setOrgCode(orgCode);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(param);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		// The code lookup ignores isDelete, so a deleted org that shares a code with a live one
		// gives two matches and a null result.
		if (orgs.size() != 1) {
			return null;
		}
		return getOrgTree(orgs.get(0).getOrgId());
	}

	@Override
	public List<Org> getChildOrgs(long orgId) {
		List<Org> rt = new ArrayList<Org>();
		Org param = new Org();
		param.setParentOrgId(orgId);
		param.setIsDelete(RightConstants.DELETE_NO);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> children = orgDao.findOrgByExample(param);
		rt.addAll(children);
		ExtUtils.fillingOrgExtData(orgDao, children);
		for (Org child : children) {
			List<Org> lopps = getChildOrgs(child.getOrgId());
			rt.addAll(lopps);
		}
		return rt;
	}

	@Override
	public List<Org> getChildOrgs(long orgId, int level) {
		if (level < 1) {
			return new ArrayList<Org>();
		}
		List<Org> rt = new ArrayList<Org>();
		Org param = new Org();
		param.setParentOrgId(orgId);
		param.setIsDelete(RightConstants.DELETE_NO);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> children = orgDao.findOrgByExample(param);
		rt.addAll(children);
		ExtUtils.fillingOrgExtData(orgDao, children);
		for (Org child : children) {
			List<Org> lopps = getChildOrgs(child.getOrgId(), level - 1);
			rt.addAll(lopps);
		}
		return rt;
	}

	@Override
	public List<Org> getChildOrgs(String orgCode) {
		Validate.notEmpty(orgCode);
		Org param = new Org();
		param.setOrgCode(orgCode);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(param);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		if (orgs.size() != 1) {
			return null;
		}
		return getChildOrgs(orgs.get(0).getOrgId());
	}

	@Override
	public List<Org> getChildOrgs(String orgCode, int level) {
		Validate.notEmpty(orgCode);
		// Unlike the id overload, which returns an empty list, this one throws
		// IllegalArgumentException for level 0 or less.
		Validate.isTrue(level > 0);
		Org param = new Org();
		param.setOrgCode(orgCode);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(param);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		if (orgs.size() != 1) {
			return null;
		}
		return getChildOrgs(orgs.get(0).getOrgId(), level);
	}

	@Override
	public Org getCompany(long orgId) {
		OrgList list = orgDao.selectAll();
		Org org = list.get(orgId);
		if (org != null) {
			return list.get(org.getTopOrgId());
		}
		return null;
	}

	@Override
	public Org getCompany(String orgCode) {
		Org param = new Org();
		param.setOrgCode(orgCode);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(param);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		if (orgs.size() != 1) {
			return null;
		}
		return getCompany(orgs.get(0).getOrgId());
	}

	@Override
	public Org getOrg(long orgId) {
		Org org = orgDao.selectAll().get(orgId);
		ExtUtils.fillingOrgExtData(orgDao, org);
		return org;
	}

	@Override
	public Org getOrg(String orgCode) {
		Org param = new Org();
		param.setOrgCode(orgCode);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(param);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		if (orgs.size() != 1) {
			return null;
		}
		// The org is found by code, then re-read by id so that the result comes from the snapshot.
		return getOrg(orgs.get(0).getOrgId());
	}

	@Override
	public List<Org> getPathOrgs(long orgId) {
		List<Org> rt = new ArrayList<Org>();
		Org org = orgDao.findOrgById(orgId);
		if(org==null){
			return rt;
		}
		ExtUtils.fillingOrgExtData(orgDao, org);
		String path = org.getPath();
		if (StringUtils.isNotBlank(path)) {
			String[] ss = path.split(";");
			for (String orgseq : ss) {
				Org o = orgDao.findOrgById(Long.parseLong(orgseq));
				if(o!=null){
					ExtUtils.fillingOrgExtData(orgDao, o);
					rt.add(o);	
				}
			}
			return rt;
		} else {
			return rt;
		}
	}

	@Override
	public List<Org> getPathOrgs(String orgCode) {
		Org param = new Org();
		param.setOrgCode(orgCode);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExample(param);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		if (orgs.size() != 1) {
			return null;
		}
		return getPathOrgs(orgs.get(0).getOrgId());
	}

	@Override
	public void modifyOrg(Org org) throws DataExistException, IllegalLevelException {
		Validate.notNull(org.getOrgId());
		org.setIsDelete(RightConstants.DELETE_NO);

		Org param = new Org();
		param.setOrgCode(org.getOrgCode());
		param.setIsDelete(RightConstants.DELETE_NO);
		List<Org> exists = orgDao.findOrgByExample(param);
		if (!exists.isEmpty() && !exists.get(0).getOrgId().equals(org.getOrgId())) {
			throw new DataExistException("组织编码“" + org.getOrgCode() + "”已被另一个组织使用。");
		}

		
		if(org.getParentOrgId()!=null){
			// 校验层级
			if (!this.checkParentOrg(org.getOrgId(), org.getParentOrgId())) {
				// Thrown with an empty message when the new parent is the org itself or one of its
				// descendants.
				throw new IllegalLevelException("");
			}
		}

        if (org instanceof Department || "2".equals(org.getOrgType())) {
            // 填写TopOrg信息
            Org parentOrg = this.getOrg(org.getParentOrgId());
            org.setTopOrgId(parentOrg.getTopOrgId());
            org.setTopOrgCode(parentOrg.getTopOrgCode());
            // 填写BizParent信息
            if (org.getBizParentId() != null && org.getBizParentId() != -1) {
                parentOrg = this.getOrg(org.getBizParentId());
                org.setBizParentCode(parentOrg.getOrgCode());
            }
        }
		orgDao.updateOrg(org);
		// This rewrites the path of this org and of its whole active subtree.
		if (org.getParentOrgId() != null) {
			calculateOrgPath(org.getOrgId(), org.getParentOrgId());
		}
		modifyOrgExt(org);
	}

	/**
	 * Same flow as addOrgExt, except that an Update statement on DP_ORG_EXT replaces the insert.
	 */
	private void modifyOrgExt(Org org) {
		boolean open = DynamicConfig.getInstance().isOpen();
		Map exts = org.getExts();
		if (exts != null && open) {
			exts.put("ORGID", org.getOrgId());
			Update update = new Update("DP_ORG_EXT", exts);
			update.build();
			orgDao.updateOrgExt(update.getSqlKey(), exts);
		}
	}

	@Override
	public void modifyOrgStatus(long orgId, int status) {
		Org org = new Org();
		org.setOrgId(orgId);
		org.setStatus(status);
		orgDao.updateOrg(org);
	}

	@Override
	public void moveOrg(long fromOrgId, long toOrgId) {
		Org org = new Org();
		org.setOrgId(fromOrgId);
		org.setParentOrgId(toOrgId);
		orgDao.updateOrg(org);

		// 重新计算path
		calculateOrgPath(fromOrgId, toOrgId);
	}

	/**
	 * path = parent path + ";" + orgId. Examples: parent path "1;5" with orgId 9 gives "1;5;9";
	 * "1;5;" also gives "1;5;9"; a root or blank parent gives "9". The row is written before the
	 * recursion because each child reads this row's path with findOrgById. Children come from
	 * getChildOrgs(orgId, 1), so deleted or non-normal children keep their old paths.
	 */
	private void calculateOrgPath(long orgId, long parentOrgId) {
		String toOrgPath;
		if (RightConstants.ROOT_TREE_VAL.equals(parentOrgId)) { // 根节点
			toOrgPath = "";
		} else {
			Org toOrg = orgDao.findOrgById(parentOrgId);
			toOrgPath = toOrg.getPath();
		}
		String path = "";
		if (StringUtils.isBlank(toOrgPath)) {
			path = orgId + "";
		} else if (toOrgPath.endsWith(";")) {
			path = toOrgPath + orgId;
		} else {
			path = toOrgPath + ";" + orgId;
		}

		Org org = new Org();
		org.setOrgId(orgId);
		org.setPath(path);
		orgDao.updateOrg(org);
		List<Org> children = getChildOrgs(orgId, 1);
		for (Org child : children) {
			calculateOrgPath(child.getOrgId(), orgId);
		}
	}

	@Override
	public void removeOrg(long orgId) throws DataExistException {
		List<Org> childOrgs = getChildOrgs(orgId, 1);
		if (!childOrgs.isEmpty()) {
			throw new DataExistException("该组织下存在子组织，不允许删除。");
		}
		User user = new User();
		Pagination page = new Pagination(0, 10);
		page = userService.queryOrgUsers(orgId, user, page);
		if (!page.getList().isEmpty()) {
			throw new DataExistException("该组织下存在用户，不允许删除。");
		}

		page = new Pagination(0, 10);
		Position position = new Position();
		position.setOrgId(orgId);
		page = positionService.queryPositions(position, page);
		if (!page.getList().isEmpty()) {
			throw new DataExistException("该组织下存在岗位，不允许删除。");
		}

		Org org = new Org();
		org.setOrgId(orgId);
		org.setIsDelete(RightConstants.DELETE_YES);
		orgDao.updateOrg(org);

	}

	@Override
	public void sortOrg(List<Org> orgs) {
		for (Org org : orgs) {
			Validate.notNull(org.getOrgId());
			Org param = new Org();
			param.setOrgId(org.getOrgId());
			param.setOrderby(org.getOrderby());
			orgDao.updateOrg(param);
		}
	}

	@Override
	public List<Org> queryOrgs(Org org) {
		ParamterUtils.cleanOrgNullString(org);		
		org.setIsDelete(RightConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}
		List<Org> orgs = orgDao.findOrgByExample(org);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		return orgs;
	}

	@Override
	public Pagination queryOrgs(Org org, Pagination page) {
		ParamterUtils.cleanOrgNullString(org);
		org.setIsDelete(RightConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}
		
		// 判断权限
		if(org.filtering()){
			Map context = org.getContext();
			Map namemapping = new HashMap();
			// Passes a mapping from the name orgid to t.orgid along with the permission request.
			namemapping.put("orgid", "t.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(org.getCurrentUserId(), org.getPermissionId(), context, namemapping);
			if(StringUtils.isNotEmpty(sql)){
				org.setDataSql(sql);
				org.setParentOrgId(null);
			}
		}
				
		page = orgDao.findOrgsWithLeaf(org, page);
		for(int i=0;i<page.getList().size();i++){
			Org one = (Org)page.getList().get(i);
			if(one.getLeafs()!=null && one.getLeafs()>0){
				one.setIsLeaf(false);
			}else{
				one.setIsLeaf(true);
			}
		}
		ExtUtils.fillingOrgExtData(orgDao, page);
		return page;
	}
	
	@Override
	public Pagination queryOrgsWithBusiness(Org org, Pagination page) {
		ParamterUtils.cleanOrgNullString(org);
		org.setIsDelete(RightConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}
		
		// 判断权限
		if(org.filtering()){
			Map context = org.getContext();
			Map namemapping = new HashMap();
			namemapping.put("orgid", "t.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(org.getCurrentUserId(), org.getPermissionId(), context, namemapping);
			if(StringUtils.isNotEmpty(sql)){
				org.setDataSql(sql);
			}
		}
				
		page = orgDao.findOrgsWithBusiness(org, page);
		for(int i=0;i<page.getList().size();i++){
			Org one = (Org)page.getList().get(i);
			if(one.getLeafs()!=null && one.getLeafs()>0){
				one.setIsLeaf(false);
			}else{
				one.setIsLeaf(true);
			}
		}
		ExtUtils.fillingOrgExtData(orgDao, page);
		return page;
	}

	@Override
	public Pagination queryOrgs(long parentOrgId, Org org, Pagination page) {
		ParamterUtils.cleanOrgNullString(org);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}
		org.setIsDelete(RightConstants.DELETE_NO);
		org.setParentOrgId(parentOrgId);
		
		// 判断权限
		if(org.filtering()){
			Map context = org.getContext();
			String sql = authorityService.getPrivilegedSqlWhere(org.getCurrentUserId(),org.getPermissionId(), context);
			if(StringUtils.isNotEmpty(sql)){
				org.setDataSql(sql);
			}
		}
		
		page = orgDao.findOrgByExampleWithCascade(org, page);
		ExtUtils.fillingOrgExtData(orgDao, page);
		return page;
	}

	@Override
	public Pagination queryOrgMembers(long roleId, Org org, Pagination page) {
		ParamterUtils.cleanOrgNullString(org);
		org.setIsDelete(OrgConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}
		page = orgDao.findOrgMembersByExample(roleId, org, page);
		ExtUtils.fillingOrgExtData(orgDao, page);
		return page;
	}

	@Override
	public Pagination queryNoOrgMembers(long roleId, Org org, Pagination page) {
		ParamterUtils.cleanOrgNullString(org);
		org.setIsDelete(OrgConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}
		page = orgDao.findNoOrgMembersByExample(roleId, org, page);
		ExtUtils.fillingOrgExtData(orgDao, page);
		return page;
	}

	@Override
	public List<Org> getChildDepts(long orgId) {
		Org topOrg = getCompany(orgId);

		Org org = new Org();
		org.setParentOrgId(orgId);
		org.setIsDelete(OrgConstants.DELETE_NO);
		org.setTopOrgId(topOrg.getOrgId());
		org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> orgs = orgDao.findOrgByExampleWithCascade(org);
		ExtUtils.fillingOrgExtData(orgDao, orgs);
		return orgs;
	}

	@Override
	public List<Org> getChildDepts(long orgId, int level) {
		if (level < 1) {
			return new ArrayList<Org>();
		}
		List<Org> rt = new ArrayList<Org>();

		Org parentOrg = orgDao.findOrgById(orgId);
		Org param = new Org();
		param.setParentOrgId(orgId);
		param.setIsDelete(RightConstants.DELETE_NO);
		// 内部+本公司
		param.setTopOrgId(parentOrg.getTopOrgId());
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Org> children = orgDao.findOrgByExample(param);
		rt.addAll(children);
		ExtUtils.fillingOrgExtData(orgDao, children);
		for (Org child : children) {
			List<Org> lopps = getChildDepts(child.getOrgId(), level - 1);
			rt.addAll(lopps);
		}
		return rt;
	}

	@Override
	public Pagination queryDepts(long parentOrgId, Org org, Pagination page) {
		ParamterUtils.cleanOrgNullString(org);
		Org parentOrg = orgDao.findOrgById(parentOrgId);
		org.setIsDelete(RightConstants.DELETE_NO);
		org.setParentOrgId(parentOrgId);
		org.setTopOrgId(parentOrg.getTopOrgId());
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}

		page = orgDao.findOrgByExampleWithCascade(org, page);
		ExtUtils.fillingOrgExtData(orgDao, page);
		return page;
	}

	@Override
	public List<Org> getChildOrgs(String orgCode, boolean parent) {
		List<Org> rt = null;
		Org example = new Org();
		example.setOrgCode(orgCode);
		List<Org> matches = orgDao.findOrgByExample(example);
		if (matches.size() != 1) {
			return Collections.EMPTY_LIST;
		}
		Org param = new Org();
		param.setIsDelete(RightConstants.DELETE_NO);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		Org org = matches.get(0);
		List<Long> ids;
		ids = getChildOrgsOfId(org.getOrgId(), parent, true);
		rt = orgDao.selectByIds(ids, param);
		ExtUtils.fillingOrgExtData(orgDao, rt);
		return rt;
	}

	@Override
	public List<Org> getChildOrgs(long orgId, boolean parent) {
		List<Org> rt = null;
		Org param = new Org();
		param.setIsDelete(RightConstants.DELETE_NO);
		param.setStatus(OrgConstants.ORG_STATE_NORMAL);
		List<Long> ids;

		ids = getChildOrgsOfId(orgId, parent, true);
		rt = orgDao.selectByIds(ids, param);
		ExtUtils.fillingOrgExtData(orgDao, rt);
		return rt;
	}

	@Override
	public List<Org> getOrgByIds(List<Long> ids) {
		List<Org> orgs = orgDao.getOrgByIds(ids);
		return orgs;
	}

	@Override
	public int getOrgLevel(long orgId) {
		OrgList orgs = orgDao.selectAll();
		Org org = orgs.get(orgId);
		int level = 0;
		while (org != null) {
			level++;
			org = orgs.getParent(org);
		}
		return level;
	}

	@Override
	public void delete(long orgId) {
		orgDao.delete(orgId);
	}

	// 获取父组织所在根组织下的所有组织，以及允许查看的首层组织
	public List<Org> getOrgTreeData(long orgId, long userId) {
		// pid becomes the parent of orgId, or stays -1 when orgId is -1, unknown or top-level.
		long pid = -1l;
		if (orgId != -1) {
			Org tempOrg = this.getOrg(orgId);
			if(tempOrg!=null){
				if (tempOrg.getParentOrgId() != null && tempOrg.getParentOrgId() != -1) {
					pid = tempOrg.getParentOrgId();
				}	
			}
		}

		List<Org> list = new ArrayList<Org>();

		// With a parent found, the list holds every active descendant of that parent's root (the
		// root itself excluded).
		if (pid != -1) {
			Org p = this.getRootOrg(pid);
			list = this.getChildOrgs(p.getOrgId());
		}

		// 获取权限
		Org o = new Org();
		// Adds the first page of up to 1000 orgs visible to the user under permission
		// "M31"/"view", with a parent of -1.
		o.setParentOrgId(Long.parseLong("-1"));
		o.setCurrentUserId(userId);
		o.setPermissionId("M31", "view");
		Pagination pa = new Pagination(1, 1000);
		pa = this.queryOrgs(o, pa);
		if (pa.getList() != null && pa.getList().size() > 0) {
			List<Org> listRoot = (List<Org>) pa.getList();
			list.addAll(listRoot);
		}

		return list;
	}

	/**
	 * 权限控制，业务组织权限
	 * 
	 * @param org
	 */
	private void setAuthority(Org org) {
		// 判断权限
		if(org.filtering()){
			Map context = org.getContext();
			Map namemapping = new HashMap();
			namemapping.put("orgid", "t.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(org.getCurrentUserId(), org.getPermissionId(), context, namemapping);
			if(StringUtils.isNotEmpty(sql)){
				org.setDataSql(sql);
			}
		}
	}

	/**
	 * Collects the roots plus the children of every ancestor, without the org itself, so the org's
	 * own children are left out. Any org with a non-null children list is marked non-leaf, whether
	 * or not it lies on the path. An org missing from the snapshot makes getOrgPath throw
	 * IndexOutOfBoundsException.
	 */
	public List<Org> getParentAndSiblingOrgs(Org org) {
		// 获取路径
		OrgList orgList = orgDao.selectAll();
		List<Org> orgPath = this.getOrgPath(org.getOrgId(), false);
		// 获取父兄弟结点
		ArrayList<Org> orgs = new ArrayList<Org>();
		orgs.addAll(orgList.getRoots());
		for (int i = 0; i < orgPath.size(); i++) {
			List<Org> siblings = orgList.getChildren(orgPath.get(i));
			if (siblings != null) {
				orgs.addAll(siblings);
			}
		}

		// 设置叶节点标记
		for (int i = 0; i < orgs.size(); i++) {
			Org one = orgs.get(i);
			if (orgList.getChildren(one) != null) {
				if (!orgPath.contains(one)) {
					one.setIsLeaf(false);
				}else {
					one.setIsLeaf(false);
				}
			}else {
				one.setIsLeaf(true);
			}
		}
		return orgs;
	}
	
	/**
	 * Every returned org is marked non-leaf; the caller's example is changed and may gain a
	 * permission clause.
	 */
	public List<Org> getTopCompanyWithBusiness(Org org){
		org.setIsDelete(RightConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}		
		// 判断权限
		setAuthority(org);
		
		List<Org> parentOrgs = orgDao.getTopCompanyWithBusiness(org);
		for(int i=0;i<parentOrgs.size();i++){
			parentOrgs.get(i).setIsLeaf(false);
		}
		return parentOrgs;
	}
	
	// 包含业务组织的 首层所有组织
	public List<Org> queryTopOrgsWithBusiness(Org org){
		org.setIsDelete(RightConstants.DELETE_NO);
		if (org.getStatus() == null) {
			org.setStatus(OrgConstants.ORG_STATE_NORMAL);
		}		
		// 判断权限
		setAuthority(org);
		
		List<Org> parentOrgs = orgDao.findTopOrgsWithBusiness(org);
		for(int i=0;i<parentOrgs.size();i++){
			parentOrgs.get(i).setIsLeaf(false);
		}
		return parentOrgs;
	}
	
	/**
	 * Climbs to the topmost ancestor, and returns the org itself when it has no parent.
	 */
	private Org getRootOrg(long orgId){
		OrgList orgs = orgDao.selectAll();
		Org org = orgs.get(orgId);
		while (orgs.getParent(org) != null) {
			org = orgs.getParent(org);
		}
		return org;
	}

	public List<Org> getOrgPath(long orgId, boolean hasSelf) {
		return getOrgPath(orgDao.selectAll(), orgId, hasSelf);
	}

	/**
	 * Ids run from the org up to the root, the reverse of the stored path. Example: path "1;5;9"
	 * with orgId 9 gives [9, 5, 1], or [5, 1] without self.
	 */
	public List<Long> getOrgPathOfId(long orgId, boolean hasSelf) {
		OrgList orgs = orgDao.selectAll();
		Org org = orgs.get(orgId);
		List<Long> orgPathOfId = new ArrayList<Long>();
		while (org != null) {
			orgPathOfId.add(org.getOrgId());
			org = orgs.getParent(org);
		}
		if (!hasSelf) {
			orgPathOfId.remove(0);
		}
		return orgPathOfId;
	}

	/**
	 * In recursive mode the list grows while it is read, giving a breadth-first walk that starts
	 * with the org itself. Example: 1 has children 2 and 3, and 2 has child 4; the result is [1,
	 * 2, 3, 4], and dropping self leaves [2, 3, 4]. In non-recursive mode only direct children are
	 * listed, after the optional self id.
	 */
	public List<Long> getChildOrgsOfId(long orgId, boolean hasSelf, boolean recursion) {
		OrgList orgs = orgDao.selectAll();
		List<Long> ids = new ArrayList<Long>();
		if (recursion) {
			List<Org> list = new ArrayList<Org>();
			list.add(orgs.get(orgId));
			for (int i = 0; i < list.size(); i++) {
				ids.add(list.get(i).getOrgId());
				List<Org> children = orgs.getChildren(list.get(i));
				if (children != null) {
					list.addAll(children);
				}
			}
			if (!hasSelf) {
				ids.remove(0);
			}
		} else {
			List<Org> list = orgs.getChildren(orgs.get(orgId));
			if (hasSelf) {
				ids.add(orgId);
			}
			for (int i = 0; i < list.size(); i++) {
				ids.add(list.get(i).getOrgId());
			}
		}
		return ids;
	}

	/**
	 * Builds the smallest expandable tree that reveals orgId: the roots plus the children of each
	 * of its ancestors. Orgs off the path that have children are marked non-leaf, and every other
	 * isLeaf flag is left unchanged.
	 */
	public List<Org> getMinOrgTree(long orgId) {
		OrgList orgs = orgDao.selectAll();
		List<Org> orgPath = getOrgPath(orgs, orgId, false);
		List<Org> orgList = new ArrayList<Org>();
		orgList.addAll(orgs.getRoots());
		for (int i = 0; i < orgPath.size(); i++) {
			orgList.addAll(orgs.getChildren(orgPath.get(i)));
		}
		for (int i = 0; i < orgList.size(); i++) {
			Org org = orgList.get(i);
			if (!orgPath.contains(org))
				if (orgs.getChildren(org) != null) {
					org.setIsLeaf(false);
				}
		}
		return orgList;
	}

	/**
	 * Orders the list from the org up to the root; dropping self calls remove(0), which fails on
	 * an empty list.
	 */
	private List<Org> getOrgPath(OrgList orgs, long orgId, boolean hasSelf) {
		Org org = orgs.get(orgId);
		List<Org> orgPath = new ArrayList<Org>();
		while (org != null) {
			orgPath.add(org);
			org = orgs.getParent(org);
		}
		if (!hasSelf) {
			orgPath.remove(0);
		}
		return orgPath;
	}

}
