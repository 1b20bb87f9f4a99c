/*
 * Contract for a rename processor: processRename drives a RenamerFactory's renamers.
 */
package com.cyrenia.together.impl.sci.rename;

public interface RenameProcessor {

     public void processRename( RenamerFactory factory, boolean findFile );

}
