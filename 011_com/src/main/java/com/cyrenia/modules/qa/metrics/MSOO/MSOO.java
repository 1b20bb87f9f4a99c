/*
 * Reuses CC's traversal but resets the inherited total before each operation and keeps only the
 * largest per-operation total. A class therefore yields its biggest operation rather than the sum
 * over its operations.
 */
package com.cyrenia.modules.qa.metrics.MSOO;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.metrics.CC.CC;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

/**
 * Built-in 'Maximum Size Of Operation' metric plugin.<br>
 */
public class MSOO extends CC {
	//Local accumulated value.
	private int max;

	//----------------------------------------------------------------------
    protected void processOper( SciOperation opr ) {
        // Without this reset, total would keep accumulating across operations.
        total = 0;
        super.processOper( opr );
        // For operations totalling 5 and then 9, max ends at 9.
        if( max < total ) max = total;
    }
    //----------------------------------------------------------------------
    public String getGroupName() {
        return "Maximum";
    }
    //----------------------------------------------------------------------
    public String getTitle() {
        return "Maximum Size Of Operation";
    }
    //----------------------------------------------------------------------
    public boolean run( SciObject obj , MetricsResult result ) {
        max = 0;
        // Any value that super.run writes is replaced on the next line by max.
        super.run( obj , result );
        result.setValue( max );
        return true;
    }
}
// class MSOO
