package unnamed;

/**
 * Its toString text serves as the label of this object.
 */
public final class Za2mClosure8 {

    public String toString() {
        return "Waiting for command thread";
    }

}
