package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.impl.rwi.RwiDiagramElementsEnum;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.rwi.PositionPair;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwiFilter.RwiFilter;
import com.cyrenia.together.service.rwiFilter.RwiFilterAccess;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A diagram of the design model: the "diagram" class of a diagram file package, together with the
 * tags, options and positions classes of that package and the reference classes nested in it.
 */
public class ClassDiagram extends RwiPackageBase implements RwiDiagramEx, DesignDiagram {
  /** The class tagged "__modelType" = "diagram" that stands for this diagram. */
  public SciClass diagramClass;
  /** The package the diagram belongs to when its file package was not pasted into it. */
  public SciPackage designPackage;
  /** The options composite, made on first use and dropped by disposeOptions. */
  public ConfigCore options;
  /** The view filter over the options, made on first use. */
  public RwiFilter filter;
  /** False until the references were matched with the synchronized packages. */
  public boolean synced = false;

  public ClassDiagram(SciClass diagramClass) {
    super(diagramClass);
    this.diagramClass = diagramClass;
  }

  public Object accept(RwiVisitor visitor) {
    return visitor.visitDiagram(this);
  }

  // ---- the classes of the diagram file package

  /** The class that stands for this diagram. */
  public SciClass getClassElement() {
    return diagramClass;
  }

  /** The container that holds the diagram's nested reference and link classes. */
  public SciContainer getDiagramContainer() {
    return diagramClass;
  }

  /** The first class of the diagram file package tagged with the given marker tag, or null. */
  private SciClass findMarkedClass(String marker) {
    SciPackage filePackage = diagramClass.getContainingPackage();
    if (filePackage == null)
      return null;
    SciClassEnumeration classes = filePackage.classes();
    while (classes.hasMoreElements()) {
      SciClass sciClass = classes.nextSciClass();
      if (((SciElement)sciClass).getTagList().getTagValue(marker) != null)
        return sciClass;
    }
    return null;
  }

  /** Makes a design class tagged with the marker and pastes it into the package. */
  private static SciClass createMarkedClass(SciPackage sciPackage, String name, String marker) {
    SciClass sciClass = SciModelAccess.getModel().getFactory("design").newClass();
    sciClass.setName(name);
    sciClass.getTagList().setTagValue(marker, "");
    return (SciClass)sciPackage.paste(sciClass, null, false);
  }

  /** Creates the class that keeps a new diagram's tags in the diagram file package. */
  public static SciClass createTagsClass(SciPackage sciPackage) {
    return createMarkedClass(sciPackage, "tags", RwiElementProperties.TAGS);
  }

  /** Creates the class that keeps a new diagram's options in the diagram file package. */
  public static SciClass createOptionsClass(SciPackage sciPackage) {
    return createMarkedClass(sciPackage, "options", RwiElementProperties.OPTIONS);
  }

  /** The class holding the diagram's options, or null. */
  public SciClass getOptionsClass() {
    return findMarkedClass(RwiElementProperties.OPTIONS);
  }

  /** The class holding the positions of the diagram's elements; made when create is true. */
  public SciClass getPositionsClass(boolean create) {
    SciClass positionsClass = findMarkedClass(RwiElementProperties.POSITIONS);
    if (positionsClass == null && create)
      positionsClass = createMarkedClass(diagramClass.getContainingPackage(), "positions", RwiElementProperties.POSITIONS);
    return positionsClass;
  }

  /**
   * The diagram's properties are the tags of its tags class; a diagram without one keeps them on
   * its diagram class.
   */
  public SciTagList getTags() {
    SciClass tagsClass = findMarkedClass(RwiElementProperties.TAGS);
    if (tagsClass == null)
      return ((SciElement)diagramClass).getTagList();
    return ((SciElement)tagsClass).getTagList();
  }

  // ---- names and packages

  public String getUniqueName() {
    return ((SciElement)diagramClass).getUniqueName();
  }

  public String getType() {
    return getShapeType();
  }

  public String getViewType() {
    return getTags().getTagValue("viewType");
  }

  public void setViewType(String viewType) {
    getTags().setTagValue("viewType", viewType);
  }

  /** Links the diagram to the package it belongs to, when its file package was not pasted there. */
  public void setPackage(SciPackage sciPackage) {
    designPackage = sciPackage;
  }

