package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;

import java.util.Vector;

/**
 * This class represents a DTD Element <i>AND</i> type group of items.<br>
 * A new instance of this class can be built only on the base of a<br>
 * relative shared DTDGroupItemDef instance, that describes<br>
 * the grammar tree of a DTD group.
 *
 */
public class ANDGroupInst extends GroupInst {
  /**
   * This constructor builds a new <b>ANDGroupInst</b> instance with a DTDGroupItemDef instance as parameter.
   * @param groupDef The DTDGroupItemDef instance used to build this ANDGroupInst instance.
   */
  public ANDGroupInst(DTDGroupItemDef groupDef) {
    super(groupDef);
  }

  /**
   * Gets information (kind of allowance) about the instance of one elements is allowed by the model of this
   * group of elements.
   * @param elementDef The element definition instance, related to the element to add.
   * @return the allowance reported by the first item holder whose allowance is not 2,
   *         or 2 if every item holder reports 2 or there are no item holders.
   */
  public int checkElementInstAllowance(DTDElementDef elementDef) {
    // Starts at 2 so an empty group, or one where every holder reports 2, reports 2.
    int foundAllowance = 2;

    // Stop at the first item holder that does not report allowance 2.
    for (int i = 0; i < m_itemInstHolders.length; i++) {
      // Holders are checked in definition order and the first answer other than 2 wins, so order
      // of m_itemInstHolders matters.
      foundAllowance = m_itemInstHolders[i].checkElementInstAllowance(elementDef);
      if (foundAllowance != 2) {
        break;
      }
    }
    return foundAllowance;
  }

  /**
   * Gets all the elements contained in a sub-tree branch of the node containing this content item.
   * @return a Vector of all sub-tree element instances.
   */
  public Vector getContainedElements() {
    Vector allElements = new Vector();
    for (int i = 0; i < m_itemInstHolders.length; i++) {
      InstHolder instHolder = m_itemInstHolders[i];
      Vector containedElements = instHolder.getContainedElements();
      // Elements are gathered in holder order, keeping document order within the group.
      allElements.addAll(containedElements);
    }
    return allElements;
  }

  /**
   * Returns true if all the ItemInstHolder instances that manages all the ItemInst describing this<br>
   * GroupInst fullfill the needed ItemDef's multiplicity, that is true if the<br>
   * GroupInst instance is not waiting for any other ItemInst.
   * @return true if the model of this group of elements is complete.
   */
  public boolean isComplete() {
    // An empty group is complete.
    for (int i = 0; i < m_itemInstHolders.length; i++) {
      if (!m_itemInstHolders[i].isComplete()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Puts new element instances into this ANDGroupInst instance.
   * @param elementInst The element instance to put inside this ANDGroupInst.
   * @return true if one of the item holders of this ANDGroupInst accepted the element instance.
   */
  public boolean putElementInst(ElementInst elementInst) {
    for (int i = 0; i < m_itemInstHolders.length; i++) {
      // The element goes to the first holder that accepts it; later holders are not tried.
      if (m_itemInstHolders[i].putElementInst(elementInst)) {
        return true;
      }
    }
    return false;
  }
}
