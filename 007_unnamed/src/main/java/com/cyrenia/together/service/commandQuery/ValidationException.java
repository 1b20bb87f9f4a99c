/*
 * Unchecked exception that carries an int resolution code; being a RuntimeException, it can leave
 * execute without a throws clause.
 */
package com.cyrenia.together.service.commandQuery;

public class ValidationException extends RuntimeException {

    public final static int HIDE_COMMAND = 1;
    public final static int SHOW_DISABLED_COMMAND = 2;
    public final static int SHOW_COMMAND = 3;

    public int myResolution;
    
    public ValidationException(int resolution) {
        myResolution = resolution;
    }
    
    public int getResolution() {
        return myResolution;
    }
}
