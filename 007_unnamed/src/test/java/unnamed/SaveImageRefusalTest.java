package unnamed;

import static org.junit.Assert.assertEquals;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.update.UpdateManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.actionConfig.ActionConfigManager;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.uiSystem.WorkspaceManagerImpl;
import com.cyrenia.together.service.rwi.RwiModelContent;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.awt.Container;

import javax.swing.JPanel;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Image export: File > Save Image As > GIF... and WMF... on the active diagram refuse without the
 * license.export.gif / license.export.wmf features: the limited-edition message, and no image
 * file beside the diagram file.
 */
public class SaveImageRefusalTest {
    FakeIde ide;
    final Fake diagram = new Fake();

    @Before
    public void setUp() {
        // what the IDE's add-ins set up before the diagram manager starts
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.save(ActionConfigAccess.class, "myManager", new Fake().on("getAction",
                new Fake().on("getType", "genericAction").as(ActionBase.class)).as(ActionConfigManager.class));
        StatusBarSetup.initStatusBar();
        ide.save(RwiModelAccess.class, "myRwiModel", new Fake().on("getContentVariable",
                new Fake().as(RwiModelContent.class)).as(RwiModel.class, RwiModelEx.class));
        ide.save(VersionManagerHolder.class, "manager", new StandaloneVersionInfo());
        if (UpdateManagerAccess.getUpdateManagerFactory() == null) {
            new UpdateManagerAddin().startup();
        }
        if (TaskScheduler.getInstance() == null) {
            new CommandProcessorImpl();
        }
        // the main window's workspace, down to the two containers the diagram manager takes
        ide.save(PaneManager.class, "workspaceManager", new WorkspaceManagerImpl() {
            public Container getOverviewContainer() { return new JPanel(); }
            public Container getLeftToolbarContainer() { return new JPanel(); }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void saveImageAsRefusesWithoutLicence() {
        DiagramTabs tabs = new DiagramTabs() {
            public IdeDiagram getActiveDiagram() {
                return (IdeDiagram) diagram.as(IdeDiagramEx.class);
            }
        };
        tabs.ensureInitialized();
        String[] ids = {"_saveImageGIF", "_saveImageWMF"};
        for (int i = 0; i < ids.length; i++) {
            ActionBase action = ActionManager.getInstance().getActionContext(DiagramTabs.CLIENT_ID).supplyAction(ids[i], "genericAction");
            action.dispatchActionSelectionEvent(new ActionSelectionEvent(this, action));
            assertEquals(ids[i], i + 1, ide.printed.size());
            assertEquals("2:" + IdeLicenseAccess.LIMITED_MESSAGE, ide.printed.get(i));
        }
        // refused before the diagram is asked for its file: nothing is written
        assertEquals("[]", diagram.calls.toString());
    }
}
