/*
 * A colored mark with an icon for the editor gutter, exposed through the ColorSpan getters and
 * ordered by its height. The owner DebugTarget is held only through the weak reference it
 * provides, so getOwner returns null and getIndex returns -1 when no owner is set or it has been
 * collected.
 */
package unnamed;

import java.awt.Color;
import java.lang.ref.WeakReference;

import javax.swing.Icon;

public class GutterMarker implements ColorSpan {
	// background and foreground colors
	public Color background = Color.black, foreground = Color.white;
	// marker image
	public Icon icon;
	// marker height
	public int height = 100;
	// registered as marker owner
	public WeakReference owner;
	
	public GutterMarker() {
		super();
	}

	public GutterMarker(Icon i) {
		this();
		setIcon(i);
	}
	public Color getBackground() {
		return background;
	}
	
	public DebugTarget getOwner() {
		if (owner != null)
			return (DebugTarget)owner.get();
		return null;
	}
	
	public Color getForeground() {
		return foreground;
	}
	public Icon getIcon() {
		return icon;
	}
	/**
	 * Adds one to the owner's indexOf result unless that result is -1, so 0 becomes 1 and -1 stays
	 * -1.
	 */
	public int getIndex() {
		if (getOwner() == null)
			return -1;
		int idx = getOwner().indexOf(this);
		if (idx != -1)
			idx += 1;
		return idx;
	}
	public int getHeight() {
		return height;
	}
	
	public void setColors(Color foreground, Color background) {
		this.foreground = foreground;
		this.background = background;
	}

	/**
	 * Stores the reference the owner provides instead of creating one; a null owner clears it.
	 */
	public void setOwner(DebugTarget owner) {
		this.owner = owner != null ? owner.getReference() : null;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Color getTextColor() {
		return getForeground();
	}

	public Color getBackColor() {
		return getBackground();
	}

	public Object getImage() {
		return getIcon();
	}

	/** The height decides which mark the editor paints on a shared line. */
	public int getPriority() {
		return getHeight();
	}

	/**
	 * Orders by the difference in priority, so a height-40 marker compares below a height-70 one;
	 * the argument must be a ColorSpan.
	 */
	public int compareTo(Object object) {
		return getPriority() - ((ColorSpan)object).getPriority();
	}
}
