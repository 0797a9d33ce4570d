/*
 * Drives ComponentAction and BasicAction directly with two dictionary rows, checking how query
 * rows become tree, select, navigation and grid data and how a result code plus module and action
 * become a status and message. Rows are keyed by upper-case column names while rules and field
 * lists name them in lower case, so the actions must match them without regard to case.
 * ComponentAction puts its reply in getData(); BasicAction puts it in getPageData() and also marks
 * the request when a result fails.
 */
package com.qualatec.twdpe.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.web.jcontrols.RuleNavigation;
import com.qualatec.twdpe.web.jcontrols.RuleSelect;
import com.qualatec.twdpe.web.jcontrols.RuleTree;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ComponentActionTest extends StrutsJUnit4TestCase<ComponentAction> {

	// A plain bean; initSelectData reads it through the getters whose names the select rule gives.
	public static class Type {
		private String code;
		private String name;
		public Type(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	// Builds a row shaped like a dictionary query result, with upper-case column keys and a parent
	// id that may be null.
	private static Map row(String id, String name, String parent) {
		Map row = new HashMap();
		row.put("DICT_ID", id);
		row.put("DICT_NAME", name);
		row.put("PARENT_ID", parent);
		return row;
	}

	private final List rows = Arrays.asList(row("1", "地区", null), row("2", "城市", "1"));

	@Test
	public void shapesRowsIntoGridTreeSelectAndNavigationWithMessages() throws Exception {
		ComponentAction action = new ComponentAction();

		// The field list gives id, value and parent in that order; each node carries the value as
		// val and the parent as pid.
		List<Map> tree = action.initTreeData(rows, new String[] {"dict_id", "dict_name", "parent_id"});
		assertEquals("城市", tree.get(1).get("val"));
		assertEquals("1", tree.get(1).get("pid"));

		RuleTree rule = new RuleTree();
		rule.setId("dict_id");
		rule.setVal("dict_name");
		// The map renames a column into an extra key of each node, so parent_id comes out as
		// parent.
		rule.setMap(Collections.singletonMap("parent_id", "parent"));
		assertEquals("1", action.initTreeData(rows, rule).get(1).get("parent"));

		RuleSelect select = new RuleSelect();
		select.setText("name");
		select.setValue("code");
		Map option = action.initSelectData(Arrays.asList(new Type("A", "甲")), select).get(0);
		assertEquals("甲", option.get("text"));
		assertEquals("A", option.get("value"));

		RuleNavigation navigation = new RuleNavigation();
		navigation.setId("dict_id");
		navigation.setText("dict_name");
		navigation.setGroup("parent_id");
		assertEquals("1", action.initNavigationData(rows, navigation).get(1).get("pid"));

		// Page 2 of size 10 holding 12 records over 2 pages: the grid info reports the page count
		// as total and the record count as records.
		Pagination page = new Pagination(2, 10);
		page.setCount(12);
		page.setAllPage(2);
		action.formatDatagirdData(rows, page);
		Map data = (Map) action.getData();
		assertEquals(rows, data.get("data"));
		assertEquals(2, ((Map) data.get("info")).get("total"));
		assertEquals(12, ((Map) data.get("info")).get("records"));

		// Code 1 for dict and save gives ok and its success text, written into the same map that
		// getData returned above.
		action.setMessage(1, "dict", "save");
		assertEquals("ok", data.get("status"));
		assertEquals("保存成功", data.get("msg"));
	}

	@Test
	public void failedResultCodeGivesItsErrorMessage() {
		ComponentAction action = new ComponentAction();
		// The name and value arrays add extra entries to the reply, here id = 7, beside the error
		// status of code 2.
		action.setMessage(2, "dict", "save", new String[] {"id"}, new Object[] {"7"});
		Map data = (Map) action.getData();
		assertEquals("error", data.get("status"));
		assertEquals("名称重复", data.get("msg"));
		assertEquals("7", data.get("id"));
	}

	@Test
	public void messagesAlsoComeFromTheMessageDirectory() {
		ComponentAction action = new ComponentAction();
		action.setMessage(1, "dict", "remove", ComponentAction.MessageType.Info);
		assertEquals("info", ((Map) action.getData()).get("status"));
		assertEquals("删除成功", ((Map) action.getData()).get("msg"));
	}

	@Test
	public void basicActionMarksAFailedResultOnTheRequest() throws Exception {
		BasicAction action = new BasicAction();
		// BasicAction reads its request through ServletActionContext, so the mock request must be
		// set before it runs; cacheID is echoed into the page data.
		ServletActionContext.setRequest(request);
		request.setParameter("cacheID", "grid1");
		action.formatData(action.initTreeData(rows, new String[] {"dict_id", "dict_name"}));
		assertEquals("grid1", action.getPageData().get("cacheID"));
		assertNull(request.getAttribute("throw"));

		// In BasicAction a failing code gives the status bad and leaves a throw attribute on the
		// request.
		action.setMessage(2, "dict", "save");
		assertEquals("bad", action.getPageData().get("status"));
		assertEquals("名称重复", action.getPageData().get("msg"));
		assertNotNull(request.getAttribute("throw"));
	}
}
