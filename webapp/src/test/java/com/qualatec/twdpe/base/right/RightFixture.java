/*
 * Base class for the rights tests. It takes the rights services from the running context and adds
 * apps, modes, resources, roles and rules with codes carrying KEY. It keeps their ids so that
 * removeRights can delete them after each test. JUnit runs this @After before any @After of the
 * superclass and makes a new instance per test method, so the id lists start empty each time.
 * Resources and roles are kept newest first, so each child comes ahead of the parent it was added
 * under.
 */
package com.qualatec.twdpe.base.right;

import com.qualatec.twdpe.base.org.OrgFixture;
import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.service.AccessModeService;
import com.qualatec.twdpe.base.right.service.AppService;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.base.right.service.DataRuleService;
import com.qualatec.twdpe.base.right.service.PermissionService;
import com.qualatec.twdpe.base.right.service.ResourceService;
import com.qualatec.twdpe.base.right.service.RoleService;
import com.qualatec.twdpe.core.context.ContextManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;

/**
 * Rights services of the started context; apps, modes, resources, roles and rules added with codes unique to the run,
 * removed after each test (before the orgs and users of OrgFixture).
 */
public abstract class RightFixture extends OrgFixture {

    /**
     * The time modulo 100000000, written in base 36: 12345678 gives "7clzi". Values stay below
     * 36^6, so KEY has at most six characters, and it repeats after 100000000 ms.
     */
    static final String KEY = Long.toString(System.currentTimeMillis() % 100000000, 36);

    /**
     * These fields are initialised only after OrgFixture's constructor has run, since Java
     * initialises subclass fields after the superclass constructor.
     */
    protected final AppService apps = ContextManager.getComponentManager().getComponent(AppService.class);
    protected final AccessModeService modes = ContextManager.getComponentManager().getComponent(AccessModeService.class);
    protected final ResourceService resources = ContextManager.getComponentManager().getComponent(ResourceService.class);
    protected final PermissionService permissions = ContextManager.getComponentManager().getComponent(PermissionService.class);
    protected final RoleService roles = ContextManager.getComponentManager().getComponent(RoleService.class);
    protected final AuthorityService authority = ContextManager.getComponentManager().getComponent(AuthorityService.class);
    protected final DataRuleService dataRules = ContextManager.getComponentManager().getComponent(DataRuleService.class);
    /**
     * Ids of what the current test added; removeRights deletes exactly these.
     */
    private final List<Long> appIds = new ArrayList<Long>();
    private final List<String> modeIds = new ArrayList<String>();
    private final List<String> resourceCodes = new ArrayList<String>();
    private final List<Long> roleIds = new ArrayList<Long>();
    private final List<Long> ruleIds = new ArrayList<Long>();

    protected App addApp(String code) throws Exception {
        App app = new App();
        app.setAppCode(code + KEY);
        app.setAppName("App " + code);
        apps.addApp(app);
        // addApp fills in the id that is read here for removal.
        appIds.add(app.getAppId());
        return app;
    }

    protected AccessMode addMode(String id) throws Exception {
        AccessMode mode = new AccessMode();
        // The mode id carries KEY so that it is unique, while the name keeps the bare id.
        mode.setModeId(id + KEY);
        mode.setModeName(id);
        modes.addMode(mode);
        modeIds.add(mode.getModeId());
        return mode;
    }

    /** adds a menu resource of app under parent (a root resource when parent is null) */
    protected Resource addResource(App app, Resource parent, String code) throws Exception {
        Resource resource = new Resource();
        resource.setResourceCode(code + KEY);
        resource.setResourceName("Resource " + code);
        resource.setResourceType("menu");
        resource.setAppId(app.getAppId());
        resource.setParentCode(parent == null ? null : parent.getResourceCode());
        resources.addResource(resource);
        // Inserted at index 0, so the list runs newest first and a child precedes its parent when
        // the list is deleted.
        resourceCodes.add(0, resource.getResourceCode());
        return resource;
    }

    /** adds a common role of app under parent (a root role when parent is null) */
    protected Role addRole(App app, Role parent, String code) throws Exception {
        Role role = new Role();
        role.setRoleCode(code + KEY);
        role.setRoleName("Role " + code);
        role.setAppId(app.getAppId());
        // -1 stands for no parent role.
        role.setParentRoleId(parent == null ? -1L : parent.getRoleId());
        roles.addRole(role);
        // Newest first, as for resources, so child roles precede their parents.
        roleIds.add(0, role.getRoleId());
        return role;
    }

    protected Rule addRule(String bizCode, String dataType, String sourceType, String value) {
        Rule rule = new Rule();
        rule.setRuleName("Rule " + bizCode);
        rule.setBizCode(bizCode);
        rule.setDataType(dataType);
        rule.setSourceType(sourceType);
        rule.setRuleValue(value);
        dataRules.addRule(rule);
        ruleIds.add(rule.getRuleId());
        return rule;
    }

    /**
     * Turns a list of roles into the set of their ids, so tests can compare roles regardless of
     * order; duplicate roles collapse into one id.
     */
    protected static Set<Long> roleIds(List<Role> list) {
        Set<Long> ids = new HashSet<Long>();
        for (Role role : list) {
            ids.add(role.getRoleId());
        }
        return ids;
    }

    @After
    public void removeRights() throws Exception {
        // Deletes in this order: rules, roles, resources (children first), modes, then the apps
        // that roles and resources point to.
        dataRules.deleteRules(ruleIds);
        roles.deleteRoles(roleIds);
        resources.deleteResources(resourceCodes);
        modes.deleteModes(modeIds);
        for (Long id : appIds) {
            apps.deleteApp(id);
        }
    }
}
