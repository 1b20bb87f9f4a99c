/*
 * Runs a reusable, non-modal dialog for choosing QA plugins and editing their options, leaving the
 * table model, standard options pane, option sets, defaults and the run itself to subclasses
 * through abstract methods. createDialog must come before showDialog; the content panel is built
 * once and detached on close, so widgets and the last bounds survive until the next showDialog,
 * which rebuilds the panel only after a language change. Selecting a row stores the previous
 * plugin's standard options and shows the new plugin's description and panes, while the buttons
 * save, load or reset sets, start, close or open help.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

public  abstract class QADialog
{
	abstract void chooseAllPlugins(boolean choose);
	abstract boolean chooseDefaults();
	abstract JPanel createStdOptions();
	abstract int	getChosenPluginsCnt();
	abstract IdeFileFilter	getFileFilter(boolean forChoosing);
	abstract String getNoChosenText();
	abstract PluginTreeTblModel getPluginsTableModel();
	abstract void getStdOptions(PluginHolder holder);
	abstract String getTitle();
	abstract boolean	isDefaultSet(String name);
	abstract boolean loadSet(String filename);
	abstract void putStdOptions(PluginHolder holder);
	abstract boolean saveCurrentSet();
	abstract boolean saveSet(String filename);
	abstract void start();

	/**
	 * Null whenever the dialog is not shown; set by createDialog and cleared by both the cancel
	 * path and dialogClosing.
	 */
	private JDialog dlg = null;
	/**
	 * Language in which rootPane was last shown; a different current language makes showDialog
	 * rebuild the pane.
	 */
	private String lastLang = null;
	/**
	 * Size and position saved on close and reapplied by showDialog; null makes showDialog pack and
	 * place the dialog afresh.
	 */
	private Rectangle dlgBounds = null;
	/**
	 * Built once and reused across dialogs, so widget state outlives each JDialog.
	 */
	private JPanel rootPane = null;
	private PluginTreeTable tblPlugins;
	private JButton btnSelectAll;
	private JButton btnUnselectAll;
	private JButton btnSetDefaults;
	private JButton btnSave;
	private JButton btnLoad;
	private JPanel panStdOptions;
			// standard options pane
	private JPanel panUsrOptions;
			// contains additional options pane of the selected plugin
	private HtmlViewer panDescription;
			// the bottom pane contains plugin description - from html
	private JButton btnStart;
	private JButton btnCancel;
	private JButton btnHelp;
	/**
	 * Plugin whose description and options are on screen; the private get and put option helpers
	 * act on its holder.
	 */
	private PluginTreeItem currPluginItem = null;

	/**
	 * Button with 2-pixel top and bottom and 9-pixel side margins, used for the five set buttons
	 * under the table; all instances share one Insets object.
	 */
	private static class SmallButton extends JButton
	{
		static Insets insets = new Insets(2, 9, 2, 9);
		public SmallButton(String text)
		{
			super(text);
			setMargin(insets);
		}
	}

	/**
	 * Shows the file chooser in the QA config directory with only the subclass filter and returns
	 * the chosen path, or null if nothing was chosen; loadSet passes type 0 and saveSet type 1,
	 * and getFileFilter receives true only for type 0.
	 */
	private String chooseFile(String title, int dialogType)
	{
		IdeFileChooser fc = QA.winMgr.createFileChooser(TgUtils.getQaCfgDir());
		fc.setDialogTitle(title);
		fc.setDialogType(dialogType);
		fc.setFileSelectionMode(0);
		
		// remove currently defined filters
		FileFilter[] filters = fc.getChoosableFileFilters();
		if(filters != null)
		{
			for(int i=0; i<filters.length; i++)
			{
				fc.removeChoosableFileFilter(filters[i]);
			}
		}
		
		// set our own filter
		IdeFileFilter filter = getFileFilter(dialogType==0);

		fc.addChoosableFileFilter(filter);
		fc.setFileFilter(filter);

		fc.showDialog(dlg);
		
		File file = fc.getSelectedFile();
		// With no selection the case is logged through Utils.winout and focus goes back to the
		// dialog before returning null.
		if(file == null)
		{
			Utils.winout("file == null");
		
			// make our dlg active again
			dlg.requestFocus();
			return null;
		}

		String path = file.getPath();

		// now force file to be with the proper extention
		String ext = filter.getMask();
		// parse it to get real extension from mask
		int pos = ext.lastIndexOf('.');
		// With a mask such as *.set the extension is .set, so a chosen path /cfg/my becomes
		// /cfg/my.set, while /cfg/MY.SET is kept as is when the file system is not case sensitive;
		// a mask with no dot adds nothing.
		if (pos >= 0)
		{
			ext = ext.substring(pos);  // get part from last '.' to the end of line

			boolean add;

			if (Utils.isFileSystemCaseSensitive())
				add = !path.endsWith(ext);
		  else
				add = !path.toUpperCase().endsWith(ext.toUpperCase());

			if(add)
			{
				path = path + ext;
			}
		}
		
		// make our dlg active again
		dlg.requestFocus();
	
		return path;
	}

	/**
	 * Closes and disposes the dialog, storing the visible options and the current set first.
	 */
	void closeDialog()
	{
		dialogClosing(true);
	}

	/**
	 * Must run before showDialog; each call makes a new non-modal, resizable dialog but reuses
	 * rootPane when it already exists.
	 */
	void createDialog()
	{
		dlg = QA.winMgr.createDialog(null);
		dlg.setModal(false);
		dlg.setResizable(true);
		dlg.setTitle(getTitle());

		if (rootPane == null) createRootPane();  // create rootPane if needed
	}
		
		
	/**
	 * Builds the whole widget tree, with the table and set buttons on the left, standard and
	 * plugin options on the right, the HTML description below and the dialog buttons at the
	 * bottom, then wires every listener. It calls createStdOptions and getPluginsTableModel, so
	 * any subclass state they use must be ready before this runs.
	 */
	private void createRootPane()
	{
		JSplitPane panVSplit = null;
			// top and bottom panes with resizable divider
			
		JSplitPane panHSplit = null;
			// left and right panes with resizable divider
			
		JScrollPane tblScroller = null;
			// the pane with the header of a table and a table
			
		JPanel panButtons1 = null;
			// the pane with the buttons "Select All", "Unselect All", "Set Defaults", "Save Set As", "Load Set"
			
		JPanel panOptions = null;
			// the pane with additional options and the pane with standard options
			
		JPanel panPlugins = null;
			// the pane with table and buttons
			
		JPanel panButtons2 = null;
			// the pane with the buttons "Start", "Cancel" and "Help"

		rootPane		= new JPanel();
		rootPane.setPreferredSize(new Dimension(672, 448));
	
		panVSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		panHSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		panPlugins = new JPanel();
		tblScroller = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tblScroller.setPreferredSize( new Dimension(360, 264));
			
		tblPlugins = new PluginTreeTable();
		tblScroller.setViewportView(tblPlugins);
		panButtons1 = new JPanel();
		btnSelectAll = new SmallButton(QA.loadString("BtnText_SelectAll"));
		btnUnselectAll = new SmallButton(QA.loadString("BtnText_UnselectAll"));
		btnSetDefaults = new SmallButton(QA.loadString("BtnText_SetDefaults"));
		btnSave = new SmallButton(QA.loadString("BtnText_SaveSetAs"));
		btnLoad = new SmallButton(QA.loadString("BtnText_LoadSet"));
		
		panButtons1.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		panButtons1.add(btnSelectAll);
		panButtons1.add(btnUnselectAll);
		panButtons1.add(btnSetDefaults);
		panButtons1.add(btnSave);
		panButtons1.add(btnLoad);
			
		panPlugins.setLayout(new BorderLayout());
		panPlugins.add(tblScroller, "Center");
		panPlugins.add(panButtons1, "South");
			
		// the right pane with options
			
		panOptions = new JPanel();
		panStdOptions = createStdOptions();
		panUsrOptions = new JPanel();
			
		panUsrOptions.setLayout(new BorderLayout());
		panOptions.setLayout(new BorderLayout());
		panOptions.add(panStdOptions, "North");
		panOptions.add(panUsrOptions, "Center");
		panOptions.setPreferredSize(new Dimension(189, 261));

		panHSplit.setTopComponent(panPlugins);
		panHSplit.setBottomComponent(panOptions);
			
		panDescription = new HtmlViewer();
		panDescription.setPreferredSize(new Dimension(240, 100));
			
		panVSplit.setTopComponent(panHSplit);
		panVSplit.setBottomComponent(panDescription);
			
		// the pane with the dialog buttons
			
		panButtons2 = new JPanel();
		btnStart = new JButton("");		// button texts are set below
		btnCancel = new JButton("");
		btnHelp = new JButton("");
			
		panButtons2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		panButtons2.add(btnStart);
		panButtons2.add(btnCancel);
		panButtons2.add(btnHelp);

		rootPane.setLayout(new BorderLayout());
		rootPane.add(panVSplit, "Center");
		rootPane.add(panButtons2, "South");

		/////////////////////////////////////////////////////////////////
		// set actions to components
		/////////////////////////////////////////////////////////////////
			
		tblPlugins.setModel(getPluginsTableModel());

		// Only the first selected row counts; it is mapped through the model's root item to the
		// item exposed at that row.
		ListSelectionModel sm = tblPlugins.getSelectionModel();
		sm.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent ev)
				{
					ListSelectionModel lsm =
						(ListSelectionModel)ev.getSource();
					if (lsm.isSelectionEmpty())
					{
						return;
					}
						
					int row = lsm.getMinSelectionIndex();
					PluginTreeItem item =
						getPluginsTableModel().getRootItem().getExposedItem(row);
					if (item == currPluginItem) // no change
					{
						return;
					}

					// Runs while currPluginItem still names the previous plugin, so the pane's
					// values go to that plugin's holder; doing this after the assignment below
					// would write them into the new plugin instead.
					putStdOptions();

					panDescription.setPage(item.getDescriptionFileName());

					panStdOptions.setVisible(false);	// hide standard options pane
					panUsrOptions.removeAll();			// remove old additional options pane

					// A plugin without an options pane leaves the standard pane hidden and the
					// plugin pane empty.
					JComponent com = item.getOptionsPane();
					if (com != null)
					{
						getStdOptions(item.holder);

						panStdOptions.setVisible(true);	// show standard options pane
						panUsrOptions.add(com, "Center");
					}

					// force pane to be redrawn
					panStdOptions.revalidate();
					panStdOptions.repaint();
					panUsrOptions.revalidate();
					panUsrOptions.repaint();

					currPluginItem = item;
				}
			});

		// Each mnemonic is the first character of its localized string.
		btnSelectAll.setMnemonic(QA.loadString("BtnMnemonic_SelectAll").charAt(0));
		btnSelectAll.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					chooseAllPlugins(true);
					tblPlugins.repaint();
				}
			});

		btnUnselectAll.setMnemonic(QA.loadString("BtnMnemonic_UnselectAll").charAt(0));
		btnUnselectAll.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					chooseAllPlugins(false);
					tblPlugins.repaint();
				}
			});					

		btnSetDefaults.setMnemonic(QA.loadString("BtnMnemonic_SetDefaults").charAt(0));
		btnSetDefaults.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// The failure, if any, is reported only after the table and panes already show
					// the restored values.
					boolean success = chooseDefaults();
					getStdOptions();
					tblPlugins.repaint();
					panStdOptions.repaint();
						
					updateUsrOptions();
					if (!success)
					{
						reportError(" restoring defaults ");
					}
				}
			});					

		btnSave.setMnemonic(QA.loadString("BtnMnemonic_SaveSetAs").charAt(0));
		btnSave.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// Flushes the visible edits into the holder first so they are part of the
					// saved set.
					putStdOptions();
					saveSet();
					tblPlugins.repaint();
					panStdOptions.repaint();
					panUsrOptions.repaint();
				}
			});					

		btnLoad.setMnemonic(QA.loadString("BtnMnemonic_LoadSet").charAt(0));
		btnLoad.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					loadSet();

					// Pushes the current plugin's holder values into the standard pane; this also
					// runs when loading failed or the chooser was cancelled.
					getStdOptions();
					tblPlugins.repaint();
					panStdOptions.repaint();
					
					updateUsrOptions();
				}
			});					

		panDescription.init();

		btnStart.setText(QA.loadString("BtnText_Start"));
		btnStart.setMnemonic(QA.loadString("BtnMnemonic_Start").charAt(0));
		// make proper Enter processing
		KeyStroke combination = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false);
		BtnClicker clicker = new BtnClicker(btnStart);

		// keystroke in table must be forwarded to button
		btnStart.registerKeyboardAction(clicker,combination,JComponent.WHEN_IN_FOCUSED_WINDOW);
		tblPlugins.registerKeyboardAction(clicker, combination, JComponent.WHEN_FOCUSED); 

		btnStart.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// Stores the visible options before counting chosen plugins; with none chosen
					// a message is shown and the dialog stays open.
					putStdOptions();
					if (getChosenPluginsCnt() == 0)
					{
						TgUtils.showMsgDlg(getNoChosenText());
						return;
					}

					start();
				}
			});					

		QA.winMgr.setupStandardButton(btnCancel, "cancel");

		// bind escape key to cancel button
		combination = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
		// Escape is bound only while the table has focus, whereas Enter is also bound on the start
		// button for the whole window.
		clicker = new BtnClicker(btnCancel);
		tblPlugins.registerKeyboardAction(clicker, combination, JComponent.WHEN_FOCUSED);

		btnCancel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// Unlike dialogClosing, this path neither writes back the visible options nor
					// calls saveCurrentSet; it keeps only the bounds and the detached pane.
					dlgBounds = new Rectangle(dlg.getLocation(), dlg.getSize());
					// unload rootPane from dialog, so it keeps all widget content
					rootPane.getParent().remove(rootPane);
					dlg.dispose();
					dlg = null;
				}
			});					
		
		QA.winMgr.setupStandardButton(btnHelp, "help");
		btnHelp.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					QA.ideMgr.showHelp("QA", true, dlg);
				}
			});					
	}

	/**
	 * Stores the visible options and the current set, remembers the bounds and detaches rootPane;
	 * closeDialog passes true so the dialog is disposed here, while the window-closing handler
	 * passes false and dispose is not called.
	 */
	final void dialogClosing(boolean doClose)
	{
		// safe to call more than once - does nothing once the dialog is gone
		if (dlg != null)
		{
			putStdOptions();
			saveCurrentSet();
			dlgBounds = new Rectangle(dlg.getLocation(), dlg.getSize());
			if (rootPane.getParent() != null)
			{
				// unload rootPane from dialog, so it keeps all widget content
				rootPane.getParent().remove(rootPane);
			}
			if (doClose) dlg.dispose();
			dlg = null;
		}
	}
			
	JDialog	getDialog()
	{
		return dlg;
	}

		
	/**
	 * Loads the current plugin's holder values into the standard pane, skipping a null item or one
	 * at level 1, the same check putStdOptions uses.
	 */
	private void getStdOptions()
	{
		if (currPluginItem != null && currPluginItem.level != 1)
			getStdOptions(currPluginItem.holder);
	}		    


	private void loadSet()
	{
		String title=QA.loadString("DlgTitle_SelectFile2LoadSet");
		String fileName = chooseFile(title, 0);
		if (fileName != null)
		{
			if (!loadSet(fileName))
			{
				reportError(" loading ");
			}
		}
	}		    


	/**
	 * Writes the standard pane back into the current plugin's holder, skipping a null item or one
	 * at level 1.
	 */
	private void putStdOptions()
	{
		if (currPluginItem != null && currPluginItem.level != 1)
			putStdOptions(currPluginItem.holder);
	}		    


	/**
	 * The action text carries its own spaces, so " loading " gives "Error loading set", followed
	 * on a new line by the message of the last exception recorded by Utils when there is one.
	 */
	private void reportError(String action)
	{
		String s = "Error"+ action + "set";
		Exception ex = Utils.getLastException();
		if (ex != null)
		{
			s += ":\n" + ex.getMessage();
		}
		IdeAccess.getWindowManager().showMessageDialog(
			dlg, "Error", 3, s);
	}

		    
	/**
	 * A name that isDefaultSet accepts needs confirmation first; any answer other than ok returns
	 * before saveSet is called.
	 */
	private void saveSet()
	{
		String title=QA.loadString("DlgTitle_SelectFile2SaveSet");
			
		String fileName = chooseFile(title, 1);
		if (fileName != null)
		{
			if (isDefaultSet(fileName))
			{
				// performing riskful operation
				String msg = "Are you sure that you want replace defaults?";
				String res = IdeAccess.getWindowManager().showOptionDialog(
					dlg, "Warning", 5, msg,
					IdeButtonType.OK_CANCEL_BUTTONS, null);
				if (res == null || res != "ok")
					return;
			}
			if (!saveSet(fileName))
			{
				reportError(" saving ");
			}
		}
	}		    


	/**
	 * Walks the container tree depth first and puts every text component's caret at 0 so long
	 * values show their start; text components themselves are not searched further.
	 */
	private void scrollTextFields(Container c)
	{
		Component[] children = c.getComponents();
		for (int i=0; i<children.length; i++)
		{
			if (children[i] instanceof JTextComponent)
			{
				JTextComponent tf = (JTextComponent)children[i];
				tf.setCaretPosition(0);
			}
			else if (children[i] instanceof Container)
			{
				scrollTextFields((Container)children[i]);
			}
		}
	}		    

	
	/**
	 * Requires a dialog made by createDialog, since it adds rootPane to dlg directly.
	 */
	void showDialog()
	{
			
		if (lastLang != null && !lastLang.equals(QA.getCurrLang()))
		{
			// re-create rootPane if language changed
			createRootPane();
			currPluginItem = null;
			dlgBounds = null;		// prevent autostored size
		}
		else if (currPluginItem != null)  // don't do it when dialog just opened
		{
			// Reloads the standard pane from the current plugin's holder so a reopened dialog
			// shows its stored values.
			JComponent com = currPluginItem.getOptionsPane();
			if (com != null)
			{
				getStdOptions(currPluginItem.holder);
			}
		}
		
		lastLang = QA.getCurrLang();

		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add(rootPane, "Center");

		// First show, or after a language change: pack, place at 150,100, add 100 pixels of height
		// and select row 0, which fires the selection listener and fills the description and
		// option panes.
		if (dlgBounds == null)
		{
			dlg.pack();
			dlg.setLocation(new Point(150, 100));
			
			Dimension sz = dlg.getSize();
			sz.height += 100;
			dlg.setSize(sz);
			
			tblPlugins.setRowSelectionInterval(0, 0);
		}
		else
		{
			dlg.setBounds(dlgBounds);
		}
			
		dlg.show();

		// Closing through the window frame runs dialogClosing without dispose, so the options and
		// the current set are still stored.
		dlg.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent ev)
				{
					dialogClosing(false);
				}
			});
	}

	
	/**
	 * Refreshes the plugin option widgets after defaults or a set were loaded, letting the current
	 * holder update its pane.
	 */
	private void updateUsrOptions()
	{
		scrollTextFields(panUsrOptions);		// scroll all text fields to left
		
		if (currPluginItem != null && currPluginItem.holder != null)
		{
			// perform plugin's control for consistency
			currPluginItem.holder.updateOptionsPane();
		}
		
		panUsrOptions.repaint();
	}
}
