package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.JCVersion;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCTypeConverter;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

/**
 * Tree-shaped data bean whose model is built from a TreeProperties tree and registered by model
 * name in DataSourceBeanInstance.
 */
public class JCTreeData extends TreeData implements Serializable {
    
    static final long serialVersionUID = 4891867884806222984L;
    //------------------------------------------------------------------------
    // Declared instance variables
    //------------------------------------------------------------------------
    protected transient Applet applet;
    protected String name;
    protected MetaDataCreator metaDataCreator = null;
    
    TreeProperties comp;
    
    /**
     * Shared by all instances; it is static, so it is not part of the serialized state.
     */
    static JCTypeConverter conv = new JCTypeConverter();

    /**
     * A placeholder JLabel; it is never replaced in this class.
     */
    private JComponent component = new JLabel();

    private boolean isComponentSet = false;
    
    private static String base = "JCTreeData";
    /**
     * Static counters give each instance a distinct generated name such as TreeData3, but they are
     * unsynchronized and reset per class loader.
     */
    private static int nameCounter = 0;
    private static int descriptionCounter = 0;
    private static final boolean TRACE = false;
    
    private DataModelListener dataModelListener = new DataModelAdapter();
    
    public JCTreeData ()
    {
        this(1);
    }
    
    /**
     * Any type other than 1 leaves metaDataCreator null, so createMetaData fails later unless one
     * is assigned.
     */
    public JCTreeData (int type)
    {
        // type 1 uses the JDBC meta data creator
        if (type == 1)
          metaDataCreator = com.klg.jclass.datasource.jdbc.MetaDataCreator.getCreator();
        
        descriptionCounter++;
        String model_name = "TreeData"+descriptionCounter;
        
        comp = new TreeProperties(  type, model_name );
        
        // Uses the superclass setter directly, because this class's setModelName fires events on
        // comp and updates the instance registry.
        super.setModelName(model_name);
    }

    
    /**
     * Initiates a new Tree Data Component in Applet applet with
     * the name of name.  If no name is given, a generated one is used.
     * Parameters are read from the applet only for the exact class
     * "com.klg.jclass.datasource.JCTreeData".
     *
     * @param applet - applet the component is instantiated within
     * @param name - name of the instance of the JCTreeData component
     */
    public JCTreeData (Applet applet, String name) {
        this();
        this.applet =   applet;
        if (name == null)
            name = base + nameCounter++;
        setName(name);
        // The exact name check means subclasses skip automatic parameter loading and must call
        // getParameters themselves.
        if ( this.getClass().getName().equals("com.klg.jclass.datasource.JCTreeData") )
        {
          getParameters(applet);
        }
    }
    
    /**
     * Duplicates are found with equals against the listener list, so a listener is registered at
     * most once.
     */
    public void addDataModelListener(DataModelListener listener) {
        // Check to see if the listener has already been added.
        boolean contains = false;
        Enumeration e = JCListenerList.elements(listeners);
        while (e.hasMoreElements()) {
            if (listener.equals(e.nextElement())) {
                contains = true;
                break;
            }
        }
        if (!contains) { super.addDataModelListener(listener); }
        
        // A listener added after the tree properties were set gets an immediate initialize event
        // (code 107) so it can sync with data that already exists.
        if (!contains && (isComponentSet == true)) {
            try {
                listener.initialize(new DataModelEvent(this,
                                                       dataModelListener,
                                                       (DataTableModel)getDataTableTree().getRoot(),
                                                       -1L,
                                                       "",
                                                       107));
            }
            catch (DataModelException ex) { }
        } 
        
    }
    /**
     * Creates one or more {@link com.klg.jclass.datasource.MetaDataModel MetaDataModel}
     * objects from the root of <tt>comp</tt>.
     */
    protected void createMetaData() throws DataModelException {
        loadModelData(comp.getRoot(), null);
    }

    /**
     * Returns a String describing the JClass product.
     *
     * @return String describing JClass product
     */
    public String getAbout ()
    {
      return LocaleBundle.string("About JClass Datasource");
    }
    public AppletContext getAppletContext() { return getAppletContext(applet); }
    public static AppletContext getAppletContext(Applet applet) {
        if (applet != null) {
            try { return applet.getAppletContext(); }
            catch (Exception e) { return null; }
        } else { return null; }
    }    
    /**
     * Returns the name of the JCTreeData component which is
     * an internal name used to create PROPERTY names
     *
     * @return name of the JCTreeData component
     */
    public String getName() {
        return (name != null) ? name : "";
    }
    
    /**
     * Always returns null, so every parameter lookup here yields null.
     */
    String getParam (String param)
    {
      return null;
    } 
    
