package unnamed;

/**
 * One column range of a skyline: the highest value recorded in it so far.
 */
public class Bucket {
    public int value;

    public Bucket(int value) {
        this.value = value;
    }
}
