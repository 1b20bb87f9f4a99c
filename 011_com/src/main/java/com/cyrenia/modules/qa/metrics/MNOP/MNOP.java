/*
 * Reports the largest parameter count. For an operation this is its own count, and for a class it
 * is the maximum over the class's operations, each counted by countParams. Any other object
 * returns true with no value set.
 */
package com.cyrenia.modules.qa.metrics.MNOP;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

/**
* Built-in 'Maximum Number Of Parameters' metric plugin.<br>
*/
public class MNOP extends MetricsPluginImpl
{
    public boolean canProcessByteCode()
	{
		return true;
	}

//----------------------------------------------------------------------
    private int countParams(SciOperation opr){
    // Property-13 operations count as having no parameters, so they never raise a class's maximum.
    if (((SciElement)opr).hasProperty(13))
            return 0;

    int numParams = 0;
    // This cast requires that every operation passed in is a SciFunction; otherwise a
    // ClassCastException is thrown.
    SciParameterList pl = ((SciFunction)opr).getParameterList();
    // The loop has an empty body and counts by advancing the enumeration once per parameter until
    // no elements remain.
    for (SciParameterEnumeration params = pl.parameters(); params.hasMoreElements(); numParams++, params.nextSciParameter()) ;

        return numParams;
    }
//----------------------------------------------------------------------
    public String getGroupName()
  {
    return "Maximum";
  }
//----------------------------------------------------------------------
    public int getMaximalScope()
  {
      return 1;
  }
//----------------------------------------------------------------------
    public int getMinimalScope()
  {
      return 0;
  }
//----------------------------------------------------------------------
    public String getTitle()
    {
        return "Maximum Number Of Parameters";
    }
//----------------------------------------------------------------------
  /**
  *  Main processing method (calculates @b operation-level value).
  */
    public boolean run(SciObject obj, MetricsResult result)
  {
      // A class with no operations reports 0.
      int maxParams = 0;

    if (obj instanceof SciOperation)
    {
            maxParams = countParams((SciOperation)obj);
      result.setValue(maxParams);
    }
        else if (obj instanceof SciClass && (getCurrentScope() >= 1 || getAggregation() == "None"))
    {
            SciClass cls = (SciClass)obj;
            SciOperationEnumeration oprs = cls.operations();
            while (oprs.hasMoreElements()){
                SciOperation opr = oprs.nextSciOperation();
                int numParams = countParams(opr);
                // With operations of 2, 5 and 3 parameters, the maximum ends at 5.
                if (maxParams < numParams)
                    maxParams = numParams;
            }
            result.setValue(maxParams);
      return true;
    }
     return true;
   }
//----------------------------------------------------------------------
}
// class MNOP
