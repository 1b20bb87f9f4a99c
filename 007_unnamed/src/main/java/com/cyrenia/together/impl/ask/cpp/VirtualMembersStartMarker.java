package com.cyrenia.together.impl.ask.cpp;

import unnamed.ParseNode;

// Start marker of the virtual members section; writes no text.
public class VirtualMembersStartMarker extends ParseNode
{
    public VirtualMembersStartMarker()
    {
        super(213);
        // flagged as a marker, as EndMarker.finishAdd flags the section's end
        flags |= FLAG_MARKER;
    }

    public Object clone()
    {
        return new VirtualMembersStartMarker();
    }

    public int getLength()
    {
        return 0;
    }

    public void write(char[] out, int offset)
    {
    }
}
