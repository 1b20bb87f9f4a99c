/*
 * Provides the design-time editor and customizer for a TreeProperties bean, which is kept in the
 * inherited target field. setValue loads the model either from a serialization file path or from a
 * TreeProperties object. showNewBeanComponent then rebuilds the Serialization page, the metadata
 * tree and the outliner from the model's root. Data events from the model come back through
 * JCDataValueChanged, which either rebuilds the whole view or only refreshes the selected node's
 * tabs. A static background thread may show a tips dialog once per JVM, and
 * getJavaInitializationString turns the tree's data sources into constructor source code.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.JCTreeData;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.datasource.beans.TreeProperties;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.internal.JClassInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreeModel;

public class TreePropertiesEditor
    extends TreeEditor
    implements JCDataListener
{

    /**
     * Both pages are created in createTabs; setValue, nodeSelected and JCDataValueChanged use them
     * without a null check, so the tabs must exist before a model arrives.
     */
    SerializationPage   serializationPage;
    DataModelTabs       dataTabs;

    /**
     * Both fields are static, so all editors in the JVM share them; the constructor starts the
     * thread only while it is still null, which gives at most one tips thread per JVM.
     */
    private static Thread showTipsThread;
    private static boolean tipsShowed = false;
    /**
     * Set to true only while showNewBeanComponent rebuilds the view.
     */
    private boolean initializing = false;

    /**
     * Polls every 500 ms while isClosed() reports true and shows the dialog when the editor opens;
     * it ends at once if another path has already shown the tips.
     */
    class threadTipsDialog implements Runnable
    {
        public void run()
        {
            // wait until the editor is open, then show the tips once
            while( true )
            {
                if( !tipsShowed )
                {
                    if( isClosed() )
                    {
                        try
                        {
                            // An interrupted sleep is ignored and the loop simply polls again.
                            Thread.sleep( 500 );
                        }
                        catch( Exception e ) {}
                        continue;
                    }
                    showTipsDialog();
                    break;
                } else
                    break;
            }
        }

        private void showTipsDialog()
        {
            if( tipsShowed )
            {
                return;
            }
            // The flag is set before the modal dialog blocks, so a later check sees the tips as
            // already taken even while the dialog is still open.
            tipsShowed = true;

            Frame frame = getFrame();

            TipsDialog tipsDialog = new TipsDialog( frame, LocaleBundle.string( "Tips on TreeProperties Property Editor/Customizer" ) );
            String tip = LocaleBundle.string("tips_on_tree_customzier");
            tipsDialog.setShowTipsAtStart( true );
            tipsDialog.setMessage(tip);
            // Because the dialog is modal, setVisible does not return until the user closes it, so
            // getShowTipsAtStart reads the user's final choice.
            tipsDialog.setModal(true);
            tipsDialog.pack();
            tipsDialog.setVisible(true);
            boolean v = tipsDialog.getShowTipsAtStart();
            // Stores the choice as the string "true" or "false"; the constructor reads this same
            // key back when deciding whether to start the tips thread.
            JClassInfo.setProperty( "datasource",
                                   "tree_data_bean_component.customizer.show_tips_at_start",
                                   new Boolean( v ).toString() );
	    tipsDialog.dispose();
        }
    }

    /**
     * Metadata tree built by createMetaDataTree; it is null after a failed build.
     */
    private TreeModel tree;
    /**
     * Shared counter behind default model names such as TreeData0 and TreeData1.
     */
    private static int modelCounter = 0;
    /**
     * These tab indices follow the order of addTab in createTabs: Serialization first, then Data
     * Model.
     */
    private static final int SERIALIZATION_PAGE = 0;
    private static final int DATA_PAGE = 1;

    private static final boolean TRACE = true;

    public TreePropertiesEditor()
    {
        super( LocaleBundle.string( "Data Model" ) );
        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));

	// toBoolean is given true as its fallback, so an unset preference still leads to the tips
	// being offered.
	String s = JClassInfo.getProperty("datasource", "tree_data_bean_component.customizer.show_tips_at_start");
        if( JCTypeConverter.toBoolean(s,true) && !tipsShowed && showTipsThread == null )
        {
            showTipsThread = new Thread( new threadTipsDialog() );
            showTipsThread.start();
        }
    }

    /**
     * Runs whenever the TreeProperties fires a data event; the event source is the model itself,
     * and listeners are told about the change before the view is refreshed.
     */
    public void JCDataValueChanged( JCDataEvent e )
    {
        TreeProperties comp = (TreeProperties)e.getSource();
        checkStartEditing( comp );
        // notify the property change listeners
        try
        {
            support.firePropertyChange( "TreeProperties", null, comp );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            if( ex instanceof IOException )
            {
                ErrorDialog.showError(this, ex + System.getProperty("line.separator") + LocaleBundle.string("Failed to serialize") );
            }
        }

        // The root node's NodeProperties decides the data source type; with no root, or a root
        // without a user object, the value 1 is used.
        int dstype = comp.getRoot() != null && comp.getRoot().getUserObject() != null ?
            ((NodeProperties)comp.getRoot().getUserObject()).getDataSourceType() :
            1;

        // If the root's type differs from the tree's, the whole tree is retyped and redrawn; for
        // example, root type 3 against tree type 1 sets the tree to 3, sets every node to 3 and
        // calls showNewBeanComponent.
        if( dstype != comp.getDataSourceType() )
        {
            comp.setDataSourceType( dstype );
            setTreeDataSourceType( comp.getRoot() );
            showNewBeanComponent();
        }
        else
        {
            // Only events that carry node properties rebuild the metadata tree and refresh the
            // Data Model tabs for that node.
            if( e.getNodeProperties() != null )
            {
                createMetaDataTree();
                dataTabs.setNodeProperties( e.getNodeProperties() );
            }
            serializationPage.setSerializedProperties( comp );
        }
    }

    /**
     * nodeData is the parent node, or null when newNode is to become the root.
     */
    public void addNodeData( DataSourceTreeNode nodeData, DataSourceTreeNode newNode, String description )
    {
        TreeProperties comp = (TreeProperties) target;

        DataSourceTreeNode current = newNode;

        // The warning does not stop the node from being added.
        if( !comp.isResourceNameSpecified() )
        {
            ErrorDialog.showError( this, LocaleBundle.string("Please enter a resource name and save the bean component to a file.") );
        }
        NodeProperties dbc = null;
        // If the new node has no user object, give it a new NodeProperties
        if(current.getUserObject()==null)
        {
            // A fresh node takes the tree's data source type, and the TreeProperties is registered
            // as its listener so that changes to the node reach the model and, through it, this
            // editor.
            NodeProperties new_comp = new NodeProperties( comp.getDataSourceType(),"");
            new_comp.addJCDataListener(comp);
            new_comp.setDescription(description);
            current.setUserObject( new_comp );
        }

        dbc = (NodeProperties)current.getUserObject();

        // A child inherits the tree's type, links to its parent's NodeProperties and shares the
        // parent's connection; a root keeps its own connection and replaces the model's root.
        if( nodeData != null ) // adding a child
        {
            dbc.setDataSourceType( comp.getDataSourceType() );
            dbc.setParentNodeProperties( (NodeProperties) nodeData.getUserObject() );
            dbc.setUseParentConnection( true );
            nodeData.add( current );
        }
        else // adding the root
        {
            dbc.setUseParentConnection( false );
            comp.setRoot( current );
        }
    }

    /**
     * Editing stays disabled until a resource name exists; the buttons and the Data Model tab are
     * toggled only when their state differs from btnAdd.
     */
    public void checkStartEditing( TreeProperties comp )
    {
        boolean hasResourceName = comp.isResourceNameSpecified();
        modelName.setEnabled(hasResourceName);
        if(hasResourceName != btnAdd.isEnabled() )
        {
            btnAdd.setEnabled(hasResourceName);
            btnClear.setEnabled(hasResourceName);
            tabManager.setEnabledAt(DATA_PAGE, hasResourceName);
        }
    }


    public void clearData()
    {
        TreeProperties comp = (TreeProperties) target;
        comp.removeAll();
    }

    /**
     * Rebuilds the metadata tree from the current model through a temporary JCTreeData; any
     * exception leaves tree null.
     */
    void createMetaDataTree()
    {
        JCTreeData bean = new JCTreeData();

        try
        {
            TreeProperties comp = (TreeProperties)target;
            // Drop any instance registered under this model name so the
            // bean is built from the current form of the tree.
            DataSourceBeanInstance.removeInstance( comp.getModelName() );

            bean.setTreeProperties( comp );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            tree = null;
            return;
        }
        tree = bean.getMetaDataTree();
    }

    public JTabbedPane createTabs()
    {
        JTabbedPane tab = new JTabbedPane();
        tab.addTab( LocaleBundle.string("Serialization"), serializationPage = new SerializationPage( this ) );
        tab.addTab( LocaleBundle.string("Data Model"), dataTabs = new DataModelTabs( true, this ) );
        return tab;
    }

    /**
     * Matching is by equals on the searched object against the node's user object.
     */
    public boolean foundData( Object find_data, DataSourceTreeNode node )
    {
        return find_data.equals( node.getUserObject() );
    }

    /**
     * Collects the names of IDE-typed data sources in pre-order; a null node, or one without a
     * user object, ends the walk for that whole subtree.
     */
    void getDataSources( Vector sources, DataSourceTreeNode node )
    {
        if( node == null || node.getUserObject() == null )
        {
            return;
        }

        NodeProperties data = (NodeProperties) node.getUserObject();
        if ( NodeProperties.isIDEDataSourceType( data.getDataSourceType() ) )
        {
            sources.addElement( data.getDataSourceName() );
        }

        Enumeration e = node.children();
        while( e.hasMoreElements() )
        {
            getDataSources( sources, (DataSourceTreeNode)e.nextElement() );
        }
    }

    Frame getFrame( )
    {
        return new JFrame();
    }


    /**
     * Example: with a super string of res and sources ds1 and ds2 the result is new
     * com.klg.jclass.datasource.beans.TreeProperties("res", getClass(),new String[] {"ds1",
     * "ds2"},new Object[] {ds1, ds2}); each name is quoted in the first array and left bare, as an
     * identifier, in the second.
     */
    public String getJavaInitializationString()
    {
        TreeProperties comp = (TreeProperties) target;
        String s = new String( "\"" + super.getJavaInitializationString() + "\", getClass()" );

        Vector v = new Vector();
        getDataSources( v, comp.getRoot() );
        if( v.size() > 0 )
        {
            StringBuffer names = new StringBuffer( "new String[] {" );
            StringBuffer objects = new StringBuffer( "new Object[] {" );
            for( int i = 0; i < v.size(); i++ )
            {
                if( i > 0 )
                {
                    names.append( ", " );
                    objects.append( ", " );
                }
                names.append( "\"" + v.elementAt( i ) + "\"" );
                objects.append( v.elementAt( i ) );
            }
            names.append( "}" );
            objects.append( "}" );
            s += "," + new String( names ) + "," + new String( objects );
        }
        return new String( "new com.klg.jclass.datasource.beans.TreeProperties(" + s + ")" );
    }

    /**
     * Walks the data tree and the metadata tree in step, pairing the i-th children of each, and
     * returns the metadata node at the same position as the node matching find_data; the walk
     * stops at the shorter child list, and null means no match.
     */
    public MetaDataModel getMetaData( Object find_data, DataSourceTreeNode start_node, DataSourceTreeNode meta_start )
    {
        if( start_node == null || meta_start == null )
        {
            return null;
        }

        if( foundData( find_data, start_node ) )
        {
            // The metadata nodes must implement MetaDataModel for this cast to succeed.
            return (MetaDataModel) meta_start;
        }
        Enumeration eHi = start_node.children();
        Enumeration eMe = meta_start.children();
        while( eHi.hasMoreElements() && eMe.hasMoreElements() )
        {
            MetaDataModel meta = getMetaData( find_data, (DataSourceTreeNode)eHi.nextElement(), (DataSourceTreeNode) eMe.nextElement() );
            if( meta != null )
            {
                return meta;
            }
        }
        return null;
    }

    public TreeModel getMetaDataTree()
    {
        return this.tree;
    }

    public DataSourceTreeNode getModelTreeRoot()
    {
        TreeProperties comp = (TreeProperties) target;
        return comp.getRoot();
    }

    public String getResourceName()
    {
        return serializationPage.getResourceName();
    }

    public void init()
    {
        super.init();
    }

    /**
     * Launches the editor on its own in design-time mode with an empty TreeProperties; closing the
     * window exits the JVM.
     */
    public static void main (String args[])
    {
        Frame f = new Frame("TreeDataModel Editor");

        Beans.setDesignTime( true );
        TreePropertiesEditor editor = new TreePropertiesEditor();
        editor.setValue( new TreeProperties() );

        f.setLayout(new BorderLayout());
        f.add(editor,"Center");
        f.pack();
        f.show();
        f.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
    }

    /**
     * Outliner nodes wrap a DataSourceTreeNode, whose own user object is the NodeProperties, so a
     * selection is unwrapped twice.
     */
    public void nodeSelected( EditorTreeNode node )
    {
        boolean  isEmpty = node == null;

        btnClear.setEnabled( !isEmpty );
        btnDelete.setEnabled( !isEmpty );
        btnDescription.setEnabled( !isEmpty );

        TreeProperties comp = (TreeProperties) target;
        serializationPage.setSerializedProperties( comp );
        checkStartEditing( comp );

        if( isEmpty )
        {
            return;
        }

        node.getUserObject().equals( comp.getRoot() );

        NodeProperties dbcomp = (NodeProperties)((DataSourceTreeNode)node.getUserObject()).getUserObject();
        dataTabs.setNodeProperties( dbcomp );
    }

    public void removeNodeData( DataSourceTreeNode node )
    {
        TreeProperties comp = (TreeProperties) target;
        comp.remove( node );
    }

    /**
     * For a JCTreeData bean, the editor edits the TreeProperties that the bean holds.
     */
    public void setBean( Object bean)
    {
        super.setBean( bean );
        if( bean instanceof JCTreeData )
        {
            setValue( ((JCTreeData)bean).getTreeProperties() );
        }
    }

    /**
     * A blank name is replaced by TreeData plus the counter; for example, the first blank name
     * becomes TreeData0 and the counter moves to 1.
     */
    public void setModelName()
    {
        TreeProperties comp = (TreeProperties) target;
        if( modelName.getText() == null || modelName.getText().trim().length() == 0 )
        {
            modelName.setText( "TreeData" + modelCounter++ );
        }
        comp.setModelName( modelName.getText() );
    }

    /**
     * Sets every node in pre-order to the tree's type; each node reached must carry a
     * NodeProperties user object.
     */
    void setTreeDataSourceType( DataSourceTreeNode node )
    {
        if( node == null )
        {
            return;
        }
        NodeProperties data = (NodeProperties) node.getUserObject();
        data.setDataSourceType( ((TreeProperties)target).getDataSourceType() );

        Enumeration e = node.children();
        while( e.hasMoreElements() )
        {
            setTreeDataSourceType( (DataSourceTreeNode)e.nextElement() );
        }
    }

    /**
     * A String is taken as the path of a serialization file and a TreeProperties as the model
     * itself; values of any other type are ignored.
     */
    public void setValue( Object value)
    {
        if( value instanceof String )
        {
            if( TRACE ) System.out.println("setValue::Deserialize from file: " + value );
            try
            {
                TreeProperties new_model = (TreeProperties)SerializedProperties.fromFile( (String) value );
                Object old_target = target;
                // target is replaced before the event fires, because the handlers reached from
                // JCDataValueChanged read target.
                target = new_model;
                System.out.println("Change model from "
                                    + System.getProperty("line.separator")
                                    + old_target
                                    + System.getProperty("line.separator")
                                    + "to"
                                    + System.getProperty("line.separator")
                                    + new_model);
                new_model.addJCDataListener( this );
                new_model.setSerializationFile( (String) value );
                // The synthetic event refreshes the view through JCDataValueChanged, and the
                // property change then tells outside listeners about the old and new models.
                new_model.fireJCDataEvent(new JCDataEvent(new_model));
                support.firePropertyChange ("TreeProperties", old_target, target );
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                if( ex instanceof FileNotFoundException )
                {
                    ErrorDialog.showError(this, ex + System.getProperty("line.separator") + LocaleBundle.string("Failed to load because file not found") );
                }
                else
                {
                    ErrorDialog.showError(this, ex + System.getProperty("line.separator") + LocaleBundle.string("Failed to deserialize") );
                }
                // After the error dialog the failure is still raised, so the caller of setValue
                // sees an IllegalArgumentException.
                throw new IllegalArgumentException(ex.toString ());
            }
        }
        else if( value instanceof TreeProperties )
        {
            TreeProperties comp = (TreeProperties) target;
            comp = (TreeProperties) value;
            // The tree's type is synced from the root before display, so the first data event does
            // not trigger a retype.
            if( comp.getRoot() != null && comp.getRoot().getUserObject() != null )
                comp.setDataSourceType( ((NodeProperties)comp.getRoot().getUserObject()).getDataSourceType() );
            comp.addJCDataListener( this );
            try
            {
                target = comp;
                System.out.println("Show tree component " + comp);
                showNewBeanComponent();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ErrorDialog.showError( this, e + System.getProperty("line.separator") + LocaleBundle.string("Failed to serialize") );
            }

        }
    }

    /**
     * Refreshes the Serialization page, rebuilds the metadata tree, rebuilds the outliner from the
     * root and finally shows the model name.
     */
    public void showNewBeanComponent()
    {
        TreeProperties comp = (TreeProperties)target;
        serializationPage.setSerializedProperties( comp );

        initializing = true;
        createMetaDataTree();
        // Clearing the model first lets the later null check tell whether buildTree installed a
        // new one; reload and expandTree run only in that case.
        outliner.setModel( null );
        if( target != null )
        {
            buildTree( null, ((TreeProperties)target).getRoot() );
            if( outliner.getModel() != null )
            {
                ((DataSourceTreeModel)outliner.getModel()).reload();
                expandTree();
            }
        }

        modelName.setText( comp.getModelName() );
        initializing = false;
    }

} // END TreePropertiesEditor class
