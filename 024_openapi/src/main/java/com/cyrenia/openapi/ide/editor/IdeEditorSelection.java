package com.cyrenia.openapi.ide.editor;

import com.cyrenia.openapi.util.text.TextPosition;

/**
 * Поддерживает операции с "участками текста" в окне редактора.
 * Участком текста в окне редактора является некоторая непрерывная последовательность символов редактируемого текста. <br>
 */
public interface IdeEditorSelection {
  /**
   * Возвращает номер позиции в конце "участка текста".
   * 
   * @return объект, представляющий позицию в виде совокупности целых значений строки и столбца. Позиции нумеруются, начиная
   * с ноля <br>
   */
  public TextPosition getSelectionEnd();

  /**
   * Возвращает номер позиции в начале "участка текста".
   * 
   * @return первая позиция referenced from {@link #getSelectionEnd} <br>
   */
  public TextPosition getSelectionStart();

  /**
   * Присвает номер позиции в конце "участка текста".
   * 
   * @param position - объект, представляющий позицию в виде совокупности целых значений строки и столбца; позиции
   * нумеруются, начиная с ноля <br>
   */
  public void setSelectionEnd(TextPosition position);

  /**
   * Присвает номер позиции в начале "участка текста".
   * 
   * @param position - первая позиция referenced from {@link #getSelectionEnd} <br>
   */
  public void setSelectionStart(TextPosition position);
}
