/*
 * Represents one package, class or operation in the QA results tree, together with one
 * MetricsResult per metric slot. While the tree is built, children sit in a Vector;
 * childrenToArray then moves them recursively into childrenArray, lists the package children in
 * childPackages, and drops the Vector. After that, getChild, numChildren and idxOfChild read the
 * array, and deleteChild throws IllegalStateException. The setSci methods store the object and
 * derive its short and dotted qualified names.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Vector;

/**	A node of the project tree used for accumulating the QA Metrics Table
 */
class PrjTreeItem
{
	public String name;
	public String qualifiedName;
	public boolean expanded = false;
	public PrjTreeItem parent;

	private Vector children;
	/**
	 * Filled only by childrenToArray, in the same order as childrenArray.
	 */
	public PrjTreeItem[] childPackages;	// the children that are packages
	public PrjTreeItem[] childrenArray;
	public SciObject sciObj;
	public MetricsResult[] results;

	/**
	 * Creates numResults empty MetricsResult objects; when numResults is 0 the array is empty.
	 */
	public PrjTreeItem(int numResults)
	{
		children = new Vector();
		results = new MetricsResult[numResults];
		int cnt = results.length;
		for (int i = 0; i < cnt; i++)
			results[i] = new MetricsResult();
	}
	
	public void addChild(PrjTreeItem item)
	{
		item.parent = this;
		children.addElement(item);
	}
	
	/**
	 * A second call does nothing because children is already null, so the arrays from the first
	 * call are kept.
	 */
	public void childrenToArray() {
		if(children != null) {
			childrenArray = new PrjTreeItem[children.size()];
			int pkgCnt = 0;
			for(int i=0; i<childrenArray.length; i++){
				childrenArray[i] = (PrjTreeItem)children.elementAt(i);
				if(childrenArray[i].sciObj instanceof SciPackage){
					pkgCnt++;
				}
				childrenArray[i].childrenToArray();
			}
			children = null;
			childPackages = new PrjTreeItem[pkgCnt];
			int j = 0;
			for(int i=0; i<childrenArray.length; i++){
				if(childrenArray[i].sciObj instanceof SciPackage){
					childPackages[j++] = childrenArray[i];
				}
			}
		}
	}
	
	
	public int cntAll() {
		PrjTreeIter iter = new PrjTreeIter(this);
		return iter.numItems();
	}
	
	/**
	 * Only valid while the children are still in the Vector.
	 */
	public void deleteChild(int idx) {
		if(childrenArray == null) {
			children.removeElementAt(idx);
		}
		else {
			throw new IllegalStateException("can't delete child after converting chidren to array");
		}
	}
	
	 /**
          * For debug purposes only
          */
	 public void dump(int level)
     	{
          	// Indents four spaces per level, and children are visited at level + 1.
          	int indent = level * 4;
          	StringBuffer sb = new StringBuffer(indent);
          	for(int i=0; i<indent; i++) {
                	sb.append(' ');
          	}
          	sb.append(name + "(" + qualifiedName + ")");

          	for(int i=0; i<numChildren(); i++){
                	PrjTreeItem item = getChild(i);
                	item.dump(level+1);
          	}
     }

	public PrjTreeItem get(int idx)
	{
		PrjTreeIter iter = new PrjTreeIter(this);
		return iter.getItem(idx);
	} 
	
	public PrjTreeItem getChild(int idx)
	{
		if(childrenArray == null) {
			return (PrjTreeItem)children.elementAt(idx);
		}
		else {
        		return childrenArray[idx];
        	}
	}

	/**
	 * Prepends each ancestor package name, skipping any named "<default>"; for package c inside b
	 * inside a, this gives "a.b.c".
	 */
	private String getPackageQName(SciPackage pkg)
	{
		SciPackage _node;
		String qName = pkg.getName();
		for (_node = pkg.getParentPackage(); _node != null; _node = _node.getParentPackage()) {
			if(_node.getName().equals("<default>")) continue;

       			qName = (_node.getName()+"."+qName);
		}
		return qName;
	}
	
	/**
	 * The array search compares by identity and returns -1 when the item is absent; the Vector
	 * path uses equals, which this class does not override.
	 */
	public int idxOfChild(PrjTreeItem item)
	{
		if(childrenArray == null) {
			return children.indexOf(item);
		}
		else {
        		for(int i=0; i<childrenArray.length; i++) {
        			if(childrenArray[i] == item) {
        				return i;
				}
			}
        		return -1;
        	}
	}

	public int numChildren()
	{
		if(childrenArray == null) {
			return children.size();
		}
		else {
        		return childrenArray.length;
        	}
	}

	public void setSciClass(SciClass cls)
	{
		sciObj = cls;
		name = ((SciElement)cls).getName();
		qualifiedName = name;
		
		SciClass _node;
		// add outer class names
		for (_node = cls.getContainingClass(); _node != null; _node = _node.getContainingClass()) {
			qualifiedName = (((SciElement)_node).getName() + "." + qualifiedName);
		}
		// add package name
		if (cls.getContainingPackage() != null) {
			if (cls.getContainingPackage().getName().equals("<default>")) {
				return;
			}
			qualifiedName = (getPackageQName(cls.getContainingPackage()) + "." + qualifiedName);
		}
	}

	public void setSciOperation(SciOperation op)
	{
		sciObj = op;
		name = ((SciElement)op).getName();
		// Takes the class's own getQualifiedName rather than using setSciClass's rule; with no
		// containing class, the qualified name is empty.
		SciClass cls = ((SciMember)op).getContainingClass();

		if(cls == null)  qualifiedName = "";
		else qualifiedName = ((SciElement)cls).getQualifiedName() + "." + name;
	}
	public void setSciPackage(SciPackage pkg)
	{
		sciObj = pkg;
		name = pkg.getName();
		qualifiedName = getPackageQName(pkg);
	}
	

	/**
	 * Gives this node's class name plus the name of its class, package or member, or the class
	 * name alone when sciObj is null or of another kind.
	 */
	public String toString()
	{
		String s = getClass().getName();
		if (sciObj != null) {
			if (sciObj instanceof SciClass) {
				s = s + " " + ((SciClass)sciObj).getName();
			} else
				if (sciObj instanceof SciPackage) {
					s = s + " " + ((SciPackage)sciObj).getName();
				} else
					if (sciObj instanceof SciMember) {
						s = s + " " + ((SciMember)sciObj).getName();
					}
			}
		return s;
	}
}
