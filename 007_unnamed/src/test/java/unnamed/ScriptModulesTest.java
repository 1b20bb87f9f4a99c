package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.scriptapi.APIManagerAccess;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.together.impl.scriptLoader2.tcl.TclLauncher;
import com.cyrenia.together.impl.scriptLoader2.tcl.TclPropertiesLoader;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ListModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Modules of the older kinds through the real IDE on a project of its own: a Tcl module (a .def
 * with its .tcl beside it) runs with together_api and the context of the selected file, its
 * messages and errors in the message pane; a module written for the old scripting API
 * (Script.doIt) is run by the module invoker with the IDE's API manager, whose output choosers
 * give null when cancelled or closed; a module that comes as
 * source under the home's modules folder is made into its class file, and made again only when
 * its source changed.
 */
public class ScriptModulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 2.x script module that reports through the API. */
    public static class Report implements Script {
        public void doIt(APIManager api) {
            api.createMessage("run on " + api.getIdeContext().getFileNames()[0].replace('\\', '/'));
            api.createMessage("Item", "missing type", "Error");
            api.createMessage("Item", "bad name", "Item.java", 3, 7, "warning");
            api.warningMessage("done");
        }
    }

    static DefinitionModule tcl(File dir, String name, String script) throws IOException {
        write(new File(dir, name + ".tcl"), script);
        Properties p = new Properties();
        p.put("Time", "User");
        return new DefinitionModule(new OnDemandTimeModel(new TclPropertiesLoader().convertProperties(new File(dir, name + ".def"), p)));
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /** In the IDE's JVM: args are the project, its file, a scratch folder and the home's modules. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final IdeContext file = new ElementContext(new String[] {args[1]});
        File dir = new File(args[2]);

        final TclLauncher launcher = new TclLauncher();
        final DefinitionModule hello = tcl(dir, "hello", "set files [[$ide_context getIdeContext] getFileNames]\n"
            + "[$together_api getAPIManager] createMessage \"Hello [file tail [$files get 0]]\"\n");
        final DefinitionModule broken = tcl(dir, "broken", "error {no such diagram}\n");

        Properties p = new Properties();
        p.put("Type", "Java");
        p.put("MainClassName", Report.class.getName());
        p.put("Time", "User");
        final DefinitionModule report = new DefinitionModule(new OnDemandTimeModel(p));
        report.setOption("Object", new Report());
        // the modules run as their Tools menu items run them: on the command thread
        IdeRun.command(new Runnable() {
            public void run() {
                launcher.invokeScript(hello, file);
                launcher.invokeScript(broken, file);
                new ScriptInvoker().invokeScript(report, file);
            }
        });

        // the API's choosers of an output folder (Cancel pressed) and of an output file (closed)
        final String[] chosen = new String[2];
        final String preset = new File(dir, "out").getPath();
        IdeRun.command(new Runnable() {
            public void run() {
                chosen[0] = APIManagerAccess.getAPIManager().getOutputDirectory(preset);
                chosen[1] = APIManagerAccess.getAPIManager().getOutputStream(preset);
            }
        }, "Choose output directory", "Cancel");
        System.out.println("CHOSEN " + chosen[0] + " " + chosen[1]);

        File modules = new File(args[3]);
        File def = write(new File(modules, "acme/Probe.def"), "MainClassName=acme.Probe\nTime=User\n");
        File source = write(new File(modules, "acme/Probe.java"), "package acme;\npublic class Probe {}\n");
        DefinitionModule probe = new DefinitionModule(new OnDemandTimeModel((Properties) JavaFileConverter.getInstance().listChildren(def).nextElement()));
        File compiled = new File(modules, "acme/Probe.class");
        System.out.println("MADE " + ScriptLoader.compileSource(probe) + " " + compiled.exists());
        write(source, "package acme;\npublic class Probe { broken }\n");
        source.setLastModified(compiled.lastModified());
        System.out.println("UNCHANGED " + ScriptLoader.compileSource(probe));
        source.setLastModified(compiled.lastModified() + 2000);
        System.out.println("BROKEN " + ScriptLoader.compileSource(probe));

        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
        // the pane shows its messages a little after they are printed; the module's "done" comes last
        for (int i = 0; i < 600 && (lines.getSize() == 0 || !"done".equals(String.valueOf(lines.getElementAt(lines.getSize() - 1)))); i++)
            Thread.sleep(100);
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("MESSAGE " + lines.getElementAt(i));
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void tclScriptApiAndSourceModulesRun() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n    int price;\n}\n",
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    Item item;\n}\n" });
        File item = new File(dir, "src/shop/Item.java");
        String printed = IdeRun.run(home, ScriptModulesTest.class.getName(), new String[] {tpr.getPath(),
            item.getPath(), folder.newFolder("scripts").getPath(), new File(home, "modules").getPath()});

        assertTrue(printed, printed.contains("MESSAGE Hello Item.java\n"));
        assertTrue(printed, printed.contains("MESSAGE no such diagram\n"));
        assertTrue(printed, printed.contains("MESSAGE run on " + item.getPath().replace('\\', '/') + "\n"));
        assertTrue(printed, printed.contains("MESSAGE missing type\n") && printed.contains("MESSAGE done\n"));
        assertTrue(printed, printed.contains("MESSAGE warning: Item.java:3:7 bad name\n"));
        assertTrue(printed, printed.contains("CHOSEN null null\n"));
        assertTrue(printed, printed.contains("MADE true true\nUNCHANGED true\n") && printed.contains("BROKEN false\n"));
    }
}
