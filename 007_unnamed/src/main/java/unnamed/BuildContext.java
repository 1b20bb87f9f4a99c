package unnamed;

import java.awt.Frame;

/**
 * The context builds run in: the window their dialogs open over. One context serves the IDE.
 */
public class BuildContext {
    public static BuildContext instance;

    public Frame frame;

    public static BuildContext getInstance() {
        if (instance == null)
            instance = new BuildContext();
        return instance;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    /** The given frame, else the first visible frame of the application. */
    public Frame getFrame() {
        if (frame != null)
            return frame;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (frames[i].isVisible())
                return frames[i];
        return null;
    }
}
