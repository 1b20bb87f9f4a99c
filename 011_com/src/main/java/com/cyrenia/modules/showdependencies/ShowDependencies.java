package com.cyrenia.modules.showdependencies;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciTextPositions;

/**
 * Source navigation used by the dependency and inheritance views: opens the file of a model
 * element in the editor and selects the element's text.
 */
public class ShowDependencies {

  /**
   * Opens the source file of the element (reusing an editor that shows it) and selects the given
   * positions; elements without a readable source file (e.g. from .class files) are left alone.
   *
   * @return true when the file was opened
   */
  public static boolean openAndSelect(SciElement element, SciTextPositions positions) {
    SciFile file = element.getContainingFile();
    if (file == null)
      return false;
    String fileName = file.getQualifiedName();
    if (fileName == null || fileName.length() == 0 || fileName.endsWith(".class")
        || !new java.io.File(fileName).canRead())
      return false;

    IdeEditorManager emgr = IdeAccess.getEditorManager();
    emgr.setPaneVisible(true);
    IdeEditor edt = emgr.findEditor(fileName);
    if (edt == null) {
      edt = emgr.getDefaultEditor();
      if (edt == null)
        edt = emgr.openEditor();
      edt.setFile(fileName);
    }
    emgr.setActiveEditor(edt);

    if (positions != null) {
      IdeEditorPositionConverter pc = edt.getPositionConverter();
      IdeEditorSelection sel = edt.getSelection("user");
      sel.setSelectionStart(pc.offsetToCell(positions.getStartOffset()));
      sel.setSelectionEnd(pc.offsetToCell(positions.getEndOffset()));
    }
    return true;
  }
}
