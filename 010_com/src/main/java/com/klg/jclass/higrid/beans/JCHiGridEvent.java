package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.util.EventObject;

/**
  Event passed by JCHiGrid to help with DataBean value changes.
 */
public class JCHiGridEvent extends EventObject {
	
	/**
	 * Keeping this fixed keeps serialized events readable across compatible changes to the class.
	 */
	static final long serialVersionUID = 5746812506385437419L;
	/**
	 * Event type for a value change of a component within the grid.
	 */
	public static final int HIGRID_BEAN_COMPONENT_VALUE = 1;
	/**
	 * Event type for a value change of a component used by the grid.
	 */
	public static final int DATA_BEAN_COMPONENT_VALUE = 2;
	/**
	 * Event type for an update of the grid's fields.
	 */
	public static final int HIGRID_BEAN_FIELDS_UPDATE = 3;

	/**
	 * By convention this is one of the three type constants above, but the constructors accept any
	 * int without checking it.
	 */
	protected int value;
	/**
	 * node and comp may both be null; three of the four constructors leave comp null.
	 */
	protected JCHiGridNode node;
	protected NodeProperties comp;
	
	/**
	 * Creates an event with Value = <B>HIGRID_BEAN_COMPONENT_VALUE</B>
	 * and no node or properties.
	 */
	public JCHiGridEvent(Object source) {
		this(source, HIGRID_BEAN_COMPONENT_VALUE, null, null);
	}
	/**
	 * Creates an event with the given value and no node or properties.
	 */
	public JCHiGridEvent(Object source, int value) {
		this(source, value, null, null);
	}
	/**
	 * Creates an event with the given set of parameters
	 */
	public JCHiGridEvent(Object source, int value,
			  				 JCHiGridNode node, NodeProperties comp) {
		// EventObject rejects a null source with IllegalArgumentException, so every constructor
		// needs a non-null source.
		super(source);
		this.value = value;
		this.node = node;
		this.comp = comp;
	}
	/**
	 * Creates an event with Value = <B>HIGRID_BEAN_COMPONENT_VALUE</B>
	 * for the given node and no properties.
	 */
	public JCHiGridEvent(Object source, JCHiGridNode node) {
		this(source, HIGRID_BEAN_COMPONENT_VALUE, node, null);
	}
	/**
	 * Returns the JCHiGridNode being affected by the event, or null.
	 */
	public JCHiGridNode getJCHiGridNode() { return this.node; }
	/**
	 * Returns the NodeProperties being affected by the event, or null.
	 */
	public NodeProperties getNodeProperties() { return this.comp; }
	/**
	 * Returns the event Value. JCHiGrid has 3 event types:<BR>
	 * <B>HIGRID_BEAN_COMPONENT_VALUE</B><BR>
	 * <B>DATA_BEAN_COMPONENT_VALUE</B><BR>
	 * <B>HIGRID_BEAN_FIELDS_UPDATE</B>
	 */
	public int getValue() { return this.value; }
}
