package com.cyrenia.together.util;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.util.Vector;

/**
 * Class for scanning elements from the project. This class retrieves 
 * elements from the whole project or elements from the specified diagram. <p>
 * There is a possibility to use your own "filter": a class which implements 
 * ScannerFilter interface. If you don't need filtering, use 
 * another constructor which uses default dummy filter (lets all elements go through).
 * To get output from the scanner, call {@link ProjectScanner#getElements} method. To 
 * clear the buffered elements call {@link ProjectScanner#update} method. 
 */ 

public class ProjectScanner {
  /**
   * A cache of the scan result; null means the next getElements call scans again.
   */
  public Vector myElements = null;
  public RwiDiagram myDiagram;
  public ScannerFilter myFilter;

  /**
   * Only stored here; changing it clears the cache through setIgnoreSelection.
   */
  public boolean ignoreSelection = false;
  
  public ProjectScanner() {
    this(new DefaultScannerFilter());
  }
  
  /**
   * Constructor that uses set filter.
   *
   * @param filter filter for filtering the scanned elements
   */
  public ProjectScanner(ScannerFilter filter) {
    myFilter = filter;
  }

  /**
   * Puts elements referenced from diagram "dg" into "elements" buffer. If
   * an element is not accepted by the filter, it will be skipped.
   */
  private void enumerateElements(RwiDiagram dg, final Vector elements) {
    for(RwiNodeReferenceEnumeration nodeRefEnum = dg.nodeReferences(); nodeRefEnum.hasMoreElements();) {
      // Diagram references are checked by the filter only; there is no instanceof test here,
      // unlike the package scan.
      RwiElement element = nodeRefEnum.nextRwiNodeReference().getElement();

      if(myFilter.accepts(element))
        elements.addElement(element);
    }
  }

  /**
   * Puts elements in packages from enumeration "packageEnum" (and their subpackages)
   * into "elements" buffer. If an element is not accepted by the filter, it will be skipped.
   */
  private void enumerateElements(RwiPackageEnumeration packageEnum, final Vector elements) {
    // A null enumeration counts as empty, which ends the recursion for a package without
    // subpackages.
    while(packageEnum != null && packageEnum.hasMoreElements()) {
      RwiPackage pkg = packageEnum.nextRwiPackage();

      for(RwiNodeEnumeration nodeEnum = pkg.nodes(); nodeEnum.hasMoreElements();) {
        RwiNode node = nodeEnum.nextRwiNode();

        // Non-element nodes are skipped before the filter sees them, since accepts takes an
        // RwiElement.
        if(node instanceof RwiElement && myFilter.accepts(node)) 
          elements.addElement(node);
      }

      // Depth first: a package's own nodes come before those of its subpackages.
      enumerateElements(pkg.subpackages(), elements);
    }
  }

  /**
   * Retrieves "accepted" elements from the diagram or, if no diagram is set,
   * from the whole project.
   * @return vector of accepted elements
   */
  public Vector getElements() {
    // The same Vector is returned on every call until update; callers that change it change the
    // cache.
    if(myElements != null)
      return myElements;

    myElements = new Vector();
    
    if(myDiagram == null) {
      // With no diagram, the scan starts at the project's root packages under "$model".
      enumerateElements(RwiModelAccess.getModel().rootPackages("$model"), myElements);
    }
    else  {
      enumerateElements(myDiagram, myElements);
    }

    return myElements;
  }

  /**
   * Set diagram for scanner. Elements from this diagram will be
   * scanned if scanning is invoked. If d == null - every element in the project,
   * that passed filtering, will be retrieved.
   * @param d diagram
   */
  public void setDiagram(RwiDiagram d) {
    // The cache is cleared so the next getElements reads the new diagram.
    myDiagram = d;
    update();
  }

  /**
   * Set "ignoreSelection" flag and forget what was scanned.
   */
  public void setIgnoreSelection(boolean _ignoreSelection) {
    ignoreSelection = _ignoreSelection;
    update();
  }

  /**
   * Makes scanner forget what was scanned. This method is used to force
   * scanner to start scanning elements from the beginning. 
   */
  public void update() {
    myElements = null;
  }
}
