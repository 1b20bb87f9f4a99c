/*
 * Owns the breakpoint model, the filter models and the evaluate model, all built from one
 * DebuggerSettings. initialize copies the settings' string arrays into the models once, and saveTo
 * writes each model's class names back into the same settings fields, so the two methods work in
 * matching pairs. bindManager gives one debugger session to the models that take one. The two add
 * methods either open a standalone table dialog or switch the running session's tab.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

/**
 * デバッガ設定とブレークポイント・各フィルタのモデルを結び付けるクラス。<br>
 * 実行内容:<br>
 * <ul>
 * <li>各モデルの生成と初期化</li>
 * <li>セッションマネージャーの各モデルへの設定</li>
 * <li>設定値からモデルへの読み込みと、モデルから設定値への書き戻し</li>
 * </ul>
 */
public class ConfigBinder {
    public ClassTableModel classFilterModel;
    public BreakpointModel breakpointModel;
    public MethodFilterModel methodFilterModel;
    public ExceptionFilterModel exceptionModel;
    /** The expressions evaluated in the debugger's evaluate view. */
    public EvalExprModel evalModel;

    public boolean initialized = false;

    /**
     * breakpointModel, classFilterModel and methodFilterModel get init(); exceptionModel and
     * evalModel are only constructed.
     */
    public ConfigBinder(DebuggerSettings settings) {

        breakpointModel = new BreakpointModel(settings);
        breakpointModel.init();

        classFilterModel = new ClassTableModel(settings);
        classFilterModel.init();

        exceptionModel = new ExceptionFilterModel(settings);

        methodFilterModel = new MethodFilterModel(settings);
        methodFilterModel.init();

        evalModel = new EvalExprModel(settings);
    }

    /**
     * マネージャー参照を設定する。
     */
    public void bindManager(DebuggerManager session) {
        // All the models receive the same session, so they act on a single debug process.
        exceptionModel.setManager(session);
        breakpointModel.setManager(session);
        methodFilterModel.setManager(session);
        evalModel.setSession(session);
    }

    /**
     * デバッグプロセスがあればブレークポイントのタブを選択し、なければブレークポイント一覧のダイアログを開く。
     */
    public void addBreakpoint(Component component) {
        // The manager is read from the breakpoint model, so before bindManager it is null and the
        // dialog branch is taken. The table made there is new, apart from any panel's table, but
        // it shares this binder's model.
        DebuggerManager manager = getBreakpointModel().getManager();
        if ((manager == null) || (manager.getDebugProcess() == null)) {
            BreakpointTable table = new BreakpointTable(getBreakpointModel());
            new BreakpointTableDialog(component, table);
            table.open();
        } else {
            manager.selectTab(1);
        }
    }

    /**
     * デバッグプロセスがあればスキップクラスのタブを選択し、なければスキップクラス一覧のダイアログを開く。
     */
    public void addClassFilter(Component component) {
        DebuggerManager manager = getBreakpointModel().getManager();
        if ((manager == null) || (manager.getDebugProcess() == null)) {
            SkipClassTable skipTable = new SkipClassTable(getClassFilterModel());
            new SkipClassDialog(component, skipTable);
            skipTable.open();
        } else {
            manager.selectTab(2);
        }
    }

    public BreakpointModel getBreakpointModel() {
        return breakpointModel;
    }

    public MethodFilterModel getMethodFilterModel() {
        return methodFilterModel;
    }

    public List getClassFilters() {
       // The rows of the skip-class model, exactly as getRows returns them.
       return classFilterModel.getRows();
    }

    public ClassTableModel getClassFilterModel() {
        return classFilterModel;
    }

    public EvalExprModel getEvalModel() {
        return evalModel;
    }

    public ExceptionFilterModel getExceptionModel() {
        return exceptionModel;
    }

    private void applyClassFilters(DebuggerSettings settings) {
        getBreakpointModel().addClasses(settings.getClassFilters());
    }

    private void applyWatchedNames(DebuggerSettings settings) {
        methodFilterModel.addClasses(settings.getWatchedNames());
    }

    private void applySkipFilters(DebuggerSettings settings) {
        classFilterModel.addClasses(settings.getSkipFilters());
    }

    public void applyBreakpointFilters(DebuggerSettings settings) {
        exceptionModel.addClasses(settings.getBreakpointFilters());
    }

    /**
     * Runs once per binder: initialized is set first, so any later call does nothing, even with
     * different settings. Pairs used: class filters go to the breakpoint model, skip filters to
     * the class-filter model, breakpoint filters to the exception model, and watched names to the
     * method-filter model.
     */
    public void initialize(DebuggerSettings settings) {
        if (!initialized) {
            initialized = true;
            applyClassFilters(settings);
            applySkipFilters(settings);
            applyBreakpointFilters(settings);
            applyWatchedNames(settings);
        }
    }

    private void saveClassFilters(DebuggerSettings settings) {
        settings.setClassFilters(breakpointModel.getClassNames(breakpointModel.getRows()));
    }

    private void saveWatchedNames(DebuggerSettings settings) {
        settings.setWatchedNames(methodFilterModel.getClassNames(methodFilterModel.getRows()));
    }

    private void saveSkipFilters(DebuggerSettings settings) {
        settings.setSkipFilters(classFilterModel.getClassNames(classFilterModel.getRows()));
    }

    public void saveBreakpointFilters(DebuggerSettings settings) {
        settings.setBreakpointFilters(exceptionModel.getClassNames(exceptionModel.getRows()));
    }

    /**
     * Writes back through the same pairs initialize reads, each as the class names of the model's
     * current rows; unlike initialize, it may run any number of times.
     */
    public void saveTo(DebuggerSettings settings) {
        saveClassFilters(settings);
        saveSkipFilters(settings);
        saveBreakpointFilters(settings);
        saveWatchedNames(settings);
    }

}
