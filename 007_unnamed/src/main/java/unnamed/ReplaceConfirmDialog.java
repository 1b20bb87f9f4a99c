/*
 * Asks the user in a modal dialog whether to replace one occurrence, and returns the command of
 * the button pressed. confirm builds the dialog around a lazily made button panel, shows it and
 * blocks; actionPerformed records the command, saves the dialog position in a static field and
 * closes the dialog, after which confirm returns that command. Closing without a button leaves the
 * preset cancel command. The saved location is shared by all instances, so the next dialog opens
 * where the last one closed.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class ReplaceConfirmDialog implements ActionListener {
	/**
	 * Each command string serves both as the button's action command and as the key for
	 * setupStandardButton; callers compare the result of confirm with these.
	 */
	public static String replaceCommand			= "replace_replace";
	public static String replaceAllCommand	= "replace_replace_all";
	public static String nextCommand				= "replace_next";
	public static String cancelCommand			= "cancel";
	
	/**
	 * Command of the last button press; cancel until one arrives.
	 */
	public String lastCommand;		
	public String title;
	public String occurrence;
	public IdeDialog dialog;
	public JPanel buttonPanel;
	public AbstractButton replaceButton, replaceAllButton, nextButton, cancelButton;

	/**
	 * Last location of the dialog, reused when it is shown again.
	 */
	public static Point dialogLocation;
		
	public ReplaceConfirmDialog(String _title, String _occurrence){
		title = _title;
		occurrence = _occurrence;
	}	

	public void actionPerformed(ActionEvent e){
		lastCommand = e.getActionCommand();

		// An event without an action command counts as cancel.
		if (lastCommand == null)
			lastCommand = cancelCommand;
			
		if (dialog != null) {
			// The location is read before dispose so the next dialog can open at the same place.
			dialogLocation = dialog.getLocation();
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	public AbstractButton getCancelButton(){
		// Each button getter creates its button once, so repeated calls and the panel share one
		// instance with one listener.
		if (cancelButton == null) {
			cancelButton = IdeAccess.getWindowManager().setupStandardButton(new JButton(), cancelCommand);
			cancelButton.setActionCommand(cancelCommand);
			cancelButton.addActionListener(this);
		}
		return cancelButton;
	}	
	
	public AbstractButton getReplaceAllButton(){
		if (replaceAllButton == null) {
			replaceAllButton = IdeAccess.getWindowManager().setupStandardButton(new JButton(), replaceAllCommand);
			replaceAllButton.setActionCommand(replaceAllCommand);
			replaceAllButton.addActionListener(this);
		}
		return replaceAllButton;
	}	
		
	public AbstractButton getReplaceButton(){
		if (replaceButton == null) {
			replaceButton = IdeAccess.getWindowManager().setupStandardButton(new JButton(), replaceCommand);
			replaceButton.setActionCommand(replaceCommand);
			replaceButton.addActionListener(this);
		}
		return replaceButton;
	}	

	public AbstractButton getNextButton(){
		if (nextButton == null) {
			nextButton = IdeAccess.getWindowManager().setupStandardButton(new JButton(), nextCommand);
			nextButton.setActionCommand(nextCommand);
			nextButton.addActionListener(this);
		}
		return nextButton;
	}
	
	public Component getButtonPanel(){
		// Built once per instance; a second confirm reuses the same panel and buttons.
		if (buttonPanel == null) {
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			buttonPanel.add(getReplaceButton());
			buttonPanel.add(getReplaceAllButton());
			buttonPanel.add(getNextButton());
			buttonPanel.add(getCancelButton());
			buttonPanel.doLayout();
			buttonPanel.doLayout();
		}
		return buttonPanel;
	}

	public String confirm() {
		// Reset so that closing the dialog by its frame still gives cancel.
		lastCommand = cancelCommand;
		dialog = WindowSystemAccess.getWindowManager().createDialog(null, title, true);
		
		dialog.getContentPane().setLayout(new BorderLayout());
		JLabel l = new JLabel("Replace this occurence of '" + occurrence + "' ?");
		l.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
		l.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		dialog.getContentPane().add(l, BorderLayout.CENTER);
		dialog.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		dialog.getContentPane().doLayout();

		// Focus is asked again once the window is shown, since the earlier request runs before the
		// dialog is visible.
		dialog.getUIComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				getReplaceButton().requestFocus();
			}
		});

		// Escape anywhere in the button panel sends the cancel command to actionPerformed. The
		// buttonPanel field is set by getButtonPanel above, so this line must stay after that
		// call.
		buttonPanel.registerKeyboardAction(this, cancelCommand, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		if (dialogLocation != null)
			dialog.setLocation(dialogLocation);
			
		dialog.pack();

		getReplaceButton().requestFocus();
		
		((IdeDialogEx) dialog).getJDialog().show();

		// The dialog is modal, so show blocks until it closes and lastCommand then holds the
		// command that closed it.
		return lastCommand;
	}	
}
