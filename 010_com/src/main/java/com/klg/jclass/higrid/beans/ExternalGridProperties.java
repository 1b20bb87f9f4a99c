package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;

/**
 * ExternalGridProperties is a GridProperties that always uses
 * external data sources.
 */
public class ExternalGridProperties extends GridProperties {
	
	static final long serialVersionUID = 8295898196648158105L;
      /**
       * A base separate from GridProperties, so default names differ. For example, a new object
       * with counter 3 gets "jchigriddb3.ser" rather than "jchigrid3.ser".
       */
      private static final String base = "jchigriddb";
    private final static boolean TRACE = false;
    /**
     * Its own static counter. getCounter/setCounter override the superclass hooks, so numbering
     * here never advances the GridProperties counter.
     */
    private static int counter = 0;

    
    /**
     * Constructor.
     */
    public ExternalGridProperties() {
        // Data source type 1 with external sources.
        this(1, true);
    }

    /**
     * Constructor.
     * @param type the type of the data source.
     * @param externalDS ignored; external data sources are always used.
     */
    public ExternalGridProperties(int type, boolean externalDS) {
        // externalDS is ignored; true is always passed up.
        super(type, true);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public ExternalGridProperties(String resource_name, Class caller_class) throws DataModelException {
        // Resolves to the names/data-sources constructor with both null.
        this(resource_name, caller_class, null, null);
    }
     
    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param caller_class the Class of this Object.
     * @param sfile not used.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
    public ExternalGridProperties(String resource_name, Class caller_class, String sfile) throws DataModelException {
        // sfile is dropped, and names and data sources are null.
        this(resource_name, caller_class, null, null);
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
    public ExternalGridProperties(String resource_name, Class caller_class, String sfile, String[] names, Object[] data_sources) throws DataModelException {
        // true is always passed, so loading a resource saved with internal sources shows the
        // WrongDataSourceType dialog, but construction still completes.
        super(resource_name, caller_class, sfile, names, data_sources, true);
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
    public ExternalGridProperties(String resource_name, Class caller_class, String[] names, Object[] data_sources) throws DataModelException {
        super(resource_name, caller_class, names, data_sources, true);
    }

    /**
     * Constructor.
     * @param resource_name the name of the grid properties resource.
     * @param cl the ClassLoader to load the resource.
     * @exception com.klg.jclass.datasource.DataModelException if could not create the GridProperties object
     * @see #fromResource
     */
     public ExternalGridProperties(String resource_name, ClassLoader cl) throws DataModelException {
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
    public ExternalGridProperties(String resource_name, ClassLoader cl, String[] names, Object[] data_sources) throws DataModelException {
        super(resource_name, cl, names, data_sources, true);
    }

    /**
     * Constructor.
     * @param externalDS ignored; external data sources are always used.
     */
    public ExternalGridProperties(boolean externalDS) {
        // The argument is ignored; type 1 and external sources are always used.
        super(1, true);
    }

    /**
     * Get the base string for this object.
     * The base string is used in the children classes
     * to generate the unique resource file name without
     * instantiating the base object.
     * @see #getCounter
     */
    protected String getBase() {
        // Called virtually from the superclass constructors, so it returns this class's base even
        // during construction.
        return base;
    }

    /**
     * Gets counter to create unique resource file names.
     */
    protected int getCounter() {
        return counter;
    }

    /**
     * Sets counter to create unique resource file names.
     */
    protected void setCounter(int count) {
        counter = count;
    }

}
