/*
 * Shows a JClass page document one page at a time. A screen printer component sits in a fixed-size
 * scroll pane, and a separate panel holds First, Previous, Next and Last buttons beside a page
 * label. setDocument installs a document and jumps to the first page. From then on the buttons
 * move through the pages via showPage, which keeps pageIndex, the displayed page and the label in
 * step. Callers place getScrollPane and getPanel in their own layout.
 */
package unnamed;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.klg.jclass.page.awt.JCPrintPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PagedPrintPreview
  implements ActionListener
{
  public JScrollPane scrollPane;
  public JPanel panel;
  public JButton firstButton;
  public JButton previousButton;
  public JButton nextButton;
  public JButton lastButton;
  public JLabel pageLabel;
  /**
   * Zero-based; the label shows this value plus one.
   */
  public int pageIndex;
  public JCDocument document;
  public JCPrintPage pageView;
  public Dimension pageSize;
  public final String firstCommand = "FirstAction";
  public final String previousCommand = "PreviousAction";
  public final String nextCommand = "NextAction";
  public final String lastCommand = "LastAction";
  /**
   * When false, actionPerformed ignores all four buttons.
   */
  public boolean navigable = true;

  public PagedPrintPreview() {
    this.scrollPane = new JScrollPane();
    this.panel = new JPanel();
    this.firstButton = new JButton("First");
    this.previousButton = new JButton("Previous");
    this.nextButton = new JButton("Next");
    this.lastButton = new JButton("Last");

    JCAWTScreenPrinter screenPrinter = new JCAWTScreenPrinter();
    this.pageView = ((JCPrintPage)screenPrinter.getComponent());

    this.panel.setLayout(new BorderLayout());
    // Alignment 0 is FlowLayout.LEFT, with 2-pixel horizontal and vertical gaps.
    JPanel buttonPanel = new JPanel(new FlowLayout(0, 2, 2));

    this.firstButton.setActionCommand("FirstAction");
    this.firstButton.addActionListener(this);
    this.previousButton.setActionCommand("PreviousAction");
    this.previousButton.addActionListener(this);
    this.nextButton.setActionCommand("NextAction");
    this.nextButton.addActionListener(this);
    this.lastButton.setActionCommand("LastAction");
    this.lastButton.addActionListener(this);

    buttonPanel.add(this.firstButton);
    buttonPanel.add(this.previousButton);
    buttonPanel.add(this.nextButton);
    buttonPanel.add(this.lastButton);

    this.pageLabel = new JLabel("", 0);
    this.panel.add("West", buttonPanel);
    this.panel.add("East", this.pageLabel);
    this.scrollPane.setBackground(Color.lightGray);

    // The minimum, preferred and maximum sizes are all pinned to 500 by 300.
    Dimension viewSize = new Dimension(500, 300);
    this.scrollPane.setMaximumSize(viewSize);
    this.scrollPane.setPreferredSize(viewSize);
    this.scrollPane.setMinimumSize(viewSize);

    this.scrollPane
      .setViewportView((Component)this.pageView);
  }

  /**
   * Each branch checks the bounds before calling showPage, so a button at an edge does nothing
   * instead of throwing. With 3 pages and the view on index 2, Next tests 2 < 2 and stays put.
   * First and Last do nothing when no document is set.
   */
  public void actionPerformed(ActionEvent event) {
    if (!this.navigable) {
      return;
    }
    String str = event.getActionCommand();
    if (str.equals("FirstAction")) {
      if (getPageCount() > 0)
        showPage(0);
    } else if (str.equals("PreviousAction")) {
      if (this.pageIndex > 0)
        showPage(this.pageIndex - 1);
    }
    else if (str.equals("NextAction")) {
      if (this.pageIndex < getPageCount() - 1)
        showPage(this.pageIndex + 1);
    }
    else if ((str.equals("LastAction")) && (getPageCount() > 0))
      showPage(getPageCount() - 1);
  }

  public void setNavigable(boolean navigable)
  {
    this.navigable = navigable;
  }

  public Component getPanel() {
    return this.panel;
  }

  /**
   * Zero when no document has been set.
   */
  public int getPageCount() {
    if (this.document != null) {
      return this.document.getPages().size();
    }
    return 0;
  }

  public Component getScrollPane() {
    return this.scrollPane;
  }

  public void setDocument(JCDocument doc, Dimension size) {
    this.document = doc;
    this.pageSize = size;

    // The page view is sized to the given page size before the document is attached.
    this.pageView.setPreferredSize(this.pageSize);
    this.pageView.setSize(this.pageSize);
    this.pageView.setDocument(doc);
    // showPage(0) throws for a document with no pages, since 0 is not below a count of 0.
    showPage(0);
  }

  public void showPage(int index) {
    // Valid indices run from 0 to the count minus 1; for 3 pages, index 2 gives the label "  Page
    // 3 of 3.".
    if ((index >= getPageCount()) || (index <= -1))
    {
      throw new RuntimeException("Page index out of range " + index);
    }

    this.pageIndex = index;
    this.pageView.setPage(index);

    this.pageLabel.setText("  Page " + (this.pageIndex + 1) + " of " + 
      getPageCount() + ".");
  }
}
