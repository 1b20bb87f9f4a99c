// Replaces COM.objectspace.jgl.Pair (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * Two objects held together.
 */
public class Pair implements Cloneable, java.io.Serializable {
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object object) {
        if (!(object instanceof Pair))
            return false;
        Pair other = (Pair) object;
        return (first == null ? other.first == null : first.equals(other.first))
            && (second == null ? other.second == null : second.equals(other.second));
    }

    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        return "Pair( " + first + ", " + second + " )";
    }
}
