/*
 * ClassWrapper presents a SciClass from the source model as an RWI diagram node that can be
 * queried and edited. Each create method first runs its matching can-method, which rejects
 * read-only classes and otherwise defers to DiagramModel or the pattern manager. Pattern methods
 * find a pattern in one of two ways: a "DefaultFor:" prefix asks for the default pattern of the
 * kind after it, and any other name is looked up in the class's language. Links are stored as
 * marker attributes or as nested "link" classes, and outgoingLinks merges several link sources
 * through one filter. isReversed caches its attribute scan in two public fields, keyed on the
 * class's time stamp.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.sci.SciElementEx;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A node whose wrapped value is the SciClass passed to the constructor; every model query and edit
 * goes through getSciClass.
 */
public class ClassWrapper extends NodeWrapper implements RwiNode, DesignNode {
  /**
   * Assigned once, when the class loads, from ConstantsUtil.next(), so all instances share one
   * kind id; getKindId and getKindIdStatic both return it.
   */
  public static int kindId = ConstantsUtil.next();
  /**
   * Time stamp at which hasHyperlink was last computed by isReversed; -1 before the first scan,
   * and a mismatch forces a rescan.
   */
  public long lastTimeStamp = -1L;
  /**
   * Cached result of the last attribute scan; meaningful only while lastTimeStamp equals the
   * class's current time stamp.
   */
  public boolean hasHyperlink = false;

  public ClassWrapper(SciClass sciclass) {
    super(sciclass);
  }

  /** The class this node stands for. */
  public SciClass getSciClass() {
    // The constructor hands super a SciClass, so this cast holds for the value set there.
    return (SciClass)getValue();
  }

  public Object accept(RwiVisitor visitor) {
    return visitor.visitNode(this);
  }

  /**
   * A null kind is refused at once; otherwise the answer is exactly what
   * DiagramModel.addNamedElement returns for this node.
   */
  public boolean canCreateIncomingLink(String linkKindId) {
    if (linkKindId == null) {
      return false;
    }
    if (!((DiagramModel)RwiModelAccess.getModel()).addNamedElement(linkKindId, (RwiElement)this)) {
      return false;
    }
    return true;
  }

  /**
   * Checks run cheapest first: null kind, read-only class, the two allowed kinds, then
   * DiagramModel.addNamedToContainer; createMember relies on this to reach only its two branches.
   */
  public boolean canCreateMember(String s) {
    if (s == null) {
      return false;
    }
    if (this.isReadOnly()) {
      return false;
    }
    if (!s.equals("Attribute") && !s.equals("Operation")) {
      return false;
    }
    if (!((DiagramModel)RwiModelAccess.getModel()).addNamedToContainer(s, this)) {
      return false;
    }
    return true;
  }

  /**
   * patternName must be non-null, since startsWith is called on it. Example:
   * "DefaultFor:Attribute" drops the 11-character prefix and asks for the default member pattern
   * of kind "Attribute".
   */
  public boolean canCreateMemberByPattern(String patternName) {
    if (!this.isReadOnly()) {
      Object placeholder = null;
      SciPattern sciPattern;
      // "DefaultFor:" selects the default pattern for the named kind instead of a pattern by name
      if (patternName.startsWith("DefaultFor:")) {
        sciPattern = SciModelAccess.getModel().getPatternManager().getDefaultMemberPattern(this.getSciClass(), patternName.substring("DefaultFor:".length()));
      } else {
        sciPattern = SciModelAccess.getModel().getPatternManager().findPattern(this.getSciClass().getLanguage(), "member", patternName);
      }

      // A pattern that cannot be found gives false without consulting the pattern manager.
      return sciPattern == null ? false : SciModelAccess.getModel().getPatternManager().canCreateMemberByPattern(sciPattern, this.getSciClass());
    } else {
      return false;
    }
  }

  /**
   * Without a target, permission rests on DiagramModel.createNamedElement alone once the kind is
   * non-null.
   */
  public boolean canCreateOutgoingLink(String linkKindId) {
    if (linkKindId == null) {
      return false;
    } else {
      if (!((DiagramModel)RwiModelAccess.getModel()).createNamedElement(linkKindId, this)) {
        return false;
      }

      return true;
    }
  }

