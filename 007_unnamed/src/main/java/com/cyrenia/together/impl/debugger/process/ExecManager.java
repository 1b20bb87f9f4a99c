/*
 * Shows a child process's output in a text-area console and feeds typed lines back to it. Output
 * callbacks append text and keep the caret at the end. Key presses collect the current input line
 * in m_textBuffer, which is sent to the process on Enter and then cleared. A popup rebuilt on each
 * trigger offers copy, copy all, clear and a toggle of m_isClearBeforeSession, which onStarted
 * reads to empty the console for a new session; the console is editable only between onStarted and
 * onStopped.
 */
package com.cyrenia.together.impl.debugger.process;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import unnamed.CommandActionGroup;
import unnamed.PopupMenu;
import unnamed.UiUtils;

public abstract class ExecManager extends ProcessManager {

	public      Console                      console           = new Console(this);
	public      JLabel                       statusLabel       = new JLabel("");
	public      String                       statusString      = "";

	/**
	 * Characters typed since the last Enter, kept apart from the console text, which also holds
	 * process output.
	 */
	public      StringBuffer                 m_textBuffer      = new StringBuffer();
	/**
	 * Kept so procMgrClosing can detach the same listener instance that the constructor added.
	 */
	public      MouseListener                m_msListener;	
	public      boolean                      m_isClearBeforeSession = false;

	public ExecManager() {
		super();
		console.addKeyListener(new ConsoleKeyAdapter(this));
		m_msListener = new ConsoleMsAdapter(this);
		console.addMouseListener(m_msListener);
	}

	public String getStatus() {
		return statusString;
	}

	public boolean isClearBeforeSession() {
		return m_isClearBeforeSession;
	}

	/**
	 * Error and normal output are appended alike; moving the caret to the document end scrolls to
	 * the newest text.
	 */
	public void onOutput(AProcess process, String text, boolean isError) {
			console.append(text);
			console.setCaretPosition(console.getDocument().getLength());
	}

	public void onStarted(AProcess process) {
		setStatus("");
		
		if (m_isClearBeforeSession) {
			console.setText("");
		}
		
		console.setEditable(true);
	}
	
	/**
	 * Runs the superclass handling first, then locks the console and reports the code: 0 gives
	 * "Process finished." and 3 gives "Process finished with exit code 3."
	 */
	public void onStopped(AProcess process, int exitCode) {
			
		super.onStopped(process, exitCode);
		
		console.setEditable(false);
		setStatus(exitCode == 0 ? "Process finished." : UiUtils.format("Process finished with exit code {0}.", Integer.toString(exitCode)));
	}

	public void procMgrClosing() {
		console.removeMouseListener(m_msListener);
	}

	public void setClearBeforeSession(boolean clearBeforeSession) {
		m_isClearBeforeSession = clearBeforeSession;
	}

	/**
	 * Keeps statusString and the label text identical.
	 */
	public void setStatus(String status) {
		statusString = status;
		statusLabel.setText(status);
	}

	/**
	 * Text area whose getMargin returns a fixed inset of 5 pixels on the left.
	 */
	public static class Console extends JTextArea {
		public Insets m_margin;

		public Console(final ExecManager manager) {
			m_margin = new Insets(0, 5, 0, 0);
		}
		
		public Insets getMargin() {
			return m_margin;
		}
	}
	
	private static class ConsoleKeyAdapter extends KeyAdapter {

		private final ExecManager manager;

		public ConsoleKeyAdapter(final ExecManager manager) {
			this.manager = manager;
		}
		
		/**
		 * Printable characters, at or above space, are buffered. Backspace drops the last buffered
		 * character but never goes below empty. Enter sends the whole line and empties the buffer.
		 * Each branch moves the caret to the end so typing lands after existing output.
		 */
		public void keyPressed(KeyEvent e) {
			char ch = e.getKeyChar();
			
			if ((ch != KeyEvent.CHAR_UNDEFINED) && (ch >= KeyEvent.VK_SPACE)) {
				manager.m_textBuffer.append(ch);
				manager.console.setCaretPosition(manager.console.getDocument().getLength());
			} else {
				int code = e.getKeyCode();
								
				if (code == KeyEvent.VK_BACK_SPACE) {
					
					if (manager.m_textBuffer.length() > 0) {
						manager.m_textBuffer.setLength(manager.m_textBuffer.length() - 1);
					}
					manager.console.setCaretPosition(manager.console.getDocument().getLength());
				} else if (code == KeyEvent.VK_ENTER) {
					// For Enter the key char is the newline, so the process receives a terminated
					// line.
					manager.m_textBuffer.append(ch);
					manager.getProcess().sendProgInput(manager.m_textBuffer.toString());
					manager.m_textBuffer.setLength(0);

					manager.console.setCaretPosition(manager.console.getDocument().getLength());
				}
			}
		}
		
	}
	
