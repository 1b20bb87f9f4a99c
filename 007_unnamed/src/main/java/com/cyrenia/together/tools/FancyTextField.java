package com.cyrenia.together.tools;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * A text field drawn by hand on a Canvas, with its own caret, selection, scrolling and clipboard
 * handling; it registers itself as its own focus, mouse, key and motion listener in addNotify.
 */
public class FancyTextField extends Canvas implements FocusListener,
		ComponentListener, MouseListener, KeyListener,
		MouseMotionListener {
	/**
	 * The current text in the text field.
	 */
	public String text = "";

	/**
	 * 0 means no echo character is set; see echoCharIsSet.
	 */
	public char echoChar;

	public transient ActionListener actionListener;

	public transient TextListener textListener;

	// the following relates to the internal editing capabilities

	public boolean cursorVisible;

	/**
	 * Derived by calcPreferredSize; getPreferredSize and the minimum size methods return these
	 * values unchanged.
	 */
	public int prefWidth;

	public int prefHeight;

	// current column count this text field is set to display
	public int columns = 0;

	// the index of the character the cursor stands before
	public int cursorPosition;

	// index of the first visible character; when this > cursorPosition,
	// scroll to move cursor back in
	public int textOffset = 0;

	// whether this thing is in focus or not; used for the border and selection painting
	public boolean inFocus;

	public static final int HGAP = 4;

	public static final int VGAP = 4;

	public boolean editable;

	// selection start, as a character index
	public int selectionStart;

	// selection end, as a character index
	public int selectionEnd;

	// this remains constant whilst the selection is moved;
	// essentially it is the location of the cursor before the
	// selection is modified.
	public int stickySelectionStart;

	// when true, moving the cursor with the keys extends the selection
	// rather than clearing it
	public boolean selectionMode;

	// system clipboard used to copy and paste items around
	public Clipboard clipboard;

	/**
	 * Set on VK_SHIFT press and cleared on release; keyPressed reads it to decide whether arrow,
	 * Home and End keys extend the selection.
	 */
	public boolean shift;

	public boolean control;

	public cursorThread cursor;

	/**
	 * The size is 1x1 until addNotify can measure the font and set the preferred size.
	 */
	public FancyTextField() {
		this.setSize(1, 1);
		prefWidth = 1;
		prefHeight = 1;
		cursorVisible = true;
		inFocus = false;
		cursorPosition = 0;
		echoChar = 0;
		editable = true;
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

	}

	public FancyTextField(int columns) {
		this();
		this.columns = columns;
	}

	public FancyTextField(String text) {
		this();
		this.text = text;
	}

	public FancyTextField(String text, int columns) {
		this();
		this.columns = columns;
		this.text = text;
	}

	public synchronized void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	/**
	 * Font metrics need a peer-ready component, so the size is computed here rather than in the
	 * constructor. The blink thread starts suspended and is resumed only on focus gain.
	 */
	public synchronized void addNotify() {
		calcPreferredSize();
		setSize(getPreferredSize());
		addFocusListener(this);
		addMouseListener(this);
		addKeyListener(this);
		addMouseMotionListener(this);
		cursor = new cursorThread(this);
		cursor.start();
		// Suspending right after start keeps the caret from blinking until focusGained resumes it.
		cursor.suspend();
		super.addNotify();
	}

	/**
	 * Text listeners are not supported; this does nothing.
	 * @param textListener
	 *            a listener for text value changes.
	 */
	public synchronized void addTextListener(TextListener textListener) {
	}

	/**
	 * Toggles caret visibility; called by the cursor thread, so the toggle synchronizes with
	 * painting and editing. The invalidate takes the tree lock outside that lock: removeNotify,
	 * run under the tree lock, takes this component's lock to remove its listeners.
	 */
	public void blink() {
		synchronized (this) {
			cursorVisible = !cursorVisible;
		}
		this.invalidate();
		this.repaint();
	}

	/**
	 * With columns set, width is the widest glyph advance times columns plus HGAP, e.g. advance 8
	 * and 10 columns give 84; otherwise it is just the current text width, with no gap.
	 */
	public void calcPreferredSize() {
		// need size of string
		FontMetrics fm = getFontMetrics(getFont());
		if (columns > 0) {
			prefWidth = fm.getMaxAdvance() * columns + HGAP;
		}
		else {
			prefWidth = fm.stringWidth(text);
		}
		// Max descent is added on top of the line height, which already includes descent, to leave
		// room below the baseline.
		prefHeight = fm.getHeight() + fm.getMaxDescent() + VGAP;
	}

	public void componentHidden(ComponentEvent e) {
		System.out.println("componentHidden : " + e);

	}

	public void componentMoved(ComponentEvent e) {
		System.out.println("componentMoved : " + e);

	}

	public void componentResized(ComponentEvent e) {
		System.out.println("componentResized : " + e);

	}

	public void componentShown(ComponentEvent e) {
		System.out.println("componentShown : " + e);

	}

	/**
	 * Copies the currently selected item of text to the system clipboard.
	 */
	public void copy() {
		// Requires selectionStart <= selectionEnd <= text.length(); an empty selection copies an
		// empty string.
		StringSelection ss = new StringSelection(text.substring(selectionStart,
				selectionEnd));
		clipboard.setContents(ss, ss);
	}

	public synchronized void cursorAdvance() {
		if (cursorPosition < text.length()) {
			cursorPosition++;
		}
		scrollOnDemand();
		selectNone(false);
	}

	public synchronized void cursorBack() {
		if (cursorPosition > 0) {
			cursorPosition--;
		}
		// Pulls the view back one character when the caret moves left past the first visible
		// character, even while the field is not showing and scrollOnDemand returns early.
		if (cursorPosition < textOffset) {
			textOffset--;
		}
		scrollOnDemand();
		selectNone(false);
	}

	public synchronized void cursorEnd() {
		cursorPosition = text.length();
		scrollOnDemand();
		selectNone(false);
	}

	public synchronized void cursorHome() {
		cursorPosition = 0;
		textOffset = 0;
		selectNone(false);
	}

	// removes the characters from start to end, both inclusive
	public StringBuffer delete(StringBuffer text, int start, int end) {
		String s = new String(text);
		if (start >= s.length()) {
			return new StringBuffer(s);
		}
		// For "abcde" with start 1 and end 2 the result is "a" + "de" = "ade".
		s = ((new StringBuilder(String.valueOf(s.substring(0, start)))).append(
				s.substring(end + 1, s.length()))).toString();
		return new StringBuffer(s);
	}

	public boolean echoCharIsSet() {
		return echoChar != 0;
	}

	private String shownText() {
		if (!echoCharIsSet()) {
			return text;
		}
		char[] c = new char[text.length()];
		java.util.Arrays.fill(c, echoChar);
		return new String(c);
	}

	public synchronized void focusGained(FocusEvent e) {
		inFocus = true;
		cursor.resume();
		this.invalidate();
		this.repaint();
	}

	public synchronized void focusLost(FocusEvent e) {
		inFocus = false;
		cursor.suspend();
		this.invalidate();
		this.repaint();
	}

	public int getCaretPosition() {
		return cursorPosition;
	}

	/**
	 * Gets the number of columns in this text field.
	 * @return the number of columns.
	 */
	public int getColumns() {
		return columns;
	}

	// returns the pixel offset of the cursor from the first visible character,
	// or 0 if the cursor lies before it
	public int getCursorLocation() {
		FontMetrics fm = getFontMetrics(getFont());
		// Assumes textOffset <= cursorPosition <= text.length(); otherwise substring throws.
		String s = shownText().substring(textOffset, text.length());
		int loc = cursorPosition - textOffset;
		// A caret left of the first visible character is reported at pixel 0.
		return loc > 0 ? fm.stringWidth(s.substring(0, loc)) : 0;
	}

	/**
	 * Gets the echo character.
	 * @return the echo character, 0 if unset.
	 */
	public char getEchoChar() {
		return echoChar;
	}

	/**
	 * Gets the minimum dimensions for this text field.
	 * @return the minimum dimensions.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Gets the minimum dimensions for a text field with the specified number of
	 * columns.
	 * @param  columns the number of columns.
	 * @return the minimum dimensions.
	 */
	public Dimension getMinimumSize(int columns) {
		return getPreferredSize(columns);
	}

	/**
	 * Gets the preferred dimensions for this text field.
	 * @return the preferred dimensions.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(prefWidth, prefHeight);
	}

	/**
	 * Gets the preferred dimensions for this text field with the specified
	 * number of columns.
	 * @param  columns the number of columns.
	 * @return the preferred dimensions.
	 */
	public Dimension getPreferredSize(int columns) {
		// The temporary swap recalculates with other columns and then restores the field's own
		// preferred size, so prefWidth and prefHeight end unchanged.
		int c = this.columns;
		this.columns = columns;
		calcPreferredSize();
		Dimension d = new Dimension(prefWidth, prefHeight);
		this.columns = c;
		calcPreferredSize();
		return d;
	}

	/**
	 * Gets the selected text in this text field.
	 * @return the text.
	 */
	public synchronized String getSelectedText() {
		return text.substring(selectionStart, selectionEnd);
	}

	/**
	 * Gets the selected text end in this text field.
	 * @return the selection end.
	 */
	public synchronized int getSelectionEnd() {
		return selectionEnd;
	}

	/**
	 * Gets the selected text start in this text field.
	 * @return the selection start.
	 */
	public synchronized int getSelectionStart() {
		return selectionStart;
	}

	/**
	 * Gets the text in this text field.
	 * @return the text.
	 */
	public synchronized String getText() {
		return text;
	}

	/**
	 * Determines if this text field is editable.
	 * @return true if editable; false otherwise.
	 */
	public boolean isEditable() {
		return editable;
	}

	public boolean isFocusTraversable() {
		return true;
	}

	public void keyPressed(KeyEvent e) {
		System.out.println((new StringBuilder("keyPressed: ")).append(e)
				.append("isAction() = ").append(e.isActionKey()).toString());

		StringBuffer ts = new StringBuffer(text);
		switch (e.getKeyCode()) {
		case KeyEvent.VK_SHIFT:
			shift = true;
			break;

		case KeyEvent.VK_CONTROL:
			control = true;
			break;

		case KeyEvent.VK_ENTER:
			// processEvent routes it straight to the action listeners without using the event queue.
			this.processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Enter"));
			e.consume();
			break;

		case KeyEvent.VK_ESCAPE:
			this.processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Escape"));
			e.consume();
			break;

		case KeyEvent.VK_HOME:
			if (shift) {
				// The anchor is set only when a new selection begins, so repeated shifted moves
				// grow from the same fixed point.
				if (!selectionMode && (selectionStart == selectionEnd)) {
					selectionStart = cursorPosition;
					selectionEnd = cursorPosition;
					stickySelectionStart = cursorPosition;
				}
				selectionMode = true;
			}
			cursorHome();
			// The selection always spans from the anchor to the caret, ordered so that start <=
			// end.
			if (selectionMode) {
				if (cursorPosition < stickySelectionStart) {
					selectionStart = cursorPosition;
					selectionEnd = stickySelectionStart;
				}
				else {
					selectionStart = stickySelectionStart;
					selectionEnd = cursorPosition;
				}
			}
			this.invalidate();
			e.consume();
			break;

		case KeyEvent.VK_END:
			if (shift) {
				if (!selectionMode && selectionStart == selectionEnd) {
					selectionStart = cursorPosition;
					selectionEnd = cursorPosition;
					stickySelectionStart = cursorPosition;
				}
				selectionMode = true;
			}
			cursorEnd();
			if (selectionMode) {
				if (cursorPosition < stickySelectionStart) {
					selectionStart = cursorPosition;
					selectionEnd = stickySelectionStart;
				}
				else {
					selectionStart = stickySelectionStart;
					selectionEnd = cursorPosition;
				}
			}
			this.invalidate();
			e.consume();
			break;

		case KeyEvent.VK_LEFT:
			int n = cursorPosition;
			if (shift) {
				if (!selectionMode && selectionStart == selectionEnd) {
					selectionStart = cursorPosition;
					selectionEnd = cursorPosition;
					stickySelectionStart = cursorPosition;
				}
				selectionMode = true;
			}
			cursorBack();
			if (selectionMode) {
				if (cursorPosition < stickySelectionStart) {
					selectionStart = cursorPosition;
					selectionEnd = stickySelectionStart;
				}
				else {
					selectionStart = stickySelectionStart;
					selectionEnd = cursorPosition;
				}
			}
			this.invalidate();
			e.consume();
			break;

		case KeyEvent.VK_RIGHT:
			if (shift) {
				if (!selectionMode && selectionStart == selectionEnd) {
					selectionStart = cursorPosition;
					selectionEnd = cursorPosition;
					stickySelectionStart = cursorPosition;
				}
				selectionMode = true;
			}
			cursorAdvance();
			if (selectionMode) {
				if (cursorPosition < stickySelectionStart) {
					selectionStart = cursorPosition;
					selectionEnd = stickySelectionStart;
				}
				else {
					selectionStart = stickySelectionStart;
					selectionEnd = cursorPosition;
				}
			}
			this.invalidate();
			e.consume();
			break;

		case KeyEvent.VK_DELETE:
			if (!editable) {
				break;
			}
			// With a selection, Shift+Delete copies it before removing it, acting as cut.
			if (selectionEnd > selectionStart) {
				if (shift) {
					copy();
				}
				ts = delete(ts, selectionStart, selectionEnd - 1);
				cursorPosition = selectionStart;
			}
			else {
				// With no selection, one character is removed at the caret; at the end of text
				// nothing is deleted.
				ts = delete(ts, cursorPosition, cursorPosition);
			}
			scrollOnDemand();
			selectNone(false);
			selectionMode = false;
			text = ts.toString();
			this.invalidate();
			break;

		case KeyEvent.VK_INSERT:
			if (shift && editable) {
				paste();
			}
			if (control) {
				copy();
			}
			break;

		default:
			break;
		}
		repaint();
	}

	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_SHIFT:
			// Releasing Shift ends extension mode, but the current selection stays until the next
			// unshifted move.
			selectionMode = false;
			shift = false;
			break;

		case KeyEvent.VK_CONTROL:
			control = false;
			break;
		}

	}

	public void keyTyped(KeyEvent e) {
		System.out.println((new StringBuilder("keyTyped: ")).append(e).append(
				" isAction() = ").append(e.isActionKey()).toString());
		System.out.println((new StringBuilder("KeyChar = ")).append(
				new Integer(e.getKeyChar())).toString());

		if (!editable) {
			e.consume();
			return;
		}
		StringBuffer ts = new StringBuffer(text);
		switch (e.getKeyChar()) {
		// Key events with no character are swallowed.
		case 0:
			e.consume();
			break;

		case KeyEvent.VK_ENTER:
			e.consume();
			break;

		case KeyEvent.VK_BACK_SPACE: // backspace
			if (selectionEnd > selectionStart) {
				ts = delete(ts, selectionStart, selectionEnd - 1);
				cursorPosition = selectionStart;
				selectNone(false);
			}
			else if (cursorPosition > 0) {
				// The caret moves back first so that the character deleted is the one that was
				// before it.
				cursorBack();
				ts = delete(ts, cursorPosition, cursorPosition);
			}
			scrollOnDemand();
			selectionMode = false;
			this.invalidate();
			break;

		case KeyEvent.VK_DELETE: // delete
		case KeyEvent.VK_ESCAPE: // escape
		case KeyEvent.VK_TAB: // tab
			break;

		default:
			// Carriage returns and other control characters are not inserted; Enter is handled in keyPressed.
			if (e.getKeyChar() == '\r' || e.getKeyCode() == KeyEvent.VK_ENTER
					|| Character.isISOControl(e.getKeyChar())) {
				break;
			}
			if (selectionEnd > selectionStart) {
				ts = delete(ts, selectionStart, selectionEnd - 1);
				cursorPosition = selectionStart;
				selectNone(false);
			}
			// Typing replaces any selection and then inserts at the caret.
			ts.insert(cursorPosition, e.getKeyChar());
			text = ts.toString();
			cursorAdvance();
			this.invalidate();
			break;
		}
		// Written back for every branch; branches that made no change store the same text.
		text = ts.toString();
		repaint();
	}

	// moves the cursor to the character nearest to the pixel position x
	public void locateCursor(int x) {
		FontMetrics fm = getFontMetrics(getFont());
		// right of cursor ?
		int i;
		if (getCursorLocation() < x) {
			i = 1;
		}
		else {
			i = -1;
		}
		while (cursorPosition <= text.length() && cursorPosition >= 0) {
			// The end index has no character to measure, so the loop steps past it; clamping below
			// brings the caret back to the end.
			if (cursorPosition == text.length()) {
				cursorPosition += i;
				continue;
			}
			if (Math.abs(getCursorLocation() - x) < fm.charWidth(echoCharIsSet() ? echoChar : text
					.charAt(cursorPosition))) {
				break;
			}
			cursorPosition += i;
		}
		if (cursorPosition >= text.length()) {
			cursorPosition = text.length();
		}
		else if (cursorPosition < 0) {
			cursorPosition = 0;
		}
	}

	/**
	 * Gets the minimum dimensions for this text field.
	 * @return the minimum dimensions.
	 */
	public Dimension minimumSize() {
		return getPreferredSize();
	}

	/**
	 * Gets the minimum dimensions for a text field with the specified number of
	 * columns.
	 * @param  columns the number of columns.
	 * @return the minimum dimensions.
	 */
	public Dimension minimumSize(int columns) {
		return getPreferredSize(columns);
	}

	public void mouseClicked(MouseEvent e) {
		// A double click selects everything; any other click only places the caret.
		if (e.getClickCount() == 2) {
			selectAll();
		}
		else {
			locateCursor(e.getX());
			selectionStart = cursorPosition;
			selectionEnd = cursorPosition;
			this.invalidate();
			this.repaint();
		}
	}

	public void mouseDragged(MouseEvent e) {
		int n = cursorPosition;
		locateCursor(e.getX());
		// Drag selection stretches from the anchor set in mousePressed to the caret position under
		// the mouse.
		if (cursorPosition < stickySelectionStart) {
			selectionStart = cursorPosition;
			selectionEnd = stickySelectionStart;
		}
		else {
			selectionStart = stickySelectionStart;
			selectionEnd = cursorPosition;
		}
		scrollOnDemand();
		this.invalidate();
		this.repaint();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		locateCursor(e.getX());
		selectionStart = cursorPosition;
		selectionEnd = cursorPosition;
		// The anchor is recorded here so that a following drag extends from the press point.
		stickySelectionStart = cursorPosition;
		requestFocus();
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Paints this text field, leaving a 1 pixel border of slanty-type around
	 * the edge.
	 */
	public synchronized void paint(Graphics gO) {
		if (isVisible()) {
			Dimension d = getSize();
			Image offscr = createImage(d.width, d.height);
			Graphics g = offscr.getGraphics();
			// draw box boundary
			g.setColor(inFocus ? Color.black : Color.white);
			g.drawRect(1, 1, d.width - 3, d.height - 3);
			g.setColor(java.awt.SystemColor.controlHighlight);
			g.drawLine(1, d.height - 1, d.width - 2, d.height - 1);
			g.drawLine(d.width - 1, 0, d.width - 1, d.height - 2);
			// paint line
			g.setColor(java.awt.SystemColor.controlShadow);
			g.drawLine(0, 0, 0, d.height - 1);
			g.drawLine(1, 0, d.width - 1, 0);

			// draw white fill
			g.setColor(Color.white);
			g.fillRect(2, 2, d.width - 4, d.height - 4);
			// Clipping keeps text drawn past the right side of the box from covering the border.
			g.setClip(2, 2, d.width - 4, d.height - 4);

			g.setColor(java.awt.SystemColor.textText);
			g.setFont(getFont());
			FontMetrics fm = getFontMetrics(getFont());
			String shown = shownText();
			g.drawString(shown.substring(textOffset, text.length()), 2, d.height - 2
					- fm.getMaxDescent() - 1);
			// Taking care of Selection here
			if (selectionEnd > selectionStart && inFocus) {
				// where is the start of the selection string
				int start;
				int end;
				// A selection that begins left of the visible area is drawn from the left edge;
				// only its visible part is redrawn in highlight colours.
				if (selectionStart < textOffset) {
					start = 0;
				}
				else {
					start = fm.stringWidth(shown.substring(textOffset,
							selectionStart));
				}
				// how big is the selection
				end = fm.stringWidth(shown.substring(selectionStart < textOffset ? textOffset
						: selectionStart, selectionEnd));
				// draw selection box
				g.setColor(java.awt.SystemColor.textHighlight);
				g.fillRect(2 + start, 2, end, d.height - 4);
				// draw selection text
				g.setColor(java.awt.SystemColor.textHighlightText);
				g.drawString(shown.substring(selectionStart < textOffset ? textOffset
						: selectionStart, selectionEnd),
						2 + start,
						d.height - 2 - fm.getMaxDescent() - 1);
			}

			if (cursorVisible) {
				g.setColor(Color.black);
				g.drawLine(2 + getCursorLocation(), 2 + 1, 2 + getCursorLocation(), d.height
						- 2 - 2);
			}
			gO.drawImage(offscr, 0, 0, this);
		}
	}

	public String paramString() {
		String str = super.paramString();
		str += ",text=" + getText();
		if (editable)
			str += ",editable";
		str += ",selection=" + getSelectionStart() + "-" + getSelectionEnd();
		if (echoChar != 0)
			str += ", echo=" + echoChar;
		return str;
	}

	/**
	 * Pastes the contents of the system clipboard into this text field, over-
	 * writing any selected text, if there is a selection made.
	 */
	public void paste() {
		// Any failure while reading the clipboard, including a non-string content, is treated as
		// nothing to paste.
		Transferable cb = null;
		String pasted = null;
		try {
			cb = clipboard.getContents(this);
			if (cb.isDataFlavorSupported(DataFlavor.stringFlavor))
				pasted = (String) cb.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception exc) {
			pasted = null;
		}
		if (pasted != null) {
			StringBuffer sb = new StringBuffer(text);
			if (selectionEnd > selectionStart) {
				sb = delete(sb, selectionStart, selectionEnd - 1);
				cursorPosition = selectionStart;
				scrollOnDemand();
				selectNone(false);
			}
			sb.insert(cursorPosition, pasted);
			text = sb.toString();
			// The caret ends just after the inserted text.
			cursorPosition += pasted.length();
			scrollOnDemand();
			this.invalidate();
		}
	}

	/**
	 * Gets the preferred dimensions for this text field.
	 * @return the preferred dimensions.
	 */
	public Dimension preferredSize() {
		return getPreferredSize();
	}

	/**
	 * Gets the preferred dimensions for a text field with the specified number
	 * of columns.
	 * @param  columns the number of columns.
	 * @return the preferred dimensions.
	 */
	public Dimension preferredSize(int columns) {
		return getPreferredSize(columns);
	}

	/**
	 * Processes action events occurring on this text field by dispatching them
	 * to any registered ActionListener objects.
	 * @param  e the action event.
	 */
	public void processActionEvent(ActionEvent e) {
		if (actionListener != null) {
			System.out.println("Textfield yields for its listener");
			actionListener.actionPerformed(e);
		}
	}

	/**
	 * Processes events on this text field. If the event is an instance of
	 * ActionEvent, it invokes processActionEvent, otherwise it invokes the
	 * superclass's processEvent.
	 * @param e the event
	 */
	public void processEvent(AWTEvent e) {
		// ActionEvents are delivered here directly rather than through the AWT dispatch path,
		// which a Canvas would not route to action listeners.
		if (e instanceof ActionEvent) {
			processActionEvent((ActionEvent) e);
			return;
		}
		else {
			super.processEvent(e);
		}
	}

	/**
	 * Text events are not supported; this does nothing.
	 * @param e the text event
	 */
	public void processTextEvent(TextEvent e) {

	}

	/**
	 * Removes the specified action listener so it no longer receives action
	 * events from this text field.
	 * @param listener the action listener
	 */
	public synchronized void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	public void removeNotify() {
		// Stops the blink thread started in addNotify; calling this before addNotify fails because
		// cursor is null.
		cursor.stop();
		removeFocusListener(this);
		removeMouseListener(this);
		removeKeyListener(this);
		removeMouseMotionListener(this);
		super.removeNotify();
	}

	/**
	 * Text listeners are not supported; this does nothing.
	 * @param l the text listener
	 */
	public void removeTextListener(TextListener l) {

	}

	// scrollOnDemand adjusts textOffset so that the cursor stays visible

	public synchronized void scrollOnDemand() {
		// Sizes and metrics are meaningless until the field is shown, so nothing scrolls before
		// that.
		if (!isShowing()) {
			return;
		}
		if (getSize().width == 0) {
			return;
		}
		int cur = getCursorLocation();
		// A caret more than 2 pixels from the left edge and inside the right gap needs no
		// scrolling.
		if (cur > 2 && cur < getSize().width - HGAP) {
			return;
		}
		FontMetrics fm = getFontMetrics(getFont());
		if (cur > getSize().width - HGAP) {
			while (cur > getSize().width - HGAP) {
				// Skips the overflow in max-advance units plus 3 more characters, so the view
				// jumps ahead instead of creeping; e.g. an overflow of 20 px at 8 px advance moves
				// 2 + 3 = 5 characters.
				textOffset += (cur - getSize().width + HGAP)
						/ fm.getMaxAdvance() + 3;
				cur = getCursorLocation();
			}
			return;
		}

		// A caret left of the view pulls the view back so it becomes the first visible character.
		if (cursorPosition < textOffset) {
			textOffset = cursorPosition;
			return;
		}

	}

	/**
	 * Selects the specified text.
	 * @param start the start position of the text
	 * @param end the end position of the text
	 */
	public synchronized void select(int start, int end) {
		setSelectionStart(start);
		setSelectionEnd(end);
	}

	/**
	 * Selects all the text.
	 */
	public synchronized void selectAll() {
		setSelectionStart(0);
		setSelectionEnd(text.length());
		setCaretPosition(text.length());
	}

	/**
	 * Selects no text.
	 * @param everything whether to repaint after clearing the selection
	 */
	public synchronized void selectNone(boolean everything) {
		// Only a non-empty selection is reset, to 0..0; an empty selection keeps its indices.
		if (selectionEnd > selectionStart) {
			selectionStart = 0;
			selectionEnd = 0;
			if (everything) {
				this.invalidate();
				this.repaint();
			}
		}
	}

	/**
	 * Sets the caret position to indicate the insertion point between
	 * characters. The next input event (key pressed) will go between these
	 * characters.
	 * @param p the position of the caret.
	 */
	public void setCaretPosition(int p) {
		if (cursorPosition != p) {
			cursorPosition = p;
			scrollOnDemand();
			this.invalidate();
			this.repaint();
		}
	}

	/**
	 * Sets the number of columns for this text field.
	 * @param columns the number of columns.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
		calcPreferredSize();
		setSize(getPreferredSize());
		this.invalidate();
		this.repaint();
	}

	public synchronized void setCursorPosition(int cursorPosition) {
		this.cursorPosition = cursorPosition;
		this.invalidate();
		this.repaint();
	}

	/**
	 * Sets the echo character.
	 * @param c the echo character
	 */
	public void setEchoChar(char c) {
		echoChar = c;
	}

	/**
	 * @deprecated
	 */
	public void setEchoCharacter(char echoChar) {
		this.echoChar = echoChar;
	}

	/**
	 * Sets the specified boolean to indicate whether or not this text field is
	 * editable.
	 * @param b a boolean indicating whether or not this text field is editable.
	 */
	public synchronized void setEditable(boolean b) {
		if (editable != b) {
			editable = b;
			this.invalidate();
			this.repaint();
		}
	}

	/**
	 * Sets the end of the selection.
	 * @param end the new selection end
	 */
	public synchronized void setSelectionEnd(int end) {
		if (selectionEnd != end) {
			selectionEnd = end;
			this.invalidate();
			this.repaint();
		}
	}

	/**
	 * Sets the start of the selection.
	 * @param start the new selection start
	 */
	public synchronized void setSelectionStart(int start) {
		if (selectionStart != start) {
			selectionStart = start;
			this.invalidate();
			this.repaint();
		}
	}

	/**
	 * Sets the text of this text field to the specified text.
	 * @param text the new text.
	 */
	public synchronized void setText(String text) {
		this.text = text;
		// Columns are taken from the first text length only while unset; the preferred size is not
		// recalculated here.
		if (columns == 0) {
			columns = text.length();
		}
		// The caret and view go back to the start, since the old indices may exceed the new text.
		cursorPosition = 0;
		textOffset = 0;
		selectNone(false);
		this.invalidate();
		this.repaint();
	}

	/**
	 * Sets the text of this text field to the specified text, and
	 * specifies a new preferred number of columns.
	 * @param text the new text.
	 * @param columns the number of columns.
	 */
	public synchronized void setText(String text, int columns) {
		this.text = text;
		this.columns = columns;
		cursorHome();
		this.invalidate();
		this.repaint();
	}

	public synchronized void setTextStart(int textStart) {
		textOffset = textStart;
		this.invalidate();
		this.repaint();
	}

	public String toString() {
		return (new StringBuilder(String.valueOf(this.getClass().getName())))
				.append("[").append(paramString()).append("]").toString();
	}

	/**
	 * Updates this text field.
	 * @param g the specified Graphics context
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
