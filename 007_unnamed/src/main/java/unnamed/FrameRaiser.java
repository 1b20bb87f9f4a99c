/*
 * Runnable that brings a given AWT frame to the front, so raising it can be queued and run later.
 */
package unnamed;

import java.awt.Frame;

public final class FrameRaiser
implements Runnable
{
    public final Frame frame;

    public void run()
    {
        frame.toFront();
    }

    public FrameRaiser(Frame frame1)
    {
        frame = frame1;
    }
}
