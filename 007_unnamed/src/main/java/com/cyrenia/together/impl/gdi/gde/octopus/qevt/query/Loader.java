/*
 * Registers AddArrowedCircleLabelIconQuery with the diagram view map contexts once, when this
 * class is initialized, after printing a banner to standard output.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.qevt.query;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.viewmap.DiagramViewMap;

public class Loader{
    
    static {
        try {
            
            System.out.println("--------------------------Queries Loaded------------------------------");
    	    /**
             * Register the queries with the diagram view map contexts.
             */
            AddArrowedCircleLabelIconQuery.registerSelf(
                                DiagramViewMap.getViewMapContexts());
	    
        } catch (Exception e) {
            Diagnostic.trace(
                    "Octopus query loader",
                    e);
        }
    }
}
