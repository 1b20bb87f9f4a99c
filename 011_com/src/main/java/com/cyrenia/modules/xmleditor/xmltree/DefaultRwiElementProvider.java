package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.api.RwiElementProvider;
import com.cyrenia.modules.xmleditor.api.XmlElementNode;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiElement;

import java.util.Properties;

/**
 * Default RwiElementProvider default class.
 * <br><br>
 * The <code>getRwiElement()</code> method of this implementation requires as parameter
 * an <code>XmlElementNode</code> for which <code>getRwiElement()</code> method returns a <code>RwiElement</code>.
 *
 */
public class DefaultRwiElementProvider implements RwiElementProvider {
  //Implementation RwiElementProvider

  /**
   * Returns <code>RwiElement</code> from the element node parent of given <code>XmlElementNode</code>,
   * or the RWI diagram of the active diagram if the node has no parent.
   * @param elementNode an <code>XmlElementNode</code> instance.
   * @param providerParam a <code>java.util.Properties</code> instance (it is unused).
   * @return The RwiElement from the element parent, the active RWI diagram, or null.
   */
  public RwiElement getRwiElement(XmlElementNode elementNode, Properties providerParam) {
    // Only the parent's model element is used, never the node's own.
    XmlElementNode parentElement = elementNode.getParentElement();
    // A top level node maps to the active diagram; with no active diagram the result is null.
    if (parentElement == null) {
      // Gets the active diagram.
      IdeDiagram ideActiveDiagram = IdeAccess.getDiagramManager().getActiveDiagram();

      // Returns the RWI diagram
      return ideActiveDiagram != null ? ideActiveDiagram.getRwiDiagram() : null;
    }

    // Returns the rwi element relative to the node's parent.
    return parentElement.getRwiElement();
  }
}
