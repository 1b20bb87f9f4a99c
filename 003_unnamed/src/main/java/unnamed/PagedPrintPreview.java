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

/**
 * Page viewer with First/Previous/Next/Last buttons over a JClass document.
 */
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
  public int pageIndex;
  public JCDocument document;
  public JCPrintPage pageView;
  public Dimension pageSize;
  public final String firstCommand = "FirstAction";
  public final String previousCommand = "PreviousAction";
  public final String nextCommand = "NextAction";
  public final String lastCommand = "LastAction";
  public boolean navigable = true;

  public PagedPrintPreview() {
    this.scrollPane = new JScrollPane();
    this.panel = new JPanel();
    this.firstButton = new JButton("First");
    this.previousButton = new JButton("Previous");
    this.nextButton = new JButton("Next");
    this.lastButton = new JButton("Last");

    JCAWTScreenPrinter localJCScreenPrinter = new JCAWTScreenPrinter();
    this.pageView = ((JCPrintPage)localJCScreenPrinter.getComponent());

    this.panel.setLayout(new BorderLayout());
    JPanel localJPanel1 = new JPanel(new FlowLayout(0, 2, 2));

    this.firstButton.setActionCommand("FirstAction");
    this.firstButton.addActionListener(this);
    this.previousButton.setActionCommand("PreviousAction");
    this.previousButton.addActionListener(this);
    this.nextButton.setActionCommand("NextAction");
    this.nextButton.addActionListener(this);
    this.lastButton.setActionCommand("LastAction");
    this.lastButton.addActionListener(this);

    localJPanel1.add(this.firstButton);
    localJPanel1.add(this.previousButton);
    localJPanel1.add(this.nextButton);
    localJPanel1.add(this.lastButton);

    this.pageLabel = new JLabel("", 0);
    this.panel.add("West", localJPanel1);
    this.panel.add("East", this.pageLabel);
    this.scrollPane.setBackground(Color.lightGray);

    // Fixed 500x300 scroll pane size, used as minimum, preferred and maximum.
    Dimension localDimension = new Dimension(500, 300);
    this.scrollPane.setMaximumSize(localDimension);
    this.scrollPane.setPreferredSize(localDimension);
    this.scrollPane.setMinimumSize(localDimension);

    this.scrollPane
      .setViewportView((Component)this.pageView);
  }

  /**
   * When navigation is disabled all button presses are ignored.
   */
  public void actionPerformed(ActionEvent paramActionEvent) {
    if (!this.navigable) {
      return;
    }
    String str = paramActionEvent.getActionCommand();
    if (str.equals("FirstAction")) {
      if (getPageCount() > 0)
        showPage(0);
    } else if (str.equals("PreviousAction")) {
      if (this.pageIndex > 0)
        showPage(this.pageIndex - 1);
    }
    else if (str.equals("NextAction")) {
      // Next stops at the last page; with no document getPageCount() is 0, so Next does nothing.
      if (this.pageIndex < getPageCount() - 1)
        showPage(this.pageIndex + 1);
    }
    else if ((str.equals("LastAction")) && (getPageCount() > 0))
      showPage(getPageCount() - 1);
  }

  public void setNavigable(boolean paramBoolean)
  {
    this.navigable = paramBoolean;
  }

  public Component getPanel() {
    return this.panel;
  }

  public int getPageCount() {
    if (this.document != null) {
      return this.document.getPages().size();
    }
    return 0;
  }

  public Component getScrollPane() {
    return this.scrollPane;
  }

  /**
   * Shows page 0 at once, so a document with no pages throws here.
   */
  public void setDocument(JCDocument paramJCDocument, Dimension paramDimension) {
    this.document = paramJCDocument;
    this.pageSize = paramDimension;

    this.pageView.setPreferredSize(this.pageSize);
    this.pageView.setSize(this.pageSize);
    this.pageView.setDocument(paramJCDocument);
    showPage(0);
  }

  /**
   * Accepts only 0 through getPageCount() - 1; the label is one-based, e.g. index 2 of 5 reads
   * "Page 3 of 5.".
   */
  public void showPage(int paramInt) {
    if ((paramInt >= getPageCount()) || (paramInt <= -1))
    {
      throw new RuntimeException("Page index out of range " + paramInt);
    }

    this.pageIndex = paramInt;
    this.pageView.setPage(paramInt);

    this.pageLabel.setText("  Page " + (this.pageIndex + 1) + " of " + 
      getPageCount() + ".");
  }
}
