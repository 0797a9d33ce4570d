/*
 * Exercises the rule services of the started context: rules and their versions, rule data,
 * operations, rule-language generation, rule-file writing and evaluation by the rule engine. Each
 * test builds a rule through addRule, defines data with addData and operations with addOper, and
 * the service results come back as IData maps whose RESULT entry is checked. buildScoreRule
 * assembles a scoring rule that several tests then generate, write out and run on Order inputs.
 * The context is destroyed once every test in the class has run.
 */
package com.qualatec.twdpe.base.rule;

import static com.qualatec.twdpe.base.org.OrgFixture.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.rule.pojo.RuleDataInfo;
import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.base.rule.service.RuleDataManagerService;
import com.qualatec.twdpe.base.rule.service.RuleManagerService;
import com.qualatec.twdpe.base.rule.service.RuleOperManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The context is reached through ContextManager and is shut down in stopContext.
 */
public class RuleServiceTest {

    /**
     * Services are looked up by class name and cast; component returns Object.
     */
    private final RuleManagerService rules = (RuleManagerService) component(RuleManagerService.class);
    private final RuleDataManagerService datas = (RuleDataManagerService) component(RuleDataManagerService.class);
    private final RuleOperManagerService opers = (RuleOperManagerService) component(RuleOperManagerService.class);
    /**
     * JUnit creates a new instance per test, so each test gets a rule name made unique by
     * System.nanoTime.
     */
    private final String name = "rule" + System.nanoTime();

    @AfterClass
    public static void stopContext() {
        // Runs once after the last test and tears down the context that the service fields took
        // their components from.
        ContextManager.destroy();
    }

    static Object component(Class<?> type) {
        return ContextManager.getComponentManager().getComponent(type.getName());
    }

    /** an input type among the application's own classes (the class path root, where rules are checked) */
    public static class Order extends DataMap {
        Order(int score) {
            // The score rule reads this value through order.getInt("SCORE").
            put("SCORE", score);
        }
    }

    /**
     * Paged queries return their rows under "LIST".
     */
    static List<?> list(IData result) {
        return (List<?>) result.get("LIST");
    }

    /** a new rule; its first version */
    RuleInfo addRule(String name) throws BizBaseException {
        // After adding, the rule is found by its name and then its version row by rule id; the
        // version row carries the version id that the data and operations need.
        assertEquals(1, rules.addRuleInfo(data("RULENAME", name, "RULETYPE", "RULETYPE_SALE", "CREATEUSER", "tester")).getInt("RESULT"));
        RuleInfo rule = (RuleInfo) list(rules.queryRuleInfoByPage(data("RULENAME", name, "PAGE", new Pagination(1, 10)))).get(0);
        return (RuleInfo) list(rules.queryVRuleInfoByPage(data("RULEID", rule.getRuleid(), "PAGE", new Pagination(1, 10)))).get(0);
    }

    /**
     * javaName serves as both the data name and the Java name; the returned id is read from info
     * after the add, so the service is expected to set it.
     */
    String addData(RuleInfo rule, String type, String javaName, String javaType) throws BizBaseException {
        RuleDataInfo info = new RuleDataInfo();
        info.setRuleid(rule.getRuleid());
        info.setRdataname(javaName);
        info.setRdatatype(type);
        info.setRdjavaname(javaName);
        info.setRdjavatype(javaType);
        assertEquals(1, datas.addRuleDataInfo(info).getInt("RESULT"));
        return info.getRdataid();
    }

    /**
     * statements[0] is the operation, [1] the condition, [2] and [3] the init and step; more than
     * two statements must therefore be four.
     */
    String addOper(RuleInfo version, String type, String parent, int order, String... statements) throws BizBaseException {
        RuleOperInfo info = new RuleOperInfo();
        info.setRulevesionid(version.getRulevesionid());
        info.setRuleid(version.getRuleid());
        info.setOpertype(type);
        info.setOpername(type);
        info.setPoperid(parent);
        info.setOperorder(String.valueOf(order));
        info.setOperstatements(statements[0]);
        if (statements.length > 1) {
            info.setCondstatements(statements[1]);
        }
        if (statements.length > 2) {
            info.setInitstatements(statements[2]);
            info.setStepstatements(statements[3]);
        }
        assertEquals(1, opers.addRuleOperInfo(info).getInt("RESULT"));
        return info.getOperid();
    }

