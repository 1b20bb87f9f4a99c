package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Utility methods for error messages.
 */
public class DiagnosticUtil
{
	public final static String myDiagnosticCategory = "sequence layout";

	//
	// Traces the message as an error in the sequence layout category
	//
	public static void errorTrace(String message)
	{
	  // Errors go to the same category with an "ERROR: " prefix rather than to a separate channel.
	  Diagnostic.trace(myDiagnosticCategory, "ERROR: " + message);
	}

	//
	// Traces the message in the sequence layout category
	//
	public static void informationTrace(String message)
	{
	  Diagnostic.trace(myDiagnosticCategory, message);

	}

    public static boolean isTraceEnabled() {        
	  // Tracing requires both the global switch and this category to be enabled.
	  return Diagnostic.isTraceEnabled() 
	  			&& Diagnostic.isTraceEnabled(myDiagnosticCategory);
   }    

}
