package com.cyrenia.modules.vcs;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.vcs.VcsProviderRegistry;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The version control start-up hooks (as home/modules/.../vcs/*.def name them) register their
 * provider types with the IDE's registry: CVS client/server and generic everywhere, CVS LAN, PVCS
 * and SCC on Windows only.
 */
public class VcsProvidersTest {
    FakeIde ide;
    Object oldRegistry;
    String os;
    final Vector registered = new Vector();

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        VcsProviderRegistry registry = (VcsProviderRegistry) new Fake().on("registerProvider", new Fake.Answer() {
            public Object answer(Object[] a) { registered.add(((VcsProviderType) a[0]).getID()); return null; }
        }).as(VcsProviderRegistry.class);
        oldRegistry = Fake.setStatic(VcsProviderRegistryAccess.class, "myVcsProviderRegistry", registry);
        os = System.getProperty("os.name");
    }

    @After
    public void tearDown() {
        System.setProperty("os.name", os);
        Fake.setStatic(VcsProviderRegistryAccess.class, "myVcsProviderRegistry", oldRegistry);
        ide.close();
    }

    private void startAll() {
        IdeStartup[] hooks = {new CvsCSProvider(), new CvsProvider(), new GenericProvider(), new PvcsProvider(), new SccProvider()};
        for (int i = 0; i < hooks.length; i++) hooks[i].autorun();
    }

    @Test
    public void providersRegisteredAtStart() {
        System.setProperty("os.name", "Linux");
        startAll();
        assertEquals("[CVS server, GENERIC]", registered.toString());
        registered.clear();
        System.setProperty("os.name", "Windows NT");
        startAll();
        assertEquals("[CVS server, CVS LAN, GENERIC, PVCS, SCC]", registered.toString());
    }
}
