package com.cyrenia.together.impl.sci.rename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.starter.Main;
import com.cyrenia.together.tools.ResourceLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Renaming and deleting a design class as the rename manager does it over a folder of files, in a
 * started IDE (a copy of the shipped home run with "-script:" in its own process): only design
 * files are rewritten, and in them only references to that class in the design language; a
 * deleted class takes its whole reference group with it.
 */
public class DesignReferencesRenameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A design class of the model as the rename manager sees it: its names and language. */
    static SciClass designClass(final String qualifiedName) {
        return (SciClass) Proxy.newProxyInstance(SciClass.class.getClassLoader(), new Class[] {SciClass.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) {
                    String n = m.getName();
                    if (n.equals("getUniqueName")) return "<oiref:design#Class#" + qualifiedName + ":oiref>";
                    if (n.equals("getQualifiedName")) return qualifiedName;
                    if (n.equals("getName")) return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
                    if (n.equals("getLanguage")) return "design";
                    if (n.equals("equals")) return Boolean.valueOf(proxy == a[0]);
                    if (n.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
                    if (n.equals("toString")) return qualifiedName;
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });
    }

    /**
     * Runs in the IDE: renames a.A to a.Z over the folder "renamed" and deletes a.A over
     * "deleted" (both in "work", beside the IDE's home), with the processor the manager uses for
     * a folder, then saves.
     */
    public static class Probe implements IdeScript {
        public void run(IdeContext context) {
            try {
                String dir = new File(ResourceLoader.defaultHome()).getParent() + "/work";
                RenameManagerImpl manager = new RenameManagerImpl();
                Object data = RenameData.create(designClass("a.A"),
                    new OneFileRenameProcessor(VirtualFileAccess.getVirtualFile(dir + "/renamed")));
                manager.renameReferences(designClass("a.Z"), data);
                data = RenameData.create(designClass("a.A"),
                    new OneFileRenameProcessor(VirtualFileAccess.getVirtualFile(dir + "/deleted")));
                manager.renameReferences(null, data);
                // the rename changes the files in the IDE; Save All writes them
                IdeAccess.getIdeManager().saveAll();
                System.out.println("probe done");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        FileWriter out = new FileWriter(f);
        out.write(text);
        out.close();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static final String REFS = "supplier = <oiref:design#Class#a.A:oiref>\n"
        + "longer = <oiref:design#Class#a.AB:oiref>\n"
        + "member = <oiref:design#Member#a.A#run():oiref>\n"
        + "code = <oiref:java#Class#a.A:oiref>\n"
        + "text = a.A\n";

    @Test
    public void designReferencesToTheClassAreRenamedOrDeletedInDesignFilesOnly() throws Exception {
        File home = IdeRun.copyHome(folder.getRoot());
        File dir = new File(folder.getRoot(), "work");
        write(new File(dir, "renamed/Diagram.dfClass"), REFS);
        write(new File(dir, "renamed/sub/Other.dfSequence"), "object = <oiref:design#Class#a.A:oiref>\n");
        write(new File(dir, "renamed/A.java"), "/* <oiref:design#Class#a.A:oiref> */\nclass A {}\n");
        write(new File(dir, "deleted/Diagram.dfClass"), "links = <oigroup:<oiref:design#Class#a.A:oiref>,x:oigroup>;\n");

        String out = IdeRun.run(home, Main.class.getName(), new String[] {"-script:" + Probe.class.getName()});
        assertTrue(out, out.indexOf("probe done") >= 0);

        assertEquals("supplier = <oiref:design#Class#a.Z:oiref>\n"
            + "longer = <oiref:design#Class#a.AB:oiref>\n"
            + "member = <oiref:design#Member#a.Z#run():oiref>\n"
            + "code = <oiref:java#Class#a.A:oiref>\n"
            + "text = a.A\n", read(new File(dir, "renamed/Diagram.dfClass")));
        assertEquals("object = <oiref:design#Class#a.Z:oiref>\n", read(new File(dir, "renamed/sub/Other.dfSequence")));
        assertEquals("/* <oiref:design#Class#a.A:oiref> */\nclass A {}\n", read(new File(dir, "renamed/A.java")));
        assertEquals("links = ;\n", read(new File(dir, "deleted/Diagram.dfClass")));
        assertTrue(out, out.indexOf("Exception") < 0);
    }
}
