package com.cyrenia.impl.searchUI.file;

import com.cyrenia.modules.globalsearch.Finder;
import com.cyrenia.modules.globalsearch.GlobalSearchUI;
import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.grep.FinderImpl;
import com.cyrenia.modules.globalsearch.gui.GlobalSearchUIImpl;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.util.service.search.SearchUI;

import java.io.File;

public class FileSearchUIImpl implements SearchUI {
  
  /**
   * Null until find or replace runs; searchAgain reads it without a check, so callers must test
   * isSearchAgainSupported first.
   */
  public SearchAndReplaceParams params = null;


  
  /**
   * Creates new search parameters and shows the dialog
   * for search parameters input.
   */
  public void find()
  {
    params = new SearchAndReplaceParams();
    // Find uses the multi-file mode, while replace below uses the single-file mode; each call
    // replaces any earlier params.
    params.setMode(SearchAndReplaceParams.FILES_SEARCH);
    GlobalSearchUI globalSearch = new GlobalSearchUIImpl(params);
    globalSearch.showDialog(GlobalSearchUIImpl.FIND);
  }

  /**
   * Text search is always available.
   * 
   * @return always true.
   * 
   */
  public boolean isFindSupported()
  {
    return true;
  }

  /**
   * Replacing is possible only if the active editor
   * shows a file that can be written.
   * @return true if the file of the active editor is writable.
   * 
   */
  public boolean isReplaceSupported()
  {
    IdeEditor editor = IdeEditorManagerAccess.getEditorManager().getActiveEditor();
    if ( (editor != null) && (editor.getFile() != null) ) {
      // An editor file name is turned into a File only to ask the file system whether it can be
      // written.
      File file = new File(editor.getFile());
      if ( (file != null) && (file.canWrite()) )
        return true;
    }
    return false;
  }
  
  /**
   * This method is used to provide information for the function
   * of search again - is it possible to search again the 
   * same text.
   * 
   * @return true if a previous search text exists and an editor is active.
   * 
   */
  public boolean isSearchAgainSupported()
  {
    // Search again needs both an earlier search text and an active editor, because searchAgain
    // starts from that editor's caret.
    IdeEditor editor = IdeEditorManagerAccess.getEditorManager().getActiveEditor();
    return ( (params != null) && (editor != null) && (params.getSearchText() != null) );
  }

  /**
   * Creates new search parameters and shows the dialog
   * for replacement parameters input.
   * 
   */
  public void replace()
  {
    params = new SearchAndReplaceParams();
    // Replace sets FILE_SEARCH rather than a replace mode; the dialog opens with the REPLACE type.
    params.setMode(SearchAndReplaceParams.FILE_SEARCH);
    GlobalSearchUI globalSearch = new GlobalSearchUIImpl(params);
    globalSearch.showDialog(GlobalSearchUIImpl.REPLACE);
  }

  /**
   * Calling this method should result in searching
   * for the last searched text from the caret of the active editor.
   * See <code>isSearchAgainSupported()</code> method.
   *  
   */
  public void searchAgain()
  {
    IdeEditor editor = IdeEditorManagerAccess.getEditorManager().getActiveEditor();
    if (editor != null) {
      // The stored params are pointed at the active editor's file and caret, so repeating
      // continues from where the user is now.
      params.setStartingPath(editor.getFile());
      params.setStartPosition(editor.getCaretPosition());
      Finder finder = new FinderImpl();
      finder.findAgain(params);
    }
  }

}
