package com.cyrenia.modules.ejbframework.step.jsp;

import java.util.LinkedList;
import java.util.TreeMap;

/**
  * Holds the queue of pages to create, so that page creation is not recursive.
  * Also ensures that only one instance of equally parameterized pages exists.
  */
public class PageCreationServer {
	
	protected LinkedList pageQueue;
	protected TreeMap pageDeclared;
	
	protected boolean isWorking;
	protected JspGenerationContext m_context;
	
	public PageCreationServer(JspGenerationContext parent) {
		super();
		
		m_context = parent;
		
		pageQueue = new LinkedList();
		pageDeclared = new TreeMap();
		isWorking = false;
	}

	/**
	 * Puts page to queue or just returns the referece to instance of equaly 
	 * parameterized page that already exists.
	 * @return instance of parametrized page.
	 * @param page the page to enqueue
	 */
	public AbstractPage putInQueue(AbstractPage page) {
		// The TreeMap compares the pages themselves, so AbstractPage must be comparable, and equal
		// pages count as the same page.
		AbstractPage abPage = (AbstractPage)pageDeclared.get(page);
		if (abPage == null) {
			pageDeclared.put(page, page);
			pageQueue.addLast(page);
			abPage = page;
		}
		return abPage;
	}
	
	/**
	 * Invokes startExc() until pageQueue is empty.
	 */
	public void start() {
		// A failed page stays at the head of the queue and is retried with a fresh generator. A
		// page that fails again with a fresh generator stops generation with its error.
		AbstractPage failedPage = null;
		while (!pageQueue.isEmpty()) {
			try {
				startExc();
			}
			catch (Exception ex) {
				m_context.recreatePageGenerator(); // generation has aborted.
				AbstractPage page = (AbstractPage)pageQueue.getFirst();
				if (page == failedPage)
					throw new RuntimeException(ex);
				failedPage = page;
			}
		}
	}

	/**
	 * Creates pages from pageQueue while it is not emptied. If new page recursively inserted to queue
	 * will be created as well.
	 */
	public void startExc() throws Exception {
		// A page that queues other pages while it is being created re-enters here. The guard makes
		// those pages wait for the outer loop instead of recursing.
		if (isWorking) 
			return;
		
		isWorking = true;
		
		try {
			while (!pageQueue.isEmpty()) {
				AbstractPage page = (AbstractPage)pageQueue.getFirst();
				try {
					m_context.setCurrentPage(page);
					page.createPage(m_context);
				}
				catch (Exception ex) {
					throw ex;
				}
				// Removed only after a successful creation, so a thrown page is retried by start.
				pageQueue.removeFirst();
			}
		}
		finally {
			isWorking = false;
		}
	}

}
