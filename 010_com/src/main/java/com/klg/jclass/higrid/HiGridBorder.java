package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCBorder;

import java.io.Serializable;

/**
 * The default border for a HiGrid 
 */
public class HiGridBorder extends JCBorder implements Serializable {
    /**
     * This adds only a serial version to JCBorder, so serialized borders keep a fixed stream
     * identity.
     */
    static final long serialVersionUID = -1990013399425679217L;
}
