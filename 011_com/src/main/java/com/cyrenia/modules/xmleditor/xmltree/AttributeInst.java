package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.api.XmlAttributeNode;
import com.cyrenia.modules.xmleditor.api.XmlElementNode;
import com.cyrenia.modules.xmleditor.dtd.DTDAttributeDef;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * This class represents an instance of the XML Attribute Node.
 */
public class AttributeInst extends ValueHolder implements XmlAttributeNode {
  /**
   * The associated DTDAttributeDef instance.
   */
  private DTDAttributeDef m_attrDef;

  /**
   * The containing ElementInst instance.
   */
  private ElementInst m_containingElementInst = null;

  /**
   * The name of the property to associated with the attribute value of this ElementInst instance.
   */
  private String m_rwiPropertyName = IS_UNDEFINED;

  /**
   * The sentinel is compared by reference, so a property value equal to "undefined" is still taken
   * as looked up.
   */
  private static String IS_UNDEFINED = "undefined";

  /**
   * Constructs a new instance of the AttributeInst class.
   * @param xmlTreeManager The XMLTreeManager instance to use to manage the XMLTree.
   * @param attrDef The DTDAttributeDef instance to use to set related attributes.
   * @param containingElementInst The containing element instance to use.
   */
  public AttributeInst(XMLTreeManager xmlTreeManager, DTDAttributeDef attrDef, ElementInst containingElementInst) {
    super(xmlTreeManager, attrDef);

    m_attrDef = attrDef;
    m_containingElementInst = containingElementInst;
  }

  /**
   * Gets the attribute's definition used to create this AttributeInst instance.
   * @return The attribute's definition.
   */
  public DTDAttributeDef getAttributeDef() {
    return m_attrDef;
  }

  // Implementation XmlAttributeNode

  public XmlElementNode getContainingElement() {
    return m_containingElementInst;
  }

  public String getName() {
    return m_attrDef.getName();
  }

  /**
   * Gets the name of the property to update on the active diagram of UML model
   * associated with the current AttributeInst instance.
   *
   * @return The name of the property.
   */
  protected String getRwiPropertyToUpdate() {
    // The lookup runs once; a null result is cached too and then means no property is linked.
    if (m_rwiPropertyName == IS_UNDEFINED) {
      String keySuffix =
              new StringBuffer(".attr.").append(m_attrDef.getName()).append(".rwiProperty").toString();
      m_rwiPropertyName = m_containingElementInst.findFullXMLNameRelatedProperty(keySuffix);
    }

    return m_rwiPropertyName;
  }

  public String getValue() {
    return getStringValue();
  }

  public boolean hasReadonlyValue() {
    boolean readOnly = super.hasReadonlyValue();

    if (!readOnly) {
      String readOnlyValue =
              m_containingElementInst.findFullXMLNameRelatedProperty(
              new StringBuffer(".attr.").append(m_attrDef.getName()).append(".readOnly").toString());

      // The property marks read only when it is "true" in any case or blank; any other value
      // leaves it writable.
      readOnly = readOnlyValue != null &&
              (readOnlyValue.equalsIgnoreCase("true") || readOnlyValue.trim().length() == 0);
    }

    return readOnly;
  }

  /**
   * Loads the AttributeInst with the value of the associated DOM element's attribute.
   * @param domElement The DOM element related to this ElementInst instance.
   */
  public void loadFromDOMElement(Element domElement) {
    String strValue = domElement.getAttribute(m_attrDef.getName());
    setStringValue(strValue);
  }

  /**
   * Stores the value of the AttributeInst into a related DOM Element instance.
   * @param domElement The DOM element instance to use to store the value of current AttributeInst.
   */
  public void storeToDOMElement(Element domElement) {
    // Blank or whitespace only values are not written, so the attribute is left out of the DOM
    // element.
    String strValue = getStringValue().trim();
    if (strValue.length() > 0) {
      try {
        domElement.setAttribute(m_attrDef.getName(), strValue);
      } catch (DOMException e) {
        // Attributes rejected by the DOM element are skipped.
      }
    }
  }

  /**
   * Updates the annotation property for this AttributeInst in UML model.
   */
  public void updateTogetherModel() {
    RwiElement rwiElement = m_containingElementInst.getRwiElement();
    String rwiPropertyName = getRwiPropertyToUpdate();
    // Nothing is updated when no model element or no linked property exists.
    if (rwiElement != null && rwiPropertyName != null) {
      ((RwiPropertyMap) rwiElement).setProperty(rwiPropertyName, getValue());
    }
  }
}