  /** The design package the diagram belongs to (for a physical diagram, the package it shows). */
  public SciPackage getDiagramPackage() {
    if (designPackage != null)
      return designPackage;
    SciPackage filePackage = diagramClass.getContainingPackage();
    if (filePackage == null)
      return null;
    return filePackage.getParentPackage();
  }

  public RwiPackage getContainingPackage() {
    SciPackage sciPackage = getDiagramPackage();
    if (sciPackage == null)
      return null;
    return DiagramModel.getPackageWrapper(sciPackage);
  }

  /** The full name of a physical diagram is the qualified name of the package it shows. */
  public String getMemberName() {
    SciPackage sciPackage = getDiagramPackage();
    if (isPhysicalDiagram() && sciPackage != null)
      return sciPackage.getQualifiedName();
    return super.getMemberName();
  }

  /** A class diagram's nodes are its package's classes; any other diagram's are in its own file package. */
  public RwiPackage getDesignPackage() {
    if (!"ClassDiagram".equals(getShapeType()) && diagramClass.getContainingPackage() != null)
      return DiagramModel.getPackageWrapper(diagramClass.getContainingPackage());
    return getContainingPackage();
  }

  /** The package wrapper new nodes, diagrams and packages of this diagram are made in. */
  public RwiPackage getDesignRwiPackage() {
    return getContainingPackage();
  }

  /** A design diagram shows a package of the model part. */
  public boolean isDesignDiagram() {
    SciPackage sciPackage = getDiagramPackage();
    return sciPackage != null && ModelPartUtil.isModelObject(sciPackage);
  }

  /** True when the diagram class carries the "physicalPackage" tag. */
  public boolean hasPhysicalPackage() {
    return ((SciElement)diagramClass).getTagList().getTagValue("physicalPackage") != null;
  }

  /** The physical diagram of a package: the class diagram that carries the "physicalPackage" tag. */
  public boolean isPhysicalDiagram() {
    return hasPhysicalPackage() && "ClassDiagram".equals(getShapeType());
  }

  /** Makes the diagram an ordinary one, no longer the physical diagram of its package. */
  public void clearPhysicalPackage() {
    ((SciElement)diagramClass).getTagList().setTagValue("physicalPackage", null);
  }

  /** Renames the file package of a physical diagram after its package was renamed. */
  public void renamePackage(String name) {
    SciPackage filePackage = diagramClass.getContainingPackage();
    if (filePackage == null)
      return;
    filePackage.setName(name + '.' + PackageWrapper.DF_PACKAGE_SUFFIX);
  }

