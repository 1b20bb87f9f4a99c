/*
 * Decides at startup whether the debugger add-in becomes active and, if so, installs its handlers,
 * shared workspace and menu. startup runs three checks in order: the workspace enables the
 * "debugger" feature, the license grants "license.IdeDebugger", and the JDI bootstrap class loads.
 * The first check that fails ends startup. initialize runs only after all three pass, and it is
 * the sole place the static component is set.
 */
package com.cyrenia.together.impl.debugger;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import unnamed.DebuggerMenu;
import unnamed.FileHandler;
import unnamed.ZipHandler;
import unnamed.Workspace;
import unnamed.DebuggerExtension;
import unnamed.Addin;
import unnamed.DebuggerEnvironment;

public class Debugger implements Addin {
    public String className = "com.cyrenia.together.impl.debugger.Debugger";
    /**
     * Shared by all instances and read through getComponent. It stays null whenever startup
     * returned early, so callers must allow for null.
     */
    public static Workspace component;

    public static Workspace getComponent() {
        return component;
    }

    public static IdeProject getActiveProject2() {
        return IdeProjectManagerAccess.getProjectManager().getActiveProject();
    }

    private void initialize() {
        FileHandler.register();
        ZipHandler.register();
        component = new Workspace();
        DebuggerEnvironment.addExtension(new DebuggerExtension());
        DebuggerMenu.install();
    }

    private static void disable() {
        DebuggerMenu.installDisabled();
    }

    public void startup() {
        if (!((IdeManagerEx)IdeAccess.getIdeManager())
            .isFeatureEnabledByWorkspace("debugger")) {
            // A workspace without the feature gets nothing, not even the disabled menu.
            return;
        }
        if (!IdeLicenseAccess.getBooleanFeature("license.IdeDebugger")) {
            // Unlike the feature check, a missing license still installs the menu, in its disabled
            // form.
            disable();
            return;
        }
        try {
            // Loads the class only to probe that JDI is on the classpath. The Class object is not
            // kept.
            Class.forName("com.sun.jdi.Bootstrap");
        }
        catch (ClassNotFoundException cnfe) {
            IdeMessageManager mm = IdeMessageManagerAccess.getMessageManager();
            // With no message manager or no default page the warning is skipped, but startup still
            // stops at the return below.
            if (mm != null) {
                IdeMessageView mv = (IdeMessageView) mm.getDefaultPage();
                if (mv != null) {
                    mv.printMessage(2,
                        "JPDA library (jpda.jar or tools.jar) is not found. " +
                        "Debug is disabled");
                }
            }
            return;
        }
        initialize();
    }
}
