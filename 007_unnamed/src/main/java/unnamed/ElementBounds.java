package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

/**
 * The time span an element of a sequence diagram takes on its lifeline: a start and a duration,
 * with a minimal duration it may not shrink below. Time runs down the diagram, so the span is
 * also the element's vertical extent (y = start, height = duration).
 */
public abstract class ElementBounds {

    public abstract int getStart();

    public abstract int getDuration();

    public abstract void setDuration(int duration);

    public abstract int getMinimalDuration();

    public abstract void setMinimalDuration(int duration);

    /** Moves the span by delta along the time axis. */
    public abstract void shiftBy(int delta);

    /** The lifeline (node) the span lies on. */
    public abstract RwiNode getRwiNode();

    public RwiNode getNode() {
        return getRwiNode();
    }

    public int getEnd() {
        return getStart() + getDuration();
    }

    /** True when time falls within the span (start inclusive, end exclusive). */
    public boolean containsTime(int time) {
        return time >= getStart() && time < getEnd();
    }

    /**
     * Orders spans along the time axis: -1 when this one ends before the other starts, 1 when it
     * starts after the other ends; 0 means the spans overlap.
     */
    public int compareTo(ElementBounds other) {
        if (getEnd() <= other.getStart())
            return -1;
        if (getStart() >= other.getEnd())
            return 1;
        return 0;
    }

    /** Orders spans by where they end. */
    public int compareToEnd(ElementBounds other) {
        if (getEnd() != other.getEnd())
            return getEnd() < other.getEnd() ? -1 : 1;
        return 0;
    }

    public int getY() {
        return getStart();
    }

    public int getTop() {
        return getStart();
    }

    public int getBottom() {
        return getEnd();
    }

    public int getHeight() {
        return getDuration();
    }

    public void setHeight(int height) {
        setDuration(height);
    }

    public int getInitialHeight() {
        return getMinimalDuration();
    }

    public void setInitialHeight(int height) {
        setMinimalDuration(height);
    }
}
