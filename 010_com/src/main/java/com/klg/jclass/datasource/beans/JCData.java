package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.JCVersion;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCTypeConverter;

import javax.swing.tree.TreeNode;

/**
 * The JClass DataSource JavaBean.
 * It holds the node properties of a data model and delegates the
 * table operations to the root table of its data table tree.
 *
 * Use setNodeProperties to set the connection information.
 */

public class JCData extends TreeData
    implements DataTableModel, java.io.Serializable
{

    static final long serialVersionUID = -2129016695629947676L;

    protected java.lang.String name;
    protected transient java.applet.Applet applet;
    protected MetaDataCreator metaDataCreator = null;
    private NodeProperties comp;
    private DataTableModel table;
    static JCTypeConverter conv = new JCTypeConverter();
    private javax.swing.JComponent component= new javax.swing.JLabel();
    private boolean isComponentSet = false;
    private static String base = "JCData";
    private static int nameCounter = 0;
    private static int descriptionCounter = 0;
	private static final boolean TRACE=false;
    private DataModelListener dataModelListener = new DataModelAdapter();

    /**
     * Creates a JCData
     */
    public JCData()
    {
        this(1);
    }

    /**
     * Each instance takes the next counter value for its default description and model name; with
     * two earlier instances the third becomes "JCData3". The counter is static and not
     * synchronized.
     */
    public JCData( int type )
    {
        // type 1 uses the JDBC meta data creator
        if ( type == 1 )
        {
            metaDataCreator =
            com.klg.jclass.datasource.jdbc.MetaDataCreator.getCreator();
        }
        descriptionCounter++;
        String strDescription = LocaleBundle.string("Node")+descriptionCounter;
        String strModelName = "JCData"+descriptionCounter;
        comp
        = new NodeProperties(type, null, strDescription, strModelName);
        super.setModelName(strModelName);
    }

    /**
     * Creates a JCData for the given applet and bean name.
     */
    public JCData(java.applet.Applet applet, java.lang.String name)
    {
        this();
        this.applet = applet;
        // Without a given name, the bean name is "JCData" plus a separate counter that starts at
        // 0, so the first is "JCData0".
        setName((name == null) ?
                base + (nameCounter++)
                : name);
        // Applet parameters are read only when the runtime class has exactly this name, so
        // subclasses never read them here.
        if (
            this.getClass().getName().equals(
                                             "com.klg.jclass.datasource.JCData"
                                            )
           )
        {
            getParameters(applet);
        }
    }

    /**
     * Sets the current row for this object.
     *
     * @param ordinal_position the position ordinal.
     */
    public void absolute(int ordinal_position) throws DataModelException
    {
        // This and the other delegating methods do nothing, or return a fixed fallback, while no
        // root table is set, that is, before setNodeProperties has run.
        if ( table == null )
        {
            return;
        }
        table.absolute(ordinal_position);
    }

    /**
     * Adds a new data model listener.
     *
     * @param listener the listener object reference.
     */
    public void addDataModelListener(DataModelListener listener)
    {
        // A listener that is already registered, by equals, is neither added again nor initialized
        // again.
        boolean isRegistered = false;
        for (
             java.util.Enumeration e = JCListenerList.elements(listeners);
             e.hasMoreElements();
            )
        {
            if ( listener.equals(e.nextElement()) )
            {
                isRegistered = true;
                break;
            }
        }
        if ( !isRegistered )
        {
            super.addDataModelListener(listener);
        }
        // A listener added after the component is set gets an immediate initialize event for the
        // current root table, so it does not have to wait for the next setNodeProperties. Event
        // type 107 and bookmark -1 match the event fired in setNodeProperties.
        if ( !isRegistered && isComponentSet )
        {
            try
            {
                listener.initialize(
                                    new DataModelEvent(
                                                       dataModelListener,
                                                       listener,
                                                       (DataTableModel) getDataTableTree().getRoot(),
                                                       -1L,
                                                       "",
                                                       107
                                                      )
                                   );
            }
            catch (DataModelException e)
            {
                // A failed initialize is printed and ignored; the listener stays registered.
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a new row into the table.
     *
     * @param originator the object originating the request.
     *
     * @return the bookmark of the new row.
     */
    public long addRow(DataModelListener originator) throws DataModelException
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.addRow(originator);
    }

    /**
     * Inserts a new row into the table.
     *
     * @param originator the object originating the request.
     * @param row the information for the new row.
     *
     * @return the bookmark of the new row.
     */
    public long addRow(DataModelListener originator,
                       Object row) throws DataModelException
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.addRow(originator, row);
    }

    /**
     * Inserts a new row into the table.
     *
     * @param originator the object originating the request.
     * @param row the information for the new row.
     * @param status the status of the new row.
     *
     * @return the bookmark of the new row.
     */
    public long addRow(DataModelListener originator,
                       Object row,
                       int status) throws DataModelException
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.addRow(originator, row, status);
    }

    /**
     * Inserts a new row into the table.
     *
     * @param originator the object originating the request.
     * @param row the information for the new row.
     * @param status the status of the new row.
     * @param ordinal the position for the new row.
     * @return the bookmark of the new row.
     */
    public long addRow(DataModelListener originator,
                       Object row,
                       int status,
                       int ordinal) throws DataModelException
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.addRow(originator, row, status, ordinal);
    }

    /**
     * Moves the current row to the row after the last row.
     */
    public void afterLast()
    {
        if ( table == null )
        {
            return;
        }
        table.afterLast();
    }

    /**
     * Moves the current row to the row before the first row.
     */
    public void beforeFirst()
    {
        if ( table == null )
        {
            return;
        }
        table.beforeFirst();
    }

    /**
     * Cancels any pending edits originated by originator.
     *
     * @param originator the object originating the request.
     */
    public void cancelAllRowChanges( DataModelListener originator )
        throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.cancelAllRowChanges(originator);
    }

    /**
     * Cancels any pending edits for a given row.
     *
     * @param originator the object originating the request.
     * @param bookmark the row to cancel.
     */
    public void cancelRowChanges(DataModelListener originator,
                                 long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.cancelRowChanges(originator, bookmark);
    }

    /**
     * Clears the event queue of the table.
     */
    public void clearEventQueue()
    {
        if ( table == null )
        {
            return;
        }
        table.clearEventQueue();
    }

    /**
     * Commits all changes originated by originator.
     *
     * @param originator the object originating the request.
     */
    public void commitAll(DataModelListener originator) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.commitAll(originator);
    }

    /**
     * Commits the changes of a row.
     *
     * @param originator the object originating the request.
     * @param bookmark the row bookmark to commit.
     * @return true if there is no table, otherwise the result of the table.
     */
    public boolean commitRow(DataModelListener originator,
                             long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return true;
        }
        return table.commitRow(originator, bookmark);
    }

    /**
     * Commits the changes of the subtree below the given bookmark.
     *
     * @param originator the object originating the request.
     * @param subTreeRootBookmark the bookmark of the subtree root.
     */
    public void commitSubTree(DataModelListener originator,
                              long subTreeRootBookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.commitSubTree(originator, subTreeRootBookmark);
    }

    /**
     * Calls to table to perform a conditionalCommit
     */
    public void conditionallyCommitYourselfAndChildren(
                                                       DataModelListener originator
                                                      ) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.conditionallyCommitYourselfAndChildren(originator);
    }

    /**
     * Creates and sets the MetaData and tables
     *
     * @exception DataModelException cannot create a table with the given specification.
     */
    protected void createMetaData() throws DataModelException
    {
        // metaDataCreator is set only for type 1, so any other type must override this method or
        // it throws a NullPointerException.
        metaDataCreator.createMetaData(this, null, comp);
    }

    /**
     * Creates a new row that can be inserted into this object at
     * this level and returns it.
     *
     * @return the new row.
     */
    public Object createNewRow() throws DataModelException
    {
        if ( table == null )
        {
            return null;
        }
        return table.createNewRow();
    }

    /**
     * Creates a table for the given bookmark and node.
     */
    public DataTableModel createTable(DataModelListener originator,
                                      long bookmark,
                                      TreeNode node) throws DataModelException
    {
        if ( table == null )
        {
            return null;
        }
        return table.createTable(originator, bookmark, node);
    }

    /**
     * Deletes the cached children of the table.
     *
     * @param originator the object originating the request.
     */
    public void deleteCacheChildren(DataModelListener originator) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.deleteCacheChildren(originator);
    }

    /**
     * Deletes the row with the given bookmark.
     */
    public void deleteRow(DataModelListener originator,
                          long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.deleteRow(originator, bookmark);
    }

    /**
     * Moves the current row to the first row
     *
     * @return false if there is no table, otherwise the result of the table.
     */
    public boolean first()
    {
        if ( table == null )
        {
            return false;
        }
        return table.first();
    }

    /**
     * About information display in component editor.
     *
     * @return information regarding this component.
     */
    public java.lang.String getAbout()
    {
        return LocaleBundle.string("About JClass Datasource");
    }

    /**
     * Fills the given vector with the ancestors of the table.
     *
     * @param ancestors the ancestors.
     */
    public void getAncestors(java.util.Vector ancestors)
    {
        if ( table == null )
        {
            return;
        }
        table.getAncestors(ancestors);
    }

    /**
     * Return's the applet's context
     *
     * @returns the AppletContext of the applet of this bean.
     */
    public java.applet.AppletContext getAppletContext()
    {
        return getAppletContext(applet);
    }

    /**
     * Return's the applet's context
     *
     * @returns the AppletContext, or null if there is none.
     */
    public static
    java.applet.AppletContext getAppletContext(final java.applet.Applet applet)
    {
        // Any exception while asking the applet for its context counts as having no context.
        try
        {
            if ( applet != null )
            {
                return applet.getAppletContext();
            }
        }
        catch (Exception e)
        {}
        return null;
    }

    public int getCommitPolicy()
    {
        return comp.getCommitPolicy();
    }

    /**
     * Needed for commands to find the bookmark of the currently
     * active row.
     */
    public long getCurrentBookmark() throws DataModelException
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.getCurrentBookmark();
    }

    public int getCurrentRowStatus() throws DataModelException
    {
        // Without a table the status 4 is returned, the same fallback getRowStatus uses.
        if ( table == null )
        {
            return 4;
        }
        return table.getRowStatus(table.getCurrentBookmark());
    }

    /**
     * Returns the cursor for this model.
     * @return the cursor for this model
     */
    public int getCursor()
    {
        if ( table == null )
        {
            return -1;
        }
        return table.getCursor();
    }

    /**
     * Returns the bookmarks for deleted rows.
     *
     * @return a list of deleted bookmarks.
     */
    public long[] getDeletedRowBookmarks()
    {
        if ( table == null )
        {
            return null;
        }
        return table.getDeletedRowBookmarks();
    }

    /**
     * Returns the description of this component.
     *
     * @return the description, or an empty string if none is set.
     */
    public java.lang.String getDescription()
    {
        return comp.getDescription() == null ? ""
               : comp.getDescription();
    }

    /**
     * Returns the bookmarks for inserted rows.
     *
     * @return a list of added bookmarks.
     */
    public long[] getInsertedRowBookmarks()
    {
        if ( table == null )
        {
            return null;
        }
        return table.getInsertedRowBookmarks();
    }

    /**
     *
     * Return internal data for a given identifier
     *
     * @param user the identifier for the internal data.
     *
     * @return the internal data for a given identifier
     */
    public Object getInternalData(Object user)
    {
        if ( table == null )
        {
            return null;
        }
        return table.getInternalData(user);
    }

    /**
     * Retrieves the metadata for this model.
     *
     * @return a MetaDataModel object reference.
     */
    public MetaDataModel getMetaData()
    {
        if ( table == null )
        {
            return null;
        }
        return table.getMetaData();
    }

    /**
     * Returns the name of this bean
     */
    public java.lang.String getName()
    {
        return name == null ? "" : name;
    }

    public NodeProperties getNodeProperties()
    {
        return comp;
    }

    /**
     * Returns a parameter value; always an empty string here.
     *
     * @return a parameter value.
     */

    String getParam(String param)
    {
        return "";
    }

    /**
     * Reads parameters through JCDataConverter with this bean as the source.
     */
    protected void getParameters()
    {
        JCDataConverter.getParams(this);
    }

    /**
     * Obtains parameter information for the given applet.
     *
     */

    public void getParameters(java.applet.Applet applet)
    {
        getParameters(applet, null);
    }

    /**
     * Obtains parameter information from a params, jars or properties file.
     * @param file name of JAR or properties file.
     *
     */
    public void getParameters(java.applet.Applet applet, String file)
    {
        // getParam always returns "", never null, so this test is always false and getParameters()
        // always runs.
        this.applet = applet;
        // This is a check for a parameter file declared in an applet. Either
        // declared via the parameter string or explicitly via param file argument.
        if (
            file == null && (file = getParam("paramFile")) == null
            && getAppletContext() == null
           )
        {
            return;
        }
        getParameters();
        return;
    }

    /**
     * Returns -1 for JCData.
     */
    public long getParentBookmark()
    {
        return -1L;
    }

    /**
     *
     * Returns data for a given row and column name.
     *
     * @param bookmark the bookmark for the row to retrieve.
     * @param column_identifier the column name
     *
     * @return the data for the given bookmark.
     */
    public Object getResultData(long bookmark,
                                String column_identifier) throws DataModelException
    {
        if ( table == null )
        {
            return null;
        }
        return table.getResultData(bookmark, column_identifier);
    }

    /**
     * Returns the bookmark of the root ancestor row of the given row.
     *
     * @param i the bookmark for the row.
     *
     * @return the bookmark of the root ancestor row.
     */
    public long getRootAncestorBookmark(long i)
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.getRootAncestorBookmark(i);
    }

    /**
     * Returns the number of rows in the table
     *
     * @return the number of rows in the table
     */
    public int getRowCount()
    {
        if ( table == null )
        {
            return -1;
        }
        return table.getRowCount();
    }

    /**
     * Returns the row identifier of the given row.
     */
    public long getRowIdentifier(int row)
    {
        if ( table == null )
        {
            return -1L;
        }
        return table.getRowIdentifier(row);
    }

    /**
     * Returns the row index for the given bookmark
     *
     * @return the row index for the given bookmark
     */
    public int getRowIndex(long bookmark)
    {
        if ( table == null )
        {
            return -1;
        }
        return table.getRowIndex(bookmark);
    }

    /**
     * Returns the modification status of a given row.
     *
     * @return the modification status of a given row
     */
    public int getRowStatus(long bookmark)
    {
        if ( table == null )
        {
            return 4;
        }
        return table.getRowStatus(bookmark);
    }

    /**
     * Retrieves the table.
     *
     * @param bookmark the bookmark of the parent row of the table.
     *
     * @return the table
     */
    public DataTableModel getTable(long bookmark,
                                   TreeNode node)
    {
        if ( table == null )
        {
            return null;
        }
        return table.getTable(bookmark, node);
    }

    /**
     * Returns the bookmarks for updated rows.
     *
     * @return a list of updated bookmarks.
     */
    public long[] getUpdatedRowBookmarks()
    {
        if ( table == null )
        {
            return null;
        }
        return table.getUpdatedRowBookmarks();
    }

    /**
     *
     * Return user data for a given identifier
     *
     * @param user the identifier for the user data.
     *
     * @return the user data for a given identifier
     */
    public Object getUserData(Object user)
    {
        if ( table == null )
        {
            return null;
        }
        return table.getUserData(user);
    }

    /**
     * Version information display in component editor.
     *
     * @return information regarding the version of this component.
     */
    public java.lang.String getVersion()
    {
        return JCVersion.getVersionString();
    }

    /**
     * Checks if the current row pointer is after the last row.
     *
     * @return true if the row is after the last row otherwise false
     */
    public boolean isAfterLast()
    {
        if ( table == null )
        {
            return false;
        }
        return table.isAfterLast();
    }

    /**
     * Checks if the current row pointer is before the first row.
     *
     * @return true if the row is before the first row otherwise false
     */
    public boolean isBeforeFirst()
    {
        if ( table == null )
        {
            return false;
        }
        return table.isBeforeFirst();
    }

    /**
     * Is the table modified.
     *
     * @return true if the table is modified.
     */
    public boolean isModified()
    {
        if ( table == null )
        {
            return false;
        }
        return table.isModified();
    }

    /**
     * Determines if the subtree below the given bookmark is modified.
     *
     * @return the modification value
     */
    public boolean isSubTreeModified(long subTreeRootBookmark)
    {
        if ( table == null )
        {
            return false;
        }
        return table.isSubTreeModified(subTreeRootBookmark);
    }

    /**
     * Is the table or any child table modified?
     *
     * @return true if the table is modified.
     */
    public boolean isTableOrChildrenModified()
    {
        if ( table == null )
        {
            return false;
        }
        return table.isTableOrChildrenModified();
    }

    /**
     * Moves to the last row
     *
     * @return false if there is no table, otherwise the result of the table.
     */
    public boolean last()
    {
        if ( table == null )
        {
            return false;
        }
        return table.last();
    }

    /**
     * Moves to the row identified by bookmark.
     */
    public void moveCursorToRow(long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.moveCursorToRow(bookmark);
    }

    public void moveToRow(long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.moveToRow(bookmark);
    }

    /**
     * Moves the current row to the next row.
     */
    public boolean next()
    {
        if ( table == null )
        {
            return false;
        }
        return table.next();
    }

    /**
     * Moves the current row to the previous
     *
     * @return false if there is no table, otherwise the result of the table.
     */
    public boolean previous()
    {
        if ( table == null )
        {
            return false;
        }
        return table.previous();
    }

    /**
     * Processes the event queue of the table.
     *
     * @param originator the object originating the request.
     */
    public void processEventQueue(DataModelListener originator) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.processEventQueue(originator);
    }

    /**
     * After deserialization the bean registers itself unless the same object is already
     * registered. Any failure is printed to standard output and rethrown as an IOException.
     */
    private void readObject(java.io.ObjectInputStream in) throws
    java.io.IOException
    {
        try
        {
            in.defaultReadObject();
            if ( !DataSourceBeanInstance.getInstances().contains(this) )
            {
                DataSourceBeanInstance.addInstance(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            throw NodeProperties.toIOException(e);
        }
    }

    /**
     * Moves the relative number of rows.
     */
    public void relative(int rows) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.relative(rows);
    }

    public DataTableModel requeryLevel() throws DataModelException
    {
        if ( table == null )
        {
            return null;
        }
        return table.requeryLevel();
    }

    /**
     * Requeries the given row.
     *
     * @param originator the object originating the request.
     * @param bookmark the row bookmark to requery.
     */
    public void requeryRow(DataModelListener originator,
                           long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.requeryRow(originator, bookmark);
    }

    /**
     * Requeries a row and all of it's child data.
     */
    public void requeryRowAndDetails(DataModelListener originator,
                                     long bookmark) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.requeryRowAndDetails(originator, bookmark);
    }

    /**
     * Requerys a table.
     *
     * @param originator the object originating the request.
     */
    public void requeryTable(DataModelListener originator) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.requeryTable(originator);
    }

    /**
     * About information display in component editor; ignored.
     *
     * @param s information regarding this component.
     */
    public void setAbout(java.lang.String s)
    { // do nothing

    }

    /**
     * The policy is validated first, so an invalid value changes neither the meta data root nor
     * the node properties. Listeners are notified after both are updated.
     */
    public void setCommitPolicy(int commit_policy) throws DataModelException
    {
        JCDataConverter.checkCommitPolicy(commit_policy);
        if ( getMetaDataTree().getRoot() != null )
        {
            ((MetaDataModel)getMetaDataTree().getRoot()).setCommitPolicy(
                                                                         commit_policy
                                                                        );
        }
        comp.setCommitPolicy(commit_policy);
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }

    /**
     * Description is displayed in tree.
     *
     * @param description set description
     */
    public void setDescription(java.lang.String description)
    {
        // The root meta data, if it exists, and the node properties are kept in step, then
        // listeners are notified.
        if ( getMetaDataTree().getRoot() != null )
        {
            ((MetaDataModel)getMetaDataTree().getRoot()).setDescription(
                                                                        description
                                                                       );
        }
        comp.setDescription(description);
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }

    /**
     *
     * Sets internal data for a given identifier
     *
     * @param user the identifier for the internal data.
     * @param data the internal data.
     */
    public void setInternalData(Object user, Object data)
    {
        if ( table == null )
        {
            return;
        }
        table.setInternalData(user, data);
    }

    /**
     * Identifier for use in the NodeProperties.
     */
    public void setModelName(String str)
    {
        // Drops the registry entry under the old name first, so a renamed bean is not found under
        // its old name. It registers under the new name only if no other model already has that
        // name.
        DataSourceBeanInstance.removeInstance(getModelName());
        super.setModelName(str);
        comp.setModelName(str);
        if ( DataSourceBeanInstance.getInstance(str) == null )
        {
            DataSourceBeanInstance.addInstance(this);
        }
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }

    public void setName(java.lang.String name)
    {
        this.name = name;
    }

    /**
     * Order matters. The old registry entry is dropped, the properties are replaced and renamed,
     * the meta data is built, and only then is the root table taken from the data table tree. If
     * createMetaData throws, comp and the name are already changed but the table is not.
     */
    public void setNodeProperties(NodeProperties np)
        throws DataModelException
    {
        if ( !getModelName().equals(np.getModelName()) )
        {
            DataSourceBeanInstance.removeInstance(getModelName());
        }
        this.comp = np;
        setModelName(np.getModelName());
        createMetaData();
        table = (DataTableModel) getDataTableTree().getRoot();
        boolean designTime = JCEnvironment.isDesignTime();
        // At design time the initialize event is fired only once a root table exists; at run time
        // it is always fired, even when the table is null.
        if ( !designTime || designTime && table != null )
        {
            isComponentSet = true;
            fireDataModelEvent(
                               new DataModelEvent(
                                                  dataModelListener,
                                                  dataModelListener,
                                                  (DataTableModel) getDataTableTree().getRoot(),
                                                  -1L,
                                                  "",
                                                  107
                                                 )
                              );
        }
        // Registers again in case setModelName skipped it because another model had the name, and
        // that model has since gone away.
        if ( DataSourceBeanInstance.getInstance(getModelName()) == null )
        {
            DataSourceBeanInstance.addInstance(this);
        }
    }

    public void setNodeProperties(String resource_name,
                                  java.lang.ClassLoader cl)
        throws DataModelException
    {
        setNodeProperties(new NodeProperties(resource_name, cl));
    }

    /**
     *
     * Sets user data for a given identifier
     *
     * @param user the identifier for the user data.
     * @param data the user data.
     */
    public void setUserData(Object user, Object data)
    {
        if ( table == null )
        {
            return;
        }
        table.setUserData(user, data);
    }

    /**
     * Version information display in component editor; ignored.
     *
     * @param s information regarding the version of this component.
     */
    public void setVersion(java.lang.String s)
    { // do nothing

    }

    /**
     * Determines if table2 is an ancestor of the table.
     */
    public boolean tableIsAncestor(DataTableModel table2)
    {
        if ( table == null )
        {
            return false;
        }
        return table.tableIsAncestor(table2);
    }

    /**
     * Updates data in a given cell.
     *
     * @param originator the object originating the request.
     * @param bookmark the bookmark for the row.
     * @param column_identifier the column name
     * @param value the data to be put in the cell.
     */
    public void updateCell(DataModelListener originator,
                           long bookmark,
                           String column_identifier,
                           Object value) throws DataModelException
    {
        if ( table == null )
        {
            return;
        }
        table.updateCell(originator, bookmark, column_identifier, value);
    }
}
