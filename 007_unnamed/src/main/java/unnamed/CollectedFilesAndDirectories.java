package unnamed;

import COM.objectspace.jgl.Array;

/**
 * Holds the collected files and directories together with change and read-only flags.
 */
public class CollectedFilesAndDirectories
{
    public Array files       = new Array();
    public Array directories = new Array();
    public boolean changed   = false;
    /**
     * Left at false until set, as the Java default for a boolean field.
     */
    public boolean readOnly;
}
