/*
 * Diagnostics helper for the parser code. It defines the trace category names and three global
 * switches with their getters and setters, and its trace calls pass through to the component-level
 * Diagnostic. It also builds "name[hash] in parent[hash]" strings for nodes and symbols.
 * checkThread records a stack trace when parsing code runs while the task scheduler is not
 * updating.
 */
package com.cyrenia.together.impl.ask.common;

import com.cyrenia.together.service.application.ApplicationAccess;

import unnamed.MemberContainer;
import unnamed.TaskScheduler;
import unnamed.ParseNode;
import unnamed.ReadOnlyTokenException;
import unnamed.Scope;
import unnamed.SourceFileSymbol;
import unnamed.SourceSymbol;

public class AskDiag {
  public static final boolean DEBUG = false;

  public static final String	CTG_MAC		= "gen.mac";
  public static final String	CTG_IDL		= "Ask.idl";
  public static final String	CTG_FF		  = "Ask.ff";
  public static final String	CTG_JV		  = "Ask.java";

  public static final String	CTG_DSN 	  = "Ask.design";
  public static final String	CTG_CPP		  = "Ask.cpp";
  public static final String	CTG_NI		  = "Ask.not_implem";
  public static final String	CTG_RTE		  = "Ask.internalError";
  public static final String	CTG_COMMIT  = "Ask.commit";
  public static final String 	CTG_JM		  = "JM";

  public static final String	CTG_USE 	  = "Ask.use";
  public static final String	CTG_DPR 	  = "Ask.deprecated";
  public static final String	CTG_AGE 	  = "Ask.age";
  public static final String	CTG_INIT 	  = "Ask.init";
  public static final String 	CTG_LM	    = "LangManager";
  public static final String 	CTG_PARSE	  = "Ask.parse";
  public static final String 	CTG_COPY	  = "Ask.copy";
  public static final String 	CTG_TAGS	  = "Ask.tags";
  public static final String 	CTG_REF	    = "Ask.ref";
  public static final String 	CTG_CFG	    = "Ask.cfg";
  public static final String 	CTG_CPPDEF	= "Ask.cppdef";
  public static final String 	CTG_FILE	  = "Ask.file";

  public static final String 	CTG_DEEP	  = "Ask.deep";
  public static final String 	CTG_DPERR 	= "Ask.deepError";
  public static final String 	CTG_DPREF 	= "Ask.deepRef";
  public static final String 	CTG_DPTYPE 	= "Ask.deepType";
  public static final String 	CTG_DPEXP 	= "Ask.expr";
  
  public static final String  CTG_PRJ     = "Ask.prj";
  public static final String  CTG_TEST    = "Ask.test";

  public static final String  CTG_MARK    = "Ask.mark";
  public static final String  CTG_CLSIN   = "Ask.clsin";

  public static final String  CTG_DSCAN   = "Ask.dscan";
  public static final String  CTG_DCR     = "Ask.dcr";

  public static final String CTG_MACRO    = "Ask.macro";
  public static final String CTG_THREAD   = "Ask.thread";

  public static final String	CTG_ALL	  = "Ask";
  public static final String 	CTG_ASKDM	  = "AskDM";
  
	/**
	 * Static and false until a setter is called, so one setting applies to every caller.
	 */
	public static boolean	flagEnabled 	= false;
	public static boolean	flagDErrEnabled = false;
	public static boolean	flagCheckThread = false;

  public static void checkThread(String msg) {

// if not started and less than 2 queries    
    if (myStartupCount >= 0) {
    	if (ApplicationAccess.getAddinLoader().isStarted()) {
    	  myStartupCount = -1;
    	}
      else {
        myStartupCount++;
      }
    }
    
    // Before startup, only the first call reports: the count goes 0 to 1, and 1 < 2. Later calls
    // raise it to 2 or more and stay silent. After startup the count is -1, so every call made
    // outside a scheduler update reports. flagCheckThread is not read in this method.
    if (!TaskScheduler.getInstance().isUpdating() && myStartupCount < 2) {
    	try {
        // The exception is caught at once and never leaves this method. Its only effect is the
        // trace under CTG_THREAD.
        throw new ReadOnlyTokenException(msg);
  	  }
    	catch(ReadOnlyTokenException e) {
    		trace( CTG_THREAD, e );
  	  }
    }
  }
  
