/*
 * Edits a file path as text. The extra action opens the IDE's file chooser at the nearest existing
 * directory above the current value. A chosen file replaces the value and stops editing, and
 * closing without a choice cancels it. Setting a non-empty value, and reading one, colours the
 * custom editor red when the path does not exist.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.Color;
import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class ExtendedFileNameEditor extends ExtendedEditor{

  /**
   * doAction overwrites this from any non-null value, even with null when no ancestor directory
   * exists. The constructor argument therefore only counts while the value is null.
   */
  protected String myInitalPath = null;
  private FileFilter myFileFilter = null;

  public ExtendedFileNameEditor(){
    super(new SwingStringEditor());
  }

  public ExtendedFileNameEditor(String initalPath){
    super(new SwingStringEditor());
    myInitalPath = initalPath;
  }

  public ExtendedFileNameEditor(String initalPath, FileFilter filter){
    super(new SwingStringEditor());
    myInitalPath = initalPath;
    myFileFilter = filter;
  }

  protected String choose(){
    String initialPath = myInitalPath;

    IdeFileChooser chooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(initialPath);
    chooser.setDialogType(0);
    chooser.setFileSelectionMode(0);
    if(myFileFilter != null){
      chooser.setFileFilter(myFileFilter);
    }
    chooser.showDialog(null);
    File selectedFile = chooser.getSelectedFile();
    // Closing the chooser without a selection yields null, which doAction treats as a cancel.
    if(selectedFile == null){
      return null;
    }else{
      return selectedFile.getPath();
    }
  }

  public void doAction(){
    super.doAction();
    Object value = super.getValue();
    if(value != null){
      myInitalPath = getInitalPath(value);
    }

    String result = choose();
    // The root gets focus back before either event fires, whether or not a file was chosen.
    getRootComponent().requestFocus();
    if(result != null){
      setValue(result);
      fireEditingStopped();
    }else{
      fireEditingCanceled();
    }
  }

  public int getChooserType() {
    return 1;
  }


  /**
   * Walks up from the value to the first existing directory. Example: if /data/in/a.txt is a file,
   * it checks /data/in/a.txt and then /data/in, and returns /data/in. A relative name that is not
   * a directory and has no parent yields null.
   */
  protected String getInitalPath(Object value){
    String dir = (String)value;
    File file;
    String result;
    while (dir != null){
      file = new File(dir);
      if (file.isDirectory() && file.exists()){
        result = dir;
        return result;
      }
      dir = file.getParent();
    }
    return null;
  }
  
  /**
   * Reading the value also refreshes the background. An empty string is returned without a disk
   * check.
   */
  public Object getValue(){
    String path  = (String)super.getValue();
    if(path == null ) return path;
    if(!"".equals(path)){
      File file = new File(path);
      setBackground(file.exists());
    }
    return path;
  }
  
  protected void setBackground(boolean isSelectedFileExists){
    // Existing paths get the look-and-feel's control colour, missing ones red.
    getCustomEditor().setBackground( isSelectedFileExists ? UIManager.getColor("control") : Color.red);
  }
  
  /**
   * A null or empty value leaves the previous background in place.
   */
  public void setValue(Object value){
    String path  = (String)value;
    if(path != null && !"".equals(path)){
      File file = new File(path);
      setBackground(file.exists());
    }
     super.setValue(path);
  }
}
