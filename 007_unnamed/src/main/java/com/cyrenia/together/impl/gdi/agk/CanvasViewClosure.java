package com.cyrenia.together.impl.gdi.agk;

import java.awt.Container;

/**
 * Lays out the given container again when run, for example when it is queued for later execution.
 */
public final class CanvasViewClosure
  implements Runnable
{
    public final Container parentWin;

    public CanvasViewClosure(Container window)
    {
        parentWin = window;
    }

    public void run()
    {
        parentWin.doLayout();
    } 

}
