/*
 * Solver node for one end of an anchor; for a NodeLabel, applyResults stores its solved position
 * in fromOffset when forward, otherwise in toOffset.
 */
package unnamed;

public final class AnchorNode extends SegmentBase
{
	public EdgeBase anchor;
	public boolean forward;

	public AnchorNode(NodeLabel anchor, boolean forward)
	{
		this.anchor = anchor;
		this.forward = forward;
	}

	// constructor for annotations
	public AnchorNode(LinkGroup anchor)
	{
		this.anchor = anchor;
		this.forward = false;
	}
}
