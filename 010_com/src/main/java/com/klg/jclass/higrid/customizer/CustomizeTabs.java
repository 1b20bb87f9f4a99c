package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.customizer.DataModelTabs;
import com.klg.jclass.datasource.customizer.SerializationPage;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane holding the serialization, data and format pages
 * of the grid customizer.
 */
public class CustomizeTabs  extends JTabbedPane 
implements ChangeListener
{

	private static final boolean TRACE = false;

    // Public/Private Static Vars : tab positions
    /** Serialization Page */
    public static final int SERIALIZATION_PAGE = 0;
    /** DataPanel */
    public static final int DATA_PAGE = 1;
    /** FormatPanel */
    public static final int FORMAT_PAGE = 2;

	DataModelTabs dataTabs;
	FormatTabs formatTabs;
	SerializationPage serializationPage;

	GridPropertiesEditor editor;
	JCHiGridNode node;

    /** Creates a new <code>CustomizeTabs</code> instance.
     * @param editor GridPropertiesEditor
     */
    public CustomizeTabs(GridPropertiesEditor editor)
    {
		super();
		this.editor = editor;
		init(editor);
    }

	/** Returns the preferred size of the panel. 
	 * @return a <code>Dimension</code> object indicating this
	 * panel's preferred size.  */
	public Dimension getPreferredSize() 
	{
		Dimension d;
		if(formatTabs != null)
		{
			d = formatTabs.getPreferredSize();
		}else{
	    	// Fallback size used until the format tabs are built.
	    	d = new Dimension(490,500);
		}
		return d;
    }

    /** 
     * Inserts the tabs on the folder pane. 
     * @param editor GridPropertiesEditor
     */
    public void init(GridPropertiesEditor editor) 
    {
		dataTabs = editor.getDataModelTabs();
		serializationPage = new SerializationPage(editor);
		addTab(LocaleBundle.string("Serialization"),serializationPage);
		addTab(LocaleBundle.string("Data"),dataTabs);
		// formatTabs is still null here; the real component is swapped in by tabChanged.
		addTab(LocaleBundle.string("Format"),formatTabs);
        addChangeListener(this);
		setSelectedIndex(SERIALIZATION_PAGE);
		setEnabledAt(DATA_PAGE,false);
		setEnabledAt(FORMAT_PAGE,false);   
    }
	
    /**
     * set the node in all the Customizer Tabs
     * @param node the component being customized.
     */
    public void setJCHiGridNode(JCHiGridNode node)
    {
		setJCHiGridNode(node,false);
    }

    /**
     * set the node in all the Customizer Tabs
     * @param node the component being customized.
     * @param updateNodeProperties flag 
     **/
    public void setJCHiGridNode(JCHiGridNode node, boolean updateNodeProperties)
    {
		this.node = node;
		if(formatTabs != null)
		{
	    	formatTabs.setJCHiGridNode(node);
		}

		// Node properties are pushed to the data tabs only when forced or changed, to avoid
		// resetting them needlessly.
		if (updateNodeProperties || !node.getNodeProperties().equals(dataTabs.getNodeProperties()) )
		    dataTabs.setNodeProperties(node.getNodeProperties());
    }

    /** 
     * When the tab changes, creates the format page the first time it is selected.
     * @param e ChangeEvent
     */

    public void stateChanged(ChangeEvent e)
    {
		tabChanged(getSelectedIndex());
    }

    private void tabChanged(int tab)
    {
		// The format tabs are built lazily on first selection, with a wait cursor since building
		// them is slow.
		if(formatTabs == null && tab == FORMAT_PAGE)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	formatTabs = new FormatTabs(editor);
	    	setComponentAt(FORMAT_PAGE,formatTabs); 
	    	// Hands over a node set before the format tabs existed.
	    	if(node != null) formatTabs.setJCHiGridNode(node);
	    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
    }
}
