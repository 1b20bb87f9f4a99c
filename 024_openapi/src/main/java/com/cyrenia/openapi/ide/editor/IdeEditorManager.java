package com.cyrenia.openapi.ide.editor;

import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;

/**
 * Менеджер окон редактора<br>
 */
public interface IdeEditorManager {
  /**
   * Закрывает указанное окно редактора.
   * 
   * @param editor IdeEditor для закрытия referenced from {@link #openEditor}
   */
  public void closeEditor(IdeEditor editor);

  /**
   * Обеспечивает множество, содержащее все открытые окна редактора
   * 
   * @return множество открытых окон редактора <br>
   */
  public IdeEditorEnumeration editors();

  /**
   * Ищет окно редактора для редактируемого файла.
   * 
   * @param file - имя искомого файла
   * @return указанное окно редактора; если не найдено, то возвращает null <br>
   */
  public IdeEditor findEditor(String file);

  /**
   * Получает указатель на активное окно редактора.
   * 
   * @return активное окно редактора или null <br>
   */
  public IdeEditor getActiveEditor();

  /**
   * Получает указатель на окно редактора используемое по умолчанию.
   * 
   * @return указатель на окно редактора используемое по умолчанию <br>
   */
  public IdeEditor getDefaultEditor();

  /**
   * Проверяет: открыто ли окно редактора.
   * 
   * @return true - окно редактора открыто, false - окно редактора закрыто <br>
   */
  public boolean isPaneVisible();

  /**
   * Открывает экземпляр окна редактора.
   * 
   * @return IdeEditor, который открыт в результате применения данного метода <br>
   */
  public IdeEditor openEditor();

  /**
   * Просит дать фокус на активное окно редактора.
   * 
   */
  public void requestFocus();

  /**
   * Устанавливает окно редактора как активное (автивировать этот редактор).
   * 
   * @param editor - окно редактора referenced from {@link #openEditor}
   */
  public void setActiveEditor(IdeEditor editor);

  /**
   * Устанавливает окно редактора как используемое по умолчанию (устанавливает указанный редактор как редактор по
   * умолчанию).
   * 
   * @param editor - указатель на редактор, используемый по умолчанию referenced from {@link #openEditor}
   */
  public void setDefaultEditor(IdeEditor editor);

  /**
   * Показывает окно редактора или прячет его.
   * 
   * @param flag - true = показать редактор, false = прятать редактор <br>
   */
  public void setPaneVisible(boolean flag);
}
