/*
 * Manages data rules and their links to permissions through DataRuleDao, while AuthorityService
 * handles the scopes tied to a rule. A rule gets a DAO-generated id when added, and deleting a
 * rule also removes its permission links and scopes. Binding and unbinding act on one
 * permission-rule pair at a time. The exception is the list-to-list unbind, which joins the ids
 * into comma-separated strings for a single batch delete. PermissionServiceImpl calls the
 * PermissionRule form of unbindPermission to clear the rule links of a permission it deletes.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.right.dal.DataBusinessDao;
import com.qualatec.twdpe.base.right.dal.DataRuleDao;
import com.qualatec.twdpe.base.right.pojo.DataBusinessList;
import com.qualatec.twdpe.base.right.pojo.PermissionRule;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.Scope;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.base.right.service.DataRuleService;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

public class DataRuleServiceImpl implements DataRuleService{
    @Autowired
	private DataRuleDao dataRuleDao;
    @Autowired
	private AuthorityService authorityService;
    @Autowired
	private DataBusinessDao dataBusinessDao;
	
	@Override
	public DataBusinessList getDataBusinesses() {
		return dataBusinessDao.selectAll();
	}

	@Override
	public void addRule(Rule rule) {
		// The id is assigned here, so any id already on the rule is replaced.
		rule.setRuleId(dataRuleDao.getDataRuleId());
		dataRuleDao.insert(rule);
	}

	@Override
	public void modifyRule(Rule rule) {
		// Validate.notNull throws IllegalArgumentException when the rule has no id, before the DAO
		// is reached.
		Validate.notNull(rule.getRuleId());
		dataRuleDao.update(rule);
	}

	@Override
	public void deleteRule(long ruleId) {
		dataRuleDao.delete(ruleId);
		// Only the rule id is set, so the link delete is keyed on this rule alone; the scope
		// filter below is built the same way.
		PermissionRule pr = new PermissionRule();
		pr.setRuleId(ruleId);
		dataRuleDao.deletePerssionRule(pr);
        Scope scope = new Scope();
        scope.setRuleId(ruleId);
        authorityService.deleteScope(scope);
	}

	@Override
	public Rule getRule(long ruleId) {
		return dataRuleDao.selectOne(ruleId);
	}

	@Override
	public Pagination queryRules(Rule rule, Pagination page) {
		// The DAO returns the filled Pagination itself, unlike the access mode and app services,
		// which set the list on the caller's page.
		return dataRuleDao.selectList(rule, page);
	}

	@Override
	public List<Rule> queryRules(Rule rule) {
		return dataRuleDao.selectList(rule);
	}

	@Override
	public void bindPermission(long permissionId, long ruleId) {
		PermissionRule pr = new PermissionRule();
		pr.setPermissionId(permissionId);
		pr.setRuleId(ruleId);
		dataRuleDao.insertPerssionRule(pr);
	}

	@Override
	public void bindPermissions(long permissionId, List<Long> ruleIds) {
		// Each rule id becomes its own insert through bindPermission, and the list is not
		// deduplicated here.
		for(long ruleId:ruleIds)
			bindPermission(permissionId, ruleId);
	}

	@Override
	public void unbindPermission(long permissionId, long ruleId) {
		PermissionRule pr = new PermissionRule();
		pr.setPermissionId(permissionId);
		pr.setRuleId(ruleId);
		dataRuleDao.deletePerssionRule(pr);
	}

	@Override
	public void unbindPermission(PermissionRule pr) {
		// At least one of the two ids must be set. A PermissionRule with only a permission id, as
		// deletePermission sends, passes this check.
		if(pr.getPermissionId()==null&&pr.getRuleId()==null)
			throw new IllegalArgumentException("PermissionId and RuleSetId can not both null");
		dataRuleDao.deletePerssionRule(pr);
	}

	@Override
	public void unbindPermissions(long permissionId, List<Long> ruleIds) {
		for(long ruleId:ruleIds)
			unbindPermission(permissionId, ruleId);
	}

	@Override
	public void unbindPermissions(List<Long> permissionIds, List<Long> ruleIds) {
		String pids="";
		String rids="";
		// Ids are joined in list order, skipping any whose text StringUtil.isNumber rejects. For
		// example, permissionIds [3, 8] and ruleIds [12] give pids "3,8" and rids "12", so the
		// batch delete receives permissionId "3,8" and ruleId "12".
		for(int i=0;i<permissionIds.size();i++){
			if(StringUtil.isNumber(permissionIds.get(i).toString())){
				if(pids.length()>0)
					pids += "," + permissionIds.get(i);
				else
					pids = permissionIds.get(i) + "";
			}
		}
		for(int j=0;j<ruleIds.size();j++){
			if(StringUtil.isNumber(ruleIds.get(j).toString())){
				if(rids.length()>0)
					rids += "," + ruleIds.get(j);
				else
					rids = ruleIds.get(j) + "";
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		// If either string ends up empty, as with an empty list, no delete is issued at all.
		if(pids.length()>0&&rids.length()>0){
			map.put("permissionId", pids);
			map.put("ruleId", rids);
			dataRuleDao.batchDeletePerssionRule(map);
		}
	}

	@Override
	public void deleteRules(List<Long> ruleIds) {
		for(long ruleId:ruleIds)
			deleteRule(ruleId);
	}
	
	@Override
	public List<Rule> getBindedRules(long permissionId) {
		return dataRuleDao.selectByBinded(permissionId);
	}

	@Override
	public Pagination queryBindedRules(long permissionId, Pagination page) {
		return dataRuleDao.selectByBinded(permissionId, page);
	}

	@Override
	public Pagination queryNoBindRules(long permissionId, Pagination page) {
		return dataRuleDao.selectByNoBinded(permissionId, page);
	}

	@Override
	public List<Rule> getRules() {
		// An empty Rule serves as a filter with no criteria.
		Rule rule = new Rule();
		return dataRuleDao.selectList(rule);
	}
}
