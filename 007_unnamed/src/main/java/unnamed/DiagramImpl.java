/*
 * Wraps a modeling-tool diagram object as a UML diagram and hosts createDiagram2, a factory that
 * picks the concrete wrapper subclass from the diagram's $shapeType property. The instance methods
 * get the underlying RwiDiagram through getDiagram2(). They wrap its references, or its selected
 * IDE elements, into UML objects and drop any that wrap to null. The results are collected into a
 * Vector before an enumeration is returned. saveToGIF renders the diagram into a file through the
 * IDE diagram manager.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.uml.UMLDiagram;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLNodeReference;
import com.cyrenia.openapi.uml.UMLReference;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLNodeReferenceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLReferenceEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class DiagramImpl
    extends UmlPackageAdapter
    implements UMLDiagram {

  public DiagramImpl(Object o) {
    super(o);
  }

  public void accept(UMLVisitor v) {
    v.visitDiagram(this);
  }

  /**
   * Accepts either an RwiDiagram or an RwiDiagramReference; for any other object the shape stays
   * empty and a plain DiagramImpl is returned. For example, a reference whose diagram has
   * $shapeType SequenceDiagram yields a SequenceDiagramImpl. An unknown shape is traced and also
   * falls back to DiagramImpl, so every path returns a new object.
   */
  public static DiagramImpl createDiagram2(Object rwidiag) {
    String theShape = "";
    if (rwidiag instanceof RwiDiagram) {
      theShape = ( (RwiDiagram) rwidiag).getProperty("$shapeType");
    }
    else if (rwidiag instanceof RwiDiagramReference) {
      RwiDiagramReference r = (RwiDiagramReference) rwidiag;
      // A reference can come without its diagram; then no shape can be read, so the generic
      // wrapper holds the reference object itself.
      RwiPropertyMap d = r.getDiagram();
      if (d != null) {
        theShape = d.getProperty("$shapeType");
      }
      else {
        Diagnostic.trace("UML",
                         "in createDiagram(): unable to get neither diagram nor reference");
        return new DiagramImpl(rwidiag);
      }
    }
    // A null shape and an empty shape both fall back to the generic wrapper.
    if ( (theShape == null) || (theShape.length() == 0)) {
      Diagnostic.trace("UML",
                       "in createDiagram(): element has no SHAPE_TYPE property, prolly");
      return new DiagramImpl(rwidiag);
    }
    if (theShape.equals("UseCaseDiagram")) {
      return new UseCaseDiagramImpl(rwidiag);
    }
    if (theShape.equals("CollaborationDiagram")) {
      return new CollaborationDiagramImpl(rwidiag);
    }
    if (theShape.equals("SequenceDiagram")) {
      return new SequenceDiagramImpl(rwidiag);
    }
    if (theShape.equals("ClassDiagram")) {
      return new ClassDiagramImpl(rwidiag);
    }
    if (theShape.equals("StateDiagram")) {
      return new StateDiagramImpl(rwidiag);
    }
    if (theShape.equals("ActivityDiagram")) {
      return new ActivityDiagramImpl(rwidiag);
    }
    if (theShape.equals("ERDiagram")) {
      return new ERDiagramImpl(rwidiag);
    }
    if (theShape.equals("ComponentDiagram")) {
      return new ComponentDiagramImpl(rwidiag);
    }
    if (theShape.equals("DeploymentDiagram")) {
      return new DeploymentDiagramImpl(rwidiag);
    }
    if (theShape.equals("BusinessProcessDiagram")) {
      return new BusinessProcessDiagramImpl(rwidiag);
    }
    else {
      Diagnostic.trace("UML",
                       "in createDiagram(): cannot create diagram; shape=\"" +
                       theShape + "\"");
      return new DiagramImpl(rwidiag);
    }
  }

  /**
   * Looks up this diagram's reference to the given element through the element's identity object,
   * which must be an RwiElement. The wrapped result is cast to UMLReference, so the wrapper must
   * produce a reference type.
   */
  public UMLReference getReference(UMLElement elem) {
    UMLReference ref;
    RwiDiagram diag = getDiagram2();
    ref = (UMLReference) RwiWrapperFactory.wrap((Object) diag.
        findReference( (RwiElement) elem.getIdentityObject()));
    return ref;
  }

  /**
   * Wraps every node reference up front into a Vector and drops those that wrap to null, so the
   * returned enumeration is fixed when the call returns.
   */
  public UMLNodeReferenceEnumeration nodeReferences() {
    Vector v = new Vector();
    RwiDiagram rdiag = getDiagram2();
    RwiNodeReferenceEnumeration enNodeRef = rdiag.nodeReferences();
    UMLNodeReference un;
    while (enNodeRef.hasMoreElements()) {
      un = (UMLNodeReference) RwiWrapperFactory.wrap( (Object)
          enNodeRef.nextRwiNodeReference());
      if (un != null) {
        v.addElement(un);
      }
    }
    return new SubnodeReferenceEnumeration(v.elements());
  }

  /**
   * Uses the same up-front wrap-and-drop pattern as nodeReferences, applied to all references of
   * the diagram.
   */
  public UMLReferenceEnumeration references() {
    Vector v = new Vector();
    RwiDiagram rdiag = getDiagram2();
    RwiReferenceEnumeration enRef = rdiag.references();
    UMLReference ur;
    while (enRef.hasMoreElements()) {
      ur = (UMLReference) RwiWrapperFactory.wrap( (Object) enRef.
                                                 nextRwiReference());
      if (ur != null) {
        v.addElement(ur);
      }
    }
    return new ReferenceEnumeration(v.elements());
  }

  /**
   * Opening and closing the file sit inside the IOException catch, as does saveImage if it throws
   * one. Any such I/O failure is only traced, and the call returns normally.
   */
  public void saveToGIF(String fileName) {
    try {
      FileOutputStream o = new FileOutputStream(fileName);
      try {
        IdeAccess.getDiagramManager().saveImage(getDiagram2(), o, "gif");
      }
      finally {
        // The stream is closed whether or not saveImage throws.
        o.close();
      }
    }
    catch (IOException e) {
      Diagnostic.trace("UML",
                       "UMLDiagramImpl.saveToGIF(): error in generating image; fileName=" +
                       fileName);
    }
  }

  /**
   * After a trace, returns an empty enumeration when the IDE diagram manager is missing or cannot
   * find this diagram. Otherwise the model element behind each selected IDE element is wrapped,
   * and null wrappers are dropped.
   */
  public UMLElementEnumeration selectedElements() {
    IdeDiagramManager dm = IdeAccess.getDiagramManager();
    if (null == dm) {
      Diagnostic.trace("UML",
                       "UMLDiagramImpl::getSelectedElements(): can't get IdeManager");
      return new ElementIterator(EmptyEnumeration.getInstance());
    }
    IdeDiagram idiag = dm.findDiagram(getDiagram2());
    if (null == idiag) {
      Diagnostic.trace("UML",
                       "UMLDiagramImpl::getSelectedElements(): can't find diagram");
      return new ElementIterator(EmptyEnumeration.getInstance());
    }
    IdeDiagramElementEnumeration iEnum = idiag.selectedElements();
    Vector v = new Vector();
    RwiElement relem;
    UMLElement uelem;
    while (iEnum.hasMoreElements()) {
      relem = iEnum.nextIdeDiagramElement().getRwiElement();
      uelem = LinkedElement.wrapElement(relem);
      if (null != uelem) {
        v.addElement(uelem);
      }
    }
    return new ElementIterator(v.elements());
  }

}
