package com.cyrenia.together.impl.gdi.agk;

/** Graphics that records drawing as a Windows metafile (WMF) for image export. */
public abstract class WMFGraphics extends java.awt.Graphics {
}
