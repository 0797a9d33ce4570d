/*
 * Implements IDataRouter: doRoute answers every fact with a one-element list naming the data
 * source "main". The private helpers form a rule engine that shares per-instance fields instead of
 * parameters. isMatchRouter checks that the fact holds every key of a router. calcExpress
 * evaluates the router's expression with those values, and isMatchResult compares the result with
 * the configured values. addData stores the matched refs in the vertical or horizontal list, and
 * merge combines the two lists into the final data source names.
 */
package com.qualatec.twdpe.dal.route;

import com.qualatec.twdpe.core.config.info.db.route.DbDefine;
import com.qualatec.twdpe.core.config.info.db.route.DbGroup;
import com.qualatec.twdpe.core.config.info.db.route.DbRouter;
import com.qualatec.twdpe.core.config.info.db.route.DbRuleGroups;
import com.qualatec.twdpe.core.config.info.db.route.ExpressResult;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.exception.DalException;

import java.util.ArrayList;
import java.util.List;

import org.wltea.expression.ExpressionEvaluator;
import org.wltea.expression.datameta.Variable;

public class RuleBaseRouter implements IDataRouter {
	
	private static final Logger logger = LoggerFactory.getLogger(RuleBaseRouter.class);

	// 默认数据源
	private final static String defaultDatasource = "main";

	private DbRouter dbRouter = null;

	@Override
	public List<RoutingResult> doRoute(RoutingFact param) {
		// The fact is not consulted; every call gets a fresh default list.
		return this.getDefalutResult();
	}

	// 用于灵活配置数据路由，允许某些业务不配置垂直的具体值，只要底下的水平路由拆分匹配，入库操作也能查询到对应的库表。
	// 说白点就，脱离了只有匹配垂直拆分之后，才进垂直水平都进行寻找属于的数据源设计。
	private boolean findRoute(DbGroup dbGroup, boolean isVertical) {
		// Skips routers of the other split type, routers whose keys are missing from the fact, and
		// routers whose result matches nothing; the first full match stores its refs through
		// addData and ends the walk with true.
		for (int i = 0; i < dbGroup.getRouters().size(); i++) {
			DbRouter dbRouter = groups.get(groupIdx).getRouters().get(i);

			if (isVertical == isVertical(dbRouter)) {//垂直检测
				if (isMatchRouter(dbRouter)) {
					Object o = calcExpress(dbRouter);
					if (isMatchResult(dbRouter, o)) {
						return true;
					} else {
						continue;//匹配失败，不会进入对应表达任务。
					}
				} else {
					continue;//没有所要的检测数据；
				}
			} else {
				continue;//拆分类型不一致的规则不进行处理。
			}
		}
		return false;
	}

	/**
	 * Carries only the data source name; the mode stays unset.
	 */
	private ArrayList<RoutingResult> getDefalutResult() {
		ArrayList<RoutingResult> returnResult = new ArrayList<RoutingResult>();
		RoutingResult oo1 = new RoutingResult();
		oo1.setDataSource(defaultDatasource);
		returnResult.add(oo1);
		return returnResult;
	}

	private ArrayList<RoutingResult> createResult(List<String> ds, DbGroup dbGroup) {
		ArrayList<RoutingResult> returnResult = new ArrayList<RoutingResult>();
		for (int i = 0; i < ds.size(); i++) {
			RoutingResult oo1 = new RoutingResult();
			oo1.setDataSource(ds.get(i));
			oo1.setMode(getDBMode(ds.get(i), dbGroup));
			returnResult.add(oo1);
		}
		return returnResult;
	}

	/**
	 * The first DbDefine whose ref equals ds ignoring case decides: master gives write, slave
	 * gives read, any other domain gives readWrite; no matching define also gives readWrite. A
	 * blank ds or null group throws DalException.
	 */
	private RoutingResult.ModeType getDBMode(final String ds, final DbGroup dbGroup) {
		if (StringUtil.isBlank(ds)) {
			throw new DalException("传入的数据源参数为空");
		}
		if (dbGroup == null) {
			throw new DalException("传入的分组参数为空");
		}
		DbDefine oo;
		for (int i = 0; i < dbGroup.getDbDefines().size(); i++) {
			oo = dbGroup.getDbDefines().get(i);
			if (ds.equalsIgnoreCase(oo.getRef())) {
				if ("master".equalsIgnoreCase(oo.getDomain())) {
					return RoutingResult.ModeType.write;
				} else if ("slave".equalsIgnoreCase(oo.getDomain())) {
					return RoutingResult.ModeType.read;
				} else {
					return RoutingResult.ModeType.readWrite;
				}
			}
		}
		return RoutingResult.ModeType.readWrite;
	}

	/**
	 * Search start for FindGroup and FindVertical; both move it to the found index, so later
	 * searches resume there and never revisit earlier groups.
	 */
	private int groupIdx = 0; // 分组检索的开始位置
	private int ruleIdx = 0; // 规则检索的开始位置

	private DbRuleGroups groups; // 所有规则
	private RoutingFact fact; // 传入参数

	private List<String> vertical = new ArrayList<String>();
	private List<String> horizontal = new ArrayList<String>();

