/*
 * Computes a project-wide ratio by walking every root of an inheritance tree built from the chosen
 * project roots and recursing depth-first into each node's descendants. The fields total and
 * inhSum persist across calcNode calls, so run must reset them and rebuild inhTree before the
 * walk. For each operation of a visited class, calcNode adds to both sums or only to total,
 * depending on the operation's properties. The result is inhSum/total, or 0/1 when no operation
 * was counted.
 */
package com.cyrenia.modules.qa.metrics.MIF;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.InhTree;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

/**
* Built-in 'Method Inheritance Factor' metric plugin.<br>
*/
public class MIF extends MetricsPluginImpl {
/**
 *  Local Accumulated values.
 */
  private int total;
  /**
   * Numerator: descendant counts added for each counted, non-overridden, non-property-2 operation.
   */
  private int inhSum;
  /**
   * Rebuilt on each run from ChosenNodes.getProjectRoots().
   */
  private InhTree inhTree;
//------------------------------------------------------------------
  private void calcNode(InhTree.Node node)
  {
      Utils.winout(new StringBuffer("calcNode ").append(((SciElement)node.cls).getName()).append(" ").append(inhSum).append("/").append(total).toString());
      // A value of -1 means not yet computed, so each descendant count is computed at most once
      // per class, and only if some operation needs it.
      int totalDescsCnt = -1, packageDescsCnt = -1;
      SciOperationEnumeration oprs = node.cls.operations();
      while (oprs.hasMoreElements()) 
      {
          SciOperation opr = oprs.nextSciOperation();
          Utils.winout(new StringBuffer("  opr = ").append(((SciElement)opr).getName()).toString());

          // Operations with property 13 are left out of both sums.
          if (((SciElement)opr).hasProperty(13))
              continue;

          // A property-2 operation adds 1 to total but nothing to inhSum, which lowers the ratio.
          if (((SciElement)opr).hasProperty(2))
          {
              total++;
              Utils.winout(new StringBuffer("    private ").append(inhSum).append("/").append(total).toString());
              continue;
          }
          
          // An overridden operation is skipped entirely and affects neither sum.
          if (TgUtils.isOprOverriden(opr, node.cls))
          {
              Utils.winout(new StringBuffer("    overridden ").append(inhSum).append("/").append(total).toString());
              continue;
          }

          // The operation itself counts once in total, and each descendant that receives it counts
          // in both sums. For example, with 3 descendants the operation adds 4 to total and 3 to
          // inhSum.
          total++;

          int plus;
          // A property-4 operation counts only the descendants inside the class's containing
          // package; other operations count every descendant.
          if (((SciElement)opr).hasProperty(4))
          {
              if (packageDescsCnt < 0) // lazy evalution
                  packageDescsCnt = node.cntAllDescsInPackage(node.cls.getContainingPackage());
              plus = packageDescsCnt;
          }
          else
          {
              if (totalDescsCnt < 0) // lazy evalution
                  totalDescsCnt = node.cntAllDescs();
              plus = totalDescsCnt;
          }
          Utils.winout(new StringBuffer("    descs=").append(plus).toString());
          total += plus;
          inhSum += plus;
          Utils.winout(new StringBuffer("    ").append(inhSum).append("/").append(total).toString());
      }

      // Descendants are visited after this class's operations, so the recursion depth equals the
      // depth of the hierarchy.
      int size = node.numDescs();
      for (int i = 0; i < size; i++)
          calcNode(node.getDesc(i));
  }
//----------------------------------------------------------------------
  public boolean canProcessByteCode()
	{
		return true;
	}
//----------------------------------------------------------------------
  public String getGroupName()
	{
    return "Inheritance";
	}
//----------------------------------------------------------------------
  public int getMinimalScope()
	{
    return 3;
	}
//----------------------------------------------------------------------
    public String getTitle()
    {
        return "Method Inheritance Factor";
    }
//----------------------------------------------------------------------
 /**
  *  Main processing method (calculates project-level value).
  */
  public boolean run(SciObject obj, MetricsResult result)
  {
      // Both sums are fields and would otherwise carry over from the previous run.
      total = 0;
      inhSum = 0;
      inhTree = new InhTree(ChosenNodes.getProjectRoots());

      int size = inhTree.size();
      for (int i = 0; i < size; i++) // walk every root of the inheritance tree
          calcNode(inhTree.getNode(i));

      // With nothing counted, 0/1 is reported so the denominator is never zero.
      if (total == 0) {
          Utils.winout("RESULT: total=0");
          result.setValue(0,1);
      }
    else
    {
      Utils.winout(new StringBuffer("RESULT: ").append(inhSum).append("/").append(total).toString());
      result.setValue(inhSum,total);
    }

     return true;
   }
//----------------------------------------------------------------------
}
// class MIF
