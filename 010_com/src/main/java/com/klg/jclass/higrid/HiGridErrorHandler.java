package com.klg.jclass.higrid;

/**
 * HiGridErrorHandler is an interface that allows for a custom error handler to
 * be created. The error handler receives HiGridErrorEvents.
 */
public interface HiGridErrorHandler extends HiGridErrorListener {

    /**
     * public void setErrorDialogTitle(
     *                                String title
     *                                )
     *
     * Sets the title for the error dialog.
     * @param title the String containing the title for the error dialog.
     */
    public void setErrorDialogTitle(String title);
    
    /**
     * public void setShowErrorDialog(
     *                                boolean show
     *                                )
     *
     * Sets whether the error dialog should be shown.
     * @param show true to show the error dialog.
     */
    public void setShowErrorDialog(boolean show);
    
}
