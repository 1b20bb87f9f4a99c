/*
 * Shows one page at a time of a JClass document in a fixed 500 by 300 scroll pane, with First,
 * Previous, Next and Last buttons and a page label in a separate control panel. setDocument
 * installs a document and shows its first page. Button clicks go through actionPerformed to
 * showPage, which keeps currentPage, the label and the button states in step. Before a document is
 * set the page count is 0, and every navigation does nothing.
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

public class PageNavigator
  implements ActionListener
{
  public JScrollPane scrollPane = new JScrollPane();
  public JPanel controlPanel = new JPanel();
  public JButton firstButton = new JButton("First");
  public JButton previousButton = new JButton("Previous");
  public JButton nextButton = new JButton("Next");
  public JButton lastButton = new JButton("Last");
  public final String firstActionCommand = "FirstAction";
  public final String previousActionCommand = "PreviousAction";
  public final String nextActionCommand = "NextAction";
  public final String lastActionCommand = "LastAction";
  public JLabel pageLabel;
  /**
   * Zero-based index of the page shown; only showPage changes it.
   */
  public int currentPage;
  public JCDocument document;
  public JCPrintPage printPage;
  public Dimension pageSize;
  /**
   * When false, clicks are ignored, although the buttons keep their enabled state.
   */
  public boolean navigationEnabled = true;

  public PageNavigator(JCAWTScreenPrinter screenPrinter) {
    // The screen printer's component is the view that renders the document; the scroll pane wraps
    // it.
    this.printPage = ((JCPrintPage)screenPrinter.getComponent());
    this.controlPanel.setLayout(new BorderLayout());

    JPanel buttonsPanel = new JPanel(new FlowLayout(0, 2, 2));

    // Each action command must match a literal compared in actionPerformed.
    this.firstButton.setActionCommand("FirstAction");
    this.firstButton.addActionListener(this);

    this.previousButton.setActionCommand("PreviousAction");
    this.previousButton.addActionListener(this);

    this.nextButton.setActionCommand("NextAction");
    this.nextButton.addActionListener(this);

    this.lastButton.setActionCommand("LastAction");
    this.lastButton.addActionListener(this);

    buttonsPanel.add(this.firstButton);
    buttonsPanel.add(this.previousButton);
    buttonsPanel.add(this.nextButton);
    buttonsPanel.add(this.lastButton);

    this.pageLabel = new JLabel("", 0);

    this.controlPanel.add("West", buttonsPanel);
    this.controlPanel.add("East", this.pageLabel);

    this.scrollPane.setBackground(Color.lightGray);
    Dimension d = new Dimension(500, 300);
    this.scrollPane.setMaximumSize(d);
    this.scrollPane.setPreferredSize(d);
    this.scrollPane.setMinimumSize(d);

    this.scrollPane.setViewportView(this.printPage);
  }

  public void actionPerformed(ActionEvent e) {
    if (!this.navigationEnabled) {
      return;
    }
    String command = e.getActionCommand();

    if (command.equals("FirstAction")) {
      showPage(0);
    }
    else if (command.equals("PreviousAction")) {
      // Previous and Next check bounds here, and showPage checks again, so a click at either end
      // does nothing.
      if (this.currentPage > 0) {
        showPage(this.currentPage - 1);
      }
    }
    else if (command.equals("NextAction")) {
      if (this.currentPage < getPageCount() - 1) {
        showPage(this.currentPage + 1);
      }
    }
    else if (command.equals("LastAction")) {
      // With no pages this asks for page -1, which showPage ignores.
      showPage(getPageCount() - 1);
    }
  }

  public void setNavigationEnabled(boolean value) {
    this.navigationEnabled = value;
  }

  public Component getControlPanel() {
    return this.controlPanel;
  }

  public int getPageCount()
  {
    if (this.document != null) {
      return this.document.getPages().size();
    }
    return 0;
  }

  public Component getScrollPane()
  {
    return this.scrollPane;
  }

  public void setDocument(JCDocument document, Dimension pageSize) {
    this.document = document;
    this.pageSize = pageSize;

    // The view is 20 pixels larger than the page in each direction; a 600 by 800 page gives a 620
    // by 820 view.
    this.printPage.setPreferredSize(new Dimension(pageSize.width + 20, 
      pageSize.height + 20));
    this.printPage.setSize(new Dimension(pageSize.width + 20, 
      pageSize.height + 20));

    this.printPage.setDocument(document);

    // Each new document starts on its first page; an empty one leaves currentPage, the label and
    // the buttons unchanged.
    showPage(0);
  }

  public void showPage(int page) {
    // Out-of-range requests, including any request made while there is no document, return without
    // changes.
    if ((page >= getPageCount()) || (page <= -1)) {
      return;
    }
    this.currentPage = page;
    this.printPage.setPage(this.currentPage);

    // The label is one-based: currentPage 2 of 5 pages reads "  Page 3 of 5.".
    this.pageLabel.setText(new StringBuffer("  Page ").append(this.currentPage + 1).append(" of ").append(getPageCount()).append(".").toString());

    // First and Previous are enabled away from the first page, Next and Last away from the last,
    // so a one-page document disables all four.
    this.firstButton.setEnabled(this.currentPage > 0);
    this.previousButton.setEnabled(this.currentPage > 0);

    this.nextButton.setEnabled(this.currentPage < getPageCount() - 1);
    this.lastButton.setEnabled(this.currentPage < getPageCount() - 1);
  }
}
