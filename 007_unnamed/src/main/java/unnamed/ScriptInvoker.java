/*
 * Runs a Java module. It first gets the module's main object, reused from the Object option or
 * loaded through ScriptRegistry and instantiated. It then picks an activation path from the
 * object's interfaces and the module's Time property. The paths are tried in the order User,
 * OnDemand, Startup, 2.x Script, and the first match returns true. False means loading failed or
 * nothing matched. The static scriptObjects map records startup-activated objects by main class
 * name, so later invocations reuse or run them instead of activating again.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.scriptapi.APIManagerAccess;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.openapi.scriptapi.ScriptResources;
import com.cyrenia.together.component.ide.IdeManagerEx;

import java.util.Hashtable;

public class ScriptInvoker implements ScriptHandler {

    /**
     * Written only through putScriptObject, from the Startup paths. It is read to tell whether a
     * main class was already activated.
     */
    public static Hashtable scriptObjects = new Hashtable();

	public boolean invokeScript(ScriptModule script, IdeContext context) {
        IdeLocalDiagnostic.trace("invoking script : " + script.getResult().getProperty("MainClassName"));
        IdeLocalDiagnostic.trace("additional libs : " + script.getResult().getProperty("ClassPath"));
        IdeLocalDiagnostic.trace("    script time : " + script.getResult().getProperty("Time"));
        IdeLocalDiagnostic.trace("       archived : " + script.getResult().getBoolean("Stored"));

        // An object stored by an earlier call skips class loading and construction, so it is not
        // constructed again.
        Object object = script.getOption("Object");
        if (object != null) {
            IdeLocalDiagnostic.trace("object for ondemand script already exists");
        } else {
            try {
                Class mainClass = ScriptRegistry.getInstance().loadScriptClass(script);
                if (mainClass == null) {
                    IdeLocalDiagnostic.trace("class not found : " + script.getResult().getProperty("MainClassName"));
                    IdeMessageManagerAccess.printMessage(3, "Module main class not found: " + script.getResult().getProperty("MainClassName")); 
                    return false;
                }
                // newInstance needs an accessible no-argument constructor. The two caught failures
                // become messages and false; exceptions thrown by the constructor itself are not
                // caught here.
                object = mainClass.newInstance();
            } catch (InstantiationException ie) {
                IdeLocalDiagnostic.trace("exception while initialization : " + ie);
                IdeMessageManagerAccess.printMessage(3, "Can not instantiate module class: " + script.getResult().getProperty("MainClassName"));
                return false;
            } catch (IllegalAccessException ie) {
                IdeMessageManagerAccess.printMessage(3, "Illega access error while instantiating module class: " + script.getResult().getProperty("MainClassName"));
                return false;
            }
        }

        if (object instanceof IdeScript &&
            "User".equals(script.getResult().getProperty("Time")))
        {
			IdeLocalDiagnostic.trace("invoking as user");
            // For an unchanged module whose object is also IdeStartup, autorun happens only if no
            // object is recorded yet for its main class; otherwise the recorded object replaces
            // the new one. Either way it becomes the Object option, so later calls skip loading.
            if (!script.isChanged() &&
                object instanceof IdeStartup) {
                String scriptName = script.getResult().getProperty("MainClassName");
                if (!isScriptActivated(scriptName)) {
                    IdeLocalDiagnostic.trace("activation on demand : performing");
                    ((IdeStartup) object).autorun();
                } else {
                    object = getScriptObject(scriptName);
                    IdeLocalDiagnostic.trace("activation on demand : already performed.");
                }
                script.setOption("Object", object);
            }

            script.setOption("Enabled", "true");

            if (context == null) {
                context = ((IdeManagerEx)IdeAccess.getIdeManager()).getIdeContext();
            }
            ((IdeScript) object).run(context);

            return true;
        }

        // When isChanged is true, the object is autorun and kept as the Object option. Otherwise
        // an IdeActivatable object is shut down. This path returns true even when the object
        // implements neither interface.
        if ("OnDemand".equals(script.getResult().getProperty("Time"))) {
            IdeLocalDiagnostic.trace("invoking as on demand");
            if (script.isChanged()) {
                if (object instanceof IdeStartup) {
                    ((IdeStartup) object).autorun();
                    script.setOption("Object", object);
                }
            } else {
                if (object instanceof IdeActivatable)
                    ((IdeActivatable) object).shutdown();
            }
            return true;
        }

        // IdeScript objects are recorded after autorun, so a later User invocation of the same
        // main class reuses this instance without autorunning again.
        if (object instanceof IdeStartup &&
            "Startup".equals(script.getResult().getProperty("Time")))
        {
			IdeLocalDiagnostic.trace("invoking autorun");
            script.setOption("Enabled", "true");
            ((IdeStartup) object).autorun();
            if (object instanceof IdeScript) {
                putScriptObject(script.getResult().getProperty("MainClassName"), object);
            }
            return true;
        }

        if (object instanceof Script) {
            IdeLocalDiagnostic.trace("invoking 2.x script.");
            // Sets the API manager's context, which may be null, before any doIt below.
            APIManagerAccess.getAPIManager().setIdeContext(context);
            if (object instanceof ScriptResources &&
                "Startup".equals(script.getResult().getProperty("Time")))
            {
                // Example: the first Startup invocation adds a Tools menu entry and records the
                // object. The entry is named by getMenuItem, or by the Name property if that is
                // null. A later Startup invocation of the same main class finds it recorded and
                // calls doIt instead.
                if (!isScriptActivated(script.getResult().getProperty("MainClassName"))) {
                    String menuText = ((ScriptResources) object).getMenuItem();
                    if (menuText == null) {
                        menuText = script.getResult().getProperty("Name");
                    }
                    IdeLocalDiagnostic.trace("adding 2.x script to tools menu : " + menuText);
                    ActionGroupRegistry.addToolsModulesMenu(script, menuText);
                    putScriptObject(script.getResult().getProperty("MainClassName"), object);
                } else {
                    IdeLocalDiagnostic.trace("already added to tools menu, executing.");
                    ((Script) object).doIt(APIManagerAccess.getAPIManager());
                }
            } else {
                IdeLocalDiagnostic.trace("executing as user.");
                ((Script) object).doIt(APIManagerAccess.getAPIManager());
            }
            return true;
        }

        IdeLocalDiagnostic.trace("script was NOT activated.");
        return false;
    }

	/**
	 * Only modules whose Type property is Java are handled here.
	 */
	public boolean isApplicable(ScriptModule script) {
        return "Java".equals(script.getResult().getProperty("Type"));
    }

    private static Object getScriptObject(String scriptName) {
        return scriptObjects.get(scriptName);
    }

    /**
     * The null guards here and in putScriptObject are needed because Hashtable throws
     * NullPointerException on a null key.
     */
    private static boolean isScriptActivated(String scriptName) {
        if (scriptName == null)
            return false;
        return scriptObjects.containsKey(scriptName);
    }

    private static void putScriptObject(String scriptName, Object object) {
        if (scriptName == null)
            return;
        scriptObjects.put(scriptName, object);
    }
}
