/*
 * Message dialog with Ok and Cancel buttons and an optional Help button that reports which button
 * ended it. showDialog builds a new IdeDialog on each call and wires listeners that record the
 * result in this object and dispose the dialog. It then shows the dialog and returns the result
 * once setVisible returns. Only Ok sets RESULT_OK; Cancel or the window's close box leave
 * RESULT_CANCEL.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.ui.DialogButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * OkCancelDialog is the class that represents simple dialogs with message,
 * standard "Ok" and "Cancel" buttons and an optional "Help" button.
 */

public class OkCancelDialog {
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 0;

	public String title;
	public String helpTopic;
	public MessagePanel messagePanel;
	/**
	 * Starts at RESULT_CANCEL and is reset to it at the start of every showDialog.
	 */
	public int result = RESULT_CANCEL;
	public IdeDialog dialog;

	private OkCancelDialog() {
		messagePanel = new MessagePanel();
	}

	public OkCancelDialog(String title, String message) {
		this();
		this.title = title;
		setMessage(message);
	}

	public OkCancelDialog(String title, String message, String helpTopic) {
		this();
		this.title = title;
		setMessage(message);
		this.helpTopic = helpTopic;
	}

	/**
	 * Static helpers through which the anonymous listeners reach this object's fields via the
	 * captured reference o.
	 */
	private static void setResult(OkCancelDialog dialog, int result) {
		dialog.result = result;
	}

	private static IdeDialog getDialog(OkCancelDialog dialog) {
		return dialog.dialog;
	}

	private static String getHelpTopic(OkCancelDialog dialog) {
		return dialog.helpTopic;
	}

	public String getMessage() {
		return messagePanel.getMessage();
	}

	public void setMessage(String message) {
		messagePanel.setMessage(message);
	}

	public int showDialog(Component parent) {
		// Reset so that an Ok from an earlier showing does not carry over into this one.
		result = RESULT_CANCEL;
		dialog = WindowSystemAccess.getWindowManager().createDialog(parent,
				title, true);
		// Closing is left to the window listener added below, which hides and disposes the dialog
		// without setting a result.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		final OkCancelDialog o = this;
		Container dialogPane = dialog.getContentPane();
		JPanel panel = new JPanel(new BorderLayout());

		DialogButton okButton = (DialogButton) IdeWindowManagerAccess
				.getWindowManager().setupStandardButton(new DialogButton(),
						"ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The result is set before the dialog is hidden, because showDialog reads it right
				// after setVisible returns.
				setResult(o, RESULT_OK);
				getDialog(o).setVisible(false);
				getDialog(o).dispose();
			}
		});

		DialogButton cancelButton = (DialogButton) IdeWindowManagerAccess
				.getWindowManager()
				.setupStandardButton(new DialogButton(),
						"cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getDialog(o).setVisible(false);
				getDialog(o).dispose();
			}
		});

		IdeDialogButtonGroup buttonGroup = IdeWindowManagerAccess
				.getWindowManager().createButtonGroup();
		buttonGroup.add(okButton);
		buttonGroup.add(cancelButton);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// The Help button is added only when a help topic was given; it hands the topic to
		// ExternalViewerAccess.writeError and leaves the dialog open.
		if (helpTopic != null) {
			DialogButton helpButton = (DialogButton) IdeWindowManagerAccess
					.getWindowManager().setupStandardButton(
							new DialogButton(), "help");
			helpButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ExternalViewerAccess.writeError(getHelpTopic(o));
				}
			});

			buttonGroup.add(helpButton);
			buttonPanel.add(helpButton);
		}

		panel.add(messagePanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);

		dialogPane.add(panel);

		// Added to the underlying JDialog only for this showing and removed again after setVisible
		// returns.
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				getDialog(o).setVisible(false);
				getDialog(o).dispose();
			}
		};

		((IdeDialogEx) dialog).getJDialog().addWindowListener(l);

		// The size is fixed at 500 by 300 whatever the message length.
		dialog.setSize(500, 300);
		dialog.setVisible(true);

		((IdeDialogEx) dialog).getJDialog().removeWindowListener(l);

		return result;
	}

}