    /**
     * passed = false; bonus = 0; for (i = 0; i < 3; i++) { bonus = bonus + 5; } if (order.getInt("SCORE") + bonus >= 60) { [then] }
     * on an input of the application's own classes, the operations added out of order; returns the id of the if
     */
    String buildScoreRule(RuleInfo version, String then) throws BizBaseException {
        // The "@" prefix plus a data id refers to that data in a statement, while "#" marks a
        // literal and "," separates tokens, as the generated text below shows: "@<bonus>,=,#0;"
        // becomes "bonus=0;".
        String order = "@" + addData(version, "RDATATYPE_INPUT", "order", Order.class.getCanonicalName());
        String passed = "@" + addData(version, "RDATATYPE_OUTPUT", "passed", "boolean");
        String bonus = "@" + addData(version, "RDATATYPE_TEMPVAL", "bonus", "int");
        String i = "@" + addData(version, "RDATATYPE_TEMPVAL", "i", "int");
        // The if goes in at top level (parent "0") with order 1; the later inserts at orders 1 and
        // 2 each push it down, to 2 and then 3, so it runs last.
        String ifId = addOper(version, "OPERTYPE_IF", "0", 1, null, order + ",.getInt(\"SCORE\"),+," + bonus + ",>=,#60;");
        // The then-branch is a child of the if; "passed" in the given statement is swapped for the
        // data reference.
        addOper(version, "OPERTYPE_NORMAL", ifId, 1, then.replace("passed", passed));
        addOper(version, "OPERTYPE_NORMAL", "0", 1, passed + ",=,#false;" + bonus + ",=,#0;");
        // A for with body, condition, init and step, giving bonus = 3 × 5 = 15.
        addOper(version, "OPERTYPE_FOR", "0", 2, bonus + ",=," + bonus + ",+,#5;", i + ",<,#3;", i + ",=,#0;", i + ",++;");
        return ifId;
    }

    @Test
    public void rulesAreAddedBuiltModifiedCopiedToANewVersionRemovedAndQueried() throws Exception {
        RuleInfo version = addRule(name);
        // A new rule starts at version 1.0 in the not-completed state.
        assertEquals("1.0", version.getRulevesion());
        assertEquals("规则未完成", version.getRulestatename());
        assertEquals(1, rules.modifyVRuleInfo(data("RULEVESIONID", version.getRulevesionid(), "RULEDESC", "desc")).getInt("RESULT"));
        assertEquals("desc", rules.getVRuleInfoById(data("RULEVESIONID", version.getRulevesionid())).getRuledesc());

        String ifId = buildScoreRule(version, "passed,=,#true;");
        // the nine data types of the dictionary, then the rule's input
        List<RuleDataInfo> inputs = datas.queryDataInfo(data("RULEID", version.getRuleid(), "RDATATYPE", "RDATATYPE_INPUT"));
        // Ten input rows: the nine dictionary types, the first with parent "0", then the rule's
        // own input at index 9.
        assertEquals(Arrays.asList(10, "0"), Arrays.asList(inputs.size(), inputs.get(0).getPrdataid()));
        RuleDataInfo input = datas.getRuleDataInfoById(data("RDATAID", inputs.get(9).getRdataid()));
        // The rule's input has the data type code as its parent id.
        assertEquals("RDATATYPE_INPUT", input.getPrdataid());
        assertEquals("输入", input.getRdatatypeName());
        RuleDataInfo second = new RuleDataInfo();
        second.setRuleid(version.getRuleid());
        second.setRdatatype("RDATATYPE_INPUT");
        // A second input with neither name nor Java type yields 2 instead of 1.
        assertEquals(2, datas.addRuleDataInfo(second).getInt("RESULT"));
        // Page size 1 limits the list to one row.
        assertEquals(1, list(datas.queryRuleDataInfoByPage(data("RULEID", version.getRuleid(), "PAGE", new Pagination(1, 1)))).size());
        // Deleting the input reports "3" for its id.
        assertEquals(Arrays.asList("3"), datas.deleteRuleDataInfo(Arrays.asList(input.getRdataid())).get("RESULT"));

        List<RuleOperInfo> top = opers.queryRuleOperInfo(data("RULEVESIONID", version.getRulevesionid(), "POPERID", "0"));
        assertEquals(3, top.size());
        // Three top-level operations; the if is first in the list and carries order 3 after the
        // two inserts ahead of it.
        assertEquals(Arrays.asList("OPERTYPE_IF", "3"), Arrays.asList(top.get(0).getOpertype(), top.get(0).getOperorder()));
        assertEquals("1", opers.queryRuleOperInfo(data("RULEVESIONID", version.getRulevesionid(), "POPERID", ifId)).get(0).getOperorder());

        IData ids = data("RULEVESIONID", version.getRulevesionid());
        assertEquals(1, rules.generateRuleLanguage(ids).getInt("RESULT"));
        // Writing the file marks the rule complete and sets the path "rulefile/<ruleid>.rulefile".
        assertEquals(1, rules.generateRuleFile(ids).getInt("RESULT"));
        RuleInfo rule = rules.getRuleInfoById(data("RULEID", version.getRuleid()));
        assertEquals("RULESTATE_COMPLETE", rule.getRulestate());
        assertEquals("rulefile/" + rule.getRuleid() + ".rulefile", rule.getRulefilepath());
        List<?> versions = list(rules.queryVRuleInfoByPage(data("RULEID", rule.getRuleid(), "PAGE", new Pagination(1, 10))));
        assertEquals(2, versions.size());
        RuleInfo next = (RuleInfo) versions.get(0);
        // Writing also opens version 1.1 in design, listed first, with the four operations copied.
        assertEquals(Arrays.asList("1.1", "RULESTATE_DESIGN"), Arrays.asList(next.getRulevesion(), next.getRulestate()));
        assertEquals(4, opers.queryRuleOperInfo(data("RULEVESIONID", next.getRulevesionid())).size());

        // Removing a completed rule reports "2"; removing a draft reports "1" and the draft is
        // gone from the list.
        assertEquals(Arrays.asList("2"), rules.removeRuleInfo(Arrays.asList(rule.getRuleid())).get("RESULT"));
        String draft = addRule(name + "d").getRuleid();
        assertEquals(Arrays.asList("1"), rules.removeRuleInfo(Arrays.asList(draft)).get("RESULT"));
        for (RuleInfo left : rules.queryAllRuleInfo()) {
            assertTrue(!left.getRuleid().equals(draft));
        }
    }

