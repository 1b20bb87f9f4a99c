package com.cyrenia.openapi.ide.editor.enum_;

import com.cyrenia.openapi.ide.editor.IdeEditor;

import java.util.Enumeration;

/**
 * Перечисление окон редактора.
 */
public interface IdeEditorEnumeration extends Enumeration {
  /**
   * Возвращает следующее окно редактора.
   * 
   * @return следующее окно редактора <br>
   */
  public IdeEditor nextIdeEditor();
}
