/*
 * Builds an InhTree from the project roots and walks every node recursively. It counts overriding
 * operations in inhSum and, for each other eligible operation, adds to total the number of
 * descendants that could override it. run reports inhSum over total, or 0 when total is zero.
 */
package com.cyrenia.modules.qa.metrics.PF;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.InhTree;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

/**
 *   Polymorphism Factor
 */

public class PF extends MetricsPluginImpl
{
	/**
	 * Running sums shared by all the recursive calcNode calls; run resets both before each walk,
	 * so values never carry over between runs.
	 */
	private int total, inhSum;
	private InhTree inhTree;

	private void calcNode(InhTree.Node node)
	{
		// -1 means not yet counted, so each descendant count is fetched at most once per node;
		// three property-4 operations on a node with 2 package descendants add 6 to total from one
		// call.
		int i, size, oprDescsCnt = -1, totalDescsCnt = -1;
		SciOperationEnumeration oprs;
		SciOperation opr;

		for (oprs = node.cls.operations(); oprs.hasMoreElements();) {
			opr = oprs.nextSciOperation();

			// Operations with property 13, 2 or 5 add to neither sum.
			if ( !opr.hasProperty(13) && !opr.hasProperty(2) && !opr.hasProperty(5) )	{

				if (TgUtils.isOprOverriden(opr, node.cls)) {
					inhSum++;
				} else {
					// A non-overriding operation with property 6 adds nothing to total.
					if (!opr.hasProperty(6)) {
						if (opr.hasProperty(4) ) {
							if (oprDescsCnt<0) {
								oprDescsCnt = node.cntAllDescsInPackage(node.cls.getContainingPackage());
							}
							total += oprDescsCnt;
						} else {
							if (totalDescsCnt<0) {
								totalDescsCnt = node.cntAllDescs();
							}
							total += totalDescsCnt;
						}
					}
				}
			}
		}

		// Recursing into each descendant visits the whole tree below the roots, with recursion as
		// deep as the tree.
		size = node.numDescs();

		for (i=0; i<size; i++) {
			calcNode(node.getDesc(i));
		}
	}

	public boolean canProcessByteCode()
	{
		return true;
	}

	public String getGroupName()
	{
		return "Polymorphism";
	}

	public int getMinimalScope()
	{
		return 3;
	}

	public String getTitle()
	{
		return "Polymorphism Factor";
	}

	public boolean run(SciObject obj, MetricsResult result)
	{
		int i, size;
		SciPackage root = (SciPackage)obj;

		total = inhSum = 0;
		inhTree = new InhTree( ChosenNodes.getProjectRoots() );

		size = inhTree.size();

		for (i=0; i<size; i++) {
			calcNode(inhTree.getNode(i));
		}

		if (total == 0) {
			result.setValue(0);
		} else {
			result.setValue(inhSum, total);
		}
		return true;
	}
}
