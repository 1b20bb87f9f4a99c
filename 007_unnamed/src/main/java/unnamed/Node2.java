package unnamed;

/**
 * A parse-tree node that can be cloned and knows its source file.
 */
public interface Node2 extends Flaggable, Cloneable {

    Object clone();

    SourceFile2 getSourceFile();

    String getLabel();
}
