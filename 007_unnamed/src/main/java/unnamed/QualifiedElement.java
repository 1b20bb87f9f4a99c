package unnamed;

/**
 * A declaration whose name is qualified with a dot: the part before the dot names its owner
 * (getPackageName2/setPackageName2), the part after it is the declaration's own name.
 */
public interface QualifiedElement {
    String getPackageName2();

    void setPackageName2(String packageName);
}
