package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.actionConfig.ActionConfigManager;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsListener;
import com.cyrenia.together.component.aws.AwsManager;
import com.cyrenia.together.component.aws.AwsSite;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Print: File > Print Diagram is enabled while a project is open and shown outside the text pane;
 * Print File takes its place while the text pane is the active site.
 */
public class PrintActionsTest {
    FakeIde ide;
    final Object[] listeners = new Object[2];

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        // the action configuration knows both print actions as generic actions
        ide.save(ActionConfigAccess.class, "myManager", new Fake().on("getAction",
                new Fake().on("getType", "genericAction").as(ActionBase.class)).as(ActionConfigManager.class));
        ide.projects.on("addProjectListener", new Fake.Answer() {
            public Object answer(Object[] a) { listeners[0] = a[0]; return null; }
        });
        ide.save(AwsAccess.class, "myManager", new Fake().on("addAwsListener", new Fake.Answer() {
            public Object answer(Object[] a) { listeners[1] = a[0]; return null; }
        }).as(AwsManager.class));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    private static AwsEvent site(String name) {
        return new AwsEvent((AwsSite) new Fake().on("getName", name).as(AwsSite.class), null);
    }

    @Test
    public void printActionsFollowProjectAndTextPane() {
        PrintActions actions = new PrintActions();
        actions.install();
        ActionBase diagram = actions.printDiagramAction;
        ActionBase file = actions.printFileAction;
        assertFalse("no project: Print Diagram disabled", diagram.isEnabled());
        assertTrue(diagram.isVisible());
        assertFalse(file.isVisible());

        IdeProjectListener projects = (IdeProjectListener) listeners[0];
        AwsListener sites = (AwsListener) listeners[1];
        projects.projectOpened(null);
        assertTrue("project open: Print Diagram enabled", diagram.isEnabled());

        sites.awsSiteActivated(site("TextPaneSite"));
        assertFalse("text pane: Print Diagram hidden", diagram.isVisible());
        assertTrue("text pane: Print File shown", file.isVisible());
        // another site coming or going leaves the text pane state alone
        sites.awsSiteActivated(site("DiagramSite"));
        sites.awsSiteDeactivated(site("DiagramSite"));
        assertTrue(file.isVisible());
        sites.awsSiteDeactivated(site("TextPaneSite"));
        assertTrue(diagram.isVisible());
        assertFalse(file.isVisible());

        projects.projectClosed(null);
        assertFalse("project closed: Print Diagram disabled", diagram.isEnabled());
    }
}