  /**
   * Rules depend on the target's model part. A design target must be an unlocked ElementWrapper
   * that is not a package, and this class's read-only flag is not checked. Any other target must
   * be a ClassWrapper, and this class must be writable. Both paths end with
   * DiagramModel.addNamedLink.
   */
  public boolean canCreateOutgoingLink(String linkKindId, RwiElement target) {
    if (linkKindId == null) {
      return false;
    } else if (target == null) {
      return false;
    } else {
      if ("design".equals(ModelPartUtil.getPartName(target))) {
        if (!(target instanceof ElementWrapper)) {
          return false;
        }

        if (((ElementWrapper)target).isLocked()) {
          return false;
        }

        if (target instanceof RwiPackage) {
          return false;
        }
      } else {
        if (this.getSciClass().isReadOnly()) {
          return false;
        }

        if (!(target instanceof ClassWrapper)) {
          return false;
        }
      }

      if (!((DiagramModel)RwiModelAccess.getModel()).addNamedLink(linkKindId, this, target)) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * The instanceof test also rejects a null target, and it makes the cast of the target's value to
   * SciClass below valid.
   */
  public boolean canCreateOutgoingLinkByPattern(String patternName, RwiElement target) {
    if (this.getSciClass() == null) {
      return false;
    } else if (this.getSciClass().isReadOnly()) {
      return false;
    } else if (!(target instanceof ClassWrapper)) {
      return false;
    } else {
      SciClass sciClass1 = this.getSciClass();
      SciClass sciClass2 = (SciClass)((ElementWrapper)target).getValue();
      Object placeholder = null;
      SciPattern sciPattern;
      if (patternName.startsWith("DefaultFor:")) {
        sciPattern = SciModelAccess.getModel().getPatternManager().getDefaultLinkPattern(sciClass1, sciClass2, patternName.substring("DefaultFor:".length()));
      } else {
        sciPattern = SciModelAccess.getModel().getPatternManager().findPattern(this.getSciClass().getLanguage(), "link", patternName);
      }

      // Both ends go to the pattern manager so it can judge the link for this particular pair of
      // classes.
      return sciPattern == null ? false : SciModelAccess.getModel().getPatternManager().canCreateLinkByPattern(sciPattern, sciClass1, sciClass2);
    }
  }

  /**
   * Example: kind "Interface" on a writable Java class fails the kind test; on a design class it
   * goes on to addNamedToContainer.
   */
  public boolean canCreateSubnode(String objectKindId) {
    if (objectKindId == null) {
      return false;
    }
    if (this.isReadOnly()) {
      return false;
    }
    // Only nested classes are allowed as subnodes; a design node takes the kinds its diagram shows.
    if (!objectKindId.equals("Class") && !"design".equals(this.getSciClass().getLanguage())) {
      return false;
    }
    if (!((DiagramModel)RwiModelAccess.getModel()).addNamedToContainer(objectKindId, this)) {
      return false;
    }
    return true;
  }

  public boolean canCreateSubnodeByPattern(String patternName) {
    if (!this.isReadOnly()) {
      Object placeholder = null;
      SciPattern sciPattern;
      if (patternName.startsWith("DefaultFor:")) {
        // Unlike the member and link defaults, the default class pattern also takes the class's
        // language.
        sciPattern = SciModelAccess.getModel().getPatternManager().getDefaultClassPattern(this.getSciClass(), this.getSciClass().getLanguage(), patternName.substring("DefaultFor:".length()));
      } else {
        sciPattern = SciModelAccess.getModel().getPatternManager().findPattern(this.getSciClass().getLanguage(), "class", patternName);
      }

      return sciPattern == null ? false : SciModelAccess.getModel().getPatternManager().canCreateClassByPattern(sciPattern, this.getSciClass());
    } else {
      return false;
    }
  }

  public boolean canSetName(String rawName) {
    // Name validation is delegated wholly to the model element, and setName uses this same check.
    return ((SciElement)this.getSciClass()).canSetName(rawName);
  }

  public RwiMember createMember(String kindId) {
    if (!this.canCreateMember(kindId)) {
      return null;
    }
    // The factory is chosen by the class's language, so the new member belongs to the same
    // language as its class.
    SciFactory factory = SciModelAccess.getModel().getFactory(this.getSciClass().getLanguage());
    if (kindId.equals("Attribute")) {
      // The wrapper is built on the element returned by paste into this class, not on the
      // factory's unattached one.
      SciAttribute attribute = (SciAttribute)((SciContainer)this.getSciClass()).paste(factory.newAttribute(), null, true);
      return new AttributeWrapper(attribute);
    }
    if (kindId.equals("Operation")) {
      SciOperation operation = (SciOperation)((SciContainer)this.getSciClass()).paste(factory.newOperation(), null, true);
      return new OperationWrapper(operation);
    }
    return null;
  }

  /**
   * Resolves the pattern exactly as canCreateMemberByPattern does. A result is sought in order: a
   * "resultElement" property that is already an RwiMember, then a member that findMember finds
   * among the "resultElements" property values, then the SciMember the manager returned, wrapped
   * by DiagramModel. Null if none apply.
   */
  public RwiMember createMemberByPattern(String patternName) {
    if (!this.canCreateMemberByPattern(patternName)) {
      return null;
    }
    Object placeholder = null;
    SciPattern sciPattern;
    if (patternName.startsWith("DefaultFor:")) {
      sciPattern = SciModelAccess.getModel().getPatternManager().getDefaultMemberPattern(this.getSciClass(), patternName.substring("DefaultFor:".length()));
    } else {
      sciPattern = SciModelAccess.getModel().getPatternManager().findPattern(this.getSciClass().getLanguage(), "member", patternName);
    }

    if (sciPattern == null) {
      return null;
    } else {
      SciMember resultElement = SciModelAccess.getModel().getPatternManager().createMemberByPattern(sciPattern, this.getSciClass());
      if (sciPattern.getProperties().getPropertyValue("resultElement") instanceof RwiMember) {
        return (RwiMember)sciPattern.getProperties().getPropertyValue("resultElement");
      } else {
        // The operation turns each Property into its value, and findMember then searches those
        // values.
        FilterEnumeration resultElements = new FilterEnumeration(sciPattern.getProperties().properties("resultElements"), new UnaryOperation() {
          public Object execute(Object arg) {
            return ((Property)arg).getValue();
          }
        });
        RwiMember result = RwiModelAccess.getModel().findMember(resultElements);
        if (result != null) {
          return result;
        } else {
          return resultElement == null ? null : (RwiMember) DiagramModel.wrapMember(resultElement);
        }
      }
    }
  }

  /**
   * After the pattern manager creates the link element, the RWI view of it is looked up through
   * RwiModelEx.findLink rather than built here.
   */
  public RwiLink createOutgoingLinkByPattern(String patternName, RwiElement target) {
    if (!this.canCreateOutgoingLinkByPattern(patternName, target)) {
      return null;
    } else {
      SciClass sciClass1 = this.getSciClass();
      SciClass sciClass2 = (SciClass)((ElementWrapper)target).getValue();
      Object placeholder = null;
      SciPattern sciPattern;
      if (patternName.startsWith("DefaultFor:")) {
        sciPattern = SciModelAccess.getModel().getPatternManager().getDefaultLinkPattern(sciClass1, sciClass2, patternName.substring("DefaultFor:".length()));
      } else {
        sciPattern = SciModelAccess.getModel().getPatternManager().findPattern(this.getSciClass().getLanguage(), "link", patternName);
      }

      if (sciPattern == null) {
        return null;
      } else {
        SciElement sciElement = SciModelAccess.getModel().getPatternManager().createLinkByPattern(sciPattern, sciClass1, sciClass2);
        return ((RwiModelEx)RwiModelAccess.getModel()).findLink(sciElement);
      }
    }
  }

  /**
   * Makes a link of the given kind that ends at this design class and starts at source: a class
   * nested in this one, tagged "__reversed", whose "__ref" tag names the source.
   */
  public RwiLink createLink(String linkKindId, RwiElement source) {
    // The link class is built and tagged before it is pasted, so the copy placed in this class
    // already carries its markers. A failed paste returns null before queueClass runs.
    SciClass linkClass = SciModelAccess.getModel().getFactory("design").newClass();
    linkClass.setName("link");
    SciTagList tags = linkClass.getTagList();
    tags.setTagValue("__modelType", "link");
    tags.setTagValue("__reversed", "");
    tags.setTagValue("shapeType", linkKindId);
    DiagramModel.setHardReference(source, "__ref", tags);
    linkClass = (SciClass)((SciContainer)this.getSciClass()).paste(linkClass, null, true);
    if (linkClass == null) {
      return null;
    }
    // Queued only after a successful paste, so nothing is queued when paste returns null.
    DiagramModel.queueClass(this.getSciClass());
    return DiagramModel.wrapLink(linkClass);
  }

  public RwiLink createOutgoingLinkDefault(String linkKindId, RwiElement target) {
    if (!this.canCreateOutgoingLink(linkKindId, target)) {
      return null;
    }
    // For a design target the link is created on the target, with this node as source, as a
    // reversed nested link class.
    if ("design".equals(ModelPartUtil.getPartName(target))) {
      return ((ModelPartUtil)target).createLink(linkKindId, this);
    }
    // the link is stored as an attribute referencing the target class
    SciAttribute attribute = SciModelAccess.getModel().getFactory(this.getSciClass().getLanguage()).newAttribute();
    // Property 13 and the "shapeType" tag mark this attribute as a link, isReversed reads the same
    // two markers back. Property 13 comes first: it puts the attribute in the pure marks /*# */,
    // which the tag's comment, were it there, keeps it out of, and a C++ type then includes nothing.
    attribute.setProperty(13, true);
    // In this branch canCreateOutgoingLink required a ClassWrapper target, so the cast to
    // ElementWrapper holds.
    SciElement referencedElement = (SciElement)((ElementWrapper)target).getValue();
    ((SciReference)((SciVariable)attribute).getType()).setReferencedElement(referencedElement);
    attribute.getTagList().setTagValue("shapeType", linkKindId);
    // The attribute is pasted into this class, the source of the link; a null paste means no link.
    SciAttribute pastedAttribute = (SciAttribute)((SciContainer)this.getSciClass()).paste(attribute, null, true);
    if (pastedAttribute == null) {
      return null;
    }
    return DiagramModel.wrapLink((SciElement)pastedAttribute);
  }

  /**
   * A new class in this class's language is pasted in as a nested class. Only after paste are the
   * design markers set, on the pasted copy.
   */
  public RwiNode createSubnode(String objectKindId) {
    if (!this.canCreateSubnode(objectKindId)) {
      return null;
    }
    SciFactory factory = SciModelAccess.getModel().getFactory(this.getSciClass().getLanguage());
    SciClass sciClass = (SciClass)((SciContainer)this.getSciClass()).paste(factory.newClass(), null, true);
    if (sciClass == null) {
      return null;
    }
    if ("design".equals(sciClass.getLanguage())) {
      // a node of that kind, tagged as PackageWrapper.createNode tags one
      sciClass.getTagList().setTagValue("shapeType", objectKindId);
      sciClass.getTagList().setTagValue("__modelType", "node");
      // Design nodes get the model's own wrapper; classes in any other language get a plain
      // ClassWrapper.
      return DiagramModel.getNodeWrapper(sciClass);
    }
    return new ClassWrapper(sciClass);
  }

  public RwiNode createSubnodeByPattern(String patternName) {
    if (!this.canCreateSubnodeByPattern(patternName)) {
      return null;
    }
    Object placeholder = null;
    SciPattern sciPattern;
    if (patternName.startsWith("DefaultFor:")) {
      sciPattern = SciModelAccess.getModel().getPatternManager().getDefaultClassPattern(this.getSciClass(), this.getSciClass().getLanguage(), patternName.substring("DefaultFor:".length()));
    } else {
      sciPattern = SciModelAccess.getModel().getPatternManager().findPattern(this.getSciClass().getLanguage(), "class", patternName);
    }

    if (sciPattern == null) {
      return null;
    } else {
      SciClass resultElement = SciModelAccess.getModel().getPatternManager().createClassByPattern(sciPattern, this.getSciClass());
      // The pattern result is always wrapped directly in a ClassWrapper, with no design-node
      // lookup.
      return resultElement == null ? null : new ClassWrapper(resultElement);
    }
  }

  /**
   * Only a top-level class (no containing class) has a reference in its package's physical
   * diagram; that reference is removed first, then the inherited cut runs. Nested classes skip the
   * first step.
   */
  public RwiElement cutDefault() {
    if (!this.canCutDefault()) {
      return null;
    } else {
      if (this.getSciClass().getContainingClass() == null) {
        ClassDiagram physicalPackageDiagram = DiagramModel.getPhysicalPackageDiagram(this.getSciClass().getContainingPackage());
        if (physicalPackageDiagram != null) {
          WrapperRef ref = physicalPackageDiagram.findNodeReference(this);
          if (ref != null) {
            ref.removeElement(false, false);
          }
        }
      }

      return super.cutDefault();
    }
  }

  public void deleteDefault() {
    if (!this.canDeleteDefault()) {
      return;
    } else {
      if (this.getSciClass().getContainingClass() == null) {
        ClassDiagram physicalPackageDiagram = DiagramModel.getPhysicalPackageDiagram(this.getSciClass().getContainingPackage());
        if (physicalPackageDiagram != null) {
          WrapperRef ref = physicalPackageDiagram.findNodeReference(this);
          if (ref != null) {
            // Cut and delete differ only in the second argument passed to removeElement.
            ref.removeElement(false, true);
          }
        }
      }

      super.deleteDefault();
    }
  }

  /**
   * Null when there is no class or the class is top-level; only an enclosing class counts as a
   * containing node.
   */
  public RwiNode getContainingNode() {
    if (this.getSciClass() == null) {
      return null;
    } else {
      SciClass containingClass = this.getSciClass().getContainingClass();
      if (containingClass == null)
        return null;
      // the model's own wrapper of a node (a design node's is its NodeElement), as createSubnode gives
      RwiNode wrapper = DiagramModel.getNodeWrapper(containingClass);
      return wrapper != null ? wrapper : new ClassWrapper(containingClass);
    }
  }

  public int getKindId() {
    return kindId;
  }

  public String getTypeName() {
    return "Class";
  }

  /** A design node's shape type is its "shapeType" tag; a class of the source is a Class. */
  public String getShapeType() {
    String shapeType = super.getShapeType();
    return shapeType != null ? shapeType : getTypeName();
  }

  public String getElementName() {
    return ((SciElement)this.getSciClass()).getName();
  }

  /**
   * Gives the same shared id as getKindId to callers that have no instance.
   */
  public static int getKindIdStatic() {
    return kindId;
  }

  public String getUniqueName() {
    return ((SciElement)this.getSciClass()).getUniqueName();
  }

  /**
   * The inherited check comes first. Otherwise the result is the cached scan while the time stamp
   * is unchanged. Example: a link attribute of kind "Hyperlink" from createOutgoingLinkDefault
   * carries both markers tested here, so once the time stamp moves past lastTimeStamp the next
   * call returns true.
   */
  public boolean isReversed() {
    if (super.isReversed()) {
      return true;
    } else {
      // the result is cached until the class's time stamp changes
      long timestamp = ((SciElementEx)this.getSciClass()).getTimeStamp();
      if (this.lastTimeStamp == timestamp) {
        return this.hasHyperlink;
      } else {
        // Stored before the scan. Both exits of the loop set hasHyperlink, so the cache is
        // consistent with this stamp whichever way the scan ends.
        this.lastTimeStamp = timestamp;
        SciAttributeEnumeration attributes = this.getSciClass().attributes();

        do {
          // A class with no attributes, or with none matching, ends here with false.
          if (!attributes.hasMoreElements()) {
            this.hasHyperlink = false;
            return false;
          }

          SciAttribute att = attributes.nextSciAttribute();
          // Property 13 alone is not enough: the shapeType tag must also be exactly "Hyperlink",
          // and a null tag fails.
          if (att.hasProperty(13)) {
            String shapeType = att.getTagList().getTagValue("shapeType");
            if (shapeType != null && shapeType.equals("Hyperlink")) {
              this.hasHyperlink = true;
              return true;
            }
          }
        } while (true);
      }
    }
  }

  /**
   * The local enumeration is built from a ClassMemberEnumeration over the class and a
   * MemberEnumerator bound to this owner.
   */
  public RwiMemberEnumeration members() {
    class MemberEnumeration extends SequenceEnumeration implements RwiMemberEnumeration {
      public MemberEnumeration(ClassWrapper owner, SciClass sciClass) {
        super(new ClassMemberEnumeration(sciClass), new MemberEnumerator(owner));
      }

      /**
       * Both typed accessors advance the same cursor through nextElement, and each casts the
       * element it returns.
       */
      public RwiElement nextRwiElement() {
        return (RwiElement)this.nextElement();
      }

      public RwiMember nextRwiMember() {
        return (RwiMember)this.nextElement();
      }
    }

    return new MemberEnumeration(this, this.getSciClass());
  }

  public RwiLinkEnumeration outgoingLinks() {
    DiagramModel model = (DiagramModel)RwiModelAccess.getModel();
    // ensureIndex runs first, ahead of DiagramModel.getLinksFor further down.
    DiagramModel.ensureIndex();
    SequenceEnumeration linksFor = new SequenceEnumeration(
      new ClassLinkEnumeration(this.getSciClass()),
      new ClassRelationLinkEnumeration(this.getSciClass(), true),
      new ClassRelationLinkEnumeration(this.getSciClass(), false));
    DiagramModel model1 = (DiagramModel)RwiModelAccess.getModel();
    Enumeration linksOf = DiagramModel.getLinksFor(this);
    linksFor = new SequenceEnumeration(linksFor, linksOf);
    if (DiagramModel.isShowBetweenClasses()) {
      linksFor = new SequenceEnumeration(linksFor, new BetweenClassLinkEnumeration(this.getSciClass()));
    }

    // Every source passes through one filter before it is returned. The index files a link under
    // its destination too, and the reversed links the class holds end at it: only the links that
    // start at this class go out, each once, and only to a class in the model (an inheritance of a
    // class outside it, e.g. javax.ejb.EntityBean without its jar, has no destination). The
    // between-class dependencies come last, and one goes out only to a class no other link of this
    // class joins (a superclass has its generalization).
    Vector outgoing = new Vector();
    Vector destinations = new Vector();
    // Example: a generalization to B is seen first and records B, so a later AutodependencyLink to
    // B is dropped, while an AutodependencyLink to C with no other link is kept. Only
    // autodependency links are checked against seen destinations, so two other links to B both
    // pass. Duplicates are judged by Vector.contains, which uses equals.
    for (Enumeration e = new LinkEnumerations(linksFor); e.hasMoreElements();) {
      RwiLink link = (RwiLink)e.nextElement();
      if (this.equals(link.getSource()) && link.getDestination() != null && !outgoing.contains(link)
          && !(link instanceof AutodependencyLink && destinations.contains(link.getDestination()))) {
        outgoing.addElement(link);
        destinations.addElement(link.getDestination());
      }
    }
    // All links are collected into a local vector before returning, rather than being filtered
    // lazily.
    return LinkEnumerations.of(outgoing.elements());
  }

  public void setName(String rawName) {
    // Names that canSetName rejects are ignored without any error.
    if (!this.canSetName(rawName)) {
      return;
    } else {
      ((SciElement)this.getSciClass()).setName(rawName);
    }
  }

  public RwiNodeEnumeration subnodes() {
    // A new enumeration is built over the wrapped class on every call.
    return new SubnodeEnumeration(this.getSciClass());
  }
}
