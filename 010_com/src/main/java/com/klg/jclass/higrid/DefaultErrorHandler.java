/*
 * Handles grid error events by showing an error dialog, unless dialogs have been turned off with
 * setShowErrorDialog. The title and message each fall back to a default when they are not set.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCMessageHelper;

import java.io.Serializable;

public class DefaultErrorHandler implements HiGridErrorHandler, Serializable {
		static final long serialVersionUID = -2814928107046785138L;
		
		private HiGrid grid = null;
		private boolean showErrorDialog = true;
		private String errorDialogTitle = null;
		public DefaultErrorHandler(HiGrid grid) {
			this.grid = grid;
		}
		public void processError(HiGridErrorEvent event) {
			Exception ex = event.getException();
			
			// When dialogs are off, the error is dropped with no other handling.
			if (showErrorDialog)
				{
					String dialogTitle = errorDialogTitle!=null?errorDialogTitle:LocaleBundle.string("Error");
					String dialogMessage = ex.getMessage();
					// An exception with a null or empty message is shown through toString, which
					// at least names the exception class.
					if (dialogMessage == null || dialogMessage.length() == 0)
						dialogMessage = ex.toString();
					JCMessageHelper.showError(dialogTitle, dialogMessage);
				}//if
		}
		
		public void setErrorDialogTitle(String title) {
			errorDialogTitle = title;
		}
		
		public void setShowErrorDialog(boolean showErrorDialog) {
			this.showErrorDialog = showErrorDialog;
		}
	}
