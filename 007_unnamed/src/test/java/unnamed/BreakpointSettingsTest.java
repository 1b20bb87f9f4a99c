package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Debugger breakpoints kept from one session to the next: the breakpoint rows are saved into the
 * debugger settings as one text line each and read back into the breakpoint table of the next
 * session, with their enabled state, stop mode, condition and pass count.
 */
public class BreakpointSettingsTest {

    /** Debugger settings without an IDE behind them (no editors, no files). */
    static class Settings extends DebuggerSettings {
        public void applyManager(DebuggerManager manager, boolean force) {}
        public DebugTarget createEditor(String frameId, String fqcn, ParamSet params) { return null; }
        public DebugTarget findEditor(SourceFile source) { return null; }
        public FilePath getCurrentFile() { return null; }
        public FilePath findFile(String name) { return null; }
        public DebugTarget getEditorFor(SourceFile file) { return null; }
        public DebugTarget getCurrentPosition() { return null; }
        public DebugTarget[] getSelectedClasses() { return null; }
        public DebugTarget findSource(FilePath file) { return null; }
        public DebugTarget openSource(FilePath file) { return null; }
        public void openType(String typeName, boolean isClass) {}
    }

    @Test
    public void savedBreakpointsComeBackInTheNextSession() {
        Settings first = new Settings();
        BreakpointModel model = first.binder.getBreakpointModel();
        model.addClassBreakpoint(null, "a.Shop").setCondition("x > 1");
        // the adder takes the method name first, as MethodBreakpoint.parse calls it
        Breakpoint2 method = model.addMethodBreakpoint(null, "buy", "a.Shop", "int;long");
        method.setEnabled2(false);
        method.setHitCount(3);
        model.addExceptionBreakpoint(null, "java.io.IOException", true, false).setFlags(2);
        model.addFieldBreakpointByName("a.Shop", "stock");
        first.binder.saveTo(first);
        String[] saved = first.getClassFilters();
        assertEquals(5, saved.length);

        Settings next = new Settings();
        next.setClassFilters(saved);
        next.binder.initialize(next);
        BreakpointModel restored = next.binder.getBreakpointModel();
        assertEquals(Arrays.asList(saved),
            Arrays.asList(restored.getClassNames(restored.getRows())));
        assertEquals("a.Shop.buy(int,long)", ((Breakpoint2) restored.getRows().get(2)).getDescription());
    }
}
