package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.sci.SciClass;

import java.util.Enumeration;

/**
 * Base for diagram enumerations; every typed next method returns the same element as
 * nextRwiDiagram.
 */
public abstract class DiagramEnumerationBase implements RwiDiagramEnumeration {

	public static RwiDiagramEnumeration EMPTY = new DiagramEnumerationBase() {

		public boolean hasMoreElements() {
			return false;
		}

		public RwiDiagram nextRwiDiagram() {
			return null;
		}

	};


	static public RwiDiagramEnumeration empty() {
		return EMPTY;
	}

	static public RwiDiagramEnumeration fromEnumeration(Enumeration enumeration) {
		return new DiagramEnumerationBase() {

			private final Enumeration source;

			{
				source = enumeration;
			}

			public boolean hasMoreElements() {
				return source.hasMoreElements();
			}

			public RwiDiagram nextRwiDiagram() {
				return (RwiDiagram) source.nextElement();
			}

		};
	}

	/**
	 * Maps classes to their diagrams, skipping non-classes and classes that have no diagram.
	 */
	static public RwiDiagramEnumeration fromSciClasses(Enumeration enumeration) {
		return new DiagramEnumerationBase() {

			private RwiDiagram nextDiagram;

			private final Enumeration source;

			private Enumeration elements;

			{
				source = enumeration;
				nextDiagram = null;
				elements = enumeration;
				// Looks one element ahead, so hasMoreElements is simply a null check on the
				// prefetched diagram.
				advance();

			}

			private void advance() {
				while (source.hasMoreElements()) {
					Object obj = source.nextElement();
					if (!(obj instanceof SciClass))
						continue;
					SciClass sciclass = (SciClass) obj;
					nextDiagram = DiagramModel.getDiagram(sciclass);
					if (nextDiagram != null)
						return;
				}
				nextDiagram = null;
			}

			public boolean hasMoreElements() {
				return nextDiagram != null;
			}

			public RwiDiagram nextRwiDiagram() {
				RwiDiagram rwidiagram = nextDiagram;
				advance();
				return rwidiagram;
			}

		};
	}


	/**
	 * Yields the given diagram once; a null diagram gives an empty enumeration.
	 */
	static public RwiDiagramEnumeration ofDiagram(RwiDiagram rwidiagram) {
		return new DiagramEnumerationBase() {

			public RwiDiagram pending;


			{
				pending = rwidiagram;
			}

			public boolean hasMoreElements() {
				return pending != null;
			}

			public RwiDiagram nextRwiDiagram() {
				RwiDiagram pendingdiagram = pending;
				pending = null;
				return pendingdiagram;
			}

		};
	}


	public abstract boolean hasMoreElements();

	public Object nextElement() {
		return nextRwiDiagram();
	}


	public RwiContainer nextRwiContainer() {
		return nextRwiDiagram();
	}

	public abstract RwiDiagram nextRwiDiagram();

	public RwiElement nextRwiElement() {
		return nextRwiDiagram();
	}
}
