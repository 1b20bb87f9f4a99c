package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.higrid.JCVersion;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCListenerList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * GridProperties class holds all information required by JCHiGrid.
 */
public class GridProperties extends com.klg.jclass.datasource.beans.SerializedProperties implements JCHiGridListener {
	static final long serialVersionUID = -8818261247530958236L;
      /**
       * Default type 1 also applies to the resource constructors, which set it only through a
       * loaded resource.
       */
      protected int dataSourceType = 1;
    private DataSourceTreeModel tree;

    /**
     * Transient: data sources are supplied at construction and are null after deserialization.
     */
    private transient Object[] dataSources;
    private transient String[] dataSourceNames;

    private String modelName, dataBinding;
     /**
      * Transient, so a deserialized copy starts with no listeners and the re-entrancy flag false.
      */
     private transient JCListenerList JCHiGridListeners = null;
    private transient boolean isFiringJCHiGridEvent = false;

    /**
     * Static and shared by all instances; holds the version string of the most recently read
     * object.
     */
    private static transient String serializedVersion = new String("");

    private static final String base = "jchigrid";

    private final static boolean TRACE = false;


    /**
     * Per-class counter for default serialization file names; subclasses substitute their own
     * through getCounter/setCounter.
     */
    private static int counter = 0;

    /**
     * Shared by every instance, subclasses included. Successive objects from the type constructor
     * get HiGridData1, HiGridData2, and so on.
     */
    private static int counterModelName = 1; // used to construct the default model name
    
    protected boolean externalDS;

    
    /**
     * Constructor.
     */
    public GridProperties() {
        this(1, false);
    }

