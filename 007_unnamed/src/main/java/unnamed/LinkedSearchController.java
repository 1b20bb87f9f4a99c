/*
 * Runs the Add Linked workflow: a dialog collects search options for one or more root elements, a
 * reference search runs over the diagram's containing package, and the results fill a table on an
 * IDE message page from which elements are added to the diagram. The Search button schedules a
 * SearchLinkedCommand and disposes the dialog. getFoundElements and setResults expose the private
 * search and display steps to other classes. The page, its panel and scroll pane are static, so
 * all controllers share one results page, which projectListener closes when a project closes. The
 * table's popup calls addElements, which schedules one AddElementCommand per chosen cell.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.together.service.refSearcher.RefImporter;
import com.cyrenia.together.service.refSearcher.RefSearcher;
import com.cyrenia.together.service.refSearcher.RefSearcherEvent;
import com.cyrenia.together.service.refSearcher.RefSearcherFactory;
import com.cyrenia.together.service.refSearcher.RefSearcherListener;
import com.cyrenia.together.service.refSearcher.ReferenceInfo;
import com.cyrenia.together.service.refSearcher.ReferenceInfoFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LinkedSearchController implements RefImporter
{
	/**
	 * Created once in the static initializer and registered with the project manager whenever
	 * showMessagePage opens a page, so closing a project closes the shared results page.
	 */
	public static IdeProjectListener projectListener;
	/**
	 * The results page.
	 */
	public static IdeMessagePage messagePage = null;
	/**
	 * The results panel (with JScrollPane) .
	 */
	public static JPanel panel = null;
	/**
	 * The root element from which is searching started.
	 */
	public Vector elements = new Vector();
	/**
	 * Diagram: element(s) will be added here through import command.
	 */
	public RwiDiagram diagram = null;
	/**
	 * Searching engine for references.
	 */
	public RefSearcher searcher;
	/**
	 * Dialog view to set properties of search.
	 */
	public SearchOptionsPanel optionsPanel;
	/**
	 * Reference's information.
	 */
	public ReferenceInfo referenceInfo;
	/**
	 * Initial search options.
	 */
	public String[][] excludedNames = null;
	/**
	 * View to set properties of result.
	 */
	public RelationTable resultTable;
	public HashSet visitedElements = new HashSet();
	/**
	 * Main window of reference properties.
	 */
	public JDialog dialog = null;
	/**
	 * Button for application of search.
	 */
	public JButton searchButton = new JButton("Search");
	/**
	 * Button for cancel of search and dismiss dialog.
	 */
	public AbstractButton cancelButton;
	/**
	 * Button for help.
	 */
	public JButton helpButton = new JButton("Help");
	/**
	 * The brief information on element(s) appears in the dialog for selection
	 * referenced.
	 */
	public JLabel infoLabel = new JLabel("", JLabel.LEFT);
	/**
	 * The search contains the progress bar.
	 */
	public IdeProgress progress;
	/**
	 * Bar progress modifies the count number the elements in the graph of
	 * search.
	 */
	public static int progressMax = 500;
	/**
	 * Scroll panel for result.
	 */
	public static JScrollPane scrollPane;

	static
	{
		projectListener = new IdeProjectAdapter()
			{
				public void projectClosed(IdeProjectEvent event)
				{
					onProjectClosed();
				}
			};
	}

	public static void onProjectClosed()
	{
		closeMessagePage();
	}

	/*
	 * Action listeners
	 */

	public ActionListener addSelectedListener = new ActionListener()
		{
			// Adds only the cells selected in the result table.
			public void actionPerformed(ActionEvent e)
			{
				addElements(true);
			}
		};

	public ActionListener addAllListener = new ActionListener()
		{
			// Adds every non-null cell, regardless of selection.
			public void actionPerformed(ActionEvent e)
			{
				addElements(false);
			}
		};

	/**
	 * Starts the search from a single root element; the other constructor keeps the given list of
	 * roots itself rather than copying it.
	 */
	public LinkedSearchController(RwiElement parent, RwiDiagram d,
		String[][] excludedNames)
	{
		diagram = d;
		elements.addElement(parent);
		this.excludedNames = excludedNames;
	}

	public LinkedSearchController(Vector elements, RwiDiagram diagram,
		String[][] excludedNames)
	{
		this.elements = elements;
		this.diagram = diagram;
		this.excludedNames = excludedNames;
	}

	/**
	 * Import all referenced elements. Show a dialog for selection
	 * referenced element(s) and if yes build a reference model for export.
	 */
	public void importReferenced()
	{
		// A new ReferenceInfo is made on each call; the same object goes to the options panel here
		// and to the searcher in searchReferences.
		this.referenceInfo = ReferenceInfoFactory.getInstance()
			.createReferenceInfo();
		// set excludedNames (filters) in reference info.
		optionsPanel = new SearchOptionsPanel(referenceInfo, excludedNames);

		// The dialog must exist before createButtonPanel runs, because that method binds Escape,
		// Enter and the default button to it.
		dialog = IdeAccess.getWindowManager().createDialog(null);
		//Panel for adjustment of search parameters
		JPanel options = new JPanel();
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		options.setBorder(new EmptyBorder(4, 0, 0, 0));

		// information about what elements to make the export
		options.add(createInfoPanel());
		options.add(Box.createVerticalStrut(2));
		// specification searches of elements: options (filters),results
		options.add(optionsPanel.getComponent());
		options.add(Box.createVerticalStrut(15));
		// group of buttons
		options.add(createButtonPanel());
		// install all specification options for the main window
		dialog.getContentPane().add(options);
		dialog.setTitle("Add Linked");
		// Packed on the calling thread, then made visible later on the event dispatch thread
		// through invokeLater.
		dialog.pack();
		try
		{
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						dialog.setVisible(true);
					}
				});
		}
		catch(Exception ex)
		{
		}
	}

	private Component createButtonPanel()
	{
		Container buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		// add buttons
		ActionListener cancelListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// progress is set only once a search has started, so cancelling before that
					// just hides and disposes the dialog.
					if(progress != null)
					{
						progress.stop();
					}
					dialog.setVisible(false);
					dialog.dispose();
				}
			};

		ActionListener searchListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The search runs as a scheduled command holding this controller; the dialog
					// is disposed at once and the stored results page is made the active page.
					SearchLinkedCommand command = new SearchLinkedCommand(
							LinkedSearchController.this);
					TaskScheduler.getInstance().execute(command);
					dialog.dispose();
					IdeMessageManager messageManager = IdeAccess
						.getMessageManager();
					messageManager.setActivePage(messagePage);
				}
			};

		// The window manager sets up the cancel button; Escape runs the same cancel listener,
		// while Enter and the default button run the search listener.
		cancelButton = IdeAccess.getWindowManager().setupStandardButton(
			cancelButton, "cancel");
		cancelButton.addActionListener(cancelListener);
		DialogHelper.bindEscapeKeyAction(dialog, cancelListener);

		searchButton.addActionListener(searchListener);
		DialogHelper.bindEnterKeyAction(dialog, searchListener);
		DialogHelper.setDefaultButton(dialog, searchButton);

		helpButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					IdeManagerAccess.getManager().showHelp("AddLinked", true,
						dialog);
				}
			});

		// Both the button group and the horizontal box receive the three buttons; the leading glue
		// in the box pushes them to its right edge.
		IdeDialogButtonGroup buttons = IdeAccess.getWindowManager()
			.createButtonGroup();
		buttons.add(searchButton);
		buttons.add(cancelButton);
		buttons.add(helpButton);

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(searchButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(helpButton);
		buttonPanel.add(Box.createHorizontalStrut(2));

		return buttonPanel;
	}

	private Component createInfoPanel()
	{
		// Local panel, distinct from the static results panel of the same name.
		JPanel panel = new JPanel();
		Border infoBorder = new EtchedBorder();
		TitledBorder infoBox =
			new TitledBorder(infoBorder, "Add Linked for Classifier");

		panel.setBorder(new CompoundBorder(infoBox, new EmptyBorder(0, 10, 5,
			10)));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(infoLabel);
		panel.add(Box.createHorizontalGlue());

		StringBuffer buffer = new StringBuffer();

		// Joins the roots' $name values with comma separators, e.g. roots named A and B give "A,
		// B"; no trailing separator appears because one is added only while more elements remain.
		Enumeration enu = elements.elements();

		while(enu.hasMoreElements())
		{
			buffer.append(((RwiElement)enu.nextElement())
				.getProperty("$name"));
			if(enu.hasMoreElements())
			{
				buffer.append(", ");
			}
		}
		infoLabel.setText(buffer.toString());
		return panel;
	}

	private void displayResults(HashMap foundElements)
	{
		// A null or empty result only shows an information dialog; the existing table and page are
		// left untouched.
		if(foundElements == null || foundElements.size() == 0)
		{
			IdeAccess
				.getWindowManager()
				.showMessageDialog("Add Linked", JOptionPane.INFORMATION_MESSAGE,
					"No linked element(s) found.");
		}
		else
		{
			// showMessagePage must run first, because it creates the static panel that the next
			// lines clear and refill.
			showMessagePage();
			resultTable = new RelationTable(foundElements, diagram);
			scrollPane = new JScrollPane(resultTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Each result set replaces the previous table in the shared panel; revalidate and
			// repaint make the change visible.
			panel.removeAll();
			panel.add(scrollPane, BorderLayout.CENTER);

			panel.revalidate();
			panel.repaint();

			Icon add = IdeAccess.getResourceManager().getIcon(
				"/statusBar/AddLinked/addlinked-add.gif");

			Icon addAll = IdeAccess.getResourceManager().getIcon(
				"/statusBar/AddLinked/addlinked-addall.gif");
			// The add-all icon is passed first and the add icon second, matching the popup
			// listener's (allIcon, selectedIcon) constructor order.
			resultTable.addMouseListener(new AddLinkedPopupListener(addAll,
				add, this));
		}
	}

	/**
	 * Adds the element(s) from the result to open diagram.
	 */
	private void addElements(boolean onlyOnes)
	{
		// Walks column by column, then row by row, over every cell; onlyOnes limits the work to
		// selected cells.
		int columnCount = resultTable.getColumnCount();

		for(int i = 0; i < columnCount; i++)
		{
			for(int j = 0; j < resultTable.getRowCount(); j++)
			{
				// An exception on one cell, such as a cell value that is not an RwiElement, ends
				// only that cell's step; the loop goes on with the next cell.
				try
				{

					if(!onlyOnes || resultTable.isCellSelected(j, i))
					{
						RwiElement element = (RwiElement)resultTable.getModel()
							.getValueAt(j, i);
						// Empty cells are skipped.
						if(element == null)
						{
							continue;
						}
						AddElementCommand command = new AddElementCommand(
								element, this);
						// Each element becomes its own scheduled command, so the diagram is
						// changed once per cell.
						TaskScheduler.getInstance().execute(command);
					}
				}
				// continue
				catch(java.lang.Exception e)
				{
				}
			}
		}
		// Repaints the table after all commands have been handed to the scheduler.
		resultTable.repaint();
	}

	/**
	 * Starts searching of references based on current parameters in the
	 * search dialog.
	 */
	private HashMap searchReferences()
	{
		// The progress indicator is started before the searcher exists, with progressMax as its
		// maximum, so the listener's updates have a target.
		progress = IdeAccess.getProgressIndicator().start(this, true,
			progressMax, null);

		// searching engine
		searcher = RefSearcherFactory.getInstance().createRefSearcher(
			elements, ((RwiContainer)diagram).getContainingPackage(),
			referenceInfo);

		// report the search progress
		searcher.addRefSearcherListener(new RefSearcherListener()
			{
				// Per-search counter; each started element, started package or found element adds
				// one.
				public int count = 0;

				public void elementProcessingStarted(RefSearcherEvent event)
				{
					updateProgress(1, new StringBuffer(
							"Finding related for ")
						.append(
							((RwiPropertyMap)event.getElement()).getProperty(
								"$name")).toString());
				}

				public void packageProcessingStarted(RefSearcherEvent event)
				{
					updateProgress(1, new StringBuffer(
							"Finding incoming links in the package ")
						.append(
							((RwiPropertyMap)event.getProcessingPackage()).getProperty(
								"$fullName")).toString());
				}

				public void elementFound(RefSearcherEvent event)
				{
					updateProgress(1, new StringBuffer("Found element ")
						.append(
							((RwiPropertyMap)event.getFoundElement()).getProperty(
								"$name")).toString());
				}

				/*
				 * Sets the progress status
				 */
				private void updateProgress(int delta, String message)
				{
					if(progress == null)
					{
						return;
					}
					// The count stops growing once it reaches progressMax: with the default 500,
					// the 501st event still sets the count to 500.
					if(count < getProgressMax())
					{
						count += delta;
					}
					progress.setCount(count);
					progress.setStep(new StringBuffer().append(message)
						.append("...").toString());

					// A cancel request is noticed only on the next event, which then calls
					// stopSearching on the searcher.
					if(progress.isCancelRequested())
					{
						searcher.stopSearching();
					}
				}
			});

		// fetch references
		return searcher.referenced();
	}

	/**
	 * Gets from IdeMessageManager panel with JScrollPane, if exists
	 * otherwise creates new one.
	 */
	private static void showMessagePage()
	{
		// The panel is created once and reused by all controllers.
		if(panel == null)
		{
			panel = new JPanel(new BorderLayout());
		}

		IdeMessageManager messageManager =
			IdeAccess.getMessageManager();

		// A page is opened only when the manager finds none for this panel, e.g. on first use; the
		// view's two printMessage methods do nothing, so the page shows only the panel.
		if(messageManager.findPage(panel) == null)
		{
			IdeMessageView mView = new IdeMessageView()
				{
					public void printMessage(int level, String text,
						String fileName, String i18nBundleKey)
					{
					}

					public void printMessage(int style, String text)
					{
					}
				};
			messagePage = messageManager.openPage(panel, panel, mView);
			messagePage.setTitle("Add Linked");
			IdeAccess.getProjectManager().addProjectListener(projectListener);

		}
		messageManager.setPaneVisible(true);
		messageManager.setActivePage(messagePage);
	}

	/**
	 * Closes the results message page.
	 */
	private static void closeMessagePage()
	{
		IdeMessageManager messageManager =
			IdeAccess.getMessageManager();
		// Closes the page that showMessagePage last stored; messagePage itself keeps its value
		// afterwards.
		messageManager.closePage(messagePage);
	}

	/*
	 * Accessors used by the helper classes of the search dialog
	 */
	public static void addElements(LinkedSearchController singleton,
		boolean onlyOnes)
	{
		// These static entry points let the popup listener, the commands and other helpers reach
		// this controller's private steps and state.
		singleton.addElements(onlyOnes);
	}

	public static RelationTable getResultTable(LinkedSearchController singleton)
	{
		return singleton.resultTable;
	}

	public static RwiDiagram getDiagram(LinkedSearchController singleton)
	{
		return singleton.diagram;
	}

	public static int getProgressMax()
	{
		return progressMax;
	}

	public static RefSearcher getSearcher(LinkedSearchController singleton)
	{
		return singleton.searcher;
	}

	public static JDialog getDialog(LinkedSearchController singleton)
	{
		return singleton.dialog;
	}

	public static IdeProgress getProgress(LinkedSearchController singleton)
	{
		return singleton.progress;
	}

	public static SearchOptionsPanel getOptionsPanel(
		LinkedSearchController singleton)
	{
		return singleton.optionsPanel;
	}

	public static HashMap getFoundElements(LinkedSearchController singleton)
	{
		// Runs the whole search rather than reading a field, and returns the searcher's result
		// map.
		return singleton.searchReferences();
	}

	public static void setResults(LinkedSearchController singleton, HashMap found)
	{
		// Shows the given results on the shared page, or the no-results message when there are
		// none.
		singleton.displayResults(found);
	}

	public static IdeMessagePage getMessagePage()
	{
		return messagePage;
	}

	public static ActionListener getAddSelectedListener(
		LinkedSearchController singleton)
	{
		return singleton.addSelectedListener;
	}

	public static ActionListener getAddAllListener(LinkedSearchController singleton)
	{
		return singleton.addAllListener;
	}
}
