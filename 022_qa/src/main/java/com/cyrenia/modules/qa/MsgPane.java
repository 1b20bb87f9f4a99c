package com.cyrenia.modules.qa;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The component of an Audit or Metrics page in the IDE message pane: the results table in a
 * scroll pane. A right click on the empty area below the rows opens the table's pane popup menu.
 */
class MsgPane extends JPanel
{
  private JScrollPane scroller;
  private TblResults results;

  MsgPane()
  {
    setLayout(new BorderLayout());
    scroller = new JScrollPane();
    add(scroller, BorderLayout.CENTER);
    scroller.getViewport().addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent ev)
      {
        if (results != null &&
            (ev.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
          results.doPopupMenu(ev, TblResults.MENUMODE_PANE, scroller.getViewport());
      }
    });
  }

  void addResults(TblResults tbl)
  {
    results = tbl;
    scroller.setViewportView(tbl.getJTable());
    revalidate();
  }

  void clear()
  {
    results = null;
    scroller.setViewportView(null);
    revalidate();
  }
}
