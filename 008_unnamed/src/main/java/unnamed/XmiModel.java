package unnamed;

import java.util.Vector;

/**
 * XmiModel holds the elements and nodes of a loaded XMI model
 * together with information about the model.
 */
public class XmiModel {
  
  /* Constants for version */
  
  /** Identifier for the first version option */
  public static final int OPTION_1 = 1;
  
  /** Identifier for the second version option */
  public static final int OPTION_2 = 2;
  
  /** Vector of elements contained in this model. */
  public Vector elements;
  
  /** Vector of nodes contained in this model. */
  public Vector nodes;
  
  /** Filename or URL used to identify this model. */
  public String filename;
  
  /** Character encoding of this model */
  public String encoding = "UTF-8";
  
  /** Source name */
  public String sourceName;
  
  /** Name of this model. */
  public String name;
  
  /** Public id. */
  public String publicId;
  
  /** Entry */
  public String entry;  
  
  /** Entry point of this model. */
  public String entryPoint;
  
  /** Hash-able index of elements. */
  public ModelIndex index;

  /** Version of XMI for this model. */
  public int version = OPTION_2;
  
  /** Symbolic representation of the originating tool. */
  public String vendor = "Acme Modeling Inc";
  
  /** Version of the originating tool. */
  public String vendorVersion = "1.0";
  
  /** XMI builder object. */
  public XmiElementFactory builder = XmiFactoryRegistry.getFactory();
  
  /**
   * 
   * @param filename String
   */
  public XmiModel(String filename) {
    // The name starts as the filename until setName replaces it.
    this.filename = filename;
    name = filename;
  }
  
  /**
   * Adds an Element to this Model.
   * @param element XmiModelElement to add
   */
  public void addElement(XmiModelElement element) {
    if(elements == null) {
      elements = new Vector();
    }
      
    elements.addElement(element);
  }
  
  /**
   * Add a Node to this model.
   * @param node TypedElement to add
   */
  public void addNode(TypedElement node) {
    if(nodes == null) {
      nodes = new Vector();
    }
      
    nodes.addElement(node);
  }
  
  /**
   * Sets the href of the element and, recursively, of its children.
   * @param hrefId
   * @param element
   */
  private void indexChildren(String hrefId, XmiModelElement element) {
    // One counter across properties, contained objects and extensions, so siblings of all three
    // kinds get distinct numbers.
    int index = 1;
    
    Vector v;
    int i, j;
    
    element.setHref(hrefId);
    v = element.getProperties();
    for(i = 0; i < v.size(); i++) {
      if(v.elementAt(i) instanceof XmiElementItem) {
        // Element-valued properties are numbered first, e.g. root "_1" gives children "_1.1",
        // "_1.2", then contained objects continue at the next number.
        indexChildren(hrefId + "." + (index++), ((XmiElementItem)v.elementAt(i)).getElement());
      }
    }
    
    v = element.getContainedObjects();
    
    for(i = 0; i < v.size(); i++) {
        indexChildren(hrefId + "." + (index++), ((XmiModelElement)v.elementAt(i)));
    }
    
    v = element.getExtensions();
    
    Vector tmpExt;
    for(i = 0; i < v.size(); i++) {
      tmpExt = ((XmiExtension)v.elementAt(i)).getChildren();
      for(j = 0; j < tmpExt.size(); j++) {
        if(tmpExt.elementAt(j) instanceof XmiModelElement) {
            indexChildren(hrefId + "." + (index++), ((XmiModelElement)tmpExt.elementAt(j)));
        }
      }
    }
  }
  
  /**
   * Add ids.
   */
  private void indexRoots(){
    int rootId = 1;
    // Throws if no elements were ever added, since elements stays null until addElement.
    for(int i = 0; i < elements.size(); i++) {
      // Roots are numbered from one with a leading underscore: "_1", "_2" and so on.
      indexChildren("_" + (rootId++), ((XmiModelElement)elements.elementAt(i)));
    }
  }
  
  /**
   * 
   * @param hrefId
   * @param name
   * @param element
   */
  private void setId(String hrefId, String name, XmiModelElement element){
    element.addProperty(builder.createAttribute(hrefId, name));
  }
  
  /**
   * 
   * @param name
   * @param nameref
   * @param element
   */
  private void setReference(String name, XmiModelElement nameref, XmiModelElement element) {
    if(nameref == null) {
        return;
    }
    element.addLink(builder.createDependency(name, nameref));
  }
  
  /**
   * Returns the XmiModelElement element at the specified EndPoint,
   * or null if the model has no index.
   */
  public XmiModelElement findElement(String entryPoint) {
    if(index == null) {
        return null;
    }
    
    return index.getById(entryPoint);
  }
  
  /**
   * Get the index.
   * @return ModelIndex
   */
  public ModelIndex getIndex() {
      return index;
  }
  
  /** 
   * @return String, the source name
   */
  public String getSourceName() {
    return sourceName;
  }
  
  /**
   * Returns encoding used for this Model.
   */
  public String getEncoding() {
    return encoding;
  }
  /**
   * Get entry point.
   */
  public String getEntryPoint() {
    return entryPoint;
  }
  
  /**
   * Get vendor.
   * @return String
   */
  public String getVendor() { 
    return vendor; 
  }
    
  /**
   * Get vendor version.
   * @return String
   */
  public String getVendorVersion(){ 
    return vendorVersion;
  }
  
