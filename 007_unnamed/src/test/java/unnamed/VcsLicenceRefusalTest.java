package unnamed;

import static org.junit.Assert.assertFalse;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.impl.query.QueryManagerImpl;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.ConfigControl;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Version control without the license.vcs feature: switching source control on in the options
 * leaves the IDE's version control inactive, with no commands: its Add/Check In/Check Out/Get
 * commands are neither shown nor enabled although a ready provider is chosen.
 */
public class VcsLicenceRefusalTest {
    FakeIde ide;
    final Hashtable options = new Hashtable();
    final PropertyChangeListener[] configListener = new PropertyChangeListener[1];

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.save(QueryManager.class, "myInstance", null);
        new QueryManagerImpl();
        ide.save(ConfigAccess.class, "myConfig", new Fake().on("getProperty", new Fake.Answer() {
            public Object answer(Object[] a) { return options.containsKey(a[0]) ? options.get(a[0]) : a[1]; }
        }).on("addPropertyChangeListener", new Fake.Answer() {
            public Object answer(Object[] a) { configListener[0] = (PropertyChangeListener) a[a.length - 1]; return null; }
        }).as(ConfigControl.class));
        ide.save(ProjectAccess.class, "myProjectInstance", new Fake().as(Project.class));
        ide.save(ScriptServiceHolder.class, "scriptManager", new Fake().as(ScriptManager.class));
        ide.save(VirtualFileAccess.class, "myFileManager", new Fake().as(VirtualFileManager.class));
        ide.save(SourceControlSettings.class, "support", null);
        ide.save(VcsProviderRegistryAccess.class, "myVcsProviderRegistry", null);
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void vcsCommandsRefusedWithoutLicence() {
        new VersionControlAddin().startup();
        VcsManager vcs = (VcsManager) SourceControlSettings.getInstance();
        // a provider that is ready and supports the commands the actions are bound to
        vcs.registerProvider((VcsProviderType) new Fake().on("getID", "CVS server").on("isInitialized", Boolean.TRUE)
                .on("supportedCommands", new String[] {"addFiles", "checkInFiles", "checkOutFiles", "getFiles"})
                .as(VcsProviderType.class));
        options.put("vcs.provider.class", "CVS server");
        // Options > Source control: "enabled" switched from false to true
        vcs.getPreferences().getString("srccontrol.enabled", "false");
        options.put("srccontrol.enabled", "true");
        configListener[0].propertyChange(new PropertyChangeEvent(this, "srccontrol.enabled", "false", "true"));

        assertFalse("refused: version control not started", vcs.isValid());
        assertFalse(vcs.isActive());
        assertFalse("no commands", vcs.getChildren().hasMoreElements());
        // what the Add/Check In/Check Out/Get actions bind to: none is shown or enabled
        String[] ids = {"addFiles", "checkInFiles", "checkOutFiles", "getFiles"};
        for (int i = 0; i < ids.length; i++) {
            VcsCommand command = vcs.findRevision(ids[i]);
            assertFalse(ids[i], command.isInMenu());
            assertFalse(ids[i], command.isEnabled());
        }
    }
}