    @Test
    public void theGeneratedRuleIsCheckedWrittenAndEvaluatedTrueAndFalse() throws Exception {
        RuleInfo version = addRule(name);
        buildScoreRule(version, "passed,=,#true;");
        IData ids = data("RULEVESIONID", version.getRulevesionid());
        // Temporary and output data are declared first, then the operations in their order:
        // initial values, the for loop, and the if last.
        assertEquals("VAR BEGIN\nVAR END\nRULE BEGIN\nint bonus;\nint i;\nboolean passed;\npassed=false;\nbonus=0;\n"
                + "for(i=0;i<3;i++){\nbonus=bonus+5;\n}\nif(order.getInt(\"SCORE\")+bonus>=60){\npassed=true;\n}\nRULE END\n",
                rules.generateRuleLanguage(ids).getString("RULEFILECONT"));
        assertEquals(1, rules.generateRuleFile(ids).getInt("RESULT"));

        IData run = rules.getRuleEngineResult(data("RULEID", version.getRuleid(), "INPUTVALUE", new Order(50)));
        // 50 + 15 = 65 ≥ 60, so passed is true and RESULT is 1.
        assertEquals(Arrays.asList(1, true), Arrays.asList(run.get("RESULT"), run.get("OUTPUTVALUE")));
        // 40 + 15 = 55 < 60, so passed stays false.
        assertEquals(false, rules.getRuleEngineResult(data("RULEID", version.getRuleid(), "INPUTVALUE", new Order(40))).get("OUTPUTVALUE"));
    }

    @Test
    public void aRuleThatDoesNotCompileIsReportedAndStaysInDesign() throws Exception {
        RuleInfo version = addRule(name);
        // Assigning a string to the boolean passed still produces rule language but fails to
        // compile.
        buildScoreRule(version, "passed,=,#\"yes\";");
        IData ids = data("RULEVESIONID", version.getRulevesionid());
        assertEquals(1, rules.generateRuleLanguage(ids).getInt("RESULT"));
        // The file step reports 2, the version stays in design and no file path is recorded.
        assertEquals(2, rules.generateRuleFile(ids).getInt("RESULT"));
        assertEquals("RULESTATE_DESIGN", rules.getVRuleInfoById(ids).getRulestate());
        assertNull(rules.getRuleInfoById(data("RULEID", version.getRuleid())).getRulefilepath());
    }

    @Test
    public void aStatementNamingUnknownDataGivesNoRuleLanguage() throws Exception {
        RuleInfo version = addRule(name);
        // "@nodata" matches no data id, so generation returns RESULT 0 and no text.
        addOper(version, "OPERTYPE_NORMAL", null, 1, "@nodata,=,#1;");
        IData result = rules.generateRuleLanguage(data("RULEVESIONID", version.getRulevesionid()));
        assertEquals(Arrays.asList(0, null), Arrays.asList(result.get("RESULT"), result.get("RULEFILECONT")));
    }

    @Test
    public void aRuleNeverGeneratedCannotBeEvaluated() throws Exception {
        RuleInfo version = addRule(name);
        addData(version, "RDATATYPE_INPUT", "order", Order.class.getCanonicalName());
        try {
            // No rule file was ever written, so evaluation must throw BizBaseException.
            rules.getRuleEngineResult(data("RULEID", version.getRuleid(), "INPUTVALUE", new Order(50)));
            fail("evaluated a rule without a rule file");
        } catch (BizBaseException expected) {
        }
        // An unknown rule id yields RESULT 0 instead of throwing.
        assertEquals(0, rules.getRuleEngineResult(data("RULEID", "none")).get("RESULT"));
    }
}
