package com.cyrenia.modules.xml;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.xml.exchange.dtd.DtdExport;
import com.cyrenia.modules.xml.exchange.dtd.DtdImport;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.InspectorManagerImpl;

/**
 * The XML structure diagram in the IDE on a project of its own: its set-up hook registers the
 * diagram's computed properties and its eleven inspector pages; without licence for the diagram
 * Import from DTD and Export to DTD refuse with the limited edition's message.
 */
public class XmlStructureDiagramTest {

    @Test(timeout = 200000)
    public void setupAndRefusal() throws Exception {
        File dir = Files.createTempDirectory("xml").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"order/Order.java", "package order;\npublic class Order {\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("$content: unnamed.XmlContentProvider\n"));
        assertTrue(out, out.contains("$canPasteAttributeRef: unnamed.NamedChildProvider\n"));
        assertTrue(out, out.contains("inspector pages: 11\n"));
        assertTrue(out, out.contains("diagram allowed: false\n"));
        assertTrue(out, out.contains("import: dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE + "\n"));
        assertTrue(out, out.contains("export: dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE + "\n"));
    }

    /** In the IDE's JVM: prints what the set-up registered and what the DTD commands answer. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                String[] names = {"$content", "$canPasteAttributeRef"};
                for (int i = 0; i < names.length; i++) {
                    Vector providers = RwiExtensionManagerImpl.getPropertyProviders(names[i]);
                    for (int j = 0; providers != null && j < providers.size(); j++)
                        System.out.println(names[i] + ": " + providers.get(j).getClass().getName());
                }
                int pages = 0;
                Vector builders = ((InspectorManagerImpl) IdeInspectorManagerAccess.getInspectorManager()).builders;
                for (Enumeration e = builders.elements(); e.hasMoreElements();)
                    if (e.nextElement().getClass().getName().startsWith("com.cyrenia.modules.xml.inspector."))
                        pages++;
                System.out.println("inspector pages: " + pages);
                System.out.println("diagram allowed: " + IdeLicenseAccess.isDiagramAllowed("xmlStructureDiagram"));
                System.out.println("import: " + answer(new Runnable() {
                    public void run() {
                        new DtdImport().run(null);
                    }
                }));
                System.out.println("export: " + answer(new Runnable() {
                    public void run() {
                        new DtdExport().run(null);
                    }
                }));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /** Runs the command as its menu item does and closes the message box it shows, giving back its text. */
        static String answer(Runnable command) throws Exception {
            SwingUtilities.invokeLater(command);
            for (int k = 0; k < 100; k++) {
                Thread.sleep(100);
                Window[] ws = Window.getWindows();
                for (int i = 0; i < ws.length; i++)
                    if (ws[i] instanceof JDialog && IdeRun.settled(ws[i]) && ((JDialog) ws[i]).getContentPane().getComponentCount() > 0
                            && ((JDialog) ws[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
                        final JDialog d = (JDialog) ws[i];
                        String text = "dialog " + d.getTitle() + ": " + ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                d.dispose();
                            }
                        });
                        return text;
                    }
            }
            return "no dialog";
        }
    }
}
