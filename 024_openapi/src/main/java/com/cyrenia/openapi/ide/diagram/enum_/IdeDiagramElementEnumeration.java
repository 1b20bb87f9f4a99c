package com.cyrenia.openapi.ide.diagram.enum_;

import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;

import java.util.Enumeration;

/**
 * Перечисление элементов диаграммы. <br>
 */
public interface IdeDiagramElementEnumeration extends Enumeration {
  /**
   * Возвращает следующий элемент диаграммы.
   * 
   * @return следующий элемент диаграммы <br>
   */
  public IdeDiagramElement nextIdeDiagramElement();
}
