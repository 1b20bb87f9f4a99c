package com.cyrenia.together.impl.sci.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.service.sci.pattern.SciPatternDirectory;
import com.cyrenia.together.starter.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Patterns found by the pattern manager of a started IDE (a copy of the shipped home, run with
 * "-script:" in its own process) under the pattern roots of lib/internal.config: the shipped root
 * and a second one added for the test. Roots are searched in order, in each root the language's
 * folder before UNIVERSAL; a folder gives the compiled Pattern of its package or, for a class,
 * a template of its source files; a member may be one ".member" file beside its ".properties".
 * A blueprint of the configuration in a folder is found by its slash-separated name, and one in a
 * folder's folder is listed in it.
 */
public class PatternRootsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs in the IDE: prints what the pattern manager finds, one "key=value" a line. */
    public static class Probe implements IdeScript {
        static String describe(SciPattern p) {
            if (p == null) {
                return "null";
            }
            StringBuffer b = new StringBuffer(p.getClass().getName());
            String[] keys = {"patternName", "patternDisplayName", "patternCategory", "patternLanguage", "__fileName", "__text", "Author"};
            for (int i = 0; i < keys.length; i++) {
                Object v = p.getProperties().getPropertyValue(keys[i]);
                if (v instanceof String[]) {
                    StringBuffer all = new StringBuffer();
                    for (int j = 0; j < ((String[]) v).length; j++) {
                        all.append(j > 0 ? "|" : "").append(((String[]) v)[j]);
                    }
                    v = all;
                }
                if (v != null) {
                    b.append(' ').append(keys[i]).append(':').append(v);
                }
            }
            return b.toString().replace('\n', '/');
        }

        /** The names of the patterns in the folder and its subfolders, as the Choose Pattern tree shows them. */
        static void list(SciPatternDirectory d, StringBuffer b) {
            for (Enumeration e = d.elements(); e.hasMoreElements();) {
                Object o = e.nextElement();
                if (o instanceof SciPatternDirectory) {
                    list((SciPatternDirectory) o, b);
                } else {
                    b.append(' ').append(((SciPattern) o).getProperties().getPropertyValue("patternName"));
                }
            }
        }

        public void run(IdeContext context) {
            SciPatternManager m = SciModelAccess.getModel().getPatternManager();
            SciPattern singleton = m.findPattern("java", "class", "GoF/Singleton");
            System.out.println("singleton=" + describe(singleton));
            System.out.println("description=" + String.valueOf(singleton.getProperties().getPropertyValue("patternDescription")).replace('\n', '/'));
            System.out.println("cached=" + (singleton == m.findPattern("java", "class", "GoF/Singleton")));
            System.out.println("entity=" + describe(m.findPattern("java", "class", "EJB/Entity EJB")));
            System.out.println("entityCpp=" + describe(m.findPattern("cpp", "class", "EJB/Entity EJB")));
            System.out.println("plain=" + describe(m.findPattern("java", "class", "Plain")));
            System.out.println("getters=" + describe(m.findPattern("java", "member", "Getter Pair")));
            System.out.println("missing=" + describe(m.findPattern("java", "class", "GoF/Nothing")));
            System.out.println("blueprint=" + describe(m.findPattern("java", "member", "Util/Size")));
            StringBuffer members = new StringBuffer();
            list(((SciPatternManagerImpl) m).getRootPatternDirectory("java", "member"), members);
            System.out.println("members=" + members + " ");
        }
    }

    private static void write(File f, String text, boolean append) throws IOException {
        f.getParentFile().mkdirs();
        FileWriter out = new FileWriter(f, append);
        out.write(text);
        out.close();
    }

    private static String line(String out, String key) {
        int i = out.indexOf("\n" + key + "=");
        assertTrue(out, i >= 0);
        int end = out.indexOf('\n', i + 1);
        return out.substring(i + key.length() + 2, end < 0 ? out.length() : end);
    }

    @Test
    public void patternsAreFoundUnderTheRootsInOrderLanguageFolderFirst() throws Exception {
        File home = IdeRun.copyHome(folder.getRoot());
        File root = new File(folder.getRoot(), "mine");
        write(new File(home, "lib/internal.config"), "\npattern.root.2 = \"" + root.getPath() + "\"\n", true);
        // the shipped root's compiled Singleton comes first
        write(new File(root, "JAVA/CLASS/GoF/Singleton/Singleton.java"), "class Mine {}\n", false);
        write(new File(root, "JAVA/CLASS/Plain/Plain.java"), "class Java {}\n", false);
        write(new File(root, "JAVA/CLASS/Plain/notes.txt"), "not a source\n", false);
        write(new File(root, "UNIVERSAL/CLASS/Plain/Plain.java"), "class Universal {}\n", false);
        write(new File(root, "JAVA/MEMBER/Getter_Pair.member"), "int get$Name$();\n", false);
        write(new File(root, "JAVA/MEMBER/Getter_Pair.properties"), "Author=t\n", false);
        // blueprints in the configuration, in a folder Util and its folder Getters
        write(new File(home, "config/default.config"), "\ncodegen.java.blueprint.member.Util = group\n"
            + "codegen.java.blueprint.member.Util.item.Size = \"int size;\"\n"
            + "codegen.java.blueprint.member.Util.item.Getters = group\n"
            + "codegen.java.blueprint.member.Util.item.Getters.item.Flag = \"boolean flag;\"\n", true);

        String out = "\n" + IdeRun.run(home, Main.class.getName(), new String[] {"-script:" + Probe.class.getName()});

        assertEquals("com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Singleton.Pattern patternName:GoF/Singleton"
            + " patternDisplayName:Singleton patternCategory:class patternLanguage:java", line(out, "singleton"));
        assertTrue(out, line(out, "description").indexOf("Singleton pattern.") >= 0);
        assertEquals("true", line(out, "cached"));
        assertTrue(out, line(out, "entity").startsWith("com.cyrenia.modules.patterns.JAVA.CLASS.EJB.Entity_EJB.Pattern "));
        assertEquals("null", line(out, "entityCpp"));
        assertEquals(ClassTemplatePattern.class.getName() + " patternName:Plain patternDisplayName:Plain patternCategory:class"
            + " patternLanguage:java __fileName:Plain.java __text:class Java {}/", line(out, "plain"));
        assertEquals(MemberTemplatePattern.class.getName() + " patternName:Getter Pair patternDisplayName:Getter Pair"
            + " patternCategory:member patternLanguage:java __text:int get$Name$();/ Author:t", line(out, "getters"));
        assertEquals("null", line(out, "missing"));
        assertEquals(MemberBlueprintPattern.class.getName() + " patternName:Util/Size patternDisplayName:Size"
            + " patternCategory:member patternLanguage:java", line(out, "blueprint"));
        assertTrue(out, line(out, "members").indexOf(" Util/Getters/Flag ") >= 0);
        assertTrue(out, out.indexOf("Exception") < 0);
    }
}
