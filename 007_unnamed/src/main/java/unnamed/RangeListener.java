/*
 * Single-method callback receiving two int values and a boolean flag.
 */
package unnamed;

public interface RangeListener
{

    public abstract void onChange(int i, int j, boolean flag);
}
