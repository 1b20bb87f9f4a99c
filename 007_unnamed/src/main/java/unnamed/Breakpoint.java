/*
 * A gutter marker for one line of a debug target, whose icon and height follow three flags:
 * enabled, valid and hit. The constructor registers the owner weakly through the base class,
 * starts the breakpoint enabled, valid and not hit, and paints red text on a black background.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Color;

import javax.swing.Icon;

public class Breakpoint extends GutterMarker {
	public boolean enabled = true, valid, hit;
	public int line;

	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public boolean isHit() {
		return hit;
	}
	
	public Breakpoint(int line, DebugTarget owner) {
		super(DbgIcons.breakpoint);
		setOwner(owner);
		this.line = line;
		hit = false;
		valid = true;
		enabled = true;
		setColors(Color.red, Color.black);
	}
	
	public Icon getIcon() {
		IconRef icon = null;
		// Disabled takes precedence over invalid, and invalid over hit, so a disabled breakpoint
		// that was hit still shows the disabled icon.
		if (!isEnabled())
			icon = DbgIcons.breakpointDisabled;
		else if (!isValid())
			icon = DbgIcons.breakpointInvalid;
		else if (isHit())
			icon = DbgIcons.breakpointHit;
		else
			icon = DbgIcons.breakpoint;
		return icon;
	}
	
	/**
	 * The height is this marker's priority in GutterMarker.compareTo, so a disabled breakpoint
	 * (40) sorts below an invalid one (65), which sorts below an enabled, valid one (70); the hit
	 * flag does not change it.
	 */
	public int getHeight() {
		if (!isEnabled())
			return 40;
		if (!isValid())
			return 65;
		return 70;
	}
	
	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	public void setValid(boolean b) {
		valid = b;
	}
	
	public void setHit(boolean b) {
		hit = b;
	}
	
	/**
	 * Sets all three states, then repaints the owner's view, where this marker shows them, if an
	 * owner is still reachable.
	 */
	public void update(boolean enabled, boolean valid, boolean hit) {
		setEnabled(enabled);
		setValid(valid);
		setHit(hit);
		if (getOwner() == null) return;
		if (getOwner() != null)
			getOwner().getComponent().repaint();
	}
	
}
