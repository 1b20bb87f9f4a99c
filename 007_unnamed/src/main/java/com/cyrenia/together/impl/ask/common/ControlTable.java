/*
 * Base class for a scanner's state-machine table. Subclasses supply the initial jump, the next
 * State for a jump and an input char, and how a matched span of chars becomes a token. The
 * constructor reads the Mac newline option from the shared config and registers a listener that
 * re-reads it. setupCR is called only when the value actually changes.
 */
package com.cyrenia.together.impl.ask.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import COM.objectspace.jgl.UnaryPredicate;
import unnamed.ParseNode;

/** State machine table representation */

public abstract class ControlTable {

  public abstract int getInitJump();
  public abstract State getState( int startJump, char isch );
  public abstract ParseNode makeToken( char[] buf, int start, int len, int finalJump );
  

	/**
	 * Starts from the config value and is kept current by the listener registered in the
	 * constructor.
	 */
	public boolean myFlagAcceptMacNL = false; 

  public ControlTable() {
  	myFlagAcceptMacNL = AskConfigAccess.getConfig().isAcceptMacNewline();
    AskConfigAccess.getConfig().addListener(new UnaryPredicate() {
      public boolean execute(Object option) {
        // The filter passes changes to either the Mac newline key or the line separator key. In
        // both cases the handler re-reads only the Mac newline flag.
        String str = (String) option;
        return str.equals(AskConfigAccess.OPT_P_ACCEPT_MAC_NL) ||
          str.equals(AskConfigAccess.OPT_CG_LINE_SEPARATOP);
      }

    },
       new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent event) {
           if(AskDiag.isEnabled()) {
             AskDiag.trace(AskDiag.CTG_CFG, new StringBuffer(" scaner table property listener got change notification: ").append(this).toString());
           }
           boolean prevNLValue = myFlagAcceptMacNL;

           myFlagAcceptMacNL = AskConfigAccess.getConfig().isAcceptMacNewline();

           // A change to the line separator that leaves the flag unchanged does not call setupCR.
           if(prevNLValue != myFlagAcceptMacNL)
             setupCR(myFlagAcceptMacNL);
         }
       });
    if(AskDiag.isEnabled()) {
      AskDiag.trace(AskDiag.CTG_CFG, new StringBuffer(" scaner table property listener register self to config").append(this).toString());
    }
  }

  /**
   * Two-dimensional grid of scanner states. It is left null here.
   */
  public State[][] table;

  /**
   * This base version only writes a trace under CTG_NI and leaves the table unchanged.
   */
  public void setupCR(boolean isMacFormat) {
  	AskDiag.trace(AskDiag.CTG_NI, " scaner table - setup for Mac style CR not implemented yes");
  }
  
  
}
