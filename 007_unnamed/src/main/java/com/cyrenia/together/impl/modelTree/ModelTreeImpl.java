/*
 * Presents a GdiDiagram view, backed by an RwiTreeModel, as a model tree, and routes edits made in
 * the view back to the RWI model. The constructor always builds the content, selection and
 * file-position variables. When createInteractors is true it also builds the interactive helpers
 * and registers GDI listeners for reshape and focus. Position changes reported by the TWL diagram
 * are queued in myPositionsToCommit, and reshaped elements are collected in myReshapedElements.
 * The command listener registered with TaskScheduler writes the queued positions to the RWI
 * diagram and fires the collected reshapes as a single ModelTreeEvent. Callers must call dispose()
 * to unregister that listener. Drawing, printing and query methods first bring the content
 * variable up to date before delegating to the GDI diagram.
 */
package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.DispatchableEvent;
import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.together.component.modelTree.ModelTreeAction;
import com.cyrenia.together.component.modelTree.ModelTreeClientId;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeEvent;
import com.cyrenia.together.component.modelTree.ModelTreeListener;
import com.cyrenia.together.component.modelTree.ModelTreeMapBuilder;
import com.cyrenia.together.component.modelTree.ModelTreeSelection;
import com.cyrenia.together.component.twl.TwlDiagramAdapter;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBar;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBarFactory;
import com.cyrenia.together.service.command.CommandProcessorAdapter;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.service.gdi.GdiMapBuilder;
import com.cyrenia.together.service.gdi.GdiZoom;
import com.cyrenia.together.service.rwi.PositionPair;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiReferenceEx;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.ViewMap;
import com.cyrenia.together.util.variable.PopupMenuVariable;
import com.cyrenia.together.util.variable.VirtualFileOffsetVariable;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.service.datatransfer.DataTarget;
import com.cyrenia.util.service.delete.Deleter;
import com.cyrenia.util.service.search.Searcher;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.AbstractCommand;
import unnamed.CommandEvent;
import unnamed.CommandListener;
import unnamed.TaskScheduler;

public class ModelTreeImpl implements ModelTreeBase {

    public Component myComponent;
    public Component myOverviewComponent;
    /**
     * Stays null until getToolBarComponent() first runs, so getToolBar() can return null.
     */
    public ToolBar myToolBar;

    public ModelTreeContent myContentVariable;
    public ModelTreeSelectionImpl mySelectionVariable;
    public ModelTreeFilePositionImpl myFilePositionVariable;
    public ModelTreeClientIdImpl myClientIdVariable;
    /**
     * This field and the ones down to myDeleter are set only when the constructor gets
     * createInteractors true; otherwise they stay null. Their getters then return null, and
     * editInplace, validateEditInplace and scrollTo must not be called.
     */
    public ModelTreePopupMenuImpl myPopupMenuVariable;
    public ModelTreeActionImpl myDefaultActionVariable;
    public InplaceEditing myInplaceEditing;
    public Scroller myScroller;
    public SearcherImpl mySearcher;
    public DataSourceImpl myDataSource;
    public DataTargetImpl myDataTarget;
    public DeleterImpl myDeleter;

    /**
     * Created on the first setProperty call; getProperty returns null until then.
     */
    public Hashtable myUserProperties = null;

    public CommandListener myCommandProcessorListener;

    public GdiDiagram myGdiDiagram;
    public RwiTreeModel myRwiTreeModel;

    /**
     * Set at the end of dispose(); the command listener checks it so that a closed tree commits
     * and fires nothing.
     */
    public boolean myClosedFlag = false;

    /**
     * Null until the first listener is added; fireEvent skips dispatch while it is null.
     */
    public EventMulticaster myEventMulticaster = null;

    /**
     * PositionPairs queued by the TWL position listener and flushed in one setPositions call by
     * commitPositions().
     */
    public Array myPositionsToCommit = new Array();
    /**
     * Tree elements gathered by elementsReshaped; they are fired as one event and cleared in
     * commandExecuted.
     */
    public Array myReshapedElements = new Array();
    /**
     * Overwritten by each reshape event, so a fired batch carries the modifiers of the last
     * reshape only.
     */
    public int myModifiersOnReshape;

