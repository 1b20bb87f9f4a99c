package com.cyrenia.openapi.ide.editor;

/**
 * Поддерживает текст окна редактора, представленный в виде массива символов с информацией об их форматировании. <br>
 */
public interface IdeEditorStyledCharSource {
  /**
   * Возвращает данные о форматировании текста в окне редактора объекта по его порядковому номеру.
   * 
   * @param offset - сквозной номер символа в потоке символов,
   * calc by {@link IdeEditorPositionConverter#cellToOffset} <br>
   */
  public IdeEditorStyledChar getCharAt(int offset);

  /**
   * Возвращает размер потока<br>
   *  
   */
  public int getLength();
}
