/*
 * Adapts a model package to the diagram-side package interface, so diagrams, nodes and subpackages
 * can be created in it, elements pasted into it and its contents listed. A diagram is stored as a
 * "file" subpackage holding a class named "diagram" plus tags and options classes, while a node is
 * a class tagged with shapeType, __modelType and name. The can* methods run the same lock,
 * file-package and model checks that the matching create* and paste methods depend on. diagrams(),
 * subpackages() and getPhysicalDiagram can create the default physical diagram as a side effect,
 * and new or pasted nodes are referenced on the package's diagram.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiPackageEx;
import com.cyrenia.together.service.sci.SciFactoryEx;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.util.Enumeration;
import java.util.Hashtable;

public class PackageWrapper extends RwiPackageBase implements RwiPackageEx {
  /**
   * Cache filled by getPhysicalDiagram and revalidated there on every call before it is reused.
   */
  public RwiDiagram physicalDiagram = null;
  /**
   * Wrapped model package that every model operation here reads or changes; getModelPackage and
   * getSciPackage both return it.
   */
  public SciPackage sciPackage;
  // Maps node shape types to the file extension used for their files (internal edition only)
  public static Hashtable stepTypeMap = new Hashtable();
  static {
    // The map stays empty in other editions, so getTypeAlias returns null there and created node
    // files are not renamed.
    if ("for internal use".equals(IdeLicenseAccess.getStringFeature("license.edition"))) {
      stepTypeMap.put("fdd_step11", "fdd");
      stepTypeMap.put("fdd_step12", "fdd");
      stepTypeMap.put("fdd_step21", "fdd");
      stepTypeMap.put("task", "task");
      stepTypeMap.put("resource", "resource");
      stepTypeMap.put("person", "person");
    }
  }
  public PackageWrapper(SciPackage sciPackage) {
    super(sciPackage);
    this.sciPackage = sciPackage;
  }

  public Object accept(RwiVisitor visitor) {
    return visitor.visitPackage(this);
  }

  /**
   * For a file package (one holding a diagram) the reference goes on that package's own diagram,
   * otherwise on its physical diagram; if neither exists the reference is silently dropped.
   */
  private static void addReferenceToDiagram(RwiElement ref, SciPackage pkg) {
    RwiDiagram rwiDiagram = null;
    if (isFileType(pkg))
      rwiDiagram = DiagramModel.getPackageDiagram(pkg);
    else
      rwiDiagram = DiagramModel.getPhysicalPackageDiagram(pkg);
    if (rwiDiagram == null)
      return;
    rwiDiagram.addReference(ref);
  }

  /**
   * Builds a throwaway "file" package with the name a non-physical createDiagramIn would give it
   * and asks the model whether it would accept the paste, so a name clash or other model rule
   * refuses creation before anything changes. File packages cannot hold diagrams, and a licence
   * refusal also sets the IDE error message.
   */
  public boolean canCreateDiagram(String diagramClass) {
    if (diagramClass == null)
      return false;
    if (isLocked())
      return false;
    if (isFilePackage())
      return false;
    if (!IdeLicenseAccess.isDiagramAllowed(diagramClass)) {
      IdeAccess.setErrorMessageInfo("Feature is not available in limited edition");
      return false;
    }
    SciPackage sciPackage = ((SciFactoryEx)SciModelAccess.getModel().getFactory("design")).newPackage("file");
    if (sciPackage == null)
      return false;
    sciPackage.setName(buildDiagramPackageName(diagramClass, false, getModelPackage()));
    return getModelPackage().canPaste(sciPackage, null, false);
  }

  public boolean canCreateNode(String elementClass) {
    if (elementClass == null)
      return false;
    if (isLocked())
      return false;
    // Whether this element class may go into this container is decided entirely by the model's
    // addNamedToContainer.
    if (!((DiagramModel)RwiModelAccess.getModel()).addNamedToContainer(elementClass, this))
      return false;
    return true;
  }

  /**
   * A pattern of the form "DefaultFor:X" asks for the default class pattern with the text after
   * the prefix, e.g. "DefaultFor:Foo" passes "Foo"; any other string is looked up as a class
   * pattern by name. The "design" language is always refused.
   */
  public boolean canCreateNodeByPattern(String language, String pattern) {
    if (language == null)
      return false;
    if (isLocked())
      return false;
    if (language.equals("design"))
      return false;
    SciPattern classPattern = null;
    if (pattern.startsWith("DefaultFor:")) {
      classPattern = SciModelAccess.getModel().getPatternManager().getDefaultClassPattern(getModelPackage(), language, pattern.substring("DefaultFor:".length()));
    } else {
      classPattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "class", pattern);
    }
    if (classPattern == null)
      return false;
    return SciModelAccess.getModel().getPatternManager().canCreateClassByPattern(classPattern, getModelPackage());
  }

  public boolean canCreateSubpackage() {
    if (isLocked())
      return false;
    if (isFilePackage())
      return false;
    return true;
  }

  /**
   * Follows the same cases as pasteDefault: a diagram is checked by pasting the package that
   * contains its diagram class and is refused for file packages, nodes and packages are checked
   * directly, and any other element is refused.
   */
  public boolean canPasteDefault(RwiElement element, RwiElement beforeElement, boolean clone) {
    if (isLocked())
      return false;
    if (element == null)
      return false;
    if (!((DiagramModel)RwiModelAccess.getModel()).addElementToContainer(element, this))
      return false;
    SciObject beforeSci = null;
    if (beforeElement != null)
      beforeSci = ((ModelPartUtil)beforeElement).getSciObject();
    if (element instanceof ClassDiagram) {
      if (isFilePackage())
        return false;
      SciPackage pkg = ((ClassDiagram)element).getClassElement().getContainingPackage();
      return getModelPackage().canPaste(pkg, beforeSci, clone);
    }
    if (element instanceof ClassWrapper) {
      SciClass sciClass = ((ClassWrapper)element).getSciClass();
      return getModelPackage().canPaste(sciClass, beforeSci, clone);
    }
    if (element instanceof PackageWrapper) {
      SciPackage sciPackage = ((PackageWrapper)element).getModelPackage();
      return getModelPackage().canPaste(sciPackage, beforeSci, clone);
    }
    return false;
  }

  public boolean canSetName(String name) {
    return sciPackage.canSetName(name);
  }

  // Creates the physical class diagram unless a file subpackage already holds one
  public void ensureDefaultDiagram() {
    if (isFilePackage())
      return;
    // The registered "dfPackage" entry supplies the file type a diagram package is stored as;
    // without the entry, or if this package cannot write that type, no diagram is created.
    FileRegistry holder = InstanceHolder.getInstance();
    Descriptor descr = holder.findFileEntry("dfPackage");
    if (descr == null)
      return;
    String fileType = descr.getPath();
    SciPackageEx sciPackageEx = (SciPackageEx) sciPackage;
    if (!sciPackageEx.hasWritableFileType(fileType))
      return;
    if (!ModelPartUtil.isEditablePackage(getModelPackage()))
      return;
    // A physical diagram is recognised by the physicalPackage tag on a file subpackage's diagram
    // class, which createDiagramIn sets when physicalPackage is true.
    Enumeration fileSubpackages = ((SciPackageEx)getModelPackage()).fileSubpackages();
    while (fileSubpackages.hasMoreElements()) {
      SciPackage pkg = (SciPackage)fileSubpackages.nextElement();
      SciElement pkgDiagram = DiagramModel.findPackageDiagramClass(pkg);
      if (pkgDiagram != null && pkgDiagram.getTagList().getTagValue("physicalPackage") != null)
        return;
    }
    // Still passes through canCreateDiagram, so a locked package or a refused paste leaves the
    // package without a default diagram.
    createDiagramChecked("ClassDiagram", true);
  }

  public RwiContainerEnumeration getContainedElements() {
    return new PackageContainerEnumeration(this);
  }

  public RwiDiagram createDiagram(String diagramClass) {
    return createDiagramChecked(diagramClass, false);
  }

  public RwiDiagram createDiagramChecked(String diagramClass, boolean physicalPackage) {
    if (!canCreateDiagram(diagramClass))
      return null;
    return createDiagramIn(diagramClass, physicalPackage, getModelPackage(), true);
  }

  /**
   * The package is named and, when paste is true, pasted into the target first; the diagram class
   * is then pasted into that package, and only afterwards are the tags class (recording
   * diagramClass as shapeType) and the options class added and the diagram initialised. When paste
   * is false the package stays outside the target and the diagram is only told its target through
   * setPackage.
   */
  public static ClassDiagram createDiagramIn(String diagramClass, boolean physicalPackage, SciPackage targetPackage, boolean paste) {
    SciFactoryEx factory = (SciFactoryEx)SciModelAccess.getModel().getFactory("design");
    SciPackage sciPackage = factory.newPackage("file");
    if (sciPackage == null) {
      RwiDiagnostics.traceImpl("RwiPackageImpl.createDiagram: cannot create package");
      return null;
    }
    sciPackage.setName(buildDiagramPackageName(diagramClass, physicalPackage, targetPackage));
    // paste returns the object actually inserted, which replaces the local reference; null means
    // the target refused it.
    if (paste)
      sciPackage = (SciPackage)targetPackage.paste(sciPackage, null, false);
    if (sciPackage == null)
      return null;
    SciClass sciClass = factory.newClass();
    sciClass.setName("diagram");
    sciClass.getTagList().setTagValue("version", "2.0");
    if (physicalPackage)
      sciClass.getTagList().setTagValue("physicalPackage", "");
    sciClass.getTagList().setTagValue("__modelType", "diagram");
    // Keeps the class returned by paste, since that is the one inside the new package.
    sciClass = (SciClass)sciPackage.paste(sciClass, null, false);
    if (sciClass == null)
      return null;
    SciClass tagsClass = ClassDiagram.createTagsClass(sciPackage);
    tagsClass.getTagList().setTagValue("shapeType", diagramClass);
    ClassDiagram.createOptionsClass(sciPackage);
    DiagramInitializer.initialize(sciPackage, null);
    ClassDiagram classDiagram = DiagramModel.getDiagram(sciClass);
    if (!paste)
      classDiagram.setPackage(targetPackage);
    // Only a class diagram pasted into a package is referenced on that package's diagram.
    if (paste && diagramClass.equals("ClassDiagram"))
      addReferenceToDiagram(classDiagram, targetPackage);
    return classDiagram;
  }

  /**
   * Names come from uniqueNodeName, e.g. the third "task" node is "task3". Inside a file package
   * the node is a class named "node"; elsewhere, when the element class has an alias in
   * stepTypeMap, its file is named after the node, e.g. "task3.task".
   */
  public RwiNode createNode(String elementClass) {
    if (!canCreateNode(elementClass))
      return null;
    SciClass sciClass = null;
    String name = uniqueNodeName(elementClass);
    if (isFilePackage()) {
      SciClass tempClass = SciModelAccess.getModel().getFactory("design").newClass();
      tempClass.setName("node");
      sciClass = (SciClass)getModelPackage().paste(tempClass, null, true);
    } else {
      SciObject tempModelPart = SciModelAccess.getModel().getFactory("design").newClass();
      String type = getTypeAlias(elementClass);
      if (type != null)
        tempModelPart.getContainingFile().setName(name + '.' + type);
      sciClass = (SciClass)getModelPackage().paste(tempModelPart, null, true);
      if (sciClass == null)
        return null;
      // The file name is set again on the class returned by paste, which is the one kept in the
      // model.
      if (type != null)
        sciClass.getContainingFile().setName(name + '.' + type);
    }
    if (sciClass == null)
      return null;
    // findNodeClass matches on these tags, so setting shapeType and name here is what makes later
    // uniqueNodeName calls skip this name.
    SciTagList tagList = sciClass.getTagList();
    tagList.setTagValue("shapeType", elementClass);
    tagList.setTagValue("__modelType", "node");
    tagList.setTagValue("name", name);
    ClassWrapper nodeElement = DiagramModel.getNodeWrapper(sciClass);
    addReferenceToDiagram(nodeElement, getModelPackage());
    return nodeElement;
  }

  public RwiNode createNodeByPattern(String language, String pattern) {
    if (!canCreateNodeByPattern(language, pattern)) {
      return null;
    }
    // Repeats the pattern lookup that canCreateNodeByPattern made, with the same "DefaultFor:"
    // handling.
    SciPattern classPattern = null;
    if (pattern.startsWith("DefaultFor:")) {
      classPattern = SciModelAccess.getModel().getPatternManager().getDefaultClassPattern(getModelPackage(), language, pattern.substring("DefaultFor:".length()));
    } else {
      classPattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "class", pattern);
    }
    if (classPattern == null) {
      return null;
    }
    SciClass sciClass = SciModelAccess.getModel().getPatternManager().createClassByPattern(classPattern, getModelPackage());
    if (sciClass == null) {
      RwiDiagnostics.traceImpl("RwiPackageImpl.createNodeByPattern - class not created");
      return null;
    }
    ClassWrapper nodeElement = DiagramModel.getNodeWrapper(sciClass);
    addReferenceToDiagram(nodeElement, getModelPackage());
    return nodeElement;
  }

  public RwiPackage createSubpackage() {
    if (!canCreateSubpackage())
      return null;
    SciFactoryEx factory = (SciFactoryEx)SciModelAccess.getModel().getFactory("design");
    // Subpackages are "directory" packages, unlike the "file" packages used for diagrams.
    SciPackage pkg = (SciPackage) getModelPackage().paste(factory.newPackage("directory"), null, true);
    return DiagramModel.getPackageWrapper(pkg);
  }

  /**
   * Listing diagrams may first create the default physical diagram.
   */
  public RwiDiagramEnumeration diagrams() {
    ensureDefaultDiagram();
    // the diagrams are the diagram classes held in the package's file subpackages
    java.util.Vector classes = new java.util.Vector();
    Enumeration subpackages = ((SciPackageEx) getModelPackage()).fileSubpackages();
    while (subpackages.hasMoreElements()) {
      SciClassEnumeration en = ((SciPackage) subpackages.nextElement()).classes();
      while (en.hasMoreElements())
        classes.addElement(en.nextElement());
    }
    return DiagramEnumerationBase.fromSciClasses(classes.elements());
  }

  public RwiElementEnumeration elements() {
    return getContainedElements();
  }

  /**
   * Depth-first search: inner classes of a node class are searched before the class itself is
   * tested, and classes whose model type is not "node" are skipped without being descended into. A
   * match needs both the shapeType tag equal to elementClass and the name tag equal to name.
   */
  private SciClass findNodeClass(String name, String elementClass, SciClassEnumeration classEnum) {
    while (classEnum.hasMoreElements()) {
      SciClass sciClass = classEnum.nextSciClass();
      String modelType = DiagramModel.getModelType(sciClass);
      if (modelType == null)
        continue;
      if (!modelType.equals("node"))
        continue;
      SciClass findResult = findNodeClass(name, elementClass, sciClass.innerClasses());
      if (findResult != null)
        return findResult;
      SciTagList tagList = sciClass.getTagList();
      String eClass = tagList.getTagValue("shapeType");
      if (eClass == null)
        continue;
      if (!eClass.equals(elementClass))
        continue;
      String classifierName = tagList.getTagValue("name");
      if (classifierName == null)
        continue;
      if (!classifierName.equals(name))
        continue;
      return sciClass;
    }
    return null;
  }

  /**
   * Tries prefix1, prefix2 and so on, returning the first free name; with nodes "task1" and
   * "task2" of type "task", "task3" is returned. Only nodes of the same shape type block a name.
   */
  public String uniqueNodeName(String prefix) {
    int i = 1;
    while (true) {
      String name = prefix + i;
      SciClass nodeClass = findNodeClass(name, prefix, getModelPackage().classes());
      if (nodeClass == null)
        return name;
      i++;
    }
  }

  public RwiPackage getContainingPackage() {
    // Null for a package without a parent.
    SciPackage pkg = getModelPackage().getParentPackage();
    if (pkg == null)
      return null;
    return DiagramModel.getPackageWrapper(pkg);
  }

  /**
   * Null when the element class is not in stepTypeMap, which is always the case outside the
   * internal edition.
   */
  private static String getTypeAlias(String elementClass) {
    return (String)stepTypeMap.get(elementClass);
  }

  public Object getSciPackage() {
    return sciPackage;
  }

  public String getDescription() {
    return null;
  }

  /**
   * Physical names use the target package name with one leading "<" and one trailing ">" removed,
   * e.g. "<default>" gives "default.dfPackage", and "untitled" when there is no target. Other
   * names drop a trailing "Diagram" from the class, e.g. "ClassDiagram" gives "untitled.dfClass",
   * while "Sequence" gives "untitled.dfSequence".
   */
  private static String buildDiagramPackageName(String diagramClass, boolean physicalPackage, SciPackage targetPackage) {
    if (physicalPackage) {
      String prefix = null;
      if (targetPackage != null)
        prefix = getPackageName(targetPackage);
      else
        prefix = "untitled";
      if (prefix.startsWith("<"))
        prefix = prefix.substring(1);
      if (prefix.endsWith(">"))
        prefix = prefix.substring(0, prefix.length() - 1);
      return prefix + '.' + DF_PACKAGE_SUFFIX;
    }
    else {
      String prefix = diagramClass;
      if (prefix.endsWith("Diagram"))
        prefix = diagramClass.substring(0, diagramClass.length() - "Diagram".length());
      return "untitled." + DF_FILE_TYPE + prefix;
    }
  }



  /**
   * Joined directly to the shortened diagram class in non-physical diagram package names.
   */
  public static final String DF_FILE_TYPE = "df";


  /**
   * Suffix of physical diagram package names.
   */
  public static final String DF_PACKAGE_SUFFIX = "dfPackage";

  /**
   * A file package's own diagram is returned directly. Otherwise the cached diagram is reused only
   * while it still has the $physicalPackage property and belongs to this package; else the cache
   * is cleared and the first physical diagram from diagrams() is taken, or null if there is none.
   */
  public RwiDiagram getPhysicalDiagram() {
    if (isFilePackage())
      return DiagramModel.getPackageDiagram(getModelPackage());
    if (physicalDiagram != null) {
      if (((RwiPropertyMap)physicalDiagram).hasProperty("$physicalPackage") && equals(((RwiContainer)physicalDiagram).getContainingPackage())) {
        return physicalDiagram;
      }
    }
    // Clearing first means a stale cached diagram is never returned when the scan finds nothing.
    physicalDiagram = null;
    RwiDiagramEnumeration diagrams = diagrams();
    while (diagrams.hasMoreElements()) {
      RwiDiagram diagram = diagrams.nextRwiDiagram();
      if (((ClassDiagram) diagram).isPhysicalDiagram()) {
        physicalDiagram = diagram;
        break;
      }
    }
    return physicalDiagram;
  }

  public String getQualifiedPackageName() {
    if (sciPackage == null)
      return null;
    return sciPackage.getQualifiedName();
  }

  public SciPackage getModelPackage() {
    return sciPackage;
  }

  public String getShapeType() {
    return "Package";
  }

  public String getTypeLabel() {
    return "Package";
  }

  public String getDisplayName() {
    return getPackageName(sciPackage);
  }

  public static String getPackageName(SciPackage sciPackage) {
    if (sciPackage == null)
      return null;
    return sciPackage.getName();
  }

  public long getTimeStamp() {
    SciPackageEx sciPackageEx = (SciPackageEx) sciPackage;
    return sciPackageEx.getTimeStamp();
  }

  public String getUniqueName() {
    if (sciPackage == null)
      return null;
    SciPackageEx sciPackageEx = (SciPackageEx) sciPackage;
    return sciPackageEx.getUniqueName();
  }

  /**
   * File packages are the diagram packages created by createDiagramIn; they cannot hold diagrams
   * or subpackages.
   */
  public boolean isFilePackage() {
    return isFileType(getModelPackage());
  }

  public static boolean isFileType(SciPackage pkg) {
    SciPackageEx sciPackageEx = (SciPackageEx) pkg;
    return sciPackageEx.getType().equals("file");
  }

  public RwiNodeEnumeration nodes() {
    return new ClassNodeEnumeration(getModelPackage());
  }

  /**
   * Mirrors canPasteDefault but performs the paste and returns the wrapper of what was inserted,
   * or null when the model refuses.
   */
  public RwiElement pasteDefault(RwiElement element, RwiElement beforeElement, boolean clone) {
    if (element == null)
      return null;
    SciObject beforeSci = null;
    if (beforeElement != null)
      beforeSci = ((ModelPartUtil)beforeElement).getSciObject();
    if (element instanceof ClassDiagram) {
      if (isFilePackage()) {
        RwiDiagnostics.traceImpl("RwiPackage.paste: cannot paste to file package");
        return null;
      }
      ClassDiagram cdr = (ClassDiagram)element;
      boolean isDiagram = false;
      // A design diagram with a physical package is moved by pasting its diagram package itself,
      // ignoring beforeElement and clone, and the result is referenced on this package's diagram.
      if (cdr.hasPhysicalPackage()) {
        SciPackage pkg = cdr.getDiagramPackage();
        if (pkg != null && cdr.isDesignDiagram())
        {
          pkg = (SciPackage)getModelPackage().paste(pkg, null, false);
          ClassDiagram rwiRes = DiagramModel.getPhysicalPackageDiagram(pkg);


          addReferenceToDiagram(rwiRes, getModelPackage());
          return rwiRes;
        }
        isDiagram = true;
      }
      // Any other diagram is pasted through the package containing its diagram class; a diagram
      // that had a physical package (but was not a design diagram) has that mark cleared on the
      // result.
      SciPackage pkg = cdr.getClassElement().getContainingPackage();
      pkg = (SciPackage)getModelPackage().paste(pkg, beforeSci, clone);
      if (pkg == null)
        return null;
      ClassDiagram rwiRes = DiagramModel.getPackageDiagram(pkg);
      if (isDiagram)
        rwiRes.clearPhysicalPackage();

      return rwiRes;
    }
    if (element instanceof ClassWrapper) {
      SciClass sciClass = ((ClassWrapper)element).getSciClass();
      // A node is pasted as its model class and then referenced on this package's diagram like a
      // newly created node.
      SciElement sciRes = (SciElement) getModelPackage().paste(sciClass, beforeSci, clone);
      if (sciRes == null) {
        RwiDiagnostics.traceImpl("RwiPackage.paste: cannot paste node into package");
        return null;
      }
      ElementWrapper rwiRes = DiagramModel.wrapObject(sciRes);
      addReferenceToDiagram(rwiRes, getModelPackage());
      return rwiRes;
    }
    if (element instanceof PackageWrapper) {
      SciPackage sciPackage = ((PackageWrapper)element).getModelPackage();
      // Pasted packages get no diagram reference.
      return DiagramModel.getPackageWrapper((SciPackage) getModelPackage().paste(sciPackage, beforeSci, clone));
    }
    RwiDiagnostics.traceImpl("RwiPackageImpl.paste - not implemented for: " + element);
    return null;
  }

  /**
   * A null or unchanged name does nothing. Outside file packages the physical diagram is renamed
   * as well, and finding it may create the default diagram first.
   */
  public void setName(String name) {
    if (name == null)
      return;
    if (name.equals(sciPackage.getName()))
      return;
    sciPackage.setName(name);
    if (isFilePackage())
      return;
    ClassDiagram diagram = (ClassDiagram) getPhysicalDiagram();
    if (diagram != null)
      diagram.renamePackage(name);
  }

  /**
   * File packages report no subpackages; other packages may get their default diagram created
   * before listing.
   */
  public RwiPackageEnumeration subpackages() {
    if (isFilePackage())
      return RwiPackageEnumerations.getEmpty();
    ensureDefaultDiagram();
    return new SubpackageEnumeration(getModelPackage());
  }
}