  /**
   * Returns file name.
   * @return String
   */
  public String getFilename() {
    return filename;
  }
  
  /**
   * Get model name.
   * @return String
   */
  public String getName() {
    return name;
  }
  
  /**
   * Get public id.
   * @return String
   */
  public String getPublicId() {
    return publicId;
  } 
  
  /**
   * Get the elements.
   * @return Vector
   */
  public Vector getElements() {
    return elements;
  }
  
   /**
   * Returns the Model nodes.
   * @return Vector
    */
  public Vector getNodes() {
    return nodes;
  }
  
  /**
   * Get entry.
   */
  public String getEntry() { 
    return entry; 
  }
  
  /**
   * Check if an element contains another element, directly or through
   * its contained objects. A proxy element contains nothing.
   */
  private boolean containsElement(XmiModelElement elementContainer, XmiModelElement element) {
    // A proxy stands for an unresolved element and is treated as having no contents.
    if(elementContainer.isProxy()) {
      return false;
    }
      
    Vector containedElementsList = elementContainer.getContainedObjects();
    
    if(containedElementsList.contains(element)) {
      return true;
    }
      
    // Walks containment depth first; a containment cycle would recurse without end.
    for(int i = 0; i < containedElementsList.size(); i++) {
      if(containsElement((XmiModelElement)containedElementsList.elementAt(i), element)) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * An element is reachable if it is possible to find a path from one of
   * the entry points to the given element.
   */
  private boolean isReachable(XmiModelElement element, Vector entryPoints) {
    for(int i = 0; i < entryPoints.size(); i++) {
      if( containsElement((XmiModelElement)entryPoints.elementAt(i),
          element)) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Load and parse an XMI model from the filename of this model.
   * The loaded elements are joined into the index of this model and
   * the XMI model temporarily instantiated is returned.
   * 
   * @param parserType parser type
   * @param resolveIdRefs whether id references are resolved
   */
  public XmiModel load(int parserType, boolean resolveIdRefs) throws Exception{
    // The returned model is the parsed one, not this; only its elements are merged into this
    // index.
    XmiModel model; 
    XmiLoader parser;
    
    parser = new XmiLoader(filename, parserType, resolveIdRefs);
    model = parser.parse();
    
    // The first load builds the index; later loads merge into it.
    Vector loadedElements = model.getElements();
    if(loadedElements == null) {
      loadedElements = new Vector();
    }
    if(index == null) {
      index = new ModelIndex(loadedElements); 
    } else {
      mergeIndex(loadedElements);
    }
    
    return model;
  }
  
  /**
   * Adds the new entry points that are not yet indexed and rebuilds the index.
   */
  private void mergeIndex( Vector newEntryPoints) {
    // Appends to the vector returned by the current index, which is then replaced by a new index.
    Vector entryPoints = index.getRoots();
    
    XmiModelElement entryPoint;
    
    for(int i = 0; i < newEntryPoints.size(); i++) {
      entryPoint = ((XmiModelElement)newEntryPoints.elementAt(i));
      // Roots without a uuid are always added, since they cannot be matched against the index.
      if((entryPoint.getUuid() == null)
          || (index.getById(entryPoint.getUuid()) == null)) {
        entryPoints.addElement(entryPoint);
      }// if
    }//for
    
    entryPoints = removeDuplicates(entryPoints);
    index =  new ModelIndex(entryPoints);
  }
  
  /**
   * This method is invoked from {@link #mergeIndex(Vector)} to remove the duplicated entry 
   * @param roots Vector
   * @return Vector, the collection of entry points without duplication
   */
  private Vector removeDuplicates(Vector roots) {
    // A root is kept only if no other root contains it, so a root nested in another root is
    // dropped rather than indexed twice.
    Vector result = new Vector(roots.size());
    XmiModelElement root;
    for(int i = 0; i < roots.size(); i++) {
      root = ((XmiModelElement)roots.elementAt(i));
      if(!isReachable(root, roots)) {
        result.addElement(root);
      } // if
    }// for
    
    return result;
  }// removeDuplicates
  
  /* Setters */
  
  /** Set the source name

   *  @param text String the input source name
   */
  public void setSourceName(String text) {
    this.sourceName = text;
  }
  
  /** 
   * Set encoding.
   * @param encoding String
   */
  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }
  
  /** 
   * Set entry point.
   * 
   */
  public void setEntryPoint(String entryPoint) {
    this.entryPoint = entryPoint;
  }
  
  /**
   * Set the vendor name.
   * @param vendor String
   */
  public void setVendor(String vendor) { 
    this.vendor = vendor;
  }
  
  /**
   * Set the vendor version.
   * @param vendorVersion String
   */
  public void setVendorVersion(String vendorVersion) {
    this.vendorVersion = vendorVersion;
  }
  
  /**
   * Set model name.
   * @param name String
   */
  public void setName(String name) { 
    this.name = name;
  }

  /**
   * Set the XMI version
   * @param version int
   */
  public void setVersion(int version) {  
    this.version = version;
  }

  /**
   * Set the publicId
   * @param publicId String
   */
  public void setPublicId(String publicId) {
    this.publicId = publicId;
  }  
   
  /**
   * Set the entry
   * @param entry String
   */
  public void setEntry(String entry) { 
    this.entry = entry;
  }  
 
  public String toString() {
    return "filename: " + filename + "  entry: " + entryPoint;
  }
}// XmiModel
