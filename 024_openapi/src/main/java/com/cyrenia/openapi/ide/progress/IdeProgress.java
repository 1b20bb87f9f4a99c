package com.cyrenia.openapi.ide.progress;

/**
 * One running task shown by the progress indicator: its count of done steps, its
 * current step text, and whether the user asked to cancel it.
 */
public interface IdeProgress {

    int getCount();

    /**
     * Sets the count of done steps.
     * @param count the count
     */
    void setCount(int count);

    String getStep();

    /**
     * Sets the text of the current step.
     * @param step the text
     */
    void setStep(String step);

    /**
     * Tells whether the user asked to cancel the task.
     * @return true if cancel was requested
     */
    boolean isCancelRequested();

    /**
     * Ends the task.
     */
    void stop();
}