    /**
     * Makes the read-only warning appear at most once for the lifetime of this tree.
     */
    public boolean myWarningAboutReadOnlyShown = false;

    /**
     * The variables are created before the listeners because the listeners and update() reach them
     * through this; update() runs last, after all wiring is done.
     */
    public ModelTreeImpl(GdiDiagram gdiDiagram, RwiTreeModel rwiTreeModel, ViewMap viewMap, boolean createInteractors) {

        myGdiDiagram = gdiDiagram;
        myRwiTreeModel = rwiTreeModel;

        myComponent = myGdiDiagram.getViewComponent();
        myOverviewComponent = myGdiDiagram.getOverviewComponent();

        // create non-interactive variables
        myContentVariable = new ModelTreeContent(this, viewMap);
        mySelectionVariable = new ModelTreeSelectionImpl(this);
        myFilePositionVariable = new ModelTreeFilePositionImpl(this);

        if (createInteractors) {

            // init interactors
            myClientIdVariable = new ModelTreeClientIdImpl(this);
            myPopupMenuVariable = new ModelTreePopupMenuImpl(this);
            myDefaultActionVariable = new ModelTreeActionImpl(this);
            myInplaceEditing = new InplaceEditing(this);
            myScroller = new Scroller(this);
            mySearcher = new SearcherImpl(this);
            myDataSource = new DataSourceImpl(this);
            myDataTarget = new DataTargetImpl(this);
            myDeleter = new DeleterImpl(this);

            DragAndDrop gdiDragAndDropInteractor = new DragAndDrop(this);
            myGdiDiagram.setGdiDragAndDropInteractor(gdiDragAndDropInteractor);

            KeyboardNavigator keyboardNavigator = new KeyboardNavigator(this);
            myGdiDiagram.addGdiDiagramListener(keyboardNavigator);

            DefaultActionController defaultActionController = new DefaultActionController(this);
            myGdiDiagram.addGdiDiagramListener(defaultActionController);

            myGdiDiagram.addGdiDiagramListener(new GdiDiagramAdapter() {

                // Reshaped TWL elements that do not map to a tree element are dropped. The rest
                // wait in myReshapedElements until the command listener fires them.
                public void elementsReshaped(GdiDiagramEvent evt) {
                    if (Diagnostic.isTraceEnabled())
                        Diagnostic.trace("GdiDiagramEvent : elementsReshaped");

                    Enumeration en = evt.elements();
                    while (en.hasMoreElements()) {
                        TwlElement twlElement = (TwlElement)en.nextElement();
                        ModelTreeElement element = Util.twlElementToTreeElement(
                            ModelTreeImpl.this, twlElement);
                        if (element != null) {
                            myReshapedElements.add(element);
                        }
                    }
                    myModifiersOnReshape = evt.getModifiers();

                    // The scheduled command's execute does nothing; the positions and the reshape
                    // event are handled in myCommandProcessorListener, not here. The command
                    // carries the name "Move/Resize".
                    TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                        public Object execute() {
                            // do nothing here
                            return null;
                        }

                        public String getName() {
                            return "Move/Resize";
                        }
                    });

                    // Runs after each reshape, but the flag makes the message appear only on the
                    // first one.
                    warnAboutChangePositionsIfReadOnly();
                }

                public void focusChanged(final GdiDiagramEvent evt) {
                    if (Diagnostic.isTraceEnabled())
                        Diagnostic.trace("GdiDiagramEvent : focusChanged");

                    // While the scheduler is suspended, focus changes leave the status bar
                    // untouched.
                    if (TaskScheduler.getInstance().isSuspended())
                        return;

                    // print element info to IDE status bar
                    final ModelTreeElement element =
                        evt.getElement().equals(myGdiDiagram.getTwlDiagram().getRootTwlNode()) ?
                        null :
                        Util.twlElementToTreeElement(ModelTreeImpl.this, evt.getElement());

                    TaskScheduler.getInstance().execute(new AbstractCommand() {
                        public Object execute() {
                            // Starts empty, so a null, unmapped or deleted element prints an empty
                            // status. If $declarationText is readable it is used as is. Otherwise
                            // the text is the presentable name plus the element's $name, if
                            // readable, after one space.
                            String statusText = "";
                            if (element != null) {
                                RwiElement rwiElement = element.getRwiElement();

                                if (rwiElement != null && !((RwiElementEx)rwiElement).isDeleted()) {
                                    if (((RwiPropertyMap)rwiElement).isPropertyReadable("$declarationText"))
                                        statusText = ((RwiPropertyMap)rwiElement)
                                            .getProperty("$declarationText");
                                    else {
                                        statusText = IdeAccess.getResourceManager()
                                                .getPresentableName(rwiElement);
                                        if (((RwiPropertyMap)rwiElement).isPropertyReadable("$name"))
                                            statusText += " " + ((RwiPropertyMap)rwiElement)
                                                .getProperty("$name");
                                    }
                                }
                            }

                            IdeAccess.getIdeManager().printStatus(statusText);
                            return null;
                        }
                    });
                }

                // Only traces; shortcuts need no further handling here.
                public void invokeShortcut(GdiDiagramEvent evt) {
                    if (Diagnostic.isTraceEnabled())
                        Diagnostic.trace("GdiDiagramEvent : invokeShortcut");
                }
            });
        }

        // Registered even when no interactors are created, so position edits are always queued.
        myGdiDiagram.getTwlDiagram().addTwlDiagramListener(new TwlDiagramAdapter() {

            public void twlElementPositionChanged(
                TwlElement element,
                final String position) {

                // Skips TWL elements whose object is not an RwiElement, such as pure layout nodes,
                // so that the queue holds only model elements.
                if (!(element.getObject() instanceof RwiElement)) return;

                // stack up modified positions to commit to the model on some events
                final RwiElement rwiElement = (RwiElement)element.getObject();
                // The anonymous PositionPair keeps the element and position captured at the time
                // of the change until the next commit.
                myPositionsToCommit.add(new PositionPair() {
                    public RwiElement getElement() {
                        return rwiElement;
                    }
                    public String getPosition() {
                        return position;
                    }
                });
            }
        });

        myCommandProcessorListener = new CommandProcessorAdapter() {

            public void commandExecuted(CommandEvent evt) {

                // Does nothing after dispose() or once the root RWI element has been deleted, so a
                // dead model is never written to.
                if (myClosedFlag || isDeleted()) return;

                commitPositions();

                if (!myReshapedElements.isEmpty()) {
                    if (Diagnostic.isTraceEnabled())
                        Diagnostic.trace("firing event : elementsReshaped");

                    // Event id 1 carries every element collected since the last flush, plus the
                    // recorded modifiers; the list is cleared right after dispatch.
                    fireEvent(new ModelTreeEventImpl(
                        1, ModelTreeImpl.this,
                        myReshapedElements.elements(), null, myModifiersOnReshape
                    ));
                    myReshapedElements.clear();
                }
            }
        };
        // Removed in dispose(). If that is never called, this listener keeps the tree reachable
        // from TaskScheduler.
        TaskScheduler.getInstance().addListener(myCommandProcessorListener);

        // Only marks the content for a full rebuild; the rebuild happens on the next
        // myContentVariable.update(), which the drawing and query methods call.
        update();
    }

    public void addModelTreeListener(ModelTreeListener listener) {
        // EventMulticaster.add returns the new chain, which replaces the stored one.
        myEventMulticaster = EventMulticaster.add(myEventMulticaster, listener);
    }

    /**
     * When the root is not an RwiDiagram, this returns early and the queue is kept rather than
     * cleared.
     */
    public void commitPositions() {
        if (!(getRwiRoot() instanceof RwiDiagram))
            return;

        RwiDiagramEx rwiDiagram = (RwiDiagramEx)getRwiRoot();
        if (!myPositionsToCommit.isEmpty()) {
            // All pending positions go to the diagram in one call, and then the queue is emptied.
            rwiDiagram.setPositions(myPositionsToCommit.elements());
            myPositionsToCommit.clear();
        }
    }

    public void createImagemap(final ModelTreeMapBuilder builder) {
        // Refreshes the content first so that the image map matches the current model.
        myContentVariable.update();

        myGdiDiagram.createImagemap(new GdiMapBuilder() {

            public void addPolygon(Polygon poly, TwlElement element) {

                // walk up to the nearest element that wraps an object
                while (element.getObject() == null) {
                    element = element.getTwlParent();
                    if (element == null) break;
                }

                builder.addPolygon(poly, element != null ?
                    Util.twlElementToTreeElement(ModelTreeImpl.this, element) : null);
            }
        });
    }

    /**
     * The optional interactors are null-checked because they exist only when createInteractors was
     * true. myClosedFlag is set last, after the GDI diagram itself has been disposed.
     */
    public void dispose() {

        if (Diagnostic.isTraceEnabled())
            Diagnostic.trace("ModelTree.dispose()");

        myContentVariable.dispose();
        mySelectionVariable.dispose();
        myFilePositionVariable.dispose();

        if (myClientIdVariable != null) myClientIdVariable.dispose();
        if (myInplaceEditing != null) myInplaceEditing.dispose();
        if (myPopupMenuVariable != null) myPopupMenuVariable.dispose();
        if (myDefaultActionVariable != null) myDefaultActionVariable.dispose();
        if (myScroller != null) myScroller.dispose();
        if (myDataSource != null) myDataSource.dispose();
        if (myDataTarget != null) myDataTarget.dispose();
        if (myDeleter != null) myDeleter.dispose();

        TaskScheduler.getInstance().removeListener(myCommandProcessorListener);
        if (myToolBar != null) myToolBar.dispose();

        myGdiDiagram.dispose();

        myClosedFlag = true;
    }

    public void doLayout(GdiLayoutParameters parameters) {
        // Layout-dependent methods quietly do nothing, or return false, when the diagram has no
        // layout.
        GdiLayout layout = myGdiDiagram.getLayout();
        if (layout == null) return;

        layout.doLayout(parameters);
    }

    public void drawDiagram(
        Graphics g,
        Point offset,
        Rectangle clipRect,
        double zoomFactor) {

        // Ensures pending model changes are applied before painting.
        myContentVariable.update();
        myGdiDiagram.drawDiagram(g, offset, clipRect, zoomFactor);
    }

    public void editInplace(ModelTreeElement element, String text, boolean avoidConfirm) {

        myInplaceEditing.editInplace(element, text, avoidConfirm);
    }

    /**
     * Each successful lookup wraps the result in a new ModelTreeElementImpl, so two calls for the
     * same element return different wrapper instances.
     */
    public ModelTreeElement findElement(RwiElement element) {

        RwiTreeElement rwiTreeElement = myRwiTreeModel.findElement(element);
        if (rwiTreeElement == null) return null;

        return new ModelTreeElementImpl(this, rwiTreeElement);
    }

    public ModelTreeElement findElement(RwiElement element, ModelTreeElement parent) {

        // A null parent is passed to the model as a null parent tree element.
        RwiTreeElement rwiTreeParentElement = parent != null ?
            ((ModelTreeElementBase)parent).getRwiTreeElement() : null;

        RwiTreeElement rwiTreeElement = myRwiTreeModel.findElement(rwiTreeParentElement, element);
        if (rwiTreeElement == null) return null;

        return new ModelTreeElementImpl(this, rwiTreeElement);
    }

    public ModelTreeElement findElement(RwiReference reference) {

        RwiTreeElement rwiTreeElement = myRwiTreeModel.findElement(reference);
        if (rwiTreeElement == null) return null;

        return new ModelTreeElementImpl(this, rwiTreeElement);
    }

    /**
     * Each event must also be a DispatchableEvent, because of the cast; with no listeners nothing
     * is dispatched.
     */
    public void fireEvent(ModelTreeEvent evt) {
        if (myEventMulticaster != null)
            (myEventMulticaster).dispatch((DispatchableEvent)evt);
    }

    public void fitInWindow() {
        GdiZoom zoom = myGdiDiagram.getZoom();
        if (zoom == null) return;

        zoom.fitInWindow();
    }

    public ModelTreeClientId getClientIdVariable() {
        return myClientIdVariable;
    }

    public Component getComponent() {
        return myComponent;
    }

    public Variable getContentVariable() {
        return myContentVariable;
    }

    public DataSource getDataSource() {
        return myDataSource;
    }

    public DataTarget getDataTarget() {
        return myDataTarget;
    }

    public ModelTreeAction getDefaultActionVariable() {
        return myDefaultActionVariable;
    }

    public Deleter getDeleter() {
        return myDeleter;
    }

    /**
     * Updates the content first so that the bounds include recent model changes.
     */
    public Rectangle getDiagramRectangle() {
        myContentVariable.update(); 
        return myGdiDiagram.getDiagramRectangle();
    }

    public VirtualFileOffsetVariable getFilePositionVariable() {
        return myFilePositionVariable;
    }

    public GdiDiagram getGdiDiagram() {
        return myGdiDiagram;
    }

    public Component getOverviewComponent() {
        return myOverviewComponent;
    }

    public PopupMenuVariable getPopupMenuVariable() {
        return myPopupMenuVariable;
    }

    /**
     * Returns null both for an unknown id and when no property has ever been set.
     */
    public Object getProperty(Object id) {
        return myUserProperties == null ? null : myUserProperties.get(id);
    }

    /**
     * Yields null when the model has no root or when the root's object is not an RwiElement.
     */
    public RwiElement getRwiRoot() {
        return myRwiTreeModel.getRoot() == null ? null : 
            (myRwiTreeModel.getRoot().getObject() instanceof RwiElement) ?
				(RwiElement) myRwiTreeModel.getRoot().getObject() : null;
	}

    public RwiTreeModel getRwiTreeModel() {
        return myRwiTreeModel;
    }

    public Searcher getSearcher() {
        return mySearcher;
    }

    public ModelTreeSelection getSelectionVariable() {
        return mySelectionVariable;
    }

    public ToolBar getToolBar() {
        return myToolBar;
    }

    public Component getToolBarComponent() {
        // Creates the toolbar once on first request, and every later call reuses it.
        if (myToolBar == null) {
            myToolBar =
                ToolBarFactory.getInstance().createToolBar(this, myGdiDiagram, true);
        }
        return myToolBar.getUIComponent();
    }

    public double getZoomFactor() {
        GdiZoom zoom = myGdiDiagram.getZoom();
        // Without a zoom service the diagram is treated as unscaled, at factor 1.0.
        if (zoom == null) return 1.0;

        return zoom.getZoomFactor();
    }

    /**
     * Returns false when there is no root, so a tree with no root is never treated as deleted.
     */
    private boolean isDeleted() {
        return getRwiRoot() != null && ((RwiElementEx)getRwiRoot()).isDeleted();
    }

    public boolean isEmpty(Rectangle clipRect) {
        // Refreshes content so that emptiness is judged against the current model.
        myContentVariable.update();
        return myGdiDiagram.isEmpty(clipRect);
    }

    public boolean isLayoutActual(GdiLayoutParameters parameters) {
        GdiLayout layout = myGdiDiagram.getLayout();
        if (layout == null) return false;

        return layout.isLayoutActual(parameters);
    }

    public boolean isLayoutEnabled(GdiLayoutParameters parameters) {
        GdiLayout layout = myGdiDiagram.getLayout();
        if (layout == null) return false;

        return layout.isLayoutEnabled(parameters);
    }

    public void print(PrintJob printJob) {
        myContentVariable.update();
        myGdiDiagram.print(printJob);
    }

    public void removeModelTreeListener(ModelTreeListener listener) {
        myEventMulticaster = EventMulticaster.remove(myEventMulticaster, listener);
    }

    public void requestFocus() {
        if (Diagnostic.isTraceEnabled())
            Diagnostic.trace("ModelTree.requestFocus()");

        myGdiDiagram.requestFocus();
    }

    /**
     * Only nodes have links to route; tree elements mapping to other TWL kinds, or to nothing, are
     * ignored.
     */
    public void routeLinks(ModelTreeElement element) {

        TwlElement twlElement =
            Util.treeElementToTwlElement(myGdiDiagram.getTwlDiagram(), element);

        if (twlElement instanceof TwlNode) {
            GdiLayout layout = myGdiDiagram.getLayout();
            if (layout == null) return;

            layout.routeLinks((TwlNode)twlElement);
        }
    }

    public void saveImage(OutputStream outputStream, String imageFormat) throws IOException {
        myContentVariable.update();
        myGdiDiagram.saveImage(outputStream, imageFormat);
    }

    public void scrollTo(ModelTreeElement element) {
        myScroller.scrollTo(element);
    }

    public void setDefaultSize(ModelTreeElement element) {
        GdiLayout layout = myGdiDiagram.getLayout();
        if (layout == null) return;

        TwlElement twlElement =
            Util.treeElementToTwlElement(myGdiDiagram.getTwlDiagram(), element);

        // Applies only when the element maps to a TwlNode.
        if (twlElement instanceof TwlNode)
            layout.setDefaultSize((TwlNode)twlElement);
    }

    /**
     * Writes the position directly to the element's reference, bypassing myPositionsToCommit. It
     * does so only when the root is an RwiDiagram and the reference belongs to that same diagram;
     * a missing layout or reference makes it a no-op.
     */
    public void setPosition(ModelTreeElement element, String position) {
        GdiLayout layout = myGdiDiagram.getLayout();
        if (layout == null) return;

        if (getRwiRoot() instanceof RwiDiagram) {

            RwiDiagram rwiDiagram = (RwiDiagram)getRwiRoot();
            RwiReference reference = element.getRwiReference();
            if (reference == null) return;

            if (reference.getContainingDiagram().equals(rwiDiagram)) {
                ((RwiReferenceEx)reference).setPosition(position);
            }
        }
    }

    /**
     * A null value removes the entry, so setProperty(id, null) followed by getProperty(id) returns
     * null. The table is created lazily with an initial capacity of 10.
     */
    public void setProperty(Object id, Object value) {
        if (myUserProperties == null) myUserProperties = new Hashtable(10);
        if (value != null)
            myUserProperties.put(id, value);
        else
            myUserProperties.remove(id);
    }

    public void setZoomFactor(double newFactor) {
        GdiZoom zoom = myGdiDiagram.getZoom();
        if (zoom == null) return;

        zoom.setZoomFactor(newFactor);
    }

    public void update() {
        // Requests a full rebuild rather than performing one, which keeps calls cheap.
        myContentVariable.needTotalUpdate();
    }

    public void validateEditInplace(ModelTreeElement element, String text) {

        myInplaceEditing.validateEditInplace(element, text);
    }

    /**
     * Warns only when the root carries a $readOnly property. The message itself says the changes
     * won't be saved, and myWarningAboutReadOnlyShown keeps it to one showing per tree.
     */
    public void warnAboutChangePositionsIfReadOnly() {
        if (getRwiRoot() != null && ((RwiPropertyMap)getRwiRoot()).hasProperty("$readOnly")
            && !myWarningAboutReadOnlyShown) {
            IdeMessageManagerAccess.printMessage(259,
                "Could not modify read-only diagram. Changes won't be saved.");
            myWarningAboutReadOnlyShown = true;        
        }
    }
}
