/*
 * Holds the debugger options as public fields, with booleans stored as the strings "1" and "0" and
 * the filter and watch lists as string arrays. A subclass supplies the editor and file lookups and
 * applyManager, which start calls before running the process. The constructor builds a
 * ConfigBinder over these settings; its models read the arrays here when initialized and write
 * them back on saveTo. Static helpers look up the current DebuggerManager on each call and give
 * false when there is none.
 */
package unnamed;

import java.awt.Component;

/**
 * デバッガの設定値を保持する抽象クラス。<br>
 * 真偽値の設定は "1"/"0" の文字列で保持する。
 */
public abstract class DebuggerSettings {
    public ConfigBinder binder;
    public String active = "0";
    /**
     * Defaults kept until setSkipFilters replaces them; ConfigBinder.initialize loads them into
     * the skip-class model.
     */
    public String[] skipFilters = new String[]{",java.*,1", ",javax.*,1", ",sun.*,1", ",com.sun.*,1", ",org.omg.*,1"};
    public String[] classFilters = new String[0];
    public String[] breakpointFilters = new String[0];
    public String[] watchedNames = new String[0];
    public String stepOverEnabled = "1";
    public String verbose = "0";
    public String stopOnEntry = "0";
    public String syncSources = "1";
    public String hideSystemClasses = "1";
    public String autoRefresh = "1";
    public String host = "localHost";
    public String port = "";
    public String options = "";
    public String traceCalls = "1";
    public String smartStep = "1";
    public String showCurrentThreadOnly = "0";
    /**
     * Set to "1" by markModified, for example after addWatch.
     */
    public String modified = "0";
    /** The watches of the debug sessions of these settings; kept from one session to the next. */
    public WatchModel watchModel;

    public DebuggerSettings() {
        // One binder per settings object, created together with it and returned by getBinder.
        binder = new ConfigBinder(this);
    }

    public abstract void applyManager(DebuggerManager manager, boolean force);

    /**
     * アクティブなセッションが存在するかを判定する。
     */
    public static boolean hasActiveSession() {
        // Looked up on each call, so the answer follows whichever manager is current; no manager
        // gives false.
        DebuggerManager cur = DebuggerManager.getCurrent();
        return cur != null && cur.isActive();
    }

    public static DebuggerManager getSession() {
        return DebuggerManager.getCurrent();
    }

    public ConfigBinder getBinder() {
        return binder;
    }

    public static boolean isStepping() {
        DebuggerManager session = getSession();
        // True while the current session reports isRunning; false with no session.
        return session != null && session.isRunning();
    }

    public static boolean isAttached() {
        DebuggerManager session = getSession();
        return session != null && session.isSuspendedWithFrame();
    }

    public static boolean hasBreakpointTarget() {
        DebuggerManager session = getSession();
        return session != null && session.getDebugProcess() != null;
    }

    public abstract DebugTarget createEditor(String frameId, String fqcn, ParamSet params);

    public abstract DebugTarget findEditor(SourceFile source);

    public String mapOutputPath(String name, String extension, String base) {
        // The default returns base unchanged and ignores name and extension; a subclass may
        // override it.
        return base;
    }

    /**
     * The source a class of the debugged program was compiled from: the source file name is
     * looked up on the source path in the directory of the class's package, and opened. The
     * method the location lies in does not change the file. Null when the file is not found.
     */
    public DebugTarget mapOutputPath(String className, String sourceName, DebuggerMethodInfo method) {
        if (sourceName == null || sourceName.length() == 0)
            return null;
        // className must be non-null. Example: "a.b.C" with "C.java" gives the path "a/b/C.java",
        // while a class with no dot, such as "C", uses "C.java" alone.
        int dot = className.lastIndexOf('.');
        String path = dot < 0 ? sourceName
            : className.substring(0, dot).replace('.', '/') + '/' + sourceName;
        FilePath file = findFile(path);
        // Falls back to the bare source name, such as "C.java", when the package path is not
        // found.
        if (file == null)
            file = findFile(sourceName);
        return file == null ? null : openSource(file);
    }

    /** The watches of these settings, made when first asked for. */
    public WatchModel getWatchModel() {
        // Created on the first call and kept, so every later call returns the same model.
        if (watchModel == null)
            watchModel = new WatchModel(this);
        return watchModel;
    }

    public abstract FilePath getCurrentFile();

    public abstract FilePath findFile(String name);

    public void onSourceChanged(String fqcn) {
    }

    public void onPathChanged(String before, String after) {
    }

    public void onOptionChanged(String key, boolean value) {
    }

    public void onEvent(String eventType, String sourceFile, String detail) {
    }

    public abstract DebugTarget getEditorFor(SourceFile file);

    public abstract DebugTarget getCurrentPosition();

    public abstract DebugTarget[] getSelectedClasses();

    /** The open editor of the file, or null. */
    public abstract DebugTarget findSource(FilePath file);

    /** The editor of the file, opened when need be. */
    public abstract DebugTarget openSource(FilePath file);

    /** Opens the source of the named type. */
    public abstract void openType(String typeName, boolean isClass);

