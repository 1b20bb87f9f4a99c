/*
 * Edits folder names the same way, but opens the chooser in selection mode 1 with no file filter.
 * A chosen path is returned with a trailing platform separator.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.io.File;

public class ExtendedFolderNameEditor extends ExtendedFileNameEditor{

  public ExtendedFolderNameEditor(){
    super();
  }

  protected String choose(){
    String initialPath = myInitalPath;

    IdeFileChooser chooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(initialPath);
    chooser.setDialogType(0);
    chooser.setFileSelectionMode(1);
    chooser.showDialog(null);
    File selectedFile = chooser.getSelectedFile();
    if(selectedFile == null){
      return null;
    }else{
      String path =  selectedFile.getPath();
      // Example: with '/' as the separator, /data/in becomes /data/in/, while /data/in/ stays as
      // it is.
      if(!path.endsWith(File.separator)){
        path = new StringBuffer(path).append(File.separator).toString();
      }
      return path;
    }
  }

  /**
   * The current value is the start directory as it stands, with no walk up to an existing folder.
   */
  protected String getInitalPath(Object value){
    return (String)value;
  }
}