    /**
     * Tries to load the properties for the TreeData Component to use
     * from the parameters named "TreeProperties" and "modelName".
     */
    protected void getParameters()
    {
      JCTreeDataConverter.getParams(this);
    }
    /** 
     * Tries to load the properties for the TreeData Component to use
     * from the applet's parameters.
     *
     * @param applet - The Applet instance in which to run the component
     */
    public void getParameters(Applet applet) { 
        getParameters(applet, null);
    }
    /** 
     * Tries to load the properties for the TreeData Component to use
     * from the applet's parameters, if a parameter file is given or
     * an applet context is available.
     *
     * @param applet - The Applet instance in which to run the component
     * @param file - name of the parameterFile
     */
    public void getParameters(Applet applet, String file) {
        this.applet = applet;        
        // Read the file name from the applet.
        if (file == null) {
            file = getParam("paramFile");
        }
        // Parameters are loaded only when a file name was given or the applet has a context.
        if (file != null || getAppletContext() != null) {
            getParameters();
        }
    }

    /**
     * Returns a TreeProperties object associated with this component
     * This object can be used to maniuplate the Tree of {@link com.klg.jclass.datasource.beans.NodeProperties NodeProperties}
     * objects
     *
     * @return TreeProperties object associated with this comopnent
     */    
    public TreeProperties getTreeProperties() {
        return comp;
    }
    
    /**
     * Returns a String describing the version of the JClass product.
     *
     * @return String describing the version of the JClass product.
     */
    public String getVersion ()
    {
        return JCVersion.getVersionString();
    }
    
    /**
     * Depth-first walk: each node's meta model becomes the parent for its children; a node without
     * a user object stops descent into that whole subtree.
     */
    void loadModelData(TreeNode node, MetaDataModel meta_parent)  throws DataModelException
    {
      if (node == null || ((DataSourceTreeNode) node).getUserObject() == null) return;    
      NodeProperties data = (NodeProperties)((DataSourceTreeNode)node).getUserObject();
      MetaDataModel meta = null;
      
      meta = metaDataCreator.createMetaData( this, meta_parent, data);
      
      Enumeration e = node.children();
      
      while( e.hasMoreElements() ) 
        loadModelData((TreeNode) e.nextElement(), meta);   
    }
    
    
    /**
     * Re-registers the deserialized instance so it can be looked up by model name again; read
     * errors are printed, not rethrown.
     */
    private void readObject(ObjectInputStream in) throws IOException {        
        try {
            in.defaultReadObject();
            if ( !DataSourceBeanInstance.getInstances().contains(this) )
              DataSourceBeanInstance.addInstance(this);
            
        }
        catch (Exception e) { e.printStackTrace(System.out); }
    }
    
    /**
     * Sets string returned from getAbout()
     *
     * @param s - unused parameter
     */
    public void setAbout (String s) {}
    
    /**
     * Sets the name of the Model of this component
     *
     * @param s - name of the model
     */
    public void setModelName(String s)
    {
          // Unregisters the old name first so the registry does not keep a stale entry under it.
          DataSourceBeanInstance.removeInstance(getModelName());
          super.setModelName(s);
          comp.setModelName(s);
        
          
          // An existing instance registered under the new name is kept, not replaced.
          if ( DataSourceBeanInstance.getInstance( s) == null)
            DataSourceBeanInstance.addInstance(this);
          
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }
    /**
     * Sets the name of the JCTreeData component which is
     * an internal name used to create PROPERTY names
     *
     * @param name - name to set as the instances's name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Associates a TreeProperties component with the JCTreeData component
     * and creates a Model with the TreeNodeProperty of this input TreeProperties
     * object
     *
     * @param comp TreeProperties object to set as the instances's property
     */
    public void setTreeProperties(TreeProperties comp) throws DataModelException
    {
        // Only drops the old registration when the name actually changes, so re-setting the same
        // properties keeps the entry.
        if ( !getModelName().equals( comp.getModelName() ) )
          DataSourceBeanInstance.removeInstance(getModelName());
        
        this.comp = comp;
        super.setModelName(comp.getModelName());
        
        createMetaData();
        // Listeners are notified, and late-added ones initialized, only if meta data produced a
        // root.
        if (getMetaDataTree().getRoot() != null) {
        isComponentSet = true;
        // Tell the listeners something has happened
        fireDataModelEvent(new DataModelEvent(this, dataModelListener, (DataTableModel)getDataTableTree().getRoot(),
                           -1L, "", 107));}
        
        if ( DataSourceBeanInstance.getInstance(getModelName())==null)
          DataSourceBeanInstance.addInstance(this);
        
    }

    /**
     * Associates a TreeProperties component with the JCTreeData component, loading
     * the TreeProperties with the specified resource Name, found using the input
     * Classloader, passing that to the <tt>setTreeProperties(TreeProperties comp)</tt>
     * method
     *
     * @param resource_name - resource name of the TreeProperties object to load to to set as the instances's property
     * @param cl - classLoader to use when accessing the resource_name
     */
    public void setTreeProperties(String resource_name, ClassLoader cl ) throws DataModelException
    {
        setTreeProperties(new TreeProperties(resource_name, cl));
    }
    /**
     * Allows some other string for it's version number
     *
     * @param s - unused parameter
     */
    public void setVersion (String s) {}         
}
