/*
 * Holds the single shared ToolLauncher; setLauncher assigns only when Diagnostic.assert_ returns
 * true for the check that none is set yet.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ToolLauncherAccess {

    public static ToolLauncher launcher = null;

    public static ToolLauncher getLauncher() {
        return launcher;
    }

    public static void setLauncher(ToolLauncher aLauncher) {
        if (Diagnostic.assert_("ToolLauncherAccess", "Already initialized", launcher == null)){
          launcher = aLauncher;
       }
    }
}
