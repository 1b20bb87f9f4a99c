/*
 * Implements the script API that Tcl scripts reach through APIManagerProxy. The constructor
 * captures the IDE manager, window manager, message manager and its default page, and wraps the
 * current UML model. Messages go to that default page with severity 1 for plain text, 2 for
 * warnings and 3 for errors. The two file choosers are built and shown on the Swing event thread
 * through runOnEventThread. Each returns the chosen path, or null when the dialog is not approved.
 * The IDE context is null until setIdeContext is called; TclScript does this only for runs that
 * have a context.
 */
package com.cyrenia.together.impl.scriptapi;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.scriptapi.UML.UMLModel;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.impl.scriptapi.uml.UMLModelImpl;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.swing.SwingUtilities;

public class APIManagerImpl implements APIManager {

  public IdeManager     myIdeManager;
  public IdeWindowManager  myIdeWindowManager;
  public IdeMessageManager myMessageManager;
  public IdeMessagePage    myMessagePage;
  public UMLModel          myUMLModel;

  /**
   * Stays null for startup runs, because TclScript sets it only when a context is given.
   */
  public IdeContext        myIdeContext;

  /**
   * The message page is taken once here, so messages keep going to the page that was the default
   * at construction.
   */
  public APIManagerImpl() {
    myUMLModel  = new UMLModelImpl(UmlModelAccess.getModel());
    myIdeManager = IdeAccess.getIdeManager();
    myIdeWindowManager = IdeAccess.getWindowManager();
    myMessageManager = IdeAccess.getMessageManager();
    myMessagePage = myMessageManager.getDefaultPage();

  }

  public Window createDialog(String title,boolean isModal) {

    // The dialog is created with a null owner and is returned without being shown.
    Dialog dialog = myIdeManager.getWindowManager().createDialog(null);
    dialog.setTitle(title);
    dialog.setModal(isModal);
    return dialog;
  }

  public void createMessage(String message){
    ((IdeMessageView)myMessagePage).printMessage(1, message);
  }

  /**
   * Only a case-insensitive "error" gives severity 3; for example "Error" maps to 3, while "info"
   * or "warning" maps to 2. A null level throws NullPointerException, and project is ignored.
   */
  public void createMessage(String project, String message, String level){
    // severity codes: 3 = error, 2 = warning
    int severity;
    if (level.toLowerCase().equals("error")){
      severity = 3;
    }
    else{
      severity = 2;
    }
    ((IdeMessageView)myMessagePage).printMessage(severity, message);
  }


  public void createMessage(String project,String message,String file,int line,int col,String level){

    ((IdeMessageView)myMessagePage).printMessage(3, new StringBuffer(String.valueOf(level)).append(": ").append(file).append(":").append(line).append(":").append(col).append(" ").append(message).toString());
  }

  /**
   * The boolean result of the customization is dropped here.
   */
  public void customize(Object component) {
    customize(component, null, null);
  }

  public boolean customize(Object component, String cfgKey) {
    return customize(component, cfgKey, null);
  }

  public boolean customize(Object component,String name, String prefix) {
    return myIdeWindowManager.customize(component, name, prefix);
  }

  /**
   * A new, empty Properties is returned on every call, so changes to it are not kept.
   */
  public Properties getHostProperties() {
    return new Properties();
  }

  public IdeContext getIdeContext() {
    return myIdeContext;
  }

  public String getIdeRootDir() {
    return myIdeManager.getHomeDirectory();
  }

  public String getOutputDirectory(final String key){
    final IdeManager ideManager = myIdeManager;
    // The one-element array lets the Runnable hand its result back to this method after
    // runOnEventThread returns.
    final File[] dir = new File[1];
    runOnEventThread(new Runnable() {
      public void run() {
        IdeFileChooser chooser = ideManager.getWindowManager().createFileChooser(ideManager.getHomeDirectory());
        chooser.setSelectedFile(new File(key));
        chooser.setDialogTitle("Choose output directory");
        // 1 selects directories only
        chooser.setFileSelectionMode(1);
        // 0 is the approve answer; a cancelled or closed dialog selects nothing
        dir[0] = chooser.showDialog(null) == 0 ? chooser.getSelectedFile() : null;
      }
    });
    // Null means the dialog was cancelled or closed, or that waiting for the event thread was
    // interrupted.
    return dir[0] == null ? null : dir[0].getAbsolutePath();
  }

  public String getOutputStream(final String defaultName) {
    final IdeManager iManager = myIdeManager;
    final File[] dir = new File[1];
    runOnEventThread(new Runnable() {
      public void run() {
        IdeFileChooser chooser = iManager.getWindowManager().createFileChooser(iManager.getHomeDirectory());
        // Only on Mac is the dialog switched to the save type; elsewhere the chooser keeps its
        // default type.
        if (Environment.isMac) {
          // 1 is the save dialog type
          chooser.setDialogType(1);
        }
        chooser.setSelectedFile(new File(defaultName));
        chooser.setDialogTitle("Save");
        // 0 is the approve answer; a cancelled or closed dialog selects nothing
        dir[0] = chooser.showDialog(null) == 0 ? chooser.getSelectedFile() : null;
      }
    });
    return dir[0] == null ? null : dir[0].getAbsolutePath();
  }

  /**
   * Runs a chooser on the event thread, where its folder's files are loaded into its list: set or
   * shown from a script's thread, it read that list while the event thread changed it.
   */
  static void runOnEventThread(Runnable chooser) {
    // Calling invokeAndWait from the event thread itself throws an Error, so in that case the
    // chooser runs directly.
    if (SwingUtilities.isEventDispatchThread()) {
      chooser.run();
      return;
    }
    try {
      // Blocks the script's thread until the chooser has run, so the result array is filled before
      // the caller reads it.
      SwingUtilities.invokeAndWait(chooser);
    }
    catch (InterruptedException e) {
    }
    catch (InvocationTargetException e) {
      // What the chooser threw reaches the script, as when it ran on the script's thread.
      if (e.getTargetException() instanceof RuntimeException)
        throw (RuntimeException) e.getTargetException();
      // Runnable.run cannot throw checked exceptions, so any other target is an Error.
      throw (Error) e.getTargetException();
    }
  }

  /**
   * Returns the wrapper built once in the constructor, not a fresh view of the model.
   */
  public UMLModel getUMLModel() {
    return myUMLModel;
  }

  public void openExternalViewer(String urlString) {
    myIdeManager.openURL(urlString);
  }

  /**
   * Called by TclScript before the script runs; a later call replaces the context for everyone
   * holding this manager.
   */
  public void setIdeContext(IdeContext ctx){
    this.myIdeContext = ctx ;
  }

  public boolean warningMessage(String message){
    ((IdeMessageView)myMessagePage).printMessage(2, message);
    return true ;
  }

}
