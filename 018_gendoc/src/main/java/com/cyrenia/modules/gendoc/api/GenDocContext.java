package com.cyrenia.modules.gendoc.api;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * Class grouping the context given to entry points.
 */
public class GenDocContext {
  private RwiElement    m_rwiElement    = null;
  private RwiReference  m_rwiReference  = null;
  private String        m_param1        = null;
  private String        m_param2        = null;

  /**
   * If the model object is a reference, its element is taken from it. Any other object type leaves
   * both element and reference null.
   */
  public GenDocContext(GnrContext gnrContext) {
    Object rwiObject = gnrContext.getRwiObject();
    if (rwiObject instanceof RwiElement) {
      m_rwiElement = (RwiElement)rwiObject;
    } else if (rwiObject instanceof RwiReference) {
      m_rwiReference = (RwiReference)rwiObject;
      m_rwiElement = m_rwiReference.getElement();
    }
  }

  /**
   * Delegates first, so the element and reference are resolved before the parameters are stored.
   * Either parameter may be null.
   */
  public GenDocContext(GnrContext gnrContext, String param1, String param2) {
    this(gnrContext);

    m_param1 = param1;
    m_param2 = param2;
  }

  /** Gets the first custom parameter associated with the current element.
      @return String containing the parameter */
  public String getParameter1() {
    return m_param1;
  }

  /** Gets the second custom parameter associated with the current element.
      @return String containing the parameter */
  public String getParameter2() {
    return m_param2;
  }

  /** Gets the element which currently is treated.
      @return RwiElement
   */
   public RwiElement getRwiElement() {
    return m_rwiElement;
  }

  /** Gets the reference which currently is treated.
      @return RwiReference
   */
   public RwiReference getRwiReference() {
    return m_rwiReference;
  }
}
