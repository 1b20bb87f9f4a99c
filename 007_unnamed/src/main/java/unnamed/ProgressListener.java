/*
 * Holds a ProgressModel through the getEvent and setEvent accessor pair.
 */
package unnamed;

public interface ProgressListener
{
    ProgressModel getEvent();

    void setEvent(ProgressModel evt);
}
