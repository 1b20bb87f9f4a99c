package com.cyrenia.openapi.ide.editor;

import com.cyrenia.openapi.util.text.TextPosition;

/**
 * Поддерживает преобразование позиции курсора ввода <br>
 */
public interface IdeEditorPositionConverter {
  /**
   * Возвращает позицию символа по указанным строке и столбцу.
   * 
   * @param position - object, представляющий позицию в виде совокупности целых значений строки и столбца, начиная от
   * нулевых значений referenced from {@link #offsetToCell}
   * @return номер позиции, нумерация с нуля <br>
   */
  public int cellToOffset(TextPosition position);

  /**
   * Возвращает позицию по указанному номеру символа.
   * 
   * @param offset - referenced from {@link #cellToOffset}
   * @return объект, представляющий позицию в виде совокупности целых значений строки и столбца, начиная от нулевых
   * значений. <br>
   */
  public TextPosition offsetToCell(int offset);
}
