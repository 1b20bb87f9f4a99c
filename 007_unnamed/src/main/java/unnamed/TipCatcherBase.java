/*
 * Handles editor events for one parameter-tip popup that all editors share through static fields.
 * Typing '(' marks the view as pending, and getInsertMode then counts insert notifications up to
 * delayCount before calling the subclass's checkShowTip. showTip records the view and the caret
 * offset where the tip starts. Later keys, mouse presses and priority queries call refreshTip,
 * which counts commas from that offset to the caret to pick the highlighted row. The tip closes on
 * Escape, ')', a reset, focus moving to another view, or the caret moving before the start offset.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public abstract class TipCatcherBase implements EditorEventHandler
{ /** The editors' parameter tips are on (the one switch all tip providers read). */
  public static boolean tipsEnabled = true;
  /**
   * Set when '(' is typed and cleared once the tip check runs or another view reports an insert.
   */
  public static CodeEditorBase pendingView;
  public static int pendingCount;
  public static CodeEditorBase tipView;
  /**
   * Only one popup exists at a time; showTip hides the old one before creating a new one.
   */
  public static TooltipWindow tipPopup;
  public static int tipOffset,commaCount;
  /**
   * Each priority query from the tip's own view refreshes the highlighted row as a side effect.
   */
  public int getHandlerPriority(CodeEditorBase view)
    { if (tipView == view) refreshTip();
      return 0;
    }    
  public void refreshTip()
    { int columns = 3;
      int caret = tipView.getCaretOffset();
      // Moving the caret before the position where the tip started closes it.
      if (caret < tipOffset) { hideTip(); return; }

      char[] text = tipView.getDocument().getText();
      short[] style = tipView.getDocument().getStyles();
      int pos = tipOffset; commaCount = 0;
      char prev1 = 0;
      boolean space = false;
      // Example: with the tip started just after "foo(" and the text "a, b", one comma is counted
      // and row 1 is selected.
      for (char cur1 = 0; pos < caret; pos += 1)
      { if (pos >= text.length || text[pos] == 0) break;
        short styl = style[pos];
        // Comment characters are skipped as if they were whitespace.
        if ((styl & (HighlighterBase.FLAG_LINE_COMMENT | HighlighterBase.FLAG_BLOCK_COMMENT)) != 0) { space = true; continue; }
        cur1 = text[pos];
        if (cur1 <= ' ') space = true;
        else if (prev1 == 0)
	    { prev1 = cur1;
		  space = false;
		}
        else if (!space)
	    { prev1 = cur1;
		  space = false;
	    }
        else if (isIdentifierChar(tipView, cur1) && isIdentifierChar(tipView, prev1)) break;
        else { prev1 = cur1; space = false; }
        if (cur1 == ',') commaCount += 1;
        if (cur1 == ')' || cur1 == ')') { hideTip(); return; }
        // A brace or semicolon ends the scan, and the commas counted so far are kept.
        if (cur1 == '{' || cur1 == '}' || cur1 == ';') break;
      }
      // Once the comma count reaches the popup's column count, the tip closes.
      if (commaCount >= tipPopup.getMaxColumns()) hideTip();
      else tipPopup.setSelectedRow(commaCount);
    }
    
  public void resetHandler(CodeEditorBase view)
    { if (tipView == view) hideTip(); }
  public abstract boolean checkShowTip(CodeEditorBase view);
  /**
   * Setting pendingView is deferred with invokeLater, so it happens after the event now being
   * handled. The method always returns 0.
   */
  public int getSelectionMode (final CodeEditorBase view)
    { if (!tipsEnabled) return 0;
      char[] text = view.getDocument().getText();
      int caret = view.getCaretOffset();
      if (caret < 1) { pendingView = null; return 0; }
      if (text[caret - 1] != '(') { pendingView = null; return 0; }
      SwingUtilities.invokeLater(new Runnable() { public void run() { pendingView = view; pendingCount = 0; } });
      return 0;
    }
  public int getInsertMode (CodeEditorBase view)
    { if (!tipsEnabled) return 0;
      if (pendingView == null) return 0;
      else if (pendingView != view) { pendingView = null; return 0; }
      else pendingCount += 1;
      // Returns 1 whenever checkShowTip was called, whether or not a tip appeared.
      if (pendingCount >= delayCount())
	{ pendingView = null; 
          commaCount = 0;
          checkShowTip(view);
          return 1; 
	}
      return 0;
    }
  public int handleFocus(CodeEditorBase view, FocusEvent ev, boolean after)
    { if (!after && ev.getID() == FocusEvent.FOCUS_GAINED && view != tipView) hideTip(); return 0; }
  public int handleKey(CodeEditorBase view, KeyEvent ev, boolean after)
    { if (ev.getID() == KeyEvent.KEY_TYPED)
        { if (!tipsEnabled) return 0;
          char keyCode = ev.getKeyChar();
          if (after)
	    { if (tipView != view)
	        { char[] text = view.getDocument().getText();
	          int pos = view.getCaretOffset() - 1;
	          // The check needs pos > 0, so a '(' at offset 0 does not arm the tip.
	          if (pos > 0 && pos < text.length && keyCode == '(' && text[pos] == '(')
	            { pendingView = view; pendingCount = 0; return 0; }
                  else pendingView = null; return 0;          
	        }
              else if (keyCode == ')') hideTip();
              else refreshTip(); 
	    }
        }
      else if (ev.getID() == KeyEvent.KEY_PRESSED)
	{ if (!after)
	    { if (tipView == view && ev.getKeyCode() == KeyEvent.VK_ESCAPE) { hideTip(); return 3; } }
	  else { if (tipView == view) refreshTip(); }
	}
      return 0;
    }
  /**
   * With no popup showing, the call does nothing and tipView is left as it is.
   */
  public void hideTip()
    { if (tipPopup == null) return;
      tipPopup.dispose();
      tipPopup = null;
      tipView = null;
    }
  public boolean isIdentifierChar(CodeEditorBase view, char c)
    { if (c >= 'a' && c <= 'z') return true; if (c >= 'A' && c <= 'Z') return true; 
      if (c >= '0' && c <= '9') return true; if (c == '_') return true; return false; }
  public int handleMouse(CodeEditorBase view, MouseEvent event, boolean after)
    { if (event.getID() == MouseEvent.MOUSE_PRESSED)
	{ if (after && tipView == view) refreshTip(); }
      return 0; 
    }
  public abstract int delayCount();
  public int handleMouseRelease(CodeEditorBase view, MouseEvent event, boolean after){ return 0; }
  /**
   * The popup is anchored at the caret's screen point and is given the document's cell height.
   */
  public void showTip (CodeEditorBase view, String[][] text)
    { hideTip();
      int caret = view.getCaretOffset();
      Point pt = view.getCaretPoint();
      tipView = view; tipOffset = caret;
      tipPopup = TooltipWindow.create(view, text, pt.x, pt.y, view.getDocument().getCellSize().height);

    }
}