  /** The name part of the file package name, before its ".df..." extension. */
  private String getFileExtension() {
    String name = diagramClass.getContainingPackage().getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot);
  }

  /** A physical diagram takes the name of its package: naming it names the package. */
  public boolean canSetName(String name) {
    if (name == null || isReadOnly())
      return false;
    if (hasPhysicalPackage())
      return ((PackageWrapper)getContainingPackage()).canSetName(name);
    SciPackage filePackage = diagramClass.getContainingPackage();
    if (filePackage == null)
      return false;
    return filePackage.canSetName(name + getFileExtension());
  }

  public void setName(String name) {
    if (!canSetName(name))
      return;
    if (hasPhysicalPackage())
      ((PackageWrapper)getContainingPackage()).setName(name);
    else
      diagramClass.getContainingPackage().setName(name + getFileExtension());
  }

  // ---- options

  /** The tags of the options class as the "$diagram" level of the options. */
  public class DiagramOptions implements IProperties {
    public PropertyChangeSupport changes = new PropertyChangeSupport(ClassDiagram.this);
    public VetoableChangeSupport vetoes = new VetoableChangeSupport(ClassDiagram.this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
      changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      changes.removePropertyChangeListener(listener);
    }

    public void addVetoableChangeListener(VetoableChangeListener listener) {
      vetoes.addVetoableChangeListener(listener);
    }

    public void removeVetoableChangeListener(VetoableChangeListener listener) {
      vetoes.removeVetoableChangeListener(listener);
    }

    public String getProperty(String key, String defaultValue) {
      SciClass optionsClass = getOptionsClass();
      if (optionsClass == null || key == null)
        return defaultValue;
      String value = ((SciElement)optionsClass).getTagList().getTagValue(key);
      return value == null ? defaultValue : value;
    }

    public Enumeration propertyNames() {
      SciClass optionsClass = getOptionsClass();
      if (optionsClass == null)
        return new Vector().elements();
      return tagNames(((SciElement)optionsClass).getTagList(), RwiElementProperties.OPTIONS);
    }

    /** A vetoed change leaves the option as it was. */
    public void putProperty(String key, String value) {
      String oldValue = getProperty(key, null);
      try {
        vetoes.fireVetoableChange(key, oldValue, value);
      }
      catch (PropertyVetoException e) {
        return;
      }
      SciClass optionsClass = getOptionsClass();
      if (optionsClass == null)
        optionsClass = createOptionsClass(diagramClass.getContainingPackage());
      if (optionsClass == null)
        return;
      ((SciElement)optionsClass).getTagList().setTagValue(key, value);
      changes.firePropertyChange(key, oldValue, value);
    }
  }

  /** The diagram's options: the config with the diagram's own "$diagram" level on top. */
  public ConfigCore getOptions() {
    if (options == null) {
      options = ConfigAccess.getConfigCore().createComposite(getUniqueName());
      options.addExternalLevel("$diagram", new DiagramOptions(), null);
    }
    return options;
  }

  /** Drops the options composite; it is made again on the next getOptions. */
  public void disposeOptions() {
    if (options != null)
      ConfigAccess.getConfigCore().disposeComposite(options);
    options = null;
    filter = null;
  }

  public String getOption(String name) {
    return getOptions().getProperty(name, null);
  }

  public boolean hasOption(String name) {
    return getOption(name) != null;
  }

  /** Replaces the options by the "key=value" lines of the text. */
  public void setOptionsText(String text) {
    SciClass optionsClass = getOptionsClass();
    if (optionsClass == null)
      optionsClass = createOptionsClass(diagramClass.getContainingPackage());
    if (optionsClass == null)
      return;
    SciTagList tags = ((SciElement)optionsClass).getTagList();
    Enumeration oldKeys = tagNames(tags, RwiElementProperties.OPTIONS);
    while (oldKeys.hasMoreElements())
      tags.setTagValue((String)oldKeys.nextElement(), null);
    Properties properties = new Properties();
    try {
      properties.load(new StringReader(text));
    }
    catch (IOException e) {
      return;
    }
    Enumeration keys = properties.propertyNames();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      tags.setTagValue(key, properties.getProperty(key));
    }
  }

  /** Whether the view filter of the diagram's options lets the element through. */
  public boolean isFilterEnabled(RwiElement element) {
    if (filter == null) {
      if (RwiFilterAccess.getRwiFilterFactory() == null)
        return true;
      filter = RwiFilterAccess.getRwiFilterFactory().createFilter(this);
    }
    return filter.execute(element);
  }

  // ---- positions

  /** The names of the tags of a list, without the marker tag. */
  private static Enumeration tagNames(SciTagList tags, String marker) {
    Vector names = new Vector();
    SciTagEnumeration en = tags.tags();
    while (en.hasMoreElements()) {
      SciTag tag = en.nextSciTag();
      String name = tag.getName();
      if (name != null && !name.equals(marker) && !names.contains(name))
        names.addElement(name);
    }
    return names.elements();
  }

  /** The stored position of the element on this diagram, or null. */
  public String getPosition(RwiElement element) {
    SciClass positionsClass = getPositionsClass(false);
    if (positionsClass == null || element == null || element.getUniqueName() == null)
      return null;
    return ((SciElement)positionsClass).getTagList().getTagValue(element.getUniqueName());
  }

  public void setPosition(RwiElement element, String position) {
    if (element == null || element.getUniqueName() == null)
      return;
    SciClass positionsClass = getPositionsClass(position != null);
    if (positionsClass == null)
      return;
    ((SciElement)positionsClass).getTagList().setTagValue(element.getUniqueName(), position);
  }

  /** Stores the positions of an enumeration of PositionPair. */
  public void setPositions(Enumeration positions) {
    while (positions.hasMoreElements()) {
      PositionPair pair = (PositionPair)positions.nextElement();
      setPosition(pair.getElement(), pair.getPosition());
    }
  }

  public boolean isPositionsEmpty() {
    return !positionKeys().hasMoreElements();
  }

  public Enumeration positionKeys() {
    SciClass positionsClass = getPositionsClass(false);
    if (positionsClass == null)
      return new Vector().elements();
    return tagNames(((SciElement)positionsClass).getTagList(), RwiElementProperties.POSITIONS);
  }

  public void removePositions(Vector keys) {
    SciClass positionsClass = getPositionsClass(false);
    if (positionsClass == null)
      return;
    SciTagList tags = ((SciElement)positionsClass).getTagList();
    for (int i = 0; i < keys.size(); i++)
      tags.setTagValue((String)keys.elementAt(i), null);
  }

  // ---- references

  /** Walks the reference classes nested in the diagram class. */
  public class ReferenceEnum extends RwiDiagramElementsEnum implements RwiReferenceEnumeration {
    public ReferenceEnum() {
      super(diagramClass, ClassDiagram.this);
    }

    public Object createRwiObject(SciClass kid) {
      return DiagramModel.getWrapperFor(kid, true);
    }

    public RwiReference nextRwiReference() {
      return (RwiReference)nextElement();
    }
  }

  /** Walks the nested reference classes that refer to diagrams. */
  public class DiagramReferenceEnum extends RwiDiagramElementsEnum implements RwiDiagramReferenceEnumeration {
    public DiagramReferenceEnum() {
      super(diagramClass, ClassDiagram.this);
    }

    public Object createRwiObject(SciClass kid) {
      return DiagramModel.getDiagramRefOrNull(kid, true);
    }

    public RwiDiagramReference nextRwiDiagramReference() {
      return (RwiDiagramReference)nextElement();
    }

    public RwiReference nextRwiReference() {
      return nextRwiDiagramReference();
    }
  }

  /** Marks the references for matching with the synchronized packages on the next use. */
  public void resetSyncFlag() {
    synced = false;
  }

  /**
   * A physical diagram shows every class (not the design nodes of other diagrams, objects,
   * notes..., shown where drawn) and subpackage of its package; missing references are added
   * once after each resetSyncFlag.
   */
  private void synchronizeReferences() {
    if (synced)
      return;
    synced = true;
    if (isReadOnly() || diagramClass.isDeleted())
      return;
    RwiPackageEnumeration packages = synchronizedPackages();
    while (packages.hasMoreElements()) {
      RwiPackage pkg = packages.nextRwiPackage();
      RwiNodeEnumeration nodes = pkg.nodes();
      while (nodes.hasMoreElements()) {
        RwiNode node = nodes.nextRwiNode();
        if (findReference(node) == null && !"design".equals(ModelPartUtil.getPartName(node)))
          addReference(node);
      }
      RwiPackageEnumeration subpackages = pkg.subpackages();
      while (subpackages.hasMoreElements()) {
        RwiDiagram subDiagram = subpackages.nextRwiPackage().getPhysicalDiagram();
        if (subDiagram != null && findReference(subDiagram) == null)
          addReference(subDiagram);
      }
    }
  }

  public RwiReferenceEnumeration references() {
    synchronizeReferences();
    if (!isReadOnly() || !isPhysicalDiagram())
      return new ReferenceEnum();
    return shownReferences(new ReferenceEnum());
  }

  public RwiNodeReferenceEnumeration nodeReferences() {
    synchronizeReferences();
    if (!isReadOnly() || !isPhysicalDiagram())
      return new RwiDiagramReferenceEnum(diagramClass, this);
    return shownReferences(new RwiDiagramReferenceEnum(diagramClass, this));
  }

  /**
   * A read-only physical diagram (its type outside the licence, a read-only root) stores no
   * references: the stored ones, then the nodes of its package it holds none for, referred to as
   * shown, unsaved.
   */
  private RwiNodeReferenceEnumeration shownReferences(Enumeration stored) {
    Vector refs = new Vector();
    Vector elements = new Vector();
    while (stored.hasMoreElements()) {
      RwiReference ref = (RwiReference)stored.nextElement();
      refs.addElement(ref);
      elements.addElement(ref.getElement());
    }
    RwiPackageEnumeration packages = synchronizedPackages();
    while (packages.hasMoreElements()) {
      RwiNodeEnumeration nodes = packages.nextRwiPackage().nodes();
      while (nodes.hasMoreElements()) {
        RwiNode node = nodes.nextRwiNode();
        if (!elements.contains(node) && !"design".equals(ModelPartUtil.getPartName(node)))
          refs.addElement(new DiagramNodeReference(null, node, this));
      }
    }
    final Enumeration source = refs.elements();
    return new RwiNodeReferenceEnumeration() {
      public boolean hasMoreElements() {
        return source.hasMoreElements();
      }

      public Object nextElement() {
        return source.nextElement();
      }

      public RwiNodeReference nextRwiNodeReference() {
        return (RwiNodeReference)source.nextElement();
      }

      public RwiReference nextRwiReference() {
        return (RwiReference)source.nextElement();
      }
    };
  }

  public RwiDiagramReferenceEnumeration diagramReferences() {
    synchronizeReferences();
    return new DiagramReferenceEnum();
  }

  /** The packages whose contents the diagram shows on its own: its package, for a physical diagram. */
  public RwiPackageEnumeration synchronizedPackages() {
    if (!isPhysicalDiagram())
      return RwiPackageEnumerations.getEmpty();
    return RwiPackageEnumerations.fromPackage(getContainingPackage());
  }

  public RwiReference findReference(RwiElement element) {
    if (element == null)
      return null;
    RwiReferenceEnumeration refs = references();
    while (refs.hasMoreElements()) {
      RwiReference ref = refs.nextRwiReference();
      if (element.equals(ref.getElement()))
        return ref;
    }
    // a node shown inside a node of the diagram (a use case placed in a system boundary, a
    // component in a deployment node) is referred to among that node's subnode references
    if (element instanceof RwiNode && ((RwiNode)element).getContainingNode() != null) {
      RwiReference container = findReference(((RwiNode)element).getContainingNode());
      for (Enumeration e = container instanceof RwiNodeReference ? ((RwiNodeReference)container).subnodeReferences() : null; e != null && e.hasMoreElements(); ) {
        RwiReference inner = (RwiReference)e.nextElement();
        if (element.equals(inner.getElement()))
          return inner;
      }
    }
    return null;
  }

  public RwiReference findReference(String uniqueName) {
    if (uniqueName == null)
      return null;
    RwiReferenceEnumeration refs = references();
    while (refs.hasMoreElements()) {
      RwiReference ref = refs.nextRwiReference();
      if (ref.getElement() != null && uniqueName.equals(ref.getElement().getUniqueName()))
        return ref;
    }
    return null;
  }

  /** The wrapper of the reference class that refers to the element, or null. */
  public WrapperRef findNodeReference(RwiElement element) {
    if (!(element instanceof ModelPartUtil))
      return null;
    SciObject target = ((ModelPartUtil)element).getSciObject();
    if (target == null)
      return null;
    SciClassEnumeration kids = diagramClass.innerClasses();
    while (kids.hasMoreElements()) {
      SciClass kid = kids.nextSciClass();
      if (target.equals(DiagramModel.getReferenceElement(kid, true)))
        return DiagramModel.getWrapperFor(kid, true);
    }
    return null;
  }

  /** Sets the reference class's flag that its element lives outside the diagram's package. */
  public static void setImportedFlag(SciClass refClass, boolean imported) {
    ((SciElement)refClass).getTagList().setTagValue("imported", imported ? "" : null);
  }

  public boolean canAddReference(RwiElement element) {
    // a package is shown through its physical diagram, as synchronizeReferences shows a subpackage
    if (element instanceof RwiPackage)
      element = ((RwiPackage)element).getPhysicalDiagram();
    if (element == null || element.isDeleted() || isReadOnly())
      return false;
    if (element.getUniqueName() == null || element.equals(this))
      return false;
    return findReference(element) == null;
  }

  /**
   * Nests a reference class for the element in the diagram class. An element outside the
   * diagram's package and outside its design package (where a use case, state or sequence
   * diagram makes its nodes) is flagged imported.
   */
  public RwiReference addReference(RwiElement element) {
    if (element instanceof RwiPackage)
      element = ((RwiPackage)element).getPhysicalDiagram();
    if (!canAddReference(element))
      return findReference(element);
    SciClass refClass = SciModelAccess.getModel().getFactory("design").newClass();
    refClass.setName("reference");
    SciTagList tags = ((SciElement)refClass).getTagList();
    tags.setTagValue(RwiElementProperties.MODEL_TYPE, RwiElementProperties.REFERENCE);
    DiagramModel.setHardReference(element, RwiElementProperties.REF, tags);
    refClass = (SciClass)diagramClass.paste(refClass, null, false);
    if (refClass == null)
      return null;
    RwiPackage elementPackage = null;
    if (element instanceof RwiDiagram || element instanceof RwiNode)
      elementPackage = ((RwiContainer)element).getContainingPackage();
    setImportedFlag(refClass, elementPackage != null && !elementPackage.equals(getContainingPackage()) && !elementPackage.equals(getDesignPackage()));
    SciElement referenced = (SciElement)((ModelPartUtil)element).getSciObject();
    if (referenced != null)
      DiagramModel.registerReference(element.getUniqueName(), referenced);
    return (RwiReference)DiagramModel.wrapClassFor(refClass, referenced);
  }

  // ---- creating elements shown on the diagram

  /** A link ending at the diagram (a class's hyperlink) is a link class in its diagram class, made as a class makes one. */
  public RwiLink createLink(String linkKindId, RwiElement source) {
    return new ClassWrapper(diagramClass).createLink(linkKindId, source);
  }

  public boolean canCreateDiagram(String conceptId) {
    RwiPackage pkg = getDesignPackage();
    return pkg != null && !isReadOnly() && pkg.canCreateDiagram(conceptId);
  }

  public RwiDiagramReference createDiagram(String conceptId) {
    if (!canCreateDiagram(conceptId))
      return null;
    RwiDiagram diagram = getDesignPackage().createDiagram(conceptId);
    if (diagram == null)
      return null;
    addReference(diagram);
    return (RwiDiagramReference)findReference(diagram);
  }

  public boolean canCreateNode(String conceptId) {
    RwiPackage pkg = getDesignPackage();
    return pkg != null && !isReadOnly() && pkg.canCreateNode(conceptId);
  }

  public RwiNodeReference createNode(String conceptId) {
    if (!canCreateNode(conceptId))
      return null;
    RwiNode node = getDesignPackage().createNode(conceptId);
    if (node == null)
      return null;
    addReference(node);
    return (RwiNodeReference)findReference(node);
  }

  public boolean canCreateNodeByPattern(String conceptId, String patternId) {
    RwiPackage pkg = getDesignPackage();
    return pkg != null && !isReadOnly() && pkg.canCreateNodeByPattern(conceptId, patternId);
  }

  public RwiNodeReference createNodeByPattern(String conceptId, String patternId) {
    if (!canCreateNodeByPattern(conceptId, patternId))
      return null;
    RwiNode node = getDesignPackage().createNodeByPattern(conceptId, patternId);
    if (node == null)
      return null;
    addReference(node);
    return (RwiNodeReference)findReference(node);
  }

  public boolean canCreatePackage() {
    RwiPackage pkg = getDesignPackage();
    return pkg != null && !isReadOnly() && pkg.canCreateSubpackage();
  }

  /** A new subpackage is shown on the diagram through its physical diagram. */
  public RwiDiagramReference createPackage() {
    if (!canCreatePackage())
      return null;
    RwiPackage subpackage = getDesignPackage().createSubpackage();
    if (subpackage == null)
      return null;
    RwiDiagram physical = subpackage.getPhysicalDiagram();
    if (physical == null)
      return null;
    addReference(physical);
    return (RwiDiagramReference)findReference(physical);
  }

  // ---- container

  public RwiElementEnumeration elements() {
    return getContainedElements();
  }

  /** The elements the diagram's references refer to. */
  public RwiContainerEnumeration getContainedElements() {
    final Vector elements = new Vector();
    RwiReferenceEnumeration refs = references();
    while (refs.hasMoreElements()) {
      RwiElement element = refs.nextRwiReference().getElement();
      if (element != null)
        elements.addElement(element);
    }
    return new RwiContainerEnumeration() {
      public Enumeration source = elements.elements();

      public boolean hasMoreElements() {
        return source.hasMoreElements();
      }

      public Object nextElement() {
        return source.nextElement();
      }

      public RwiElement nextRwiElement() {
        return (RwiElement)source.nextElement();
      }

      public RwiContainer nextRwiContainer() {
        return (RwiContainer)source.nextElement();
      }
    };
  }

  /** Pasting onto a diagram pastes into its package and shows the result on the diagram. */
  public boolean canPasteDefault(RwiElement element, RwiElement beforeElement, boolean clone) {
    if (element == null || isReadOnly())
      return false;
    RwiPackage pkg = getDesignPackage();
    return pkg != null && pkg.canPaste(element, beforeElement, clone);
  }

  public RwiElement pasteDefault(RwiElement element, RwiElement beforeElement, boolean clone) {
    if (!canPasteDefault(element, beforeElement, clone))
      return null;
    RwiElement result = getDesignPackage().paste(element, beforeElement, clone);
    if (result != null && canAddReference(result))
      addReference(result);
    return result;
  }

  /**
   * The links that leave this diagram: the diagram model's index files a link under its source's
   * and under its destination's name, and diagrams' classes share one unique name.
   */
  public RwiLinkEnumeration outgoingLinks() {
    Vector links = new Vector();
    for (Enumeration e = DiagramModel.getLinksFor(this); e.hasMoreElements();) {
      RwiLink link = (RwiLink)e.nextElement();
      if (link.getSource() instanceof ClassDiagram && ((ClassDiagram)link.getSource()).diagramClass == diagramClass)
        links.addElement(link);
    }
    return LinkEnumerations.of(links.elements());
  }

  /** The sources of the hyperlinks that lead to this diagram. */
  public Enumeration hyperlinkSources() {
    Vector sources = new Vector();
    Enumeration links = DiagramModel.getLinksFor(this);
    while (links.hasMoreElements()) {
      RwiLink link = (RwiLink)links.nextElement();
      if (!(link.getDestination() instanceof ClassDiagram) || ((ClassDiagram)link.getDestination()).diagramClass != diagramClass)
        continue;
      if ("Hyperlink".equals(link.getProperty("$shapeType")) && !sources.contains(link.getSource()))
        sources.addElement(link.getSource());
    }
    return sources.elements();
  }

  /** The packages the physical diagram's automatic dependency links lead to, since the last update. */
  public Vector dependencies = new Vector();

  /**
   * Registers, under the unique name of the diagram's package, every other package of the model
   * whose classes the classes shown on the diagram depend on; each package is registered once and
   * the package's physical diagram gets an automatic dependency link to that package's physical
   * diagram. A link of an earlier update to a package no longer registered counts as deleted.
   */
  public void updateDependencies(Hashtable registrations) {
    RwiPackage own = getContainingPackage();
    if (own == null || own.getUniqueName() == null)
      return;
    final ClassDiagram physical = (ClassDiagram)own.getPhysicalDiagram();
    if (physical == null)
      return;
    Vector dependencies = (Vector)registrations.get(own.getUniqueName());
    if (dependencies == null) {
      dependencies = new Vector();
      registrations.put(own.getUniqueName(), dependencies);
      physical.dependencies = dependencies;
    }
    RwiReferenceEnumeration refs = references();
    while (refs.hasMoreElements()) {
      RwiElement element = refs.nextRwiReference().getElement();
      if (!(element instanceof ClassWrapper))
        continue;
      Enumeration links = new BetweenClassLinkEnumeration(((ClassWrapper)element).getSciClass());
      while (links.hasMoreElements()) {
        final RwiPackage pkg = ((RwiContainer)((RwiLink)links.nextElement()).getDestination()).getContainingPackage();
        if (pkg == null || pkg.equals(own) || dependencies.contains(pkg) || !pkg.hasProperty("$model"))
          continue;
        RwiDiagram target = pkg.getPhysicalDiagram();
        if (target == null)
          continue;
        dependencies.addElement(pkg);
        DiagramModel.queueClass(new AutodependencyLink(physical.diagramClass, target) {
          public RwiElement getSource() {
            return physical;
          }

          public boolean isDeleted() {
            return super.isDeleted() || !physical.dependencies.contains(pkg);
          }
        });
      }
    }
  }
}
