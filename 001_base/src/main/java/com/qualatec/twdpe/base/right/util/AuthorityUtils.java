/*
 * Prepares a permission grant tree held in a GrantNodeList and builds lookup maps from
 * authorization data. The tree methods walk from getRoots() through getChildren(node), where null
 * means the node has no children, and they change the list or its nodes in place. The map builders
 * key authorizations by permission id and key scope rules by role and permission.
 */
package com.qualatec.twdpe.base.right.util;

import com.qualatec.twdpe.base.right.pojo.Authorization;
import com.qualatec.twdpe.base.right.pojo.GrantNode;
import com.qualatec.twdpe.base.right.pojo.GrantNodeList;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.RuleList;
import com.qualatec.twdpe.base.right.pojo.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorityUtils {
	
	// 加载权限树前，把没有子节点的R类型节点去除
	public static GrantNodeList removeGrantAuthNullNode(GrantNodeList list){
		// Matches are collected first and removed after the loop, so the list is not changed while
		// it is being iterated.
		List<GrantNode> removes = new ArrayList<GrantNode>();
		
		for(GrantNode node : list){
			// Only childless nodes of type R are dropped; childless nodes of any other type stay.
			if(list.getChildren(node) == null){
				if("R".equals(node.getType()))
					removes.add(node);
			}
		}
		
		for(GrantNode r : removes){
			list.remove(r);
		}
		
		return list;
	}
	
	// 判断权限树下的节点是否被全部勾选
	public static int judgeGrantTreeCheck(GrantNodeList list){
		List<GrantNode> roots = list.getRoots();
		
		return getCheckNum(list, roots);
		
	}
	/**
	 * Returns the combined state of the sibling nodes in parent, and along the way stores each
	 * non-leaf node's computed state as its status, working bottom up. A leaf counts as checked
	 * only with status 3, and a null status counts as unchecked.
	 */
	private static int getCheckNum(GrantNodeList list, List<GrantNode> parent){
		int checknum = 0;
		boolean hasPart = false; 
		for(GrantNode node : parent){
			List<GrantNode> l = list.getChildren(node);
			if(l == null){
				if(node.getStatus() != null && 3 == node.getStatus().intValue()){
					checknum++;
				}
			}else{
				int a= getCheckNum(list,l);
				node.setStatus(a);
				
				// 全选 = 3 未选 = 1 部分选 = 2
				if(a == 3){
					checknum++;
				} else if(a == 2){
					hasPart = true;
				}
			}
		}
		// Example: three siblings, two fully checked and one unchecked, give checknum 2 of 3 with
		// no partial flag, so the last branch returns 2. An empty list gives 0 of 0 and returns 3.
		if(checknum == parent.size()){
			// 全选
			return 3;
		}else if(hasPart){
			// 部分选
			return 2;
		} else if(checknum == 0){
			// 未选
			return 1;
		} else{
			// 部分选
			return 2;
		}
	}
	
	public static void judgeGrantTreeCheck1(GrantNodeList list, String empty){
		List<GrantNode> roots = list.getRoots();
		judgeGrantTreeCheck1(list,  roots, empty);
	}
	private static void judgeGrantTreeCheck1(GrantNodeList list, List<GrantNode> parent, String empty){
		for(GrantNode node : parent){
			List<GrantNode> ll = list.getChildren(node);
			if(ll != null){
				judgeGrantTreeCheck1(list,  list.getChildren(node), empty + "    ");
			}
		}
	}
	
	/**
	 * A later authorization with the same permission id replaces the earlier one. A capacity of
	 * twice the size keeps the map from resizing at the default load factor.
	 */
	public static Map<String, Authorization> hashAuthorization(List<Authorization> auths){
		Map<String, Authorization> hash = new HashMap<String, Authorization>((int)(auths.size()*2));
		for(Authorization auth: auths){
			String key = auth.getPermissionId().toString();
			hash.put(key, auth);
		}
		return hash;
	}
	/**
	 * Scopes that share a key gather their cached rules in one list, in input order; for example,
	 * role 5 and permission 12 share the key "5#12".
	 */
	public static Map<String, List<Rule>>  hashAuthScopes(List<Scope> scopes, RuleList ruleCache){
		Map<String, List<Rule>> hash = new HashMap<String, List<Rule>>((int)(scopes.size() * 2));
		for(Scope scope : scopes){
			String key = scope.getRoleId()+ "#" +  scope.getPermissionId();
			List<Rule> includes = hash.get(key);
			
			if(includes == null || includes.isEmpty()){
				includes = new ArrayList<Rule>();
			}
			
			Rule cacheset = (Rule) ruleCache.get(scope.getRuleId());
			includes.add(cacheset);
			
			hash.put(key, includes);
		}
		return hash;
	}
	
	/**
	 * Keeps the first scope for each rule id and removes the later ones from the given list in
	 * place.
	 */
	public static void removeDuplicateScopeRuleSets(List<Scope> scopes) {
		Map ruleSetkeys = new HashMap();
		List<Scope> removes = new ArrayList<Scope>();
		for(Scope scope : scopes){
			if(ruleSetkeys.containsKey(scope.getRuleId())){
				removes.add(scope);
			}else{
				ruleSetkeys.put(scope.getRuleId(), scope);
			}
		}
		for(Scope r : removes){
			scopes.remove(r);
		}
	}
	
	// 合并权限树节点，把P类型节点并入其父R节点的map
	public static GrantNodeList  removeGrantAuthNode(GrantNodeList nodes) {
		List<String> RNodeIds = new ArrayList<String>();
		Map<String, GrantNode> map = new HashMap<String, GrantNode>();
		List<GrantNode> removes = new ArrayList<GrantNode>();
		// 获取R类型的id map(nodeId, node)
		for(GrantNode node : nodes){
			if(node.getType().equals("R")){
				RNodeIds.add(node.getId());
				map.put(node.getId(), node);
			}
		}
		// 合并P节点
		for(GrantNode node : nodes){
			if("P".equals(node.getType())){
				if(RNodeIds.contains(node.getParent())){
					// The R node's map gains the P node's mode id, mapped to the string
					// "id,status,ptype", for example "7,3,x". P nodes under a parent that is not
					// an R node are kept.
					map.get(node.getParent()).getMap().put(node.getModeId(), node.getId() + "," +node.getStatus()+","+node.getPtype());
					removes.add(node);
				}
			}
		}
		for(GrantNode r : removes){
			nodes.removeKey(r.getId());
		}
		return nodes;
	}
}
