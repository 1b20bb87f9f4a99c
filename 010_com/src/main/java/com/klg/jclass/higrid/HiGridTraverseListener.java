package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * The interface to implement to listen to keyboard traversal operations.
 * <p>
 * To listen to HiGrid row traversal, create a class that
 * implements this interface and then use the
 * {@link HiGrid#addTraverseListener(HiGridTraverseListener)}
 * method to register your class.
 * <p>
 *
 * The method signature is:
 * <p>public void afterTraverse(HiGridTraverseEvent evt);
 *
 */
public interface HiGridTraverseListener
    extends EventListener {

/**
 * This event occurs just after the keyboard focus has moved to another cell.
 * @param e	The event information.
 */
public void afterTraverse(HiGridTraverseEvent e);
}
