/*
 * Counts the attributes of a class using NOM's helpers, which accumulate into the inherited total.
 * Objects that are not classes return true with no value set.
 */
package com.cyrenia.modules.qa.metrics.NOA;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.metrics.NOM.NOM;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Built-in 'Number of Attributes' metric plugin.<br>
 */
public class NOA extends NOM {
	//----------------------------------------------------------------------
    public NOA() {
        super( true , false , true );
    }
    //----------------------------------------------------------------------
    public String getTitle() {
        return "Number Of Attributes";
    }
    //----------------------------------------------------------------------
    public boolean run( SciObject obj , MetricsResult result ) {
        if( !(obj instanceof SciClass) ) return true;

        // total is inherited and persists between runs, so it must be cleared first.
        total = 0;

        SciClass cls = (SciClass) obj;
        // The okAncestors option decides which NOM helper fills total: workAllAttribs when the
        // option is set, processAttribs when it is not.
        if( okAncestors.value ) workAllAttribs( cls );
        else processAttribs( cls );

        result.setValue( total );
        return true;
    }
}
// class NOA
