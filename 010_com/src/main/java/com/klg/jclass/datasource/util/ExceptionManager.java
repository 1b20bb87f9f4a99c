/*
 * The default ExceptionHandler, held in a static field that getHandler returns to every caller and
 * setHandler replaces for all of them. A data model exception becomes detail text, which is shown
 * as an error dialog when a client component is given. The text is printed to standard error when
 * there is no client or when console output was requested in the constructor.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.Serializable;

public class ExceptionManager implements ExceptionHandler, Serializable {
	
    protected static ExceptionHandler handler = new ExceptionManager();
    protected boolean writeToConsole = false;

    public  ExceptionManager() {}
    public  ExceptionManager(boolean write) { writeToConsole = write; }
        
    private static Frame getFrame(Component component){
    	Component dlg = getWindow(component);

    	// A dialog whose parent is a Window is replaced by that parent, so a frame can still be
    	// found for a dialog owned by one.
    	if(dlg instanceof Dialog && dlg.getParent() instanceof Window)
    		dlg = (Window)dlg.getParent();

    	if(dlg instanceof Frame)
    		return (Frame)dlg;
    	else
    		return null;
    }
/**
@return  the current exception handler
 */
    public static final ExceptionHandler getHandler() {
	return handler;
    }

    /**
     * Climbs the parent chain and returns the first Window found, or null once the chain ends
     * without one.
     */
    private static Window getWindow(Component component){
    	Component a = component;
    	Component b = component;
    	do{
    		if(b instanceof Window) return (Window)b;
    		b = a;
    		if(a == null) return null;
    		a = a.getParent();
    	} while(true);
    }

    public void processException(Component client, DataModelException e) {
	String details = e.getMessage();
	// Falls back to toString when the exception has no message.
	if (details == null || details.length() == 0) {
	    details = e.toString();
        }
	showException(client, "DataSource Exception", details);
    }

    public static final void setHandler(ExceptionHandler newHandler) {
	handler = newHandler;
    }

    public void showException(Component client,
				String summary,
				String details) {
	if (client != null) {
	    JCMessageHelper.showError(summary, details);
	}

	if (client == null || writeToConsole) {
	    System.err.println(details);
	}
    }
}
