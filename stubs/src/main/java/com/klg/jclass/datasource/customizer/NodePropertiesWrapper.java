/*
 * Stand-in for com.klg.jclass.datasource.customizer.NodePropertiesWrapper of the JClass DataSource
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

/**
 * A tree node's user object that carries the NodeProperties of its level (e.g. a HiGrid node).
 */
public interface NodePropertiesWrapper {

    NodeProperties getNodeProperties();
}
