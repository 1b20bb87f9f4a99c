/*
 * An unchecked exception for grid errors, with a no-argument constructor and a message
 * constructor.
 */
package com.klg.jclass.higrid;

/**
 * Higrid Exception.
 */
public class HiGridException extends RuntimeException {
    static final long serialVersionUID = 6471038638978786918L;
    
    public
    HiGridException() {
        super();
    }

    public
    HiGridException(String s) {
        super(s);
    }
}