	private DbGroup FindGroup(final String groupId) { // 寻找规则组
		if (groupId == null) {
			return null;
		}
		DbGroup oo;
		for (int i = groupIdx; i < groups.size(); i++) {
			oo = groups.get(i);
			if (groupId.equalsIgnoreCase(oo.getId())) {
				groupIdx = i;
				return oo;
			}
		}
		return null;
	}

	private boolean isMatchRouter(final DbRouter dbRouter) {
		if (dbRouter == null) {
			return false;
		}
		// Every key of the router must be present in the fact; a router with no keys matches any
		// fact.
		for (int i = 0; i < dbRouter.getKeys().size(); i++) {
			if (!fact.containsKey(dbRouter.getKeys().get(i))) {
				return false;
			}
		}
		return true;
	}

	private Object calcExpress(final DbRouter dbRouter) {
		String express = dbRouter.getExpress();
		List<Variable> vars = new ArrayList<Variable>();
		for (int i = 0; i < dbRouter.getKeys().size(); i++) {
			vars.add(Variable.createVariable(dbRouter.getKeys().get(i),
					fact.get(dbRouter.getKeys().get(i))));
		}
		Object o = null;
		try {
			o = ExpressionEvaluator.evaluate(express, vars);
		} catch (Throwable e) {
			logger.error("表达式计算错误,规则为:" + dbRouter + " 参数：" + fact, e);
			throw new DalException(e.toString());
		}
		return o;
	}

	private boolean isMatchResult(final DbRouter dbRouter, final Object o) {
		if (o == null) {
			return false;
		}
		// A null or empty-string result never selects a route.
		if ("".equals(o)) {
			return false;
		}
		for (int i = 0; i < dbRouter.getExpressResults().size(); i++) {
			ExpressResult er = dbRouter.getExpressResults().get(i);
			// Compares the result's toString ignoring case, so an Integer 2 matches a configured
			// value "2"; the first matching value wins.
			if (er.getValue().equalsIgnoreCase(o.toString())) {
				this.addData(dbRouter, er);
				return true;
			}
		}
		return false;
	}

	private void addData(final DbRouter dbRouter, final ExpressResult er) {
		List<String> oo = isVertical(dbRouter) ? vertical : horizontal;
		// Replaces rather than appends, so a later match of the same split type overwrites the
		// earlier refs.
		oo.clear();
		for (int i = 0; i < er.getRefs().size(); i++) {
			oo.add(er.getRefs().get(i));
		}
	}

	private boolean isVertical(final DbRouter dbRouter) {
		return "vertical".equalsIgnoreCase(dbRouter.getType());
	}

	@SuppressWarnings("unused")
	private boolean isHorizontal(final DbRouter dbRouter) {
		return "horizontal".equalsIgnoreCase(dbRouter.getType());
	}

	private DbRouter FindDbRouter(final DbGroup dbGroup, final String RouterId) {
		if (RouterId == null) {
			return null;
		}
		DbRouter oo;
		// Returns the router at position ruleIdx and records that index, or null when RouterId is
		// null or ruleIdx is past the end.
		for (int i = ruleIdx; i < dbGroup.getRouters().size(); i++) {
			oo = dbGroup.getRouters().get(i);
			ruleIdx = i;
			return oo;
		}
		return null;
	}

	private DbGroup FindVertical(final String groupId) {
		DbGroup oo;
		// Same forward search from groupIdx as FindGroup.
		for (int i = groupIdx; i < groups.size(); i++) {
			oo = groups.get(i);
			if (groupId.equalsIgnoreCase(oo.getId())) {
				groupIdx = i;
				return oo;
			}
		}
		return null;
	}

	private List<String> merge() {
		List<String> oo = new ArrayList<String>();

		// When both lists are non-empty the result is their case-insensitive intersection in
		// vertical order, e.g. vertical [ds1, ds2] with horizontal [DS2, ds3] gives [ds2]. When
		// only one list is non-empty it is returned whole, and when both are empty the result is
		// empty.
		if (vertical.size() > 0 && horizontal.size() > 0) {
			for (int i = 0; i < vertical.size(); i++) {
				for (int j = 0; j < horizontal.size(); j++) {
					if (vertical.get(i).equalsIgnoreCase(horizontal.get(j))) {
						oo.add(vertical.get(i));
					}
				}
			}
		} else {
			if (vertical.size() > 0) {
				oo.addAll(vertical);
			} else {
				oo.addAll(horizontal);
			}
		}

		return oo;
	}

	/****** test ********/
	public static void main(String args[]) {
		// Prints doRoute's output for a sample fact.
		RuleBaseRouter oo = new RuleBaseRouter();
		RoutingFact param = new RoutingFact();
		param.put("split_hor_rule", 12);
		param.put("split_ver_rule", "cp");
		param.put("range", "");

		System.out.println(oo.doRoute(param));

	}

	/**
	 * 分组寻找的ID
	 */
	private final static String DEF_GROUPID = "DEF_GROUPID";

	/**
	 * 规则寻找的ID
	 */
	private final static String DEF_RULEID = "DEF_RULEID";

}
