package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCCustomizerPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** 
 * OutlinedPropertyPage
 *
 * JPropertyPage for nesting
 * customizer pages, accessed via a simple
 * outlining tree.
 *
 * Sub-classers must provide outlineDesc
 * data.
 *
 * outlineDesc[0] = the desired name of the PropertyPage
 * outlineDesc[1] = the desired name of the JDialog
 */
public class OutlinedPropertyPage extends JPropertyPage 
	implements TreeSelectionListener, ActionListener 
{
	
	// subclassers should set these appropriately
	protected JButtonUserData addButton, removeButton;
	protected JPropertyPage editor = null;
    protected JAddRemoveDialog dialog = null;
    protected JLabel title = null;
    protected JCustomTree tree = null;
    
	// offsets are dependant on outlineDesc structure
    private static int EDITOR_NAME = 0;
    private static int DIALOG_NAME = 1;

    /**
     * The base outline has no dialog name, so init() disables the Add and Remove buttons for it.
     */
    protected static String[] outlineDesc = new String[] {
        "PropertyPage",
        null,
    };

    protected static String[] labelOutline = new String[] {
        "ChartLabelTabs",
        "JChartLabelDialog",
    };

    protected static String[] axesOutline = new String[] {
        "AxisCustomizer",
        "JCAxisDialog",
    };

    protected static String[] viewsOutline = new String[] {
        "DataViewCustomizer",
        "ChartDataViewDialog",
    };

    protected static String[] seriesOutline = new String[] {
        "DataViewDataPage",
        null,
    };

    protected static String[] dataStyleOutline = new String[] {
        "DataStyleTabs",
        null,
    };

    private boolean new_page = true;

	/**
	 * Brings up the add/remove items dialog for the development
	 * time selection.  The items can be added to the currently designated
	 * location via the dialog.
	 * @param e action event
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only the Add and Remove buttons carry user data, so other action sources are ignored.
		if (e.getSource() instanceof JButtonUserData)
		{
			JButtonUserData source = (JButtonUserData) e.getSource();
			// The dialog is built once, on the first press, and reused after that; a later press
			// skips the lookup.
			if (dialog == null)
			{
				String dialogName = (String)
					(source.getUserData());
				// A null dialog name means the outline has no add/remove dialog, so there is
				// nothing to open.
				if (dialogName == null)
					return;

				// Any failure while loading the dialog, including linkage errors, is treated like
				// a missing dialog.
				try {
					dialog = (JAddRemoveDialog) 
						getFramedPage(dialogName); 
				} catch (Throwable t)
				{
					dialog = null;
				} 
				if (dialog == null)
				{
					JCCustomizerPage.showError(dialogName + " " + 
						JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key6") + "."); 
					// Only the button that was pressed is disabled, so the other button can still
					// try the same dialog name later.
					source.setEnabled(false);
				}
				else
					dialog.addPropertyChangeListener(this);
			}
			// This is checked again because the block above may have left dialog null.
			if (dialog != null)
			{
				dialog.setModel(getObject());
				JFrame frame = (JFrame) JCCustomizerPage.getFrame(dialog);
				// Remove acts on the node selected in the tree, which may be null if nothing is
				// selected.
				if (source == removeButton)
				{
					dialog.setObject(getSelectedData());
					frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key135")
						+ " " + getItemName());
					dialog.setMode(JAddRemoveDialog.MODE_REMOVE);
				} else
				if (source == addButton)
				{
					try {
						// Add starts from a fresh instance of the editor's current object class,
						// which needs a public no-argument constructor; if that fails, only the
						// title changes and the dialog keeps its previous object and mode.
						Object customizer = editor.getObject().getClass().newInstance();
						dialog.setObject(customizer);
						frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key133")
							+ " " + getItemName());
						dialog.setMode(JAddRemoveDialog.MODE_ADD);
					}
					catch (Throwable t)
					{
						frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key2")
							+ " " + getItemName());
					}
				}
				frame.show();
			}
		}
	}
	
	/**
	 * Determines the name of the currently selected item
	 * @return String
	 */
    public String getItemName() {
        // This returns the simple class name, e.g. "com.klg.Foo" gives "Foo". A name without a dot
        // gives -1 + 1 = 0, so the whole name is returned.
        Object oTemp = editor.getObject();
        if (oTemp == null) return null;
        String temp = oTemp.getClass().getName();
        if (temp == null) return null;
        int loc = temp.lastIndexOf(".");
        return temp.substring(loc+1);
    }

	/**
	 * Accessor
	 * @return String[]
	 */
    public String[] getOutlineDesc()
    {
        // Subclasses override this to return one of the outline arrays below; the page builds its
        // tree and editor from it.
        return outlineDesc;
    }

	/**
	 * Accessor
	 * @return String
	 */
	static public String getPageName()
	{
		return "OutlinedPropertyPage";
	}

	/**
	 * Accessor
	 * @return String
	 */
	static public String getPageTitle()
	{
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + " " + 
			JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83");
	}

	/**
	 * Determines currently selected item from tree.
	 * @return Object
	 */
	public Object getSelectedData()
	{
		Object selectedData = null;
		JCustomNode selectedNode = tree.getSelectedNode();
		if (selectedNode != null)
		{
			selectedData = selectedNode.getUserData();
		}
		return selectedData;
	}

	/**
	 * Initializes the outline-based page.
	 */
	public void init()
	{
		
		super.init();
		setToolTipText(getPageTitle());
		setLayout(new BorderLayout());

		// treeDesc is indexed below without a null check, so getOutlineDesc() must not return null
		// even though this test allows it.
		String[] treeDesc = getOutlineDesc();

		if (treeDesc != null)
		{
			// The tree is created only once, so calling init() again keeps the existing nodes and
			// does not add a second listener.
			if (tree == null)
			{
				// build a customizable tree
				tree = new JCustomTree(new JCustomNode());

				// setup listener for re-drawing the current property
				// editor when a new tree selection occurs.
				tree.addTreeSelectionListener(this);
			}
		}

		// create the tree piece, which also includes Add/Remove buttons
		JPanel west = new JPanel();
		west.setBorder(BorderFactory.createEmptyBorder(
			0, 4, 2, 2));
		west.setLayout(new BorderLayout());
		title = new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + ":");
		title.setVerticalAlignment(SwingConstants.BOTTOM);
		title.setHorizontalAlignment(SwingConstants.LEFT);
		title.setFont(new Font("TimesRoman", Font.BOLD, 14));
		title.setForeground(Color.darkGray);
		west.add(title, BorderLayout.NORTH);
		// The tree is still null here if treeDesc was null; the scroll pane is then built without
		// a view.
		JScrollPane scrollPane = new JScrollPane(tree);
		west.add(scrollPane, BorderLayout.CENTER);
		Container addRemovePanel = new JPanel();
		addRemovePanel.setLayout(new GridLayout(2, 1));
		addButton = new JButtonUserData(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key133"));
		// Both buttons carry the same dialog name; actionPerformed tells them apart by comparing
		// the source with addButton and removeButton.
		addButton.setUserData(treeDesc[DIALOG_NAME]);
		addButton.addActionListener(this);
		addRemovePanel.add(addButton);
		removeButton = new JButtonUserData(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key135"));
		removeButton.setUserData(treeDesc[DIALOG_NAME]);
		removeButton.addActionListener(this);
		addRemovePanel.add(removeButton);
		west.add(addRemovePanel, BorderLayout.SOUTH);

		// only show Add/Remove buttons if a dialog has been
		// specified.
		if (treeDesc[DIALOG_NAME] == null)
		{
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		add(west, BorderLayout.WEST);

		// now the blank property editor
		editor = null;

		// try to find the proper package name if the package name
		// is not provided
		// this allows customizers be shared between applets and applications
		// without having to provide a proper package name
		try
		{
			// The editor class is looked up first in CUSTOM_PACKAGE, then by its name as given,
			// and last a DefaultPropertyPage that shows the name. Any exception, including one
			// thrown by init(), moves on to the next option.
			editor = (JPropertyPage) Class.forName(
				JPropertyPage.CUSTOM_PACKAGE + 
				"." + treeDesc[EDITOR_NAME]).newInstance();
			editor.init();
		} catch (Exception e) {

			// try the package name provided by the code
			try
			{
				editor = (JPropertyPage) Class.forName(
					treeDesc[EDITOR_NAME]).newInstance();
				editor.init();

			// well, let's try a default property page
			} catch (Exception e2) {
				editor = new DefaultPropertyPage();
				editor.init();
				editor.setObject(treeDesc[EDITOR_NAME]);
			}
		} finally
		{
			// DefaultPropertyPage is the last fallback and is not guarded, so editor is normally
			// set by the time it is added here.
			add(editor, BorderLayout.CENTER);
		}

	}

	/**
	 * Initializes the outline-based page.
	 * @param refresh determines whether to refresh tree or not
	 */
    public void initSelection(boolean refresh) {
		// need to get old path, in case new page
		// different than previous property page
		TreePath oldpath = tree.getSelectionPath();	

		// Refresh tree if requested to do so or if
		// this is a new page
        tree.initSelection(refresh || new_page);
        // The first call always rebuilds the tree, whatever refresh says.
        if (new_page) new_page = false;

		// fire a TreeSelectionEvent, forcing the 
		// display of the newly-selected page.
        tree.fireValueChanged(new TreeSelectionEvent(tree, 
            tree.getSelectionPath(), true, oldpath, 
            tree.getSelectionPath()));
    }

	/**
	 * Used for unit testing.
	 * @param args a string[] of arguments
	 */
	public static void main(String[] args) {

		JFrame frame = null;
		try {
			frame = (JFrame)
				Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		} catch (Exception e) {
			System.out.println(e);
			frame = new JFrame();
		}
		// set the title
		frame.setTitle( getPageTitle() );

		OutlinedPropertyPage outlinedPage = new OutlinedPropertyPage();

		outlinedPage.setBackground(Color.lightGray);

		// customize the page
		outlinedPage.init();

		// display the panel
		frame.getContentPane().add( outlinedPage );

		// determine the size of the frame
		frame.pack();

		Dimension size = outlinedPage.getPreferredSize();
		frame.setSize(size.width+200, size.height+100);
		frame.show();
	}

	/**
	 * Handles the property change events coming
	 * from embedded dialog (add/remove).
	 * @param source the Object from which the event originated
	 * @param value the changed Object
	 */
	public void propertyChanged(Object source, Object value)
	{
		if (source == dialog)
		{
			int mode = dialog.getMode();
			if (mode == JAddRemoveDialog.MODE_REMOVE)
			{
			} else
			if (mode == dialog.getMode())
			{
			}
			// Every change from the dialog, in either mode, reloads the page through setObject().
			setObject();
		}
	}

	/**
	 * Returns the supplied text with any HTML tags truncated.
	 * @param text the Text to be filtered to remove HTML tags
	 * @return String, the filtered text
	 */
	public String reduceText(String text)
	{
		return reduceText(text, 10);
	}

	/**
	 * Returns the supplied text with any HTML tags truncated.
	 * (Just does an OK job.  If we wanted the text in the 
	 * tree to be prettier, we would have to change our strategy
	 * and deal with chart fonts and font sizes.)
	 * @param text the Text to be filtered to remove HTML tags
	 * @param maxlen maximum length of string to be returned
	 * @return String, the filtered text
	 */
	public String reduceText(String text, int maxlen)
	{
		StringBuffer filtered = new StringBuffer();
		// Because the delimiters are returned as tokens, a '<' or '>' token switches tag mode and
		// everything between them is dropped, e.g. "<b>Sales</b>" gives "Sales".
		StringTokenizer tokens = new StringTokenizer(text, "<>", true);
		boolean inHTMLTag = false;
		while (tokens.hasMoreTokens())
		{
			String temp = tokens.nextToken();
			if (temp.charAt(0) == '<')
				inHTMLTag = true;
			else
			if (temp.charAt(0) == '>')
				inHTMLTag = false;
			else
			if (!inHTMLTag)
				filtered.append(temp);
		}
		// Longer text is cut to maxlen-1 characters plus "...". With maxlen 10, "Quarterly Sales"
		// becomes "Quarterl...". maxlen must be at least 1 for substring to work.
		if (filtered.length() > maxlen)
			return filtered.toString().substring(0, maxlen-1) + "...";
		else
			return filtered.toString();
	}

	/**
	 * Populates the supplied CustomNode with data and text
	 * EXLUSIVE OR remove according to the supplied array index
	 * @param node the Node to operate on (add or remove)
	 * @param text the Text to place in the node
	 * @param position the position of the node in the array
	 * @param data the Data to be associated with the Node
	 */
	public void setNode(JCustomNode node, String text, int position, Object data)
	{
		int childCount = node.getChildCount();
		// Non-null text adds one node at position. Null text instead removes every child from
		// position to the end, last child first, so the indexes still to be visited do not shift.
		if (text != null)
		{
			JCustomNode child = tree.addNode(node, text, position);
			child.setUserData(data);
		} else
		if (node.children() != null)
		{
			if (position < childCount)
			{
				for (int child = childCount - 1; child > position - 1; child--)
				{
					tree.removeNode((JCustomNode) node.getChildAt(child));
				}
			}
		}
	}

	/** 
	 * This method allows subclassers to set new custom objects.
	 * Does nothing unless overridden.
	 * @param obj the Object to associate with this page
	 */
	public void setObject(Object obj)
	{
		// Base no-op; propertyChanged() calls setObject() with no argument, which goes through
		// JPropertyPage, not this method.
		return;
	}

	/**
	 * JTree handler.
	 * When a new item is selected, the editor panel will update,
	 * depending on the user data stored in the tree nodes.
	 * @param e TreeSelectionEvent
	 */
	public void valueChanged(TreeSelectionEvent e) 
	{
		// Only events from this page's own tree update the editor.
		if (e == null || !(e.getSource() instanceof JTree) || 
			e.getSource() != tree)
			return;

		// figure out what is the current path of nodes selected
		Object selectedDataObject = getSelectedData();

		// as long as we have selection data, apply it to
		// the editor object!
		if (selectedDataObject != null && editor != null)
		{
				editor.setObject(selectedDataObject);
		}
	}

}
