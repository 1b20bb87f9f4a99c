package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Module events and start-up for version 2 of the script loader, where no script manager runs:
 * the module listeners registered here are told when the modules were loaded, and runStartup runs
 * the start-up modules (Time = Startup) of the script registry in their load order.
 */
public class ScriptEventBus {
    public static Vector listeners = new Vector();

    public static synchronized void addListener(ModuleEventListener listener) {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public static synchronized void removeListener(ModuleEventListener listener) {
        listeners.removeElement(listener);
    }

    /** Tells every listener that the set of modules changed. */
    public static void fireModulesChanged() {
        Vector copy;
        synchronized (ScriptEventBus.class) {
            copy = (Vector) listeners.clone();
        }
        ModuleEvent event = new ModuleNotification();
        for (int i = 0; i < copy.size(); i++)
            ((ModuleEventListener) copy.elementAt(i)).onModuleEvent(event);
    }

    /** Runs the start-up modules, without a context, then tells the listeners. */
    public static void runStartup() {
        for (Enumeration modules = ScriptRegistry.getInstance().getModules(); modules.hasMoreElements();) {
            ScriptModule module = (ScriptModule) modules.nextElement();
            ScriptEntry entry = module.getResult();
            if ("Startup".equals(entry.getProperty("Time")) || "true".equalsIgnoreCase(entry.getProperty("Startup"))) {
                // As ScriptManagerImpl.runStartupScripts: a failing module is traced and the
                // others still run.
                try {
                    module.execute(null);
                } catch (Throwable e) {
                    Diagnostic.trace("loadStartupScripts", e);
                }
            }
        }
        fireModulesChanged();
    }
}
