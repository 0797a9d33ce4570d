/*
 * Checks the message-center template and settings services of the running component context.
 * `start()` looks up both services by their full class names once for the class, and `stop()`
 * destroys the context after every test has run. Each test names its rows with the instance's
 * `run` suffix, so name filters and counts only see the rows that test made. `data()` from
 * `OrgFixture` builds the key/value `IData` that every service call takes.
 */
package com.qualatec.twdpe.base.msgcenter;

import static com.qualatec.twdpe.base.org.OrgFixture.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualatec.twdpe.base.msgcenter.pojo.SettingsInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.TemplateInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.UserSettingsInfo;
import com.qualatec.twdpe.base.msgcenter.service.SettingsManagerService;
import com.qualatec.twdpe.base.msgcenter.service.TemplateManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Message templates, notify settings and the users' settings through the started context on MariaDB
 */
public class TemplateSettingsTest {

    static TemplateManagerService templates;
    static SettingsManagerService settings;

    /**
     * JUnit makes a new instance for each test method, so each test gets its own base-36 nanoTime
     * suffix.
     */
    final String run = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void start() {
        String p = "com.qualatec.twdpe.base.msgcenter.service.";
        // The component key is the full class name, made from the package prefix above.
        templates = (TemplateManagerService) ContextManager.getComponentManager().getComponent(p + "TemplateManagerService");
        settings = (SettingsManagerService) ContextManager.getComponentManager().getComponent(p + "SettingsManagerService");
    }

    @AfterClass
    public static void stop() {
        ContextManager.destroy();
    }

    @Test
    public void templatesAreAddedModifiedQueriedAndRemoved() throws Exception {
        TemplateInfo t = new TemplateInfo();
        t.setTemplatename("欢迎" + run);
        t.setContent("@USERNAME@，您好");
        t.setCreator("admin");
        t.setMsgtype("notice");
        // The test relies on `addTemplate` putting the generated id into `t`, because the later
        // lookups and the delete use `t.getTemplateid()`.
        assertEquals("1", templates.addTemplate(t).getString("RESULT"));

        t.setContent("@USERNAME@，欢迎");
        t.setUpdater("editor");
        // Modifying the same object must keep the creator from the add ("admin") and record the
        // new updater ("editor").
        assertEquals("1", templates.modifyTemplate(t).getString("RESULT"));
        TemplateInfo got = templates.getTemplate(data("TEMPLATEID", t.getTemplateid()));
        assertEquals("@USERNAME@，欢迎", got.getContent());
        assertEquals("admin", got.getCreator());
        assertEquals("editor", got.getUpdater());

        Pagination page = new Pagination(1, 10);
        // The count goes into the `Pagination` passed in, and the rows come back under "LIST". The
        // filter is only the suffix, yet exactly one row is expected, so names must match on part
        // of the text.
        List<TemplateInfo> found = (List<TemplateInfo>) templates.queryTemplateByPage(data("TEMPLATENAME", run, "PAGE", page)).get("LIST");
        assertEquals(1, page.getCount());
        assertEquals(t.getTemplateid(), found.get(0).getTemplateid());
        // `replateContent` swaps each map key found in the text for its value: "@USERNAME@，欢迎"
        // with @USERNAME@→张三 gives "张三，欢迎".
        assertEquals("张三，欢迎", TemplateManagerService.replateContent(got.getContent(), data("@USERNAME@", "张三")));

        assertEquals("1", templates.deleteTemplate(data("TEMPLATEID", t.getTemplateid())).getString("RESULT"));
        assertNull(templates.getTemplate(data("TEMPLATEID", t.getTemplateid())));
    }

    @Test
    public void settingsAndAUsersSettingsAreKeptQueriedAndRemoved() throws Exception {
        SettingsInfo parent = new SettingsInfo();
        parent.setInfoname("通知" + run);
        assertEquals("1", settings.addSettingsInfo(parent).getString("RESULT"));
        SettingsInfo child = new SettingsInfo();
        child.setInfoname("公告" + run);
        child.setParentid(parent.getInfoid());
        child.setMsgtype("notice" + run);
        child.setInfovalue("7");
        // The result is not checked here, but the child's id is needed by every step below.
        settings.addSettingsInfo(child);
        child.setInfoname("系统公告" + run);
        // This service's RESULT is compared as the number 1, not the string "1" used by the
        // others.
        assertEquals(1, settings.modifySettingsInfo(child).get("RESULT"));
        List<SettingsInfo> children = (List<SettingsInfo>) settings.queryChildSettings(data("PARENTID", parent.getInfoid())).get("LIST");
        assertEquals(1, children.size());
        assertEquals("系统公告" + run, children.get(0).getInfoname());
        Pagination page = new Pagination(1, 10);
        settings.querySettingsInfoByPage(data("INFONAME", run, "PAGE", page));
        // Both infonames end in `run`, so the name filter finds the parent and the child.
        assertEquals(2, page.getCount());

        // a user without settings of his own sees all; his own value once he has set it, added then modified
        String user = "u" + run;
        int all = ((List<?>) settings.queryAllSettings(data()).get("LIST")).size();
        // A user with no rows of his own gets the same number of settings as the query without
        // USERID.
        assertEquals(all, ((List<?>) settings.queryAllSettings(data("USERID", user)).get("LIST")).size());
        UserSettingsInfo mine = new UserSettingsInfo();
        mine.setUserid(user);
        mine.setInfoid(child.getInfoid());
        mine.setInfovalue("1");
        assertEquals("1", settings.modifyUserSettings(mine).getString("RESULT"));
        mine.setInfovalue("3");
        // The first call stores the user's value and the second replaces it; both must return "1".
        assertEquals("1", settings.modifyUserSettings(mine).getString("RESULT"));
        List<SettingsInfo> own = (List<SettingsInfo>) settings.queryAllSettings(data("USERID", user)).get("LIST");
        // Once the user has a value of his own, only that setting comes back, with "3" rather than
        // the default "7".
        assertEquals(1, own.size());
        assertEquals("3", own.get(0).getInfovalue());
        assertEquals("3", settings.confirmUserSettings(data("USERID", user, "MSGTYPE", "notice" + run)).getString("INFOVALUE"));

        // removing a setting removes the users' settings of it
        assertEquals("1", settings.deleteSettingsInfo(data("INFOID", child.getInfoid())).getString("RESULT"));
        // After the setting is deleted, the same lookup finds no value for the user.
        assertNull(settings.confirmUserSettings(data("USERID", user, "MSGTYPE", "notice" + run)).getString("INFOVALUE"));
        assertEquals(0, ((List<?>) settings.queryChildSettings(data("PARENTID", parent.getInfoid())).get("LIST")).size());
        // The parent is removed through the manager that the service exposes, so no row of this
        // test is left behind.
        settings.getiSettingsManager().deleteSettingsByinfoid(parent.getInfoid());
    }
}
