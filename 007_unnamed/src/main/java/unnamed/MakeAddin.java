package unnamed;

import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;

import java.awt.Component;

public class MakeAddin extends MakeServiceHolder implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.MakeAddin";

  /** The make panel of the open project and its page in the message pane, made on first use. */
  public static BuildPanelController panel;
  public static Component panelView;

  public MakeAddin() {
    super();
  }

  public void startup() {
    // A second startup would throw, since the service may be set only once.
    MakeServiceHolder.setMakeService(new MakeServiceImpl());

    // Tools > Make Project shows the make panel as a page of the message pane and makes the
    // project, as the panel's Make button does.
    IdeCommandManagerAccess.getCommandManager().createItem("_makeProject",
        new IdeCommandConstraints("parent = _toolsCategory"), new IdeCommandAdapter() {
          public void checkStatus(IdeCommandEvent event) {
            event.getCommandItem().setEnabled(IdeProjectManagerAccess.getProjectManager().getActiveProject() != null);
          }

          public void actionPerformed(IdeCommandEvent event) {
            if (panel == null) {
              panel = new BuildPanelController(BuildContext.getInstance(), new ProjectBuildTarget());
              panelView = panel.createPanel();
            }
            IdeMessageManager manager = IdeMessageManagerAccess.getMessageManager();
            manager.openPage(panel, panelView, null).setTitle("Make");
            manager.setPaneVisible(true);
            manager.setActivePage(manager.findPage(panel));
            BuildPanelController.startBuild(panel, panel.getTarget().getCommand());
            panel.performBuild(1);
          }
        }).setText("Make Project");
  }

}
