package com.cyrenia.modules.ejbframework;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;

/*
 * Progress indicator
 */

public class ProgressIndicator {
	
	/**
	 * Constructs a new progress indicator.
	 */
	public ProgressIndicator() {
		// setStepsQuantity() must be called before activate(); the total is read only at start.
		progressIndicator =  IdeProgressIndicatorAccess.getProgressIndicator();
	}
	
	/**
	 * Activates progress indicator
	 */
	public void activate() {
		String theID = "myID";
		// Placeholders: {0} completed count, {1} total, {2} step text.
		progress = progressIndicator.start(theID, true, stepsQuantity,
			"Step {0, number, integer} of {1, number, integer} completed. {2}");
	}
	
	/**
	 * Deactivates progress indicator.
	 */
	public void deactivate() {
		// Valid only after activate(); before that progress is null.
		progress.stop();
	}
	
	/**
	 * @return "true" if cancel was requested by user, "false" - otherwise.
	 */
	public boolean isCancelRequested() {
		return progress.isCancelRequested();	
	}
    
    /** 
	 * Count Next Step.
	 */
	public void makeStep() {
		// stepId is never reset, so a second run keeps counting from the previous total.
		stepId++;
        progress.setCount(stepId);        
    }
    	
	/**
	 * Sets step label
	 */
	public void setStepLabel(String stepLabel) {
		this.stepLabel = "Perfoming \"" + stepLabel + "\"";
        progress.setStep(this.stepLabel);
    }
    
	/**
	 * Sets quantity of steps.
	 */
	public void setStepsQuantity(int stepsQuantity) {
		this.stepsQuantity = stepsQuantity;
    }
                          
	private IdeProgress progress = null;	
	private IdeProgressIndicator progressIndicator = null;
	private int stepsQuantity = 0;
	private int stepId = 0;
	private String stepLabel;		
}
