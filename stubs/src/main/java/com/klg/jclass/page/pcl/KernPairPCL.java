/*
 * Stand-in replacing the missing com.klg.jclass.page.pcl.KernPairPCL of the JClass page library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.pcl;

/**
 * A kern between two characters of a PCL font: how far, in the font's design units, the right
 * character moves towards (negative) or away from (positive) the left one.
 */
public class KernPairPCL {

    public int kernValue;

    public KernPairPCL(int kernValue) {
        this.kernValue = kernValue;
    }
}
