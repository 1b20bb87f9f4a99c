/*
 * Manages a runner tool panel tied to the IDE's project lifecycle. When a project opens, the
 * config listener is registered. For Java projects only, a tool window, a RunOptions object
 * (loaded and initialized) and a placeholder DiagramCanvas tab are created, and RunnerQueries is
 * switched on. Closing the project saves the RunOptions, and disposeView then tears these down. A
 * tab listener keeps the canvas only while no other tab is open. runLayout and showDialog work on
 * runOptions, so they depend on a Java project having been opened.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

public class ProjectViewManager extends BaseToolPanel {

  public PropertyChangeListener configListener = null;
  public RunOptions runOptions = null;
  public DiagramCanvas canvas = null;
  
  public ToolWindow window = null;
  /**
   * Releases the window with false when its component is removed from the container;
   * removeToolWindow calls release(true) itself and then unregisters this listener.
   */
  public ContainerListener containerListener = new ContainerListener() {
    public void componentAdded(ContainerEvent containerevent) {
    }

    public void componentRemoved(ContainerEvent containerevent) {
      if (window == null) {
        return;
      }
      
      if (window.getComponent() == containerevent.getChild()) {
        window.release(false);
      }
    } // void componentRemoved
  };

  public ProjectViewManager() {
    
    this.getTabPanel().addListener(new TabListener() {
      // Any added tab replaces the placeholder canvas, and when the last tab is removed a new
      // canvas is put back.
      public void onTabAdding(TabPanel tabbedpane, TabItem aboutchange) {
      	if (ProjectViewManager.this.canvas != null) {
      		ProjectViewManager.this.getTabPanel().remove(ProjectViewManager.this.canvas);
      		ProjectViewManager.this.canvas = null;
      	}
      } // void onTabAdding

      public void onTabRemoved(TabPanel tabbedpane, TabItem aboutchange) {
        if (tabbedpane.getTabCount2() == 0 && ProjectViewManager.this.canvas == null) {
          // Re-create canvas
          ProjectViewManager.this.canvas = new DiagramCanvas();
          ProjectViewManager.this.getTabPanel().add(ProjectViewManager.this.canvas, "Center");
        }
      } // void onTabRemoved
    });
    
    IdeProjectManagerAccess.getProjectManager().addProjectListener(new IdeProjectListener() {
      // A CloseVetoException from closing the tabs vetoes the project close; any other exception
      // is dropped and the close goes ahead.
      public void projectCloseQuery(IdeProjectEvent e) throws VetoException {
        try {
          ProjectViewManager.this.getTabPanel().closeAllTabs();
        } catch (CloseVetoException cancelExc) {
          throw new VetoException();
        } catch (Exception exc) {}
      }
      public void projectClosed(IdeProjectEvent e) {
        // Saving must come before disposeView, which nulls the runOptions that getDiagram returns.
        // If saving throws, disposeView still runs.
        try {
          ProjectViewManager.this.saveDiagram(ProjectViewManager.this.getDiagram());
        } catch (Exception exc) {
          System.out.println(exc);
        }
        try {
          ProjectViewManager.this.disposeView();
        } catch (Exception exc) {
          System.out.println(exc);
        }
      }
      
      public void projectOpened(IdeProjectEvent e) {
        ProjectViewManager.this.onProjectOpened();
      }
    });
    
  }

  public void closeTool() {
    if (this.window == null) {
      return;
    }
    this.window.close();
  } // void closeTool

  public void onInit() {
  
  } // void onInit
  
  /**
   * Uses the same test as isJavaProject: an active project whose default language is exactly
   * "java".
   */
  public boolean isEnabled() {
    if (!isJavaProject()) {
      return false;
    } else {
      return true;
    }
  } // boolean isEnabled
  
  private void ensureToolWindow() {
    // Only one tool window is built; later calls keep it until removeToolWindow clears the field.
    if (this.window != null) {
      return;
    }
    
    this.window = new ToolWindow(this);
    Container container = this.window.getContainer();
    
    if (container != null) {
      container.addContainerListener(this.containerListener);
    }
  } // void ensureToolWindow
  
  public void runRequest(RunConfiguration runcfg) {
    LayoutTask layoutTask = new DefaultLayoutTask();
    // The tool window is closed between the start and the finish of the layout task.
    layoutTask.start(this, runOptions, runcfg); // start run
    this.closeTool();
    
    layoutTask.finish();
  } // void runRequest
  
  /**
   * Runs only for an active Java project whose JDK home holds a java executable.
   */
  public void runLayout() {
  	    if (!isEnabled()) {
  	      return;
  	    }
  	    
  	    if (!checkJdkHome()) { // check JDK home
  	      return;
  	    }
      
      runOptions.prepare();
      
      runOptions.execute();
  } // void runLayout
  
  public void showDialog() {
    if (!isEnabled()) {
      return;
    }
    
    runOptions.prepare();
    
    RunConfigList configs = new RunConfigList();
    configs.loadConfigs();
    RunConfigSelector dialog = new RunConfigSelector(getParentFrame(), this.runOptions, configs, "");
    dialog.setVisible(true);
  } // void showDialog
  
  public RunOptions getDiagram() {
    return this.runOptions;
  } // RunOptions getDiagram
  
  public Component getParentFrame() {
    return WindowSystemAccess.getWindowManager().getApplicationFrame();
  } // Component getParentFrame
 
  public boolean isJavaProject() {
    IdeProject project = RunnerAddin.getActiveProject3();
    
    if (project == null) { // null
      return false;
    } // if null
    
    if (!project.getDefaultLanguage().equals("java")) {  // not Java default language
      return false;
    } // if Java
    
    return true;
  } // boolean isJavaProject
  
  private boolean registerConfigListener() {
    // The listener is registered at most once. If the "$project" config is unavailable, false is
    // returned and the field stays null, so the next project open tries again.
    if (this.configListener != null) {
      return true;
    }
    
    IPropertiesRO properties = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    
    if (properties == null) {
      return false;
    }
    
    configListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent pce) {
      	
        // Config changes refresh runOptions only while a Java project has them loaded.
        if (!isJavaProject() || runOptions == null) {
          return;
        }
        
      	runOptions.refresh();
        
      } // void propertyChange
    }; // propertyChangeListenerImpl
    
    properties.addPropertyChangeListener(this.configListener);
    return true;
  } // boolean registerConfigListener
  
  private boolean checkJdkHome() {
  	
    // Example: a JDK home of jdk gives jdk/bin/java on Unix, or jdk, bin and java.exe joined by
    // the system separator elsewhere. An empty home leaves just java or java.exe, which File
    // resolves against the working directory.
    String jdkHome = RunConfigUtil.getJdkHome(); // JDK path
    
    if (jdkHome.length() != 0) { 
      jdkHome = jdkHome + File.separator + "bin" + File.separator; // append the path to "bin"
    }
    
    String exeFileName;
    if (Environment.isUnix) { // Unix
      exeFileName = jdkHome + "java"; // Java exe file
    } else { // not Unix
      exeFileName = jdkHome + "java" + ".exe"; // Java exe file
    }
    
    if ((new File(exeFileName)).exists()) { // file of Java exe exists
      return true;
    }
    
    // On failure a message dialog is shown and runLayout stops before preparing runOptions.
    IdeWindowManagerAccess.getWindowManager().showMessageDialog(null, "Runner", 1, "Option \"Tools=>JDK Home\" is set incorrectly.");
    return false;
  } // boolean checkJdkHome
  
  public void disposeView() {
    // The RunOptions teardown runs once per open project; a second call finds runOptions null and
    // only removes a remaining canvas.
    if (this.runOptions != null) {
      RunnerQueries.setActive(false);
      this.runOptions.dispose();
      
      this.removeToolWindow();
      this.runOptions = null;
    }
    
  	if (this.canvas != null) {
      this.getTabPanel().remove(this.canvas);
  	  this.canvas = null;
  	}
  		
  } // void disposeView
  
 	public void onProjectOpened() {
    // The listener is registered before the Java check, so non-Java projects get it too; its
    // handler ignores them through isJavaProject.
    this.registerConfigListener();
    
    IdeProject project = RunnerAddin.getActiveProject3();
    
    if (project == null) {
      return;
    }
    
    if (!project.getDefaultLanguage().equals("java")) {
      return;
    }

  	this.ensureToolWindow();
    // Each open creates a fresh RunOptions, which is loaded and then initialized before the canvas
    // appears and RunnerQueries is switched on.
    this.runOptions = new RunOptions(this);
    
    runOptions.load();
    runOptions.initialize();
    
    canvas = new DiagramCanvas();
    this.getTabPanel().add(canvas, "Center");
      
    RunnerQueries.setActive(true);
  }
  
  /**
   * Clears window after releasing it, so a later ensureToolWindow builds a new one.
   */
  private void removeToolWindow() {
    if (this.window == null) {
      return;
    }
    
    this.window.release(true);
    Container container = this.window.getContainer();
    
    if (container != null) {
      container.removeContainerListener(this.containerListener);
    }
    
    this.window = null;
  } // void removeToolWindow

  /**
   * The task argument is not used; only the text is passed on to the IDE manager.
   */
  public void showStatus(String s, DefaultLayoutTask task) {
    RunConfigUtil.getIdeManager().printStatus(s);
  }
	
}
