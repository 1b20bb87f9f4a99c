/*
 * Repeats a scrollbar step on its own thread: it starts itself on construction, waits 300 ms, then
 * every 100 ms moves the scrollbar by a unit or block step chosen by the event type and fires an
 * adjustment event on it.
 */
package com.cyrenia.together.impl.gdi.gde;

import java.awt.event.AdjustmentEvent;

public class ScrollEventThread extends Thread {
	public GraphScrollbar myScrollbar;
	public int            myEventType;

	public ScrollEventThread(GraphScrollbar scrollbar, int type) {
		myScrollbar = scrollbar;
		myEventType = type;
		start();
	}
	public void run() {
		try {
			Thread.sleep(300L);
		} catch (InterruptedException ex) {
			// An interrupt during either sleep ends the thread; it is the only way out of the
			// loop.
			return;
		}
		while (true) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException ex) {
				return;
			}

			switch (myEventType) {
				case AdjustmentEvent.UNIT_DECREMENT:
					myScrollbar.setValue(myScrollbar.getValue() - myScrollbar.getUnitIncrement());
				break;
				case 3:
					myScrollbar.setValue(myScrollbar.getValue() + myScrollbar.getUnitIncrement());
				break;
				case 4:
					myScrollbar.setValue(myScrollbar.getValue() - myScrollbar.getBlockIncrement());
					break;
				case 5:
					myScrollbar.setValue(myScrollbar.getValue() + myScrollbar.getBlockIncrement());
					break;
			}
			myScrollbar.processEvent(new AdjustmentEvent(myScrollbar, 0, 0, 0));
		}
	}
}
