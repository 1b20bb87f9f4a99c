package unnamed;

import com.cyrenia.together.service.layout.Layouter;

/**
 * Interface implemented by all layout strategy classes. A
 * strategy class doesn't implement the layout algorithm, but
 * prepares the layout data to be laid out in the best way
 * possible.
 */

public interface LayoutStrategy extends Layouter {
}