    /**
     * Constructor.
     * @param type the type of the data source.
     * @param externalDS true if external data sources are used.
     */
    public GridProperties(int type, boolean externalDS) {
        dataSourceType = type;
        this.externalDS = externalDS;
        tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

        // getBase() is virtual, so a subclass's base names the file.
        setDefaultSerializationFileBase(getBase());
        serializationFile = SerializedProperties.getDefaultSerializationFile(getBase(), getCounter());
        try {
            // update counter
            String s = serializationFile.substring(serializationFile.indexOf(getBase())+getBase().length());
            s = s.substring(0, s.indexOf(".ser"));
            setCounter( Integer.parseInt(s) );
        }catch(Exception e){}

        // Only this constructor assigns a default model name. The resource constructors leave it
        // null unless a loaded resource supplies one.
        modelName = new StringBuffer("HiGridData").append(counterModelName++).toString();
         
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, Class caller_class) throws DataModelException {
        this(resource_name, caller_class, null, null);
    }
     
    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @param sfile the name of the serialization file.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, Class caller_class, String sfile) throws DataModelException {
        this(resource_name, caller_class, sfile, null, null);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @param sfile the name of the serialization file.
     * @param names the names of the data sources to match those specified in NodeProperties.
     * @param data_sources the external data sources.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, Class caller_class, String sfile, String[] names, Object[] data_sources) throws DataModelException {
        this(resource_name, caller_class, sfile, names, data_sources, false);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @param sfile the name of the serialization file.
     * @param names the names of the data sources to match those specified in NodeProperties.
     * @param data_sources the external data sources.
     * @param externalDS true if external data sources are used.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, Class caller_class, String sfile, String[] names, Object[] data_sources, boolean externalDS) throws DataModelException {

    	// The tree must exist before copyProperties, because setRoot writes into it.
    	try {
			tree = new DataSourceTreeModel( DataSourceTreeModel.NullRoot);

			if (resource_name != null) {
				// Any failure here, including a resource that is not a GridProperties, surfaces as
				// DataModelException 107.
				GridProperties comp = (GridProperties) SerializedProperties.fromResource(caller_class, resource_name);
				copyProperties(comp);
			} else {
				int c = getCounter();
				// Counter 2 gives "jchigrid2.ser" and advances the counter to 3; the resource name
				// becomes that same file name.
				serializationFile = new StringBuffer(getBase()).append(c++).append(".ser").toString();
				setCounter(c);
				resourceName = serializationFile;
				// externalDS comes from the argument only for a new object; a loaded one keeps the
				// resource's value.
				this.externalDS = externalDS;
			}
			dataSources = data_sources;
			dataSourceNames = names;
			// A mismatch only shows an error dialog; the object is still built with the resource's
			// setting.
			if(this.externalDS != externalDS)
				ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));
	    	}catch(Exception ex) {
    			throw new DataModelException(107, ex);
    		}
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @param names the names of the data sources to match those specified in NodeProperties.
     * @param data_sources the external data sources.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, Class caller_class, String[] names, Object[] data_sources) throws DataModelException {
        this(resource_name, caller_class, names, data_sources, false);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @param names the names of the data sources to match those specified in NodeProperties.
     * @param data_sources the external data sources.
     * @param externalDS true if external data sources are used.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, Class caller_class, String[] names, Object[] data_sources, boolean externalDS) throws DataModelException {

    	try {
			// Same sequence as the sfile variant.
			tree = new DataSourceTreeModel( DataSourceTreeModel.NullRoot);

			if (resource_name != null) {
				GridProperties comp = (GridProperties) SerializedProperties.fromResource(caller_class, resource_name);
				copyProperties(comp);
			} else {
				int c = getCounter();
				serializationFile = new StringBuffer(getBase()).append(c++).append(".ser").toString();
				setCounter(c);
				resourceName = serializationFile;
				this.externalDS = externalDS;
			}
			dataSources = data_sources;
			dataSourceNames = names;
			if(this.externalDS != externalDS)
				ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));
    		}catch(Exception ex) {
    			throw new DataModelException(107, ex);
    		}
    }
     
    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param cl the ClassLoader to load the resource.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
     public GridProperties(String resource_name, ClassLoader cl) throws DataModelException {
        this(resource_name, cl, null, null);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param cl the ClassLoader to load the resource.
     * @param names the names of the data sources to match those specified in NodeProperties.
     * @param data_sources the external data sources.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, ClassLoader cl, String[] names, Object[] data_sources)  throws DataModelException {
        this(resource_name, cl, names, data_sources, false);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param cl the ClassLoader to load the resource.
     * @param names the names of the data sources to match those specified in NodeProperties.
     * @param data_sources the external data sources.
     * @param externalDS true if external data sources are used.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public GridProperties(String resource_name, ClassLoader cl, String[] names, Object[] data_sources, boolean externalDS)  throws DataModelException {
    	try {
			tree = new DataSourceTreeModel( DataSourceTreeModel.NullRoot);

			if (resource_name != null) {
				// Loads through the ClassLoader variant of fromResource.
				GridProperties comp = (GridProperties) fromResource(cl, resource_name);
				copyProperties(comp);
			} else {
				int c = getCounter();
				serializationFile = new StringBuffer(getBase()).append(c++).append(".ser").toString();
				setCounter(c);
				resourceName = serializationFile;
				this.externalDS = externalDS;
			}
			dataSources = data_sources;
			dataSourceNames = names;
			if(this.externalDS != externalDS)
				ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));
    		}catch(Exception ex) {
    			throw new DataModelException(107, ex);
    		}
    }

    /**
     * Constructor.
     * @param externalDS the type of the data sources (internal or external).
     */
    public GridProperties(boolean externalDS) {
        this(1, externalDS);
    }

    /**
     * This is called to respond to a JCHiGridEvent.
     * @param e the JCHiGridEvent.
     * @see JCHiGridEvent
     */
    public void JCHiGridValueChanged(JCHiGridEvent e) {
        // Any grid event marks these properties changed before it is passed on.
        setChanged();

        // Value 2 makes the node retrieve all fields.
        if (e.getJCHiGridNode() != null && e.getValue() == 2)
            ( e.getJCHiGridNode()).setDoRetrieveAllFields(true);

        // Re-fired with this object as source; the firing guard keeps a listener that fires back
        // from looping.
        fireJCHiGridEvent( new JCHiGridEvent(this, e.getValue(), e.getJCHiGridNode(), e.getNodeProperties()));
    }

    /**
     * Registers a listener to receive JCHiGridEvents.
     * @param listener the listener to be notified.
     */
    public synchronized void addJCHiGridListener(JCHiGridListener listener) {

        // JCListenerList.add returns the list to keep, so the result must be reassigned.
        JCHiGridListeners = JCListenerList.add (JCHiGridListeners, listener);

    }

    /**
     * Depth-first dump. Each node prints at its level and its children at level + 1; a null node
     * adds nothing.
     */
    private void buildTree(StringBuffer s, DataSourceTreeNode node, int level) {
        
        if (node == null)
            return;

        s.append("\n\tLEVEL: "+(level++));
        s.append("\n");
        s.append(node);
        s.append("\n");
        s.append(node.getUserObject());
        s.append("\n");

        com.klg.jclass.datasource.TreeIterator ti = node.getIterator();

        while (ti.hasMoreElements()) {
            DataSourceTreeNode child = (DataSourceTreeNode) ti.nextElement();
            buildTree(s, child, level);
        }
    }

    /**
     * Each setter marks the object changed except setExternalDS; setRoot always does.
     */
    private void copyProperties(GridProperties comp) {
        setRoot(comp.getRoot());
        setSerializationFile(comp.getSerializationFile());
        setResourceName(comp.getResourceName());
        setDataSourceType(comp.getDataSourceType());
        setModelName(comp.getModelName());
        setDataBinding(comp.getDataBinding());
        setExternalDS(comp.isExternalDS());
    }

    /**
     * Fires a JCHiGridEvent.
     * @param event the JCHiGridEvent.
     * @see JCHiGridEvent
     */
    public void fireJCHiGridEvent(JCHiGridEvent event) {

        // Guard against re-entrant firing, except for events of value 3
        boolean checkInFire = (event.getValue() != 3);

        // While listeners run, nested fires of any value except 3 are dropped. Value 3 always goes
        // through and never touches the flag.
        if (checkInFire) {
            if (isFiringJCHiGridEvent) return;

            isFiringJCHiGridEvent = true;
        }

        Enumeration e = JCListenerList.elements(JCHiGridListeners);

        JCHiGridListener listener;

        try {
        while (e.hasMoreElements()) {
            listener = (JCHiGridListener) e.nextElement();

            listener.JCHiGridValueChanged(event);

        }
        } finally {
        if( checkInFire)
            isFiringJCHiGridEvent = false;
        }
    }

    /**
    * Deserializes and returns a GridProperties from a Java resource. 
    * The resource must be a serialized GridProperties object. 
    * @param cl the ClassLoader to load the resource.
    * @param name the name of the resource.
    * @exception ClassNotFoundException if the serialized object is of an unknown class
    * @exception IOException if the resource could not be found, accessed, or used to 
    * deserialize the contained object
    */
    public static SerializedProperties fromResource(ClassLoader cl, String name) throws ClassNotFoundException, IOException {
        // Deserializing something other than a GridProperties fails here with ClassCastException.
        GridProperties comp = (GridProperties) com.klg.jclass.datasource.beans.SerializedProperties.fromResource(cl, name);

        return comp;
    }

    /**
     * Get the base string for this object.
     * The base string is used in the children classes
     * to generate the unique resource file name without
     * instantiating the base object.
     * @see #getCounter
     */
    protected String getBase() {
        return base;
    }

    /**
     * Gets counter to create unique resource file names.
     */
    protected int getCounter() {
        return counter;
    }

    /**
     * Gets data binding for this JCHiGrid data source.
     */
    public String getDataBinding() {
        return dataBinding;
    }

    /**
     * Gets data source names.
     */
    public String[] getDataSourceNames() {
        return dataSourceNames;
    }

    /**
     * Gets data source type for this JCHiGrid data source.
     */
    public int getDataSourceType() {

        return dataSourceType;
    }

    /**
     * Gets data sources.
     */
    public Object[] getDataSources() {
        return dataSources;
    }

    /**
     * Gets model name for this JCHiGrid data source.
     */
    public String getModelName() {
        return (modelName);
    }

    /**
     * Gets root data source node of this JCHiGrid.
     */
    public DataSourceTreeNode getRoot() {
        // Null after removeAll().
        return (DataSourceTreeNode) tree.getRoot();
    }

    /**
     * Gets the version read from the last deserialized object.
     */
    public static synchronized String getSerializedVersion() {
        return serializedVersion;
    }

    /**
     * Gets the version written when serializing.
     */
    public static String getVersion() {
        return JCVersion.getVersionNumber();
    }

    /**
     * Tests whether external data sources are used.
     * @return true if external data sources are used in this JCHiGrid.
     */
    public boolean isExternalDS() {
    	return externalDS;
    }

    /**
     * Must read in the order writeObject writes: the version string first, then the default
     * fields.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        // read the version written ahead of the fields
        synchronized(serializedVersion){
        // Failures are printed and rethrown as IOException.
        try {
            serializedVersion = (String) in.readObject();
            in.defaultReadObject();
        }catch(IOException e) {e.printStackTrace(System.out); throw e;}
        catch(Exception e) {e.printStackTrace(System.out); throw (IOException) new IOException(e.toString()).initCause(e);}
        }

    }

    /**
     * Removes the given data source node; removes all if it has no parent.
     */
    public void remove(DataSourceTreeNode  child) {
        // A child without a parent is taken as the root and clears the whole tree.
        DataSourceTreeNode parent = (DataSourceTreeNode) child.getParent();

        if (parent == null)
            removeAll();
        else
            parent.remove(child);

        setChanged();
    }

    /**
     * Removes root data source node from JCHiGrid this data source.
     */
    public void removeAll() {
        tree.setRoot(null);
        setChanged();
    }

    /**
     * Removes a listener to events from this JCHiGrid.
     * @param listener the listener to be removed.
     */
    public synchronized void removeJCHiGridListener(JCHiGridListener listener) {

        JCHiGridListeners = JCListenerList.remove (JCHiGridListeners, listener);

    }
    protected void setChanged() {

        super.setChanged();

    }

    /**
     * Sets counter to create unique resource file names.
     */
    protected void setCounter(int count) {
        counter = count;
    }

    /**
     * Sets data binding for this JCHiGrid data source.
     */
    public void setDataBinding(String newVal) {
        // No change is recorded when isSameString reports the values equal.
        if (isSameString(dataBinding, newVal))
            return;

        dataBinding = newVal;

        setChanged();
    }

    /**
     * Sets data source type for this JCHiGrid data source.
     */
    public void setDataSourceType(int type) {
        if (dataSourceType == type)
            return;

        dataSourceType = type;

        setChanged();
    }

    /**
     * Sets external data source flag.
     * @param externalDS external data sources flag to set.
     */
    public void setExternalDS(boolean externalDS) {
    	// Unlike the other setters, this does not mark the object changed.
    	this.externalDS = externalDS;
    }

    /**
     * Sets model name for this JCHiGrid data source.
     */
    public void setModelName(String newVal) {
        if (isSameString(modelName, newVal))
            return;

        modelName = newVal;

        setChanged();
    }

    /**
     * Sets root data source node.
     */
    public void setRoot(DataSourceTreeNode root) {
        // Marks the object changed even when the same root is set again.
        tree.setRoot(root);

        setChanged();
    }

    /**
     * Gets string representation for this JCHiGrid data source.
     */
    public String toString() {
        String str = super.toString();

        System.getProperty("line.separator");

        return (str);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The version goes ahead of the fields so that readObject can read it first.
        out.writeObject(getVersion());

        try {
            out.defaultWriteObject();
        }catch(IOException e) {e.printStackTrace(System.out); throw e;}
    }

}
