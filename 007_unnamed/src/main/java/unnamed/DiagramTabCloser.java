package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import unnamed.DiagramTabs.TabSelection;

		/**
		 * Removes the tab of a diagram and notifies
		 * the tabs listener.
		 */
		final class DiagramTabCloser implements Runnable {
			/**
			 * Tab removal is deferred as a Runnable; the index is looked up when it runs, not when
			 * it is created.
			 */
			private final IdeDiagram diagram;
			final TabSelection owner;
			
			DiagramTabCloser(IdeDiagram diagram, TabSelection owner) {
				this.diagram = diagram;
				this.owner = owner;
			}
			public void run() {
				// remove the tab of the diagram
					int index;
					index = owner.indexOfDiagram(this.diagram );
					// A diagram without a tab, for instance one already removed, is skipped, but
					// the listener is still notified.
					if ( index >= 0) {
						DiagramTabs.getTabbedPane(TabSelection.getOwner(owner)).removeTabAt(index);
					}
				
				// let the listener update the tabs
				owner.stateChanged(null);
			}
		}
