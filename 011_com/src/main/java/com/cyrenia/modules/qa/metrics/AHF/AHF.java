/*
 * Computes the Attribute Hiding Factor over every project root rather than the object passed in.
 * run rebuilds XPackage/XClass mirrors, whose constructors append each class to the static
 * allClasses and count members in numMembers. It then links each class to the classes naming it as
 * ancestor and counts transitive descendants. Finally workPkg walks the package tree and adds
 * per-member counts to numerator. All state is static, so run resets it first, and concurrent runs
 * would share it.
 */
package com.cyrenia.modules.qa.metrics.AHF;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Vector;

public class AHF extends MetricsPluginImpl
{
	//////////////////////////////////////////////////////////////////////////////// getGroupName
	public String getGroupName ()
	{
		return "Incapsulation";
	}

	//////////////////////////////////////////////////////////////////////////////// getTitle
	public String getTitle ()
	{
		return "Attribute Hiding Factor";
	}

	//////////////////////////////////////////////////////////////////////////////// getMinimalScope
	public int getMinimalScope ()
	{
		return 3;
	}

	//////////////////////////////////////////////////////////////////////////////// canProcessByteCode
	public boolean canProcessByteCode ()
	{
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////// run
	private static XPackage[] xRoots;
	/**
	 * Filled by XClass constructors in construction order; read by index in run and workCls.
	 */
	static Vector allClasses = new Vector ();
	private static double numerator;
	/**
	 * Incremented once per attribute counted by an XClass constructor, including attributes of
	 * inner classes.
	 */
	static int numMembers;
	public boolean run (SciObject obj, MetricsResult result)
	{
		// Must be cleared before the mirrors are built, because building them appends to these
		// statics.
		numerator = 0;
		numMembers = 0;
		allClasses.removeAllElements ();
		SciPackage[] roots = ChosenNodes.getProjectRoots ();
		xRoots = new XPackage [roots.length];
		for (int i = 0; i < roots.length; i++){
			xRoots [i] = new XPackage (roots [i], null);
		}
		// Quadratic pairing: each class with an ancestor name is added to the direct-descendant
		// list of the first other class whose qualified name matches. If two classes share a name,
		// only the first one gets the descendant.
		for (int i = 0, size = allClasses.size (); i < size; i++){
			XClass xcls = (XClass) allClasses.elementAt (i);
			if (xcls.ancQName != null){
				for (int j = 0; j < size; j++){
					if (i != j){
						XClass xcls2 = (XClass) allClasses.elementAt (j);
						if (xcls.ancQName.equals (xcls2.qName)){
							xcls2.xDescends.addElement (xcls);
							break;
						}
					}
				}
			}
		}
		// Must run after all links exist, because cntDescends follows them recursively.
		for (int i = 0; i < allClasses.size (); i++){
			XClass xcls = (XClass) allClasses.elementAt (i);
			xcls.numDescends = cntDescends (xcls);
		}
		for (int i = 0; i < roots.length; i++){
			workPkg (xRoots [i]);
		}
		// The denominator is the member count times the number of other classes, so each member can
		// add at most one unit per other class. The numerator is truncated to int.
		result.setValue ((int) numerator, numMembers * (allClasses.size () - 1));
		return true;
	}
	/**
	 * Counts transitive descendants: each direct child adds 1 plus its own count, so A→B→C gives A
	 * 2 and B 1.
	 */
	private static int cntDescends (XClass xcls)
	{
		int size = xcls.xDescends.size ();
		int ret = size;
		for (int i = 0; i < size; i++){
			XClass xcl = (XClass) xcls.xDescends.elementAt (i);
			ret += cntDescends (xcl);
		}
		return ret;
	}
	/**
	 * Adds one member's count to numerator for each attribute of the class. The loop climbs
	 * xParent through enclosing classes until it reaches the containing package.
	 */
	private static void workCls (XClass xcls)
	{
		// walk up through enclosing classes to the containing package
		XPackage xpkg = null;
		for (Object o = xcls; o != null;){
			if (o instanceof XClass){
				o = ((XClass) o).xParent;
			}
			else
			if (o instanceof XPackage){
				xpkg = (XPackage) o;
				break;
			}
		}
		int totCls = allClasses.size ();
		// With 10 classes in total and 4 listed directly in the package: code pairs (0,3), (3,0)
		// and (3,3) add 6. Code 1 with 2 descendants adds 7. A remaining non-zero pair adds 9, and
		// (0,0) adds nothing.
		for (int i = 0, size = xcls.mbrAccesses.size (); i < size; i++){
			int v = ((Integer) xcls.mbrAccesses.elementAt (i)).intValue ();
			if (v == 0 && xcls.access == 0){
				continue;
			}
			if (v == 0 && xcls.access == 3 ||
					v == 3 && xcls.access == 0 ||
					v == 3 && xcls.access == 3){
				numerator += totCls - xpkg.xClasses.size ();
			}
			else
			if (v == 1){
				numerator += totCls - xcls.numDescends - 1;
			}
			else{
				numerator += totCls - 1;
			}
		}
	}
	/**
	 * Depth-first: the classes listed directly in the package come first, then each subpackage in
	 * turn.
	 */
	private static void workPkg (XPackage xpkg)
	{
		int i, size = xpkg.xClasses.size ();
		for (i = 0; i < size; i++){
			workCls ((XClass) xpkg.xClasses.elementAt (i));
		}
		for (i = 0, size = xpkg.xPackages.size (); i < size; i++){
			workPkg ((XPackage) xpkg.xPackages.elementAt (i));
		}
	}
}
