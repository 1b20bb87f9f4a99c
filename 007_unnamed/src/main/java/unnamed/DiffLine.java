package unnamed;

/**
 * One row of a diff list. Lines of one chunk share a single DiffChunk instance, which callers
 * compare by reference.
 */
public class DiffLine
{
    public String name = "";

    public int level = 0; 

    // Chunk this line belongs to, or null for text outside any chunk
    public DiffChunk info = null;   

    public DiffLine(String name, int level)
    {
        this(name, level, null);
    }

    public DiffLine(String name, int level, DiffChunk info) {
        // A null or empty name becomes a single space, so getName never returns null or "".
        if((name == null) || name.equals("")) {
            this.name = " ";
        }
        else {
            this.name = name;
        }

        this.info = info;
        this.level = level;
    }

    public int getLineNumber() {
        return level;
    }

    public DiffChunk getInfo() {
        return info;
    }

    public String getText() {
        return name;
    }

    /**
     * A line with no chunk is never added, changed or deleted.
     */
    public boolean isAdded() {
        return (info != null) ? info.isAdded() : false;
    }

    public boolean isChanged() {
        return (info != null) ? info.isChanged() : false;
    }

    public boolean isDeleted() {
        return (info != null) ? info.isDeleted() : false;
    }
}
