/*
 * Builds the skeleton of the QA results tree from the objects in ChosenNodes before metrics are
 * filled in. Each chosen package adds a node with its subpackages and classes beneath it, and each
 * chosen class adds a node with its inner classes. Operations are added under classes only when
 * minScope is 0 or less, and deleted classes and operations are skipped. Top-level nodes whose
 * object already appears under another top-level node are then dropped, and the tree is frozen
 * into arrays. The static rootItem must be set first because each new node sizes its results array
 * from rootItem.results.length.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

/**	Builds the quality results structure
 *	prior to populating it with actual quality data.
 */
class PrjTreeBuilder
{
	
	 /**
          * Builds the qa results structure
          * @param	root	the root package/class/method node of the hierarchy
          */
     public static void build(PrjTreeItem root)
     {
          // Because minScope is 1 here, no operation nodes are created.
          build(root, 1, 3);
     }
     
	/**
	 *	Creates and populates the QA Results structure
	 *  This method gather all the paths and packages and builds the
	 *  PrjTreeItem structure.
	 *
	 *  @param	root	the root package/class/method node of the hierarchy
	 */
	public static void build(PrjTreeItem root, int minScope, int maxScope)
	{
           	// Must be set before any buildProc call, since buildProc reads rootItem to size each
           	// node's results array.
           	rootItem = root;
     	int size1 = ChosenNodes.size();
     	for(int i=0; i<size1; i++) {
          	ChosenNodes.Node node = ChosenNodes.get(i);
          	int size2 = node.numSciObjs();
          	for(int j=0; j<size2; j++) {
                	SciObject obj = node.getSciObj(j);
                	if(obj instanceof SciPackage) {
                    		SciPackage pkg = (SciPackage)obj;
                    		buildProc(root, pkg, minScope, maxScope);
               	}
               	else if (obj instanceof SciClass) {
                    		SciClass cls = (SciClass)obj;
                    		if(!((SciElement)cls).isDeleted()) {
                         		buildProc(root, cls, minScope, maxScope);
                    		}
               	}
          	}
     	}
     
     	// Removes a top-level node when its sciObj equals a node that PrjTreeIter yields for
     	// another top-level node. For example, if package p and class p.C were both chosen, C's
     	// node is found under p's and deleted. The i-- stops the loop from skipping the node that
     	// shifts into slot i.
     	for(int i=0; i<root.numChildren(); i++) {
          	PrjTreeItem item1 = root.getChild(i);
          	boolean stop = false;
          	for(int j=0; j<root.numChildren(); j++) {
                	PrjTreeItem item2 = root.getChild(j);
                	if(item1 != item2) {
                         	PrjTreeIter iter = new PrjTreeIter(item2);
                         	for(int k=0; k<iter.numItems(); k++) {
                              		PrjTreeItem itm = iter.getItem(k);
                              		if(item1.sciObj == itm.sciObj) {
                                    		root.deleteChild(i);
                                    		i--;
                                    		stop = true;
                                    		break;
                              		}
                         	}
                         	if(stop) break;
                	}
          	}
     	}

     	// Must come after the deletions, because deleteChild throws once the children are arrays.
     	root.childrenToArray();
    }

	private static void buildProc(PrjTreeItem parent, SciClass cls,
		int minScope, int maxScope)
	{
		if(((SciElement)cls).isDeleted()) return;

		// The node is attached before its children are built, so their order follows the source
		// enumerations.
		PrjTreeItem item = new PrjTreeItem(rootItem.results.length);
		parent.addChild(item);
		item.setSciClass(cls);
		SciClassEnumeration inners = cls.innerClasses();
		while(inners.hasMoreElements()) {
			SciClass inner = inners.nextSciClass();
			if(!((SciElement)inner).isDeleted()) {
				buildProc(item, inner, minScope, maxScope);
			}
		}
		if(minScope <= 0) {
			SciOperationEnumeration ops = cls.operations();
			while(ops.hasMoreElements()) {
				SciOperation op = ops.nextSciOperation();
				if(!((SciElement)op).isDeleted()) {
					PrjTreeItem child = new PrjTreeItem(rootItem.results.length);
					item.addChild(child);
					child.setSciOperation(op);
				}
			}
		}
	}
	
	/**
	 * Packages are not checked for deletion. Subpackage nodes are added before class nodes, so in
	 * each package node the subpackages come first.
	 */
	private static void buildProc(PrjTreeItem parent, SciPackage pkg,
		int minScope, int maxScope)
	{
		SciPackage subPkg;
		PrjTreeItem item = new PrjTreeItem(rootItem.results.length);
		parent.addChild(item);
		item.setSciPackage(pkg);
		SciPackageEnumeration subpkgs = pkg.subpackages();
		while (subpkgs.hasMoreElements()) {
			subPkg = subpkgs.nextSciPackage();
			buildProc(item, subPkg, minScope, maxScope);
		}
		SciClassEnumeration classes = pkg.classes();
		while(classes.hasMoreElements()) {
			SciClass cls = classes.nextSciClass();
			if(!((SciElement)cls).isDeleted()) {
				buildProc(item, cls, minScope, maxScope);
			}
		}
	}
	
	/**
	 *	Frees some resources used by this object
	 */
	static void cleanup()
	{
	    	rootItem = null;
	}
	
	private static PrjTreeItem rootItem;	/** the root package/class/method node of QA results hierarchy*/
}
