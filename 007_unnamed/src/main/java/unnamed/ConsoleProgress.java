package unnamed;

/**
 * Reports progress of an operation, either through a registered indicator
 * or as a bar of dots on the console.
 */
public abstract class ConsoleProgress {
    /**
     * Size of progress bar. 
     */
    public static int barLength = 60;
    /** 
     * Sets current work count.
     *
     * @param count current work count
     */
    public abstract void setCount(final int count);
    /**
     * Size of unit step in progress bar.
     */
    public static int unitSize = 1000;
    /** 
     * Update active step name
     *
     * @param comment new step name
     */
    public static void updateStep(final String comment) {
	// A maxCount of zero or less means no progress is active, so updates are dropped.
	if (maxCount <= 0) {
	    return;
	}
	if (instance != null) {
	    instance.setStep(comment);
	} else {
    	    setStepLabel(comment);
	}
    }
    /** 
     * Sets the number of steps and the work size of each step.
     */
    public static void setStepCounts(int count, int[] steps) {
    	// Builds cumulative boundaries: steps {10,30,60} give boundaries {0,10,40,100} and a
    	// maxCount of 100. The steps array must have at least count entries.
    	stepCount = count;
    	maxCount = 0;
    	stepBoundaries = null;
    	if (stepCount > 0) {
		    stepBoundaries = new int[stepCount + 1];
		    stepBoundaries[0] = 0;
		    for (int i = 0; i < stepCount; ++i) {
		        
		        maxCount += steps[i];
		        stepBoundaries[i + 1] = maxCount;
		    }
	}
    }
    /**
     * Updates comment text in the progress indicator.
     *
     * @param comment new comment text
     */
    public abstract void setStep(final String comment);
    /**
     * progress indicator.
     */
    public static ConsoleProgress instance = null;
    /**
     * Update active step name
     *
     * @param comment new step name
     */
    public static void setStepLabel(final String comment) {
        currentStepLabel = comment;
        printHeader();
    }
    /**
     * Updates current counter.
     *
     * @param count new counter value
     */
    public static void updateCount(final int count) {
	if (maxCount <= 0) {
	    return;
	}
        // Updates are throttled: with maxCount 6100, the count must advance by more than 100
        // before anything is redrawn.
        if (count - lastCount > maxCount / updateInterval) {
	    if (instance != null) {
	        instance.setCount(count);
	    } else {
    	        refreshDisplay(count);
	    }
            lastCount = count;
        }
    }
    /**
     * Updates progress within the given step.
     */
    public static void setStepProgress(final int step, final int stepProgress) {
	if (maxCount <= 0) {
	    return;
	}
    	// Progress is clamped to the end of its own step, so an overrun cannot spill into the next
    	// one. The step must be below stepCount.
    	int percent = stepBoundaries[step] +stepProgress;
	if (percent > stepBoundaries[step + 1]) {
	    percent = stepBoundaries[step + 1];
	}
	updateCount(percent);
    }
    /**
     * Starts the indicator.
     */
    public abstract void startIndicator(Object owner, boolean canCancel, int totalCount, String commentText);
    /**
     * Starts progress.
     */
    public static void start(Object owner, boolean canCancel, int totalCount, String commentText) {
	// A non-positive total keeps the previous maxCount, which may be zero and so leave progress
	// inactive.
	if (totalCount > 0) {
	    maxCount = totalCount;
	}
	lastCount = 0;
	if (instance != null) {
	    instance.startIndicator(owner, canCancel, maxCount, commentText);
	} else {
    	    startConsole(owner, canCancel, totalCount, commentText);
	}
    }
    /**
     * Stops the indicator.
     */
    public abstract void stopIndicator();
    /**
     * Stops progress.
     */
    public static void stop() {
	if (instance != null) {
	    instance.stopIndicator();
	} else {
	    clearLabel();
	}
        // Resetting to zero makes every later update call a no-op until start is called again.
        maxCount = 0;
    }
    /**
     * Resets current label.
     */
    public static void clearLabel() {
        currentStepLabel = null;
        System.out.println("");
    }
    /**
     * Prints progress dots.
     */
    public static void printProgressDots(int count) {
        int dotCount = 0;
	int old = 0;
	// Small totals (below barLength*unitSize, 60000) draw one dot per 1000 units; larger totals
	// are scaled to 60 dots across the bar.
	if (maxCount < barLength * unitSize) {
	    old = lastCount / unitSize;
	    dotCount = count / unitSize;
	} else {
	    old = (lastCount * barLength) / maxCount;
	    dotCount = (count * barLength) / maxCount;
	}
	// Only the dots added since lastCount are printed, because the ones before were already
	// printed.
	dotCount -= old;
	for (int i = 0; i < dotCount; ++i) {
	    System.out.print(".");
	}
    }
    /**
     * Starts console output.
     */
    public static void startConsole(Object owner, boolean canCancel, int totalCount, String commentText) {
	markHeaderPending();
    }
    /**
     * Previous value of current count.
     */
    public static int lastCount = -1;
    /**
     * Write current progress as header to output stream
     */
    public static void printHeader() {
        int dotCount = 0;
	if (maxCount < barLength * unitSize) {
	    dotCount = lastCount / unitSize;
	} else {
	    dotCount = (lastCount * barLength) / maxCount;
	}
	if (currentStepLabel != null) {
	    // The carriage return rewrites the current console line, with the label followed by all
	    // dots so far.
	    System.out.print("\r" + currentStepLabel + " ");
        } else {
	    System.out.print("\r ");
        }
	for (int i = 0; i < dotCount; ++i) {
	    System.out.print(".");
	}
	headerPending = false;
    }
    /**
     * Marks the header to be reprinted on the next update.
     */
    public static void markHeaderPending() {
	headerPending = true;
    }
    /**
     * Updates progress dots.
     */
    public static void refreshDisplay(final int count) {
	if (headerPending) {
	    printHeader();
	}
	printProgressDots(count);
    }
    /**
     * Maximum count is used for progress bar width.
     */
    public static int maxCount = 0;
    /**
     * Number of steps.
     */
    public static int stepCount = 0;
    /**
     * Boundaries of steps.
     */
    public static int[] stepBoundaries = null;
    /**
     * Constant defining minimal step of progress update.
     */
    public static int updateInterval = 61;
    /**
     * Name of Current active task
     */
    public static String currentStepLabel = null;
    /**
     * Flags if the header line should be output
     */
    public static boolean headerPending = true;
}
