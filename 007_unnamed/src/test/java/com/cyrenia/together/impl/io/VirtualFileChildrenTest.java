package com.cyrenia.together.impl.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.ConfigControl;
import com.cyrenia.together.service.io.VirtualFile;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Enumeration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The children of a directory are handed out as virtual files, as File > New Project needs them
 * to name the next "untitledN" project folder.
 */
public class VirtualFileChildrenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ConfigAccess.myConfig = null;
    }

    @Test
    public void childrenAreVirtualFilesAndNameTheNextUntitledFolder() throws Exception {
        // a configuration without settings
        ConfigAccess.myConfig = (ConfigControl) Proxy.newProxyInstance(ConfigControl.class.getClassLoader(),
            new Class[] {ConfigControl.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) {
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });
        new File(folder.getRoot(), "untitled1").mkdir();
        new File(folder.getRoot(), "untitled2").mkdir();
        VirtualFileManagerImpl manager = new VirtualFileManagerImpl();
        VirtualFile dir = manager.getVirtualFile(folder.getRoot().getCanonicalPath());

        int count = 0;
        for (Enumeration e = dir.children(); e.hasMoreElements(); count++)
            assertTrue(((VirtualFile) e.nextElement()).getShortName().startsWith("untitled"));
        assertEquals(2, count);
        assertEquals("untitled3", dir.getUniqueChild("").getShortName());
    }
}
