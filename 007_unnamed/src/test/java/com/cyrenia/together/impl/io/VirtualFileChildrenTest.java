/*
 * Tests the virtual file layer in two ways. The first test runs in-process: it installs a
 * dynamic-proxy ConfigControl as the static ConfigAccess.myConfig, creates two "untitled" folders,
 * and checks the children enumeration and getUniqueChild. The second writes a project and a copied
 * home and runs the nested Ide class through IdeRun.run. It then checks the text Ide printed and
 * that the source file is untouched. Ide adds a vetoing listener to one file, tries delete, input
 * and output, prints each outcome and exits.
 */
package com.cyrenia.together.impl.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.ConfigControl;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileListener;
import com.cyrenia.together.starter.IdeRun;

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
 * to name the next "untitledN" project folder. In the IDE, a listener on one file that vetoes its
 * delete, input and output queries keeps that file from being deleted, read or written.
 */
public class VirtualFileChildrenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // myConfig is static, so resetting it after each test keeps the proxy from leaking into
        // later tests in the same JVM.
        ConfigAccess.myConfig = null;
    }

    @Test
    public void childrenAreVirtualFilesAndNameTheNextUntitledFolder() throws Exception {
        // a configuration without settings
        ConfigAccess.myConfig = (ConfigControl) Proxy.newProxyInstance(ConfigControl.class.getClassLoader(),
            new Class[] {ConfigControl.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) {
                    // Boolean methods must answer false, because a null returned for a primitive
                    // boolean would fail on unboxing; the other methods give null, so no setting
                    // is found.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });
        // With untitled1 and untitled2 taken, the first free name is untitled3.
        new File(folder.getRoot(), "untitled1").mkdir();
        new File(folder.getRoot(), "untitled2").mkdir();
        VirtualFileManagerImpl manager = new VirtualFileManagerImpl();
        // The canonical path resolves any links in the temporary folder's path.
        VirtualFile dir = manager.getVirtualFile(folder.getRoot().getCanonicalPath());

        int count = 0;
        // The counter rises once per element checked; the root holds only the two folders, so
        // exactly two children are expected.
        for (Enumeration e = dir.children(); e.hasMoreElements(); count++)
            assertTrue(((VirtualFile) e.nextElement()).getShortName().startsWith("untitled"));
        assertEquals(2, count);
        assertEquals("untitled3", dir.getUniqueChild("").getShortName());
    }

    @Test(timeout = 200000)
    public void vetoOfAFileListenerStopsDeleteAndOpening() throws Exception {
        File dir = folder.getRoot().getCanonicalFile();
        // writeProject takes pairs of relative path and contents; the source lands under src, and
        // the project file it returns is passed to the IDE.
        File tpr = IdeRun.writeProject(dir, new String[] {"a/A.java", "package a;\npublic class A {}\n"});
        File source = new File(dir, "src/a/A.java");
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath(), source.getPath()});
        // The expected texts are the IDE's own veto messages, not the listener's "kept".
        assertTrue(out, out.contains("delete: Delete file query has been vetoed\n"));
        assertTrue(out, out.contains("input: Input open query has been vetoed\n"));
        assertTrue(out, out.contains("output: Output open query has been vetoed\n"));
        // The file still exists with unchanged bytes, showing the vetoed delete and output open
        // changed nothing.
        assertTrue(out, source.exists());
        assertEquals("package a;\npublic class A {}\n", new String(java.nio.file.Files.readAllBytes(source.toPath())));
    }

    /** In the IDE's JVM: args are the project and one of its files; prints what each vetoed step gives. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                IdeRun.idle();
                final VirtualFile file = VirtualFileAccess.getVirtualFile(args[1]);
                // a listener on this file alone, as a module adds one, vetoing every query
                file.addVirtualFileListener((VirtualFileListener) Proxy.newProxyInstance(VirtualFileListener.class.getClassLoader(),
                    new Class[] {VirtualFileListener.class}, new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
                            // The listener's equals compares identity, so the same listener can be
                            // found again; hashCode and toString run on the handler itself.
                            if (m.getDeclaringClass() == Object.class)
                                return m.getName().equals("equals") ? Boolean.valueOf(proxy == a[0]) : m.invoke(this, a);
                            // Every method whose name ends in "Query" is vetoed, and plain
                            // notifications return null.
                            if (m.getName().endsWith("Query"))
                                throw new VetoException("kept");
                            return null;
                        }
                    }));
                // Each step has its own try, so a vetoed delete still lets input and output be
                // tried, with this as the requester.
                IdeRun.command(new Runnable() {
                    public void run() {
                        try {
                            file.delete(this);
                            System.out.println("delete: done");
                        } catch (Exception e) {
                            System.out.println("delete: " + e.getMessage());
                        }
                        try {
                            file.getInputStream(this).close();
                            System.out.println("input: opened");
                        } catch (Exception e) {
                            System.out.println("input: " + e.getMessage());
                        }
                        try {
                            file.getOutputStream(this).close();
                            System.out.println("output: opened");
                        } catch (Exception e) {
                            System.out.println("output: " + e.getMessage());
                        }
                    }
                });
            } catch (Throwable t) {
                // Failures print to System.out, so they appear in the captured output that the
                // assertion messages show.
                t.printStackTrace(System.out);
            }
            // Ends the IDE process after the results are printed, whether the steps succeeded or
            // not, so the run can return.
            System.exit(0);
        }
    }
}
