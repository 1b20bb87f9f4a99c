/*
 * Stand-in for com.dlsc.djt.gantt.DjtRelationListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

/**
 * Told when relations between diagram entries are made or removed.
 */
public interface DjtRelationListener {

    void relationCreated(DjtRelation relation);

    void relationDestroyed(DjtRelation relation);
}
