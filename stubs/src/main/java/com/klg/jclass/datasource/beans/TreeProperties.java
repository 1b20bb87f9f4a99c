/*
 * Stand-in for com.klg.jclass.datasource.beans.TreeProperties of the JClass DataSource library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The properties of a JCTreeData bean: a tree of DataSourceTreeNodes whose user objects are the
 * NodeProperties of each level, the model name and the data source type shared by all nodes.
 * Changes of a node's properties are passed on to this object's own JCDataListeners.
 */
public class TreeProperties extends SerializedProperties implements JCDataListener {
    static final long serialVersionUID = 4137751229416630528L;

    private static final String base = "jctreecomp";
    private static int counter = 0;

    protected DataSourceTreeNode root;
    protected String modelName;
    protected int dataSourceType = NodeProperties.JDBC;

    public TreeProperties() {
        this(NodeProperties.JDBC, null);
    }

    public TreeProperties(int type, String model_name) {
        dataSourceType = type;
        modelName = model_name;
        setDefaultSerializationFileBase(base);
        serializationFile = getDefaultSerializationFile(base, counter++);
    }

    /** Loads the properties from a serialized resource of the class loader. */
    public TreeProperties(String resource_name, ClassLoader cl) throws DataModelException {
        this(resource_name, cl, null, null);
    }

    /**
     * Loads the properties from a serialized resource and gives every node whose data source
     * name is in names the data source at the same index.
     */
    public TreeProperties(String resource_name, ClassLoader cl, String[] names,
                          Object[] data_sources) throws DataModelException {
        try {
            TreeProperties tp = (TreeProperties) fromResource(cl, resource_name);
            root = tp.root;
            modelName = tp.modelName;
            dataSourceType = tp.dataSourceType;
            serializationFile = tp.serializationFile;
            resourceName = resource_name;
            defaultSerializationFileBase = tp.defaultSerializationFileBase;
        } catch (Exception ex) {
            throw new DataModelException(107, ex);
        }
        listenTo(root);
        if (names != null && data_sources != null) {
            setDataSources(root, names, data_sources);
        }
    }

    private void setDataSources(DataSourceTreeNode node, String[] names, Object[] sources) {
        if (node == null) {
            return;
        }
        NodeProperties np = (NodeProperties) node.getUserObject();
        if (np != null) {
            for (int i = 0; i < names.length && i < sources.length; i++) {
                if (names[i] != null && names[i].equals(np.getDataSourceName())) {
                    np.setDataSource(sources[i]);
                    break;
                }
            }
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            setDataSources((DataSourceTreeNode) e.nextElement(), names, sources);
        }
    }

    /** Registers this object as listener of every node's properties below node. */
    private void listenTo(DataSourceTreeNode node) {
        if (node == null) {
            return;
        }
        if (node.getUserObject() instanceof NodeProperties) {
            ((NodeProperties) node.getUserObject()).addJCDataListener(this);
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            listenTo((DataSourceTreeNode) e.nextElement());
        }
    }

    public DataSourceTreeNode getRoot() {
        return root;
    }

    public void setRoot(DataSourceTreeNode root) {
        this.root = root;
        listenTo(root);
        setChanged();
        fireJCDataEvent(new JCDataEvent(this));
    }

    /** Drops the whole tree. */
    public void removeAll() {
        root = null;
        setChanged();
        fireJCDataEvent(new JCDataEvent(this));
    }

    /** Removes a node (and its subtree) from the tree; removing the root empties it. */
    public void remove(DataSourceTreeNode node) {
        if (node == null) {
            return;
        }
        if (node == root) {
            root = null;
        } else if (node.getParent() != null) {
            node.removeFromParent();
        }
        setChanged();
        fireJCDataEvent(new JCDataEvent(this));
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String name) {
        if (isSameString(modelName, name)) {
            return;
        }
        modelName = name;
        setChanged();
    }

    public int getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(int type) {
        if (dataSourceType == type) {
            return;
        }
        dataSourceType = type;
        setChanged();
    }

    private void collect(DataSourceTreeNode node, Vector names, Vector sources) {
        if (node == null || node.getUserObject() == null) {
            return;
        }
        NodeProperties np = (NodeProperties) node.getUserObject();
        names.addElement(np.getDataSourceName());
        sources.addElement(np.getDataSource());
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            collect((DataSourceTreeNode) e.nextElement(), names, sources);
        }
    }

    /** The data source names of the nodes, depth first (same order as getDataSources). */
    public String[] getDataSourceNames() {
        Vector names = new Vector();
        collect(root, names, new Vector());
        String[] a = new String[names.size()];
        names.copyInto(a);
        return a;
    }

    /** The data source objects of the nodes, depth first (same order as getDataSourceNames). */
    public Object[] getDataSources() {
        Vector sources = new Vector();
        collect(root, new Vector(), sources);
        Object[] a = new Object[sources.size()];
        sources.copyInto(a);
        return a;
    }

    /** A node's properties changed: tell this tree's listeners, naming the node's properties. */
    public void JCDataValueChanged(JCDataEvent event) {
        setChanged();
        NodeProperties np = event.getNodeProperties();
        if (np == null && event.getSource() instanceof NodeProperties) {
            np = (NodeProperties) event.getSource();
        }
        fireJCDataEvent(new JCDataEvent(this, np));
    }

    public String toString() {
        return getClass().getName() + "[" + modelName + ", " + serializationFile + "]";
    }
}
