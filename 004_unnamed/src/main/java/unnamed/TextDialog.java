/*
 * Shows a block of text read-only in a resizable modal dialog with OK and Help buttons. The
 * constructor builds a scrollable text area with a popup menu offering Copy and Select All. It
 * makes Escape and OK dispose the dialog and points Help at the IDE help. show() centres the
 * dialog and blocks until it is closed.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class TextDialog
{
	public JDialog dialog;

	public JTextArea textArea;

	public JButton closeButton;

	/**
	 * Attached to the text area and both buttons, so Escape closes the dialog when any of them has
	 * focus.
	 */
	public KeyListener escKeyListener = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			if ( e.getKeyCode()==KeyEvent.VK_ESCAPE )
				dialog.dispose();
		}
	};

	public TextDialog(String title, String text)
	{
		// An empty text leaves dialog null, and show() then shows nothing.
		if (text.equals("")) return;

		IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();
		dialog = windowManager.createDialog(null);
		dialog.setTitle(title);
		dialog.setModal(true);
		dialog.setResizable(true);

		GridBagLayout gridbag = new GridBagLayout();
		dialog.getContentPane().setLayout(gridbag);

        // The 20 rows by 50 columns set the preferred size that pack() uses. The area is
        // read-only, but text can still be selected and copied.
        textArea = new JTextArea(text, 20, 50);
		textArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(textArea);

     	// The popup trigger is tested on click, press and release because platforms differ in
     	// which mouse event carries it.
     	MouseAdapter menuAdapter = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if  (e.isPopupTrigger()) handlePopupTrigger(e);
			}
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger()) handlePopupTrigger(e);
			}
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger()) handlePopupTrigger(e);
			}
		};
		textArea.addMouseListener(menuAdapter);
		textArea.addKeyListener(escKeyListener);

		JButton okButton = (JButton)windowManager.setupStandardButton(null, "ok");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});
		okButton.addKeyListener(escKeyListener);
		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog wherever focus is inside the window,
		// beyond the components that have the key listener.
		okButton.registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);		

		JButton helpButton = (JButton)windowManager.setupStandardButton(null, "help");
		helpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				IdeAccess.getIdeManager().showHelp("VersionControlDialog",true,dialog);
			}
		});
		helpButton.addKeyListener(escKeyListener);

		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(helpButton);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(10,10,5,10);
		// The scroll pane takes all extra space when the dialog is resized, while the button row
		// below gets weight 0 and keeps its preferred height.
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(scrollPane, c);

		dialog.getContentPane().add(scrollPane);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets(0,0,0,0);
		gridbag.setConstraints(buttons, c);

		dialog.getContentPane().add(buttons);
		dialog.pack();
	}

	/**
	 * Pops up a menu with copy and select-all actions for the text area
	 */
	private void showPopupMenu(MouseEvent e) {

     	JPopupMenu menu = new JPopupMenu();

		// construct copy action
        AbstractAction copyAction = new AbstractAction()
        {
			public void actionPerformed(ActionEvent e)
			{
				getTextArea().copy();
			}
		};
        copyAction.putValue(AbstractAction.NAME, "Copy");
       	// Copy is enabled only when some text is selected; getSelectedText() returns null
       	// otherwise.
       	copyAction.setEnabled(textArea.getSelectedText() != null);
		menu.add(copyAction);

		menu.addSeparator();

		// construct select all action
        AbstractAction selectAllAction = new AbstractAction()
        {
			public void actionPerformed(ActionEvent e)
			{
				getTextArea().selectAll();
			}
		};
        selectAllAction.putValue(AbstractAction.NAME, "Select All");
		menu.add(selectAllAction);

		// show menu
        menu.show(textArea, e.getPoint().x, e.getPoint().y);
	}

	private void handlePopupTrigger(MouseEvent e) {
		showPopupMenu(e);
	}

	private JDialog getDialog()
	{
		return dialog;
	}

	private JTextArea getTextArea()
	{
		return textArea;
	}

	public void show()
	{
		if (dialog == null) return;
		// Centres by the content pane size set by pack(); e.g. a 600x400 pane on a 1920x1080
		// screen is placed at (660, 340).
		Dimension dialogSize = dialog.getContentPane().getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
		dialog.setVisible(true);
	}
}