	private static class ConsoleMsAdapter extends MouseAdapter {

		private final ExecManager manager;
		private PopupMenu m_addedPopup;

		public ConsoleMsAdapter(final ExecManager manager) {
		  this.manager = manager;
		}
		
		/**
		 * Only popup triggers act. The menu is rebuilt each time so enabled states and the toggle
		 * label reflect the console at that moment, and the previous popup is removed before the
		 * new one is added, so only one stays attached.
		 */
		private void doMouse(MouseEvent e) {
			
			if (!e.isPopupTrigger()) {
				return;
			}
			
			CommandActionGroup list                 = new CommandActionGroup();
			CommandActionGroup actionLstCopy        = new CommandActionGroup();
			CommandActionGroup actionLstClear       = new CommandActionGroup();
			CommandActionGroup actionLstSepearator  = new CommandActionGroup();
		
			actionLstCopy.addAction(new CopyCmd(this));
			actionLstCopy.addAction(new CopyAllCmd(this));
			actionLstClear.addAction(new ClearCmd(this));
			actionLstSepearator.addAction(new ClearBeforeSessionCmd(this));
		
			list.addAction(actionLstCopy);
			list.addAction(actionLstClear);
			list.addAction(actionLstSepearator);
		
			PopupMenu popup = new PopupMenu(manager.getProject(), list);
		
			if (m_addedPopup != null) {
				manager.console.remove(m_addedPopup);
			}
			manager.console.add(popup);
			m_addedPopup = popup;
			popup = new PopupMenu(manager.getProject(), list);
			popup.show((Component)e.getSource(), e.getX(), e.getY());
		}
		
		/**
		 * Clicked, pressed and released all forward here because which mouse event is the popup
		 * trigger depends on the platform.
		 */
		public void mouseClicked(MouseEvent e) {
			doMouse(e);
		}
		
		public void mousePressed(MouseEvent e) {
			doMouse(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			doMouse(e);
		}
		
		/**
		 * The label reads Disable or Enable from the flag as the menu is built; flipping the flag
		 * takes effect at the next onStarted.
		 */
		private static class ClearBeforeSessionCmd extends AbstractAction {
			private final ConsoleMsAdapter adapter;

			public ClearBeforeSessionCmd(ConsoleMsAdapter adapter) {
				this.adapter = adapter;
				
				putValue("ShortDescription",
						 new StringBuffer()
								 .append(adapter.manager.m_isClearBeforeSession ? "Disable" : "Enable")
								 .append(" Cleanup Before Session")
								 .toString());
			}
			
			public void actionPerformed(ActionEvent e) {
				adapter.manager.m_isClearBeforeSession = !adapter.manager.m_isClearBeforeSession;
			}
		}
		
		private static class ClearCmd extends AbstractAction {
			private final ConsoleMsAdapter adapter;

			public ClearCmd(ConsoleMsAdapter adapter) {
				this.adapter = adapter;
				putValue("ShortDescription", "Remove All");
				setEnabled(adapter.manager.console.getLineCount() > 0);
			}
			
			/**
			 * setText(null) empties the console; the pending input in m_textBuffer is left as it
			 * is.
			 */
			public void actionPerformed(ActionEvent e) {
				adapter.manager.console.setText(null);
			}
		}
		
		private static class CopyAllCmd extends AbstractAction {
			private final ConsoleMsAdapter adapter;

			public CopyAllCmd(ConsoleMsAdapter adapter) {
				this.adapter = adapter;
				putValue("ShortDescription", "Copy All");
				setEnabled(adapter.manager.console.getLineCount() > 0);
			}
			
			/**
			 * Copies all console text to the system clipboard, and copies nothing when the console
			 * is empty; the StringSelection serves as both content and owner.
			 */
			public void actionPerformed(ActionEvent e) {
				String strTransfer = adapter.manager.console.getText();
				
				if (strTransfer.equals("")) {
					 return;
				}
				
				StringSelection string    = new StringSelection(strTransfer);
				Toolkit         toolkit   = Toolkit.getDefaultToolkit();
				
				if (toolkit == null) {
				  return;
				}
				Clipboard       clipBoard = toolkit.getSystemClipboard();
				
				if (toolkit == null) {
				  return;
				}

				clipBoard.setContents(string, string);
			}
		}
		
		private static class CopyCmd extends AbstractAction {
			private final ConsoleMsAdapter adapter;

			/**
			 * Enabled only when a non-empty selection exists; copy() is the text area's own copy
			 * of the selection.
			 */
			public CopyCmd(ConsoleMsAdapter adapter) {
				this.adapter = adapter;
				putValue("ShortDescription", "Copy");
				setEnabled(
					adapter.manager.console.getSelectedText() != null
					&& !adapter.manager.console.getSelectedText().equals("")
				);
			}
			
			public void actionPerformed(ActionEvent e) {
				adapter.manager.console.copy();
			}
		}
		
	}
	
}