  /**
   * Starts at 0 and counts calls made before the loader starts. It holds -1 once startup has been
   * seen.
   */
  public static int myStartupCount = 0;
  
  public static final String	PARSING_OUT_CMD = "Parsing performed outside command thread.";

  /**
   * Copies the MAC flag from the sci Diagnostic class.
   */
  public static final boolean MAC = com.cyrenia.together.impl.sci.Diagnostic.MAC;

  /**
   * Symbols are handed to getSymScope. Other nodes print as "node[hash] in parent[hash]". "<null>"
   * appears when parent is null, and as the name when parent is neither SourceSymbol nor SourceFileSymbol.
   */
  public static String getItemScope( ParseNode node, MemberContainer parent ) {
    if (node instanceof SourceSymbol) {
      return getSymScope((SourceSymbol)node);
    }
  	// The parent's name comes from whichever of the two symbol types it is. Any other parent gets
  	// the name "<null>".
  	String parentName = "";
  	if (parent instanceof SourceSymbol) {
  		parentName = ((SourceSymbol)parent).getName();
  	}
  	else
    if (parent instanceof SourceFileSymbol) {
      parentName = ((SourceFileSymbol)parent).getName();
    }
    else {
  		parentName = "<null>";
  	}
    return node.toString()+"["+node.hashCode()+"] in "+(parent==null?"<null>":(parentName+"["+parent.hashCode()+"]"));
  }
  
  /**
   * The buffer is sized to exactly s.length(), and the scope writes its text into it starting at
   * index 0.
   */
  public static char[] getScopeText(Scope s){
    char[] buf = new char[s.length()];
    s.writeTo(buf,0);
    return buf;
  }

  /**
   * The parent comes from the symbol's own container instead of being passed in. The output format
   * matches getItemScope, for example "foo[123] in Bar[456]".
   */
  public static String getSymScope( SourceSymbol sym ) {
  	MemberContainer parent = sym.getParentContainer();
  	String parentName = "";
  	if (parent instanceof SourceSymbol) {
  		parentName = ((SourceSymbol)parent).getName();
  	}
  	else
  	if (parent instanceof SourceFileSymbol) {
  		parentName = ((SourceFileSymbol)parent).getName();
  	}
    else {
  		parentName = "<null>";
  	}
  	return sym.getName()+"["+sym.hashCode()+"] in "+(parent==null?"<null>":(parentName+"["+parent.hashCode()+"]"));
  }

	public static boolean isCheckThread() {
		return flagCheckThread;
	}
	
	public static boolean isDErrEnabled() {
		return flagDErrEnabled;
	}
	
	public static boolean isEnabled() {
		return flagEnabled;
	}

	/**
	 * The body is empty, so any text passed here is dropped.
	 */
	public static void out(String str) {
	}
	
	public static void setCheckThread( boolean check ) {
		flagCheckThread = check;
	}
	
	public static void setTraceDErrEnabled( boolean enabled ) {
		flagDErrEnabled = enabled;
	}
	
	public static void setTraceEnabled( boolean enabled ) {
		flagEnabled = enabled;
	}

	/**
	 * This forwards without checking flagEnabled. Callers test isEnabled first, as ControlTable
	 * does.
	 */
	public static void trace( String ctg, String msg ) {
		com.cyrenia.component.diagnostic.Diagnostic.trace(ctg, msg);
	}
	
	public static void trace( String ctg, Throwable ex ) {
		com.cyrenia.component.diagnostic.Diagnostic.trace(ctg, ex);
	}

}
