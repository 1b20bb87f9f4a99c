/*
 * Builds static reverse indexes over the model, mapping each element referenced by a class's
 * $extends or $implements properties to the classes that reference it. init gets the model,
 * creates both tables and walks packages and nodes to fill them. The getters look up the element
 * of a GenDocContext, and free drops the tables. init must run before either getter, because the
 * tables start null and a lookup on them throws NullPointerException.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Hashtable;
import java.util.Vector;

public class SpecialScopeProvider {
  /**
   * Keys are referenced elements; values are Vectors of the class nodes that refer to them, in
   * traversal order.
   */
  private static Hashtable m_knownSubclasses;
  private static Hashtable m_knownImplementingClasses;
  private static RwiModel m_rwiModel;


  /**
   * For each property named aProperty, this resolves its $referencedElement subproperty and
   * appends anRwiClass to that element's list, creating the list on first use. References that the
   * model cannot resolve are skipped. A class with two such properties pointing at one element is
   * listed twice.
   */
  private static void fillInTable(Hashtable targetTable,RwiNode anRwiClass,
                                  String aProperty)
  {
    RwiPropertyMap rwiPropertyMap;
    RwiProperty rwiProperty;

    rwiPropertyMap = (RwiPropertyMap) anRwiClass;
    for (RwiPropertyEnumeration rwiPropertyEnumeration=
         rwiPropertyMap.properties(aProperty);
         rwiPropertyEnumeration.hasMoreElements(); )
    {
      RwiElement rwiElement;
      RwiPropertyMap rwiPropertySubmap;
      String referenceIdentifier;

      rwiProperty = rwiPropertyEnumeration.nextRwiProperty();
      rwiPropertySubmap = rwiProperty.getSubproperties();
      referenceIdentifier = rwiPropertySubmap.getProperty("$referencedElement");
      rwiElement = m_rwiModel.findElement(referenceIdentifier);
      if (rwiElement!=null) {
        Vector entry;

        entry = (Vector) targetTable.get(rwiElement);
        if (entry==null) {
          entry = new Vector();
          targetTable.put(rwiElement,entry);
        }
        entry.addElement(anRwiClass);
      }
    }
  }

  /**
   * m_rwiModel is kept; the next init replaces it.
   */
  static void free() {
    m_knownSubclasses = null;
    m_knownImplementingClasses = null;
  }


  public Vector getImplementingClasses(GenDocContext anElementContext)
  {
    // Returns null when no indexed class references the element.
    return (Vector) m_knownImplementingClasses.get(
      anElementContext.getRwiElement());
  }

  public Vector getKnownSubclasses(GenDocContext anElementContext)
  {
    return (Vector) m_knownSubclasses.get(
      anElementContext.getRwiElement());
  }

  static void init() {
    m_knownSubclasses = new Hashtable();
    m_knownImplementingClasses = new Hashtable();

    m_rwiModel = RwiModelAccess.getModel();
    traverseModel();
  }

  private static void processNode(RwiNode rwiNode) {
    RwiPropertyMap rwiPropertyMap;

    rwiPropertyMap = (RwiPropertyMap) rwiNode;
    // Only nodes whose $shapeType is Class are indexed; putting the constant first also covers a
    // missing property.
    if (! "Class".equals(rwiPropertyMap.getProperty("$shapeType")))
      return;
    fillInTable(m_knownSubclasses,rwiNode,"$extends");
    fillInTable(m_knownImplementingClasses,rwiNode,"$implements");
  }

  private static void traverseModel() {
    // Only root packages that have both $directoryPackage and $model are walked; traversePackage
    // applies the same rule to subpackages.
    for (RwiPackageEnumeration rootPackages= m_rwiModel.rootPackages("$model");
         rootPackages.hasMoreElements();
         )
    {
      RwiPackage rwiPackage;

      rwiPackage = rootPackages.nextRwiPackage();
      if (! ( ((RwiPropertyMap) rwiPackage).hasProperty("$directoryPackage") &&
          ((RwiPropertyMap) rwiPackage).hasProperty("$model") ))
        continue;
      traversePackage(rwiPackage);
    }
  }

  private static void traverseNode(RwiNode rwiNode) {
    // Indexes each subnode before its own children, depth-first, and does not filter subnodes by
    // $model.
    for (RwiNodeEnumeration subnodes= rwiNode.subnodes();
         subnodes.hasMoreElements();
         )
    {
      rwiNode = subnodes.nextRwiNode();
      processNode(rwiNode);
      traverseNode(rwiNode);
    }
  }

  private static void traversePackage(RwiPackage rwiPackage) {
    for (RwiNodeEnumeration rwiNodes= rwiPackage.nodes();
         rwiNodes.hasMoreElements();
         )
    {
      RwiNode rwiNode;

      rwiNode = rwiNodes.nextRwiNode();
      // A package's top-level nodes need $model to be indexed together with their subtree.
      if (! ((RwiPropertyMap) rwiNode).hasProperty("$model")) continue;

      processNode(rwiNode);
      traverseNode(rwiNode);
    }

    for (RwiPackageEnumeration subpackages= rwiPackage.subpackages();
         subpackages.hasMoreElements();
         )
    {
      rwiPackage = subpackages.nextRwiPackage();
      if (! ( ((RwiPropertyMap) rwiPackage).hasProperty("$directoryPackage") &&
          ((RwiPropertyMap) rwiPackage).hasProperty("$model") ) )
        continue;
      traversePackage(rwiPackage);
    }
  }
}
