package com.cyrenia.openapi.ide.diagram.enum_;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;

import java.util.Enumeration;

/**
 * Перечисление диаграмм. <br>
 */
public interface IdeDiagramEnumeration extends Enumeration {
  /**
   * Возвращает следующую диаграмму.
   * 
   * @return следующая диаграмма <br>
   */
  public IdeDiagram nextIdeDiagram();
}
