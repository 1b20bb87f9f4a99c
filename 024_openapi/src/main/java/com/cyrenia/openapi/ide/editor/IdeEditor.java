package com.cyrenia.openapi.ide.editor;

import com.cyrenia.openapi.util.text.TextPosition;

/**
 * Интерфейс окна редактора на IDE. <br>
 */
public interface IdeEditor {
  /**
   * Возвращает позицию курсора ввода.
   * 
   * @return позиция курсора ввода referenced from {@link #setCaretPosition} <br>
   */
  public TextPosition getCaretPosition();

  /**
   * Возвращает редактируемый файл.
   * 
   * @return имя файла <br>
   */
  public String getFile();

  /**
   * Возвращает цветовую схему окна редактора.
   * 
   * @return схема подсветки <br>
   */
  public String getHighligtingScheme();

  /**
   * Возвращает количество строк в тексте окна редактора.
   * 
   * @return количество строк в тексте окна редактора <br>
   */
  public int getLineCount();

  /**
   * Возвращает количество символов в строке по указанному индексу.
   * 
   * @param lineIndex - индекс строки
   * @return количество символов в строке по указанному индексу referenced from {@link #getLineCount} <br>
   */
  public int getLineLength(int lineIndex);

  /**
   * Возвращает конвертор позиций для окна редактора.
   * 
   * @return конвертор позиций <br>
   */
  public IdeEditorPositionConverter getPositionConverter();

  /**
   * Возвращает объект, представляющий указанный участок текста в окне редактора.
   * 
   * @param selectionType - тип выделения, смотрите {@link com.cyrenia.openapi.ide.editor.IdeEditorSelectionType}
   * @return содержит начало и конец выделяемого текста, типа выделения <br>
   */
  public IdeEditorSelection getSelection(String selectionType);

  /**
   * Возвращает объект, содержащий текст окна редактора, представленный в виде массива символов с информацией об их форматировании.
   * 
   * @return текст с информацией о цвете и стиле каждого символа <br>
   */
  public IdeEditorStyledCharSource getStyledCharSource();

  /**
   * Возвращает размер таба (длина таб в пробелах).
   * 
   * @return ширина табуляции <br>
   */
  public int getTabSize();

  /**
   * Возвращает текст, содержащийся в данном окне редактора.
   * 
   * @return текст окна редактора referenced from {@link #setText} <br>
   */
  public String getText();

  /**
   * Возвращает позицию "окна видимости" в котором отображается SourcePane окна редактора.
   * 
   * @return позиция "окна видимости" <br>
   */
  public IdeEditorVisibleArea getVisibleArea();

  /**
   * Записывает текст, содержащийся в данном окне редактора в файл.
   * 
   */
  public void save();

  /**
   * Устанавливает позицию курсора ввода.
   * 
   * @param position - позиция курсора ввода referenced from {@link #getCaretPosition}
   */
  public void setCaretPosition(TextPosition position);

  /**
   * Устанавливает редактируемый файл.
   * 
   * @param file - файл для редактирования <br>
   */
  public void setFile(String file);

  /**
   * Устанавливает цветовую схему для окна редактора.
   * 
   * @param scheme имя цветовой схемы <br>
   */
  public void setHighligtingScheme(String scheme);

  /**
   * Устанавливает текст, содержащийся в данном окне редактора.
   * 
   * @param t - текст окна редактора referenced from {@link #getText}
   */
  public void setText(String t);

  /**
   * Gives the keyboard focus to this editor window.
   */
  public void setFocus();
}
