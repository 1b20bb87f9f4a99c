package unnamed;

import com.cyrenia.together.component.twl.TwlElement;

/**
 * A diagram controller that holds the elements shown: they can be added, all replaced by one
 * (null clears), and read back as UI items.
 */
public interface ElementContainer {
    void addElement(TwlElement element);

    /** Replaces every element by the given one; null clears the container. */
    void setElement(TwlElement element);

    UINode[] getItems();
}