    /** Starts the manager's process with these settings, paused at its start if asked. */
    public void start(DebuggerManager manager, boolean paused) {
        // applyManager runs first, so the manager holds these settings before setStartPaused and
        // runProcess are called.
        applyManager(manager, true);
        manager.setStartPaused(paused);
        manager.runProcess();
    }

    /** Watches the field of the type, kept as "type.field" in the watched names. */
    public void addWatch(String typeName, String fieldName) {
        // Copies into an array one element longer and replaces the field, so callers holding the
        // old array still see it unchanged. Example: ["A.x"] plus ("B", "y") gives ["A.x", "B.y"].
        String[] names = new String[watchedNames.length + 1];
        System.arraycopy(watchedNames, 0, names, 0, watchedNames.length);
        names[watchedNames.length] = typeName + "." + fieldName;
        watchedNames = names;
        markModified();
    }

    public boolean isModified() {
        // Only the exact string "1" reads as true; any other value, such as "true" or null, gives
        // false. The other is-methods below follow the same rule.
        return "1".equals(modified);
    }

    public void markModified() {
        modified = "1";
    }

    public boolean isSmartStep() {
        return "1".equals(smartStep);
    }

    public boolean isSmartStepEnabled() {
        // Gives the same result as isSmartStep.
        return isSmartStep();
    }

    public void setSmartStep(boolean enabled) {
        smartStep = enabled ? "1" : "0";
    }

    /**
     * クラスフィルタの文字列配列設定を取得する。
     */
    public String[] getClassFilters() {
        return classFilters;
    }

    public String[] getWatchedNames() {
        return watchedNames;
    }

    /**
     * ホスト設定を取得する。
     */
    public String getHost() {
        return host;
    }

    /**
     * ポート設定を取得する。
     */
    public String getPort() {
        return port;
    }

    public String getOptions() {
        return options;
    }

    /**
     * ステップ実行しないクラスのフィルタ設定を取得する。
     */
    public String[] getSkipFilters() {
        return skipFilters;
    }

    public String[] getBreakpointFilters() {
        return breakpointFilters;
    }

    public boolean isTraceCalls() {
        return "1".equals(traceCalls);
    }

    public boolean isActive() {
        return "1".equals(active);
    }

    public boolean isStopOnEntry() {
        return "1".equals(stopOnEntry);
    }

    public boolean isVerbose() {
        return "1".equals(verbose);
    }

    public boolean isHideSystemClasses() {
        return "1".equals(hideSystemClasses);
    }

    public boolean isAutoRefresh() {
        return "1".equals(autoRefresh);
    }

    public boolean isSyncSources() {
        return "1".equals(syncSources);
    }

    public boolean isStepOverEnabled() {
        return "1".equals(stepOverEnabled);
    }

    /** The thread view lists only the thread the program stopped in. */
    public boolean isShowCurrentThreadOnly() {
        return "1".equals(showCurrentThreadOnly);
    }

    /**
     * クラスフィルタ設定を更新する。
     */
    public void setClassFilters(String[] filters) {
        // Keeps the caller's array itself, where setSkipFilters stores a copy.
        classFilters = filters;
    }

    public void setTraceCalls(boolean enabled) {
        traceCalls = enabled ? "1" : "0";
    }

    public void setWatchedNames(String[] names) {
        watchedNames = names;
    }

    public void activate() {
        active = "1";
    }

    /**
     * ホスト設定を更新する。
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * ポート設定を更新する。数値として解釈できない値は空文字列にする。
     */
    public void setPort(String port) {
        try {
            // The value is parsed only as a test; the stored port stays the original string.
            // Example: "8000" is kept, while "80a" or null throws, so the port becomes empty.
            Integer.valueOf(port).intValue();
            this.port = port;
        } catch (Exception ex) {
            this.port = "";
        }
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setStopOnEntry(boolean enabled) {
        stopOnEntry = enabled ? "1" : "0";
    }

    /**
     * 渡された配列を複製して保持する。
     */
    public void setSkipFilters(String[] filters) {
        // A null input leaves skipFilters null; otherwise the copy means later changes to the
        // caller's array do not reach these settings.
        skipFilters = null;
        if (filters != null) {
            skipFilters = new String[filters.length];
            System.arraycopy(filters, 0, skipFilters, 0, filters.length);
        }
    }

    public void setHideSystemClasses(boolean enabled) {
        hideSystemClasses = enabled ? "1" : "0";
    }

    public void setAutoRefresh(boolean enabled) {
        autoRefresh = enabled ? "1" : "0";
    }

    public void setSyncSources(boolean enabled) {
        syncSources = enabled ? "1" : "0";
    }

    public void setStepOverEnabled(boolean enabled) {
        stepOverEnabled = enabled ? "1" : "0";
    }

    public void setShowCurrentThreadOnly(boolean enabled) {
        showCurrentThreadOnly = enabled ? "1" : "0";
    }

    public void setBreakpointFilters(String[] filters) {
        breakpointFilters = filters;
    }

    public String promptValue(Component parent, Component component, String defaultVal, String prompt,
            boolean title) {
        // The default returns null without prompting, as does promptValueSimple; a subclass may
        // override either.
        return null;
    }

    public String promptValueSimple(Component parent, Component component, String defaultVal, String prompt) {
        return null;
    }
}
