/*
 * Sets up external tool support: initialize installs a ResourceReleaser as the launcher, registers
 * the named value handlers that commands can refer to, and ties reloading of the tool list to
 * configuration changes and to projects opening or closing. The tools manager is taken from the
 * same ResourceReleaser, and menus are installed last, once handlers and listeners are in place.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.together.service.config.ConfigAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ToolEnvironmentSetup extends ToolLauncherAccess {
    public static void initialize() {
        final ResourceReleaser factory = new ResourceReleaser();
        final ExternalToolsManager manager = factory.getToolsManager();
        setLauncher(factory);

        // The ResourceReleaser is passed as a ToolLauncher, so the handlers are registered on the
        // same object just set as launcher.
        registerProperties(factory);

        // The predicate filters keys before the listener runs; for example "toolbar.x" or
        // "build.dir" trigger a reload, while a null key or "application.title" does not.
        ConfigAccess.getConfig().addPropertyChangeListener(new UnaryPredicate() {
            // only tool, build and workspace settings affect the tool list
            public boolean execute(Object key) {
                if (key != null && (key.toString().startsWith("tool") || key.toString().startsWith("build")
                        || key.toString().equals("application.workspace"))) {
                    return true;
                }
                return false;
            }
        }, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                manager.reloadTools();
            }
        });

        IdeProjectManagerAccess.getProjectManager().addProjectListener(new IdeProjectAdapter() {
            public void projectOpened(IdeProjectEvent event) {
                manager.reloadTools();
            }

            public void projectClosed(IdeProjectEvent event) {
                manager.reloadTools();
            }
        });

        manager.installMenus();
    }

    private static void registerProperties(ToolLauncher handler) {
        // Each FILE_ handler has a DEF_ twin whose code is the plain one plus 256, for example
        // FILE_DIR 2 and DEF_FILE_DIR 258; the plain codes 0, 2, 3, 4 and 5 are reused in the same
        // order by the PROJECT_ handlers.
        handler.registerHandler("FILE_SPEC", new FilePathResolver(0));
        handler.registerHandler("DEF_FILE_SPEC", new FilePathResolver(256));

        handler.registerHandler("FILE_DIR", new FilePathResolver(2));
        handler.registerHandler("DEF_FILE_DIR", new FilePathResolver(258));

        handler.registerHandler("FILE_FULLNAME", new FilePathResolver(3));
        handler.registerHandler("DEF_FILE_FULLNAME", new FilePathResolver(259));

        handler.registerHandler("FILE_NAME", new FilePathResolver(4));
        handler.registerHandler("DEF_FILE_NAME", new FilePathResolver(260));

        handler.registerHandler("FILE_EXT", new FilePathResolver(5));
        handler.registerHandler("DEF_FILE_EXT", new FilePathResolver(261));

        handler.registerHandler("PROJECT_SPEC", new ProjectPathResolver(0));

        handler.registerHandler("PROJECT_DIR", new ProjectPathResolver(2));

        handler.registerHandler("PROJECT_FULLNAME", new ProjectPathResolver(3));

        handler.registerHandler("PROJECT_NAME", new ProjectPathResolver(4));

        handler.registerHandler("PROJECT_EXT", new ProjectPathResolver(5));

        // Names are plain strings, so the empty string is a valid key with its own handler.
        handler.registerHandler("", new EmptyNameResolver());

        // One IdeHomeResolver instance serves both names, so the two always resolve through the
        // same object.
        IdeHomeResolver r = new IdeHomeResolver();
        handler.registerHandler("TOGETHER_HOME", r);
        handler.registerHandler("TGH", r);

        handler.registerHandler("LINENUMBER", new CaretLineResolver());

        handler.registerHandler("CLASS_NAME", new ClassNameResolver());

        handler.registerHandler("CLASSPATH", new ClassPathResolver());

        handler.registerHandler("SOURCEPATH", new SourcePathResolver());

        handler.registerHandler("MAINCLASS", new MainClassFinder());

        ArgumentFileWriter aw = new ArgumentFileWriter();
        // FILELIST alone is registered with options, taken from the writer's own output type.
        handler.registerHandlerWithOptions("FILELIST", aw, aw.getOutputType());

        handler.registerHandler("SYSTEMJVM", new JavaCommandResolver());
        handler.registerHandler("TOMAKEFILE", new MakefileGenerator());

        handler.registerHandler("DESTINATION", new BuildDestinationResolver());

        handler.registerHandler("CLASSPATH_JVM", new BootClasspathResolver());

        handler.registerHandler("CLASSPATH_PROJECT", new ProjectImportPathResolver());

        handler.registerHandler("PS", new PathSeparatorResolver());
    }
}
