/*
 * Tests apps, access modes and resources through the running rights services. It covers renaming,
 * the permissions a resource brings with it, tree queries, and removal. It also covers the checks
 * that stop a resource with children from being removed or moved under its own child. Everything
 * is added with the fixture helpers and removed after each test.
 */
package com.qualatec.twdpe.base.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.pojo.Resource;

import org.junit.Test;

/**
 * Apps, access modes, resources and their permissions through the services of the started context, on MariaDB.
 */
public class ResourceTest extends RightFixture {

    @Test
    public void appsModesAndAResourceTreeWhosePermissionsComeWithIt() throws Exception {
        App app = addApp("A");
        app.setAppName("Sales");
        // modifyApp stores the new name, which a query by an example holding only the app code
        // finds again.
        apps.modifyApp(app);
        App example = new App();
        example.setAppCode(app.getAppCode());
        assertEquals("Sales", apps.queryApps(example).get(0).getAppName());

        AccessMode print = addMode("print");
        print.setModeName("Print");
        modes.modifyMode(print);
        assertEquals("Print", modes.getMode(print.getModeId()).getModeName());

        Resource root = addResource(app, null, "root");
        Resource child = addResource(app, root, "child");
        // transfer, grant and view come with the resource; a permission of another mode takes the resource's app
        assertEquals(3, permissions.getPermissionsOnResource(child.getResourceCode()).size());
        // Only the resource code and the mode are set; the test expects the service to fill in the
        // app id from the resource.
        Permission printing = new Permission();
        printing.setResourceCode(child.getResourceCode());
        printing.setModeId(print.getModeId());
        permissions.addPermission(printing);
        assertEquals(app.getAppId(), permissions.getPermission(child.getResourceCode(), print.getModeId()).getAppId());
        // The resource now has four modes: the three it came with, plus print.
        assertEquals(4, modes.getResourceAccessModes(child.getResourceCode()).size());

        assertEquals(child.getResourceCode(), resources.getChildResources(root.getResourceCode()).get(0).getResourceCode());
        // getResourceList finds resources of the app by type below the given parent, here child
        // under root.
        assertEquals(child.getResourceCode(),
            resources.getResourceList(app.getAppId(), "menu", root.getResourceCode()).get(0).getResourceCode());
        // The path of child holds two entries, root and child.
        assertEquals(2, resources.getResourcePath(child.getResourceCode()).size());
        assertEquals(1, resources.getRootResourcesOnApp(app.getAppId()).size());

        // removing a mode removes its permissions; a removed app is gone
        modes.deleteMode(print.getModeId());
        assertNull(permissions.getPermission(child.getResourceCode(), print.getModeId()));
        apps.removeApp(app.getAppId());
        assertNull(apps.getApp(app.getAppId()));
    }

    @Test
    public void aResourceWithChildrenIsNeitherRemovedNorMovedBelowItsChild() throws Exception {
        App app = addApp("A");
        Resource root = addResource(app, null, "root");
        Resource child = addResource(app, root, "child");
        try {
            // deleteResource refuses a resource with children by throwing ExistChildrenException.
            resources.deleteResource(root.getResourceCode());
            fail("removed with a child");
        } catch (ExistChildrenException expected) {
        }
        // Making root's parent its own child would close a loop, and modifyResource throws
        // IllegalLevelException instead of saving it.
        root.setParentCode(child.getResourceCode());
        try {
            resources.modifyResource(root);
            fail("moved below its child");
        } catch (IllegalLevelException expected) {
        }
        // After both refusals root still has its three permissions.
        assertEquals(3, permissions.getPermissionsOnResource(root.getResourceCode()).size());
    }
}
