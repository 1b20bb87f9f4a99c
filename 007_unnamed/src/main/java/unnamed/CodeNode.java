package unnamed;

/**
 * A parse-tree node that can be cloned and knows its source file.
 */
public interface CodeNode extends Flaggable, Cloneable {

    Object clone();

    SourceFileSymbol getSourceFile();

    String getLabel();
}
