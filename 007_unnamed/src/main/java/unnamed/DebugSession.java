package unnamed;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;

import java.io.File;
import java.util.StringTokenizer;

/**
 * The debugging session of the open Java project (the Workspace's): the run configuration the
 * program is debugged with (main class or applet, VM options, arguments), the open editors as its
 * debug targets, the source files found on the project's source path, and the breakpoint and
 * filter settings it saves with the project.
 */
public class DebugSession extends DebuggerSettings implements DebuggerConfig {
    public Workspace workspace;
    public RunConfigList configs = new RunConfigList();
    public boolean needsConfiguration = false;

    /** A source file of the session, named by its path. */
    public static class SourcePath implements FilePath {
        public String path;

        public SourcePath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public FilePath resolve(String name) {
            return new SourcePath(DebugSessionInfo.siblingPath(path, name));
        }

        public String relativize(FilePath file) {
            String name = file.getPath();
            String dir = new File(path).getParent();
            if (dir != null && name.startsWith(dir + File.separator))
                return name.substring(dir.length() + 1);
            return name;
        }
    }

    public DebugSession(Workspace workspace) {
        this.workspace = workspace;
    }

    /** Reads the project's run configurations and its breakpoint and filter settings. */
    public void setUp() {
        configs.load();
        binder.initialize(this);
    }

    public void start() {
        activate();
    }

    public void saveState() {
        configs.save();
        binder.saveTo(this);
        modified = "0";
    }

    /** The project's run configurations changed: they are read again. */
    public void refreshConfig() {
        configs = new RunConfigList();
        configs.load();
        needsConfiguration = false;
    }

    /** Before a new launch the process of the previous one ends. */
    public void resetDebugger() {
        DebuggerManager current = DebuggerManager.getCurrent();
        if (current != null && current.getDebugProcess() != null)
            current.stopProcess();
    }

    /** Starts the tracker's process, or lets its paused process go on. */
    public void startOrContinueSession(DebuggerManager tracker, boolean paused) {
        if (tracker.getDebugProcess() == null)
            start(tracker, paused);
        else
            tracker.resumeProcess();
    }

    public void applyManager(DebuggerManager manager, boolean force) {
        if (force || manager.getProject() == this)
            binder.bindManager(manager);
    }

    public int getConfigIndex() {
        return configs.getDefaultIndex();
    }

    public String getMainClassName() {
        return configs.getAppMainClass(getConfigIndex());
    }

    public String getProgramArguments() {
        return configs.getAppArgs(getConfigIndex());
    }

    public String getVmOptions() {
        return configs.getAppVmOptions(getConfigIndex());
    }

    public boolean isApplet() {
        return configs.isApplet(getConfigIndex());
    }

    public String getAppletClassName() {
        return configs.getAppletMainClass(getConfigIndex());
    }

    public String getAppletArgs() {
        return configs.getAppletArgs(getConfigIndex());
    }

    public String getAppletVmOptions() {
        return configs.getAppletVmOptions(getConfigIndex());
    }

    public int getAppletWidth() {
        return configs.getAppletWidth(getConfigIndex());
    }

    public int getAppletHeight() {
        return configs.getAppletHeight(getConfigIndex());
    }

    public void setNeedsConfiguration(boolean value) {
        needsConfiguration = value;
    }

    /** The run configuration is incomplete, so the user picks the class first. */
    public boolean needsClassChooser() {
        return needsConfiguration;
    }

    /** Launched by the IDE itself, not attached to a remote process at a port. */
    public boolean isStandalone() {
        return getPort().equals("");
    }

    public BreakpointModel getBreakpoints() {
        return binder.getBreakpointModel();
    }

    public boolean isActive() {
        return super.isActive();
    }

    /** The source editors the debugger shows markers in. */
    public DebugTarget[] getSelectedClasses() {
        EditorManager editors = workspace.getEditorTracker();
        DebugTarget[] targets = editors == null ? null : editors.getEditors();
        return targets == null ? new DebugTarget[0] : targets;
    }

    public DebugTarget getCurrentPosition() {
        EditorManager editors = workspace.getEditorTracker();
        return editors == null ? null : editors.getActiveEditor2();
    }

    /** The project file, which the breakpoints' source paths are relative to (src/a/B.java). */
    public FilePath getCurrentFile() {
        IdeProject project = IdeProjectManagerAccess.getProjectManager().getActiveProject();
        return project == null ? null : new SourcePath(project.getFileName());
    }

    /** The file of that name (a path relative to a source root) on the project's source path. */
    public FilePath findFile(String name) {
        if (new File(name).isAbsolute())
            return new File(name).exists() ? new SourcePath(name) : null;
        StringTokenizer roots = new StringTokenizer(DebuggerIdeUtil.getSourcePath(), File.pathSeparator);
        while (roots.hasMoreTokens()) {
            File f = new File(roots.nextToken(), name);
            if (f.exists())
                return new SourcePath(f.getPath());
        }
        return null;
    }

    /** The open editor of the file, or null. */
    public DebugTarget findSource(FilePath file) {
        DebugTarget[] targets = getSelectedClasses();
        for (int i = 0; i < targets.length; i++)
            if (targets[i] instanceof EditorTarget
                && file.getPath().equals(((EditorTarget) targets[i]).getFilePath()))
                return targets[i];
        return null;
    }

    /** The editor of the file, opened when it is not open yet. */
    public DebugTarget openSource(FilePath file) {
        DebugTarget target = findSource(file);
        if (target == null && workspace.getEditorTracker() != null)
            target = workspace.getEditorTracker().openEditor2(file.getPath(), file.getPath());
        return target;
    }

    public DebugTarget findEditor(SourceFile source) {
        return source == null || source.getFile2() == null ? null : findSource(new SourcePath(source.getFile2().getFullName()));
    }

    public DebugTarget getEditorFor(SourceFile source) {
        return source == null || source.getFile2() == null ? null : openSource(new SourcePath(source.getFile2().getFullName()));
    }

    /** Opens the source of the class (fqcn) found on the source path. */
    public DebugTarget createEditor(String frameId, String fqcn, ParamSet params) {
        FilePath file = findFile(fqcn.replace('.', File.separatorChar) + ".java");
        return file == null ? null : openSource(file);
    }

    public void openType(String typeName, boolean isClass) {
        int inner = typeName.indexOf('$');
        createEditor(null, inner < 0 ? typeName : typeName.substring(0, inner), null);
    }

    public ClassPath getResourceLocator() {
        String path = DebuggerIdeUtil.getSourcePath();
        return new ClassPath(path == null ? "" : path);
    }
}
