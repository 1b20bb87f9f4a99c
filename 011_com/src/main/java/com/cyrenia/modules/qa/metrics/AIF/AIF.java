/*
 * Computes the Attribute Inheritance Factor over a fresh InhTree built from the project roots.
 * calcNode is called for each node the tree reports and recurses into its descendants. It adds
 * every counted attribute to total, and adds the number of descendants that inherit the attribute
 * to both total and inhSum. The result is inhSum over total.
 */
package com.cyrenia.modules.qa.metrics.AIF;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.InhTree;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;

public class AIF extends MetricsPluginImpl
{
	//////////////////////////////////////////////////////////////////////////////// getGroupName
	public String getGroupName ()
	{
		return "Inheritance";
	}

	//////////////////////////////////////////////////////////////////////////////// getTitle
	public String getTitle ()
	{
		return "Attribute Inheritance Factor";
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

	//////////////////////////////////////////////////////////////////////////////// calcNode
	private int total;
	private int inhSum;
	/**
	 * Attributes with property 13 are ignored, and those with property 2 count once with no
	 * inherited share. Others add the descendant count, limited to the node's own package for
	 * property 4. Example: 2 plain attributes and 3 descendants give total += 8 and inhSum += 6.
	 */
	private void calcNode (InhTree.Node node)
	{
		// -1 marks a count not yet computed, so each count is worked out at most once per node.
		int totalDescsCnt = -1;
		int packageDescsCnt = -1;
		SciAttributeEnumeration attrs = node.cls.attributes ();
		while (attrs.hasMoreElements ()){
			SciAttribute attr = attrs.nextSciAttribute ();
			if (attr.hasProperty (13)){
				continue;
			}
			total++;
			if (attr.hasProperty (2)){
				continue;
			}
			int plus;
			if (attr.hasProperty (4)){
				if (packageDescsCnt < 0){
					packageDescsCnt = node.cntAllDescsInPackage (node.cls.getContainingPackage ());
				}
				plus = packageDescsCnt;
			}
			else{
				if (totalDescsCnt < 0){
					totalDescsCnt = node.cntAllDescs ();
				}
				plus = totalDescsCnt;
			}
			total += plus;
			inhSum += plus;
		}
		for (int i = 0, size = node.numDescs (); i < size; i++){
			calcNode (node.getDesc (i));
		}
	}

	//////////////////////////////////////////////////////////////////////////////// run
	private InhTree inhTree;
	public boolean run (SciObject obj, MetricsResult result)
	{
		total = 0;
		inhSum = 0;
		inhTree = new InhTree (ChosenNodes.getProjectRoots ());
		for (int i = 0, size = inhTree.size (); i < size; i++){
			calcNode (inhTree.getNode (i));
		}
		// With no attributes the result is 0 over 1 instead of 0 over 0.
		if (total == 0){
			result.setValue (0, 1);
		}
		else{
			result.setValue (inhSum, total);
		}
		return true;
	}
}
