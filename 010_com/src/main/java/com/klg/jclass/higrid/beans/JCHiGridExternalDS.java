package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;

import java.applet.Applet;

/**
	JCHiGridExternalDS is a JavaBean wrapper for the JClass HiGrid
	using ExternalGridProperties.
	<P>
*/
public class JCHiGridExternalDS extends JCHiGrid {

	static final long serialVersionUID = 1839092239185169178L;
	/**
	 * Prefix for names generated when none is given. nameCounter is shared by all instances,
	 * giving higridexternalds0, higridexternalds1 and so on.
	 */
	private static String base = "higridexternalds";
	private static int nameCounter = 0;
	private static final boolean TRACE = false;

	/**
	 * Construct a JCHiGridExternalDS component with the default
	 * NODE column configuration.
	 */
	public JCHiGridExternalDS() {
		this(1);
	}

	public JCHiGridExternalDS(int NodeColumnMode) {
		super(NodeColumnMode, true);
	}

	/**
		Construct a JCHiGridExternalDS component with the specified
		 component name.
	*/
	public JCHiGridExternalDS(Applet applet,
			   java.lang.String name) {
		this();
		this.applet = applet;
		// The counter only advances when name is null.
		setName(name == null ? base + (nameCounter++) : name);
		// Applet parameters are read only when the runtime class name equals this exact string.
		if (getClass().getName().equals("com.klg.jclass.higrid.JCHiGridExternalDS")) {
			getParameters(applet);
		}
	}

	/**
	 * Returns the grid properties if they are ExternalGridProperties,
	 * otherwise null.
	 */
	public ExternalGridProperties getExternalGridProperties() {
		GridProperties comp = getGridProperties();
		if(comp instanceof ExternalGridProperties)
			return (ExternalGridProperties) comp;
		return null;
	}

	public java.lang.String getName() {
		// Returns an empty string rather than null when no name is set.
		return name != null ? name : "";
	}

	public void setExternalGridProperties(ExternalGridProperties comp)
	throws DataModelException {
		setGridProperties(comp);
	}

	public void setExternalGridProperties(java.lang.String resource_name,
								  		  java.lang.ClassLoader cl)
	throws DataModelException {
		setExternalGridProperties(new ExternalGridProperties(resource_name, cl));
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

}
