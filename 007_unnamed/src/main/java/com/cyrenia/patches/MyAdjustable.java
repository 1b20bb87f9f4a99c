/*
 * Exposes a Swing JScrollBar through the AWT Adjustable interface and keeps its own copy of the
 * value and range. The range changes only through setSpan, which clamps it and pushes it to the
 * scrollbar. setValue clamps the value, mirrors it to the scrollbar and notifies the registered
 * listeners. Moving the scrollbar feeds back into setValue, and focus given to the scrollbar is
 * passed on to the scrolled content.
 */
package com.cyrenia.patches;

import java.awt.AWTError;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JScrollBar;

public class MyAdjustable
	implements Adjustable, AdjustmentListener {
	public JScrollBar myScrollbar;
	// component whose content gets the focus instead of the scrollbar
	public Scrolled myScrolled = null;

	public MyAdjustable(JScrollBar parent) {
		super();
		myScrollbar = parent;
		orientation = myScrollbar.getOrientation();

		myScrollbar.addAdjustmentListener(this);
		// forward the focus from the scrollbar to the scrolled content
		myScrollbar.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (myScrolled != null && myScrolled.getContentComponent() != null) {
					myScrolled.getContentComponent().requestFocus();
				}
			}
		});
	}

	public void setScrolled(Scrolled flavor) {
		myScrolled = flavor;
	}

	public int orientation;
	public int unitIncrement = 1, blockIncrement = 1;
	public int minimum, maximum, visibleAmount;
	public int value;
	public AdjustmentListener adjustmentListener = null;
	public static final String SCROLLPANE_ONLY = "Can be set by scrollpane only";

	public synchronized void addAdjustmentListener(AdjustmentListener listener) {
		adjustmentListener = AWTEventMulticaster.add(adjustmentListener, listener);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Skipping equal values ends the echo when setValue itself has just moved the scrollbar.
		if (e.getValue() != value) {
			setValue(e.getValue());
		}
	}

	public int getBlockIncrement() {
		return blockIncrement;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getUnitIncrement() {
		return unitIncrement;
	}

	public int getValue() {
		return value;
	}

	public int getVisibleAmount() {
		return visibleAmount;
	}

	public synchronized void removeAdjustmentListener(AdjustmentListener listener) {
		adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, listener);
	}

	public synchronized void setBlockIncrement(int bi) {
		blockIncrement = bi;
		myScrollbar.setBlockIncrement(blockIncrement);
	}

	/**
	 * Minimum, maximum and visible amount can be changed only together, through setSpan.
	 */
	public void setMaximum(int maximum) {
		throw new AWTError(SCROLLPANE_ONLY);
	}

	public void setMinimum(int minimum) {
		throw new AWTError(SCROLLPANE_ONLY);
	}

	public void setSpan(int min, int max, int vis) {
		minimum = min;
		// Min 0, max 100 and vis 30 keep max 100 and visible 30, set the block increment to 27 and
		// clamp the value to 0..70; a max not above min becomes min + 1, and visible is at least
		// 1.
		maximum = Math.max(max, minimum + 1);
		visibleAmount = Math.min(vis, maximum - minimum);
		visibleAmount = Math.max(visibleAmount, 1);
		blockIncrement = Math.max((int)(vis * 0.9), 1);
		// Re-clamps the current value to the new range; updateScrollbar then sends the full set of
		// values to the scrollbar.
		setValue(value);
		updateScrollbar();
	}

	public synchronized void setUnitIncrement(int ui) {
		unitIncrement = ui;
		myScrollbar.setUnitIncrement(unitIncrement);
	}

	public void setValue(int v) {
		int i = Math.min(Math.max(v, minimum), maximum - visibleAmount);
		if (i != value) {
			// The field is updated before the scrollbar, so any adjustment event the scrollbar
			// sends back finds no change.
			value = i;

			myScrollbar.setValue(value);

			// Listeners get this object as the source of a TRACK event that carries the clamped
			// value.
			AdjustmentEvent evt = new AdjustmentEvent(this,
				AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value);
			if (adjustmentListener != null) {
				adjustmentListener.adjustmentValueChanged(evt);
			}
		}
	}

	public void setVisibleAmount(int amount) {
		throw new AWTError(SCROLLPANE_ONLY);
	}

	public void updateScrollbar() {
		myScrollbar.setValues(value, visibleAmount, minimum, maximum);
		myScrollbar.setUnitIncrement(unitIncrement);
		myScrollbar.setBlockIncrement(blockIncrement);
	}
}
