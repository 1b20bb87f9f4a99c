/*
 * Startup does nothing unless the workspace enables the "debugger" feature. When it does, a
 * granted "license.IdeRunner" feature leads to a new ProjectViewManager stored in the static
 * runner field and the runner queries being registered. Without that license the runner queries
 * are disabled instead. getRunner returns null until initRunner has run.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

/**
 * Runner addin;
 */
public class RunnerAddin implements Addin {
  public String runnerClassName = "com.cyrenia.together.impl.runner.Runner";

  public static ProjectViewManager runner;

  public static ProjectViewManager getRunner() {
    return runner;
  }

  public static IdeProject getActiveProject3() {
    return IdeProjectManagerAccess.getProjectManager().getActiveProject();
  }

  private void initRunner() {
    runner = new ProjectViewManager();
    RunnerQueries.register();
  }

  private static void disposeRunner() {
    RunnerQueries.disable();
  }

  public void startup() {
    String debugger = "debugger";
    // The IDE manager must be an IdeManagerEx, or the cast throws.
    if(!((IdeManagerEx)IdeAccess.getIdeManager()).isFeatureEnabledByWorkspace(debugger)) return;

    if(!IdeLicenseAccess.getBooleanFeature("license.IdeRunner")) disposeRunner();
    else initRunner();
  }
}
