package unnamed;

import javax.swing.tree.TreeModel;

/**
 * Makes the models of the pattern navigator; the one instance is held by
 * PatternModelFactoryHolder.
 */
public interface PatternModelFactory {

    /** The tree of the pattern directories and the patterns in them. */
    TreeModel createModel();
}
