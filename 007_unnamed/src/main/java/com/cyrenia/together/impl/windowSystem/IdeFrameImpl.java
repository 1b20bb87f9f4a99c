/*
 * Puts a mouse overlay over a frame's content and, while the frame is not active, forwards the
 * overlay's mouse events to the deepest visible component under the pointer. As the pointer moves,
 * it also creates enter and move events when the pointer crosses from one component to another.
 * Pressing a focusable component in an inactive frame schedules an activation request through
 * TaskScheduler. setActive then hides or shows the overlay and swaps the border on the Swing
 * thread. The press, drag and release handlers share dispatchComponent and dragging, so a drag
 * keeps going to the component that was pressed. Hiding the active frame hands activation to its
 * parent site, and every visibility change notifies the inherited window listeners.
 */
package com.cyrenia.together.impl.windowSystem;

import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.service.windowSystem.IdeFocusSite;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import unnamed.AbstractCommand;
import unnamed.ComponentContainerProvider;
import unnamed.TaskScheduler;
import unnamed.Zoomable;

/**
 * IdeFrameImpl - a frame of the window system that is also an AWS site.
 * Mouse events on the frame's overlay are redispatched to the components
 * below it, and a press on an inactive frame requests its activation.
 */
public class IdeFrameImpl extends IdeWindowImpl implements IdeFrame, IdeFocusSite, AwsSite, Zoomable {

    public String myId;
    public String myAwsSiteName;
    public boolean myAwsSiteActive = false;
    public boolean myVisible = true;
    public Border activeBorder;
    public Border inactiveBorder;
    public boolean myBorderShown = false;
    /**
     * Supplies the content container, the mouse overlay, the border and the size that this frame
     * reads and changes.
     */
    public ComponentContainerProvider delegate = new ComponentContainerProvider();
    /**
     * Target of the last press or click; mouseDragged and a release after a drag reuse it instead
     * of looking up the component again.
     */
    public Component dispatchComponent;
    /**
     * Component under the pointer at the last move; it receives the synthesized event when the
     * pointer leaves it or leaves the overlay.
     */
    public Component myLastMotionComponent;
    /**
     * Run by requestFocus after the activation request, and only if the frame reports itself
     * active by then.
     */
    public Runnable myRequestFocusFunc = null;
    /**
     * Set by mouseDragged and cleared by mouseReleased, which then sends the release to the
     * pressed component rather than to the one under the pointer.
     */
    public boolean dragging = false;

    public IdeFrameImpl(String id, String name, AwsSite parent, boolean borderShown) {

        myId = id;
        myAwsSiteName = name;

        // With a null name the constructor stops here, so no border, AWS registration or overlay
        // listener is set up and the overlay forwards nothing.
        if (myAwsSiteName == null) return;

        myBorderShown = borderShown;
        // Borders exist only when shown; setActive checks the same flag, so the null borders are
        // never applied.
        if (myBorderShown) {
            // create border
            inactiveBorder = new LineBorder(Color.darkGray);
            activeBorder = new LineBorder(new Color(58, 136, 242));

            // layout the main-panel
            delegate.getContentContainer().setLayout(new BorderLayout());
        }

        // do not accept activation after creating the frame
        setActive(false);

        // create aws site
        AwsAccess.getAwsManager().registerAwsSite(this, parent);

        // add mouse-listener for frame -> redispatch mouse-events
        delegate.getMouseOverlay().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                final Point p = e.getPoint();
                // The overlay point is used unchanged as a content-container coordinate; a point
                // outside the container yields null and the click is dropped.
                dispatchComponent = getDeepestComponentAt(delegate.getContentContainer(), p.x, p.y);

                if (dispatchComponent == null) return;

                // Re-targets the event to the found component, translating the point into that
                // component's coordinates.
                MouseEvent me = SwingUtilities.convertMouseEvent((Component)e.getSource(), e, dispatchComponent);
                dispatchComponent.dispatchEvent(me);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                final Point p = e.getPoint();

                // Leaving the overlay ends hover tracking; clearing the field makes the next move
                // send a fresh enter event.
                if (myLastMotionComponent != null) {
                    final Point cp = SwingUtilities.convertPoint((Component)e.getSource(), p, myLastMotionComponent);
                    MouseEvent me = new MouseEvent(myLastMotionComponent, MouseEvent.MOUSE_ENTERED | MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(), cp.x, cp.y, e.getClickCount(), e.isPopupTrigger());
                    myLastMotionComponent.dispatchEvent(me);
                    myLastMotionComponent = null;
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {

                final Point p = e.getPoint();
                dispatchComponent = getDeepestComponentAt(delegate.getContentContainer(), p.x, p.y);

                if (dispatchComponent == null) return;

                MouseEvent me = SwingUtilities.convertMouseEvent((Component)e.getSource(), e, dispatchComponent);

                // Activation is requested only for a JComponent that accepts focus requests, and
                // only while the frame is inactive; the press itself is dispatched below in every
                // case where a target was found.
                if (dispatchComponent instanceof JComponent &&
                                                 ((JComponent)dispatchComponent).isRequestFocusEnabled() && !isActive()) {
                    // Captured because inside the anonymous command, this would refer to the
                    // command.
                    final IdeFrameImpl frame = IdeFrameImpl.this;
                    TaskScheduler.getInstance().execute(new AbstractCommand() {
                        public Object execute() {
                            AwsAccess.getAwsManager().requestActivation(frame);
                            return null;
                        }
                    });
                }

                dispatchComponent.dispatchEvent(me);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // After a drag, the release goes to the pressed component even if the pointer has
                // moved off it; otherwise the target is looked up again at the release point and
                // cleared once the event is sent.
                if (dragging && dispatchComponent != null) {
                    dragging = false;
                    MouseEvent me = SwingUtilities.convertMouseEvent((Component)e.getSource(), e, dispatchComponent);
                    dispatchComponent.dispatchEvent(me);
                }
                else {
                    final Point p = e.getPoint();
                    dispatchComponent = getDeepestComponentAt(delegate.getContentContainer(), p.x, p.y);

                    if (dispatchComponent != null) {
                        MouseEvent me = SwingUtilities.convertMouseEvent((Component)e.getSource(), e, dispatchComponent);
                        dispatchComponent.dispatchEvent(me);
                        dispatchComponent = null;
                    }
                }
            }

        });

        // add mouse-motion-listener for frame -> redispatch mouse-events
        delegate.getMouseOverlay().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {
                // Drags are forwarded only when a press or click found a target; a press outside
                // the content container leaves dispatchComponent null, so the following drag is
                // ignored.
                if (dispatchComponent != null) {
                    dragging = true;
                    Point p = e.getPoint();
                    SwingUtilities.convertPoint((Component)e.getSource(), p, delegate.getContentContainer());

                    MouseEvent me = SwingUtilities.convertMouseEvent((Component)e.getSource(), e, dispatchComponent);
                    dispatchComponent.dispatchEvent(me);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {

                // clean-up mouse exited/entered events
                final Point p = e.getPoint();
                Component com = getDeepestComponentAt(delegate.getContentContainer(), p.x, p.y);

                if (myLastMotionComponent != null) {
                    // The pointer is still over the same component, so it gets a plain move event,
                    // and the overlay takes on that component's cursor.
                    if (myLastMotionComponent.equals(com)) {
                        final Point cp = SwingUtilities.convertPoint(delegate.getMouseOverlay(), p, com);
                        // create a relative event
                        MouseEvent me = new MouseEvent(com, MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiers(), cp.x, cp.y, e.getClickCount(), e.isPopupTrigger());

                        com.dispatchEvent(me);

                        // Change cursor if necessary
                        if ((e.getSource() instanceof Component) && !Comparing.equal(((Component)e.getSource()).getCursor(), com.getCursor())) {
                            ((Component)e.getSource()).setCursor(com.getCursor());
                        }
                    }
                    else {
                        // The pointer has reached another component: the old one gets the leave
                        // event and the new one, if any, gets MOUSE_ENTERED. A null com sends the
                        // next move down the else branch.
                        Point cp = SwingUtilities.convertPoint((Component)e.getSource(), p, myLastMotionComponent);

                        MouseEvent me = new MouseEvent(myLastMotionComponent, MouseEvent.MOUSE_ENTERED | MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(), cp.x, cp.y, e.getClickCount(), e.isPopupTrigger());
                        myLastMotionComponent.dispatchEvent(me);

                        if (com != null) {
                            cp = SwingUtilities.convertPoint((Component)e.getSource(), p, com);

                            me = new MouseEvent(com, MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiers(), cp.x, cp.y, e.getClickCount(), e.isPopupTrigger());
                            com.dispatchEvent(me);
                        }

                        myLastMotionComponent = com;
                    }
                }
                else {
                    // No component is being tracked (start, or after leaving the overlay), so the
                    // first component hit only receives an enter event.
                    if (com != null) {
                        Point cp = SwingUtilities.convertPoint((Component)e.getSource(), p, com);

                        MouseEvent me = new MouseEvent(com, MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiers(), cp.x, cp.y, e.getClickCount(), e.isPopupTrigger());
                        com.dispatchEvent(me);
                    }
                    myLastMotionComponent = com;
                }
            }
        });
    }

    //->IdeWindow
    public String getID() {

        return myId;
    }

    // ->IdeWindow
    public Container getContentPane() {
        return delegate.getContentContainer();
    }

    //->IdeWindow
    public void pack() {
    }

    // -> IdeWindow
    public void dispose() {
    }

    // -> IdeWindow
    public void setVisible(boolean visible) {
        // A plain setVisible call is reported to listeners as not being a system event.
        setVisible(visible, false);
    }

    // -> IdeFrame
    public String getTitle() {
        return "";
    }

    // -> IdeFrame
    public void setTitle(String title) {
    }

    // -> IdeFrame
    public String getName() {
        return myAwsSiteName;
    }

    // -> IdeFrame
    public boolean isVisible() {
        return myVisible;
    }

    // -> IdeFocusSite
    public boolean isActive() {
        return myAwsSiteActive;
    }

    // -> IdeFocusSite
    public void requestFocus() {

        // Activation is requested first. The focus function runs only if isActive already returns
        // true right after that request.
        final Runnable runnable = new Runnable() {
            public void run() {

                AwsAccess.getAwsManager().requestActivation(IdeFrameImpl.this);
                if (myRequestFocusFunc != null && isActive()) {
                    myRequestFocusFunc.run();
                }
            }
        };

        // While TaskScheduler is already updating, the request runs inline and is not wrapped in a
        // new command.
        if (TaskScheduler.getInstance().isUpdating())
            runnable.run();
        else {

            // Outside an update, the request is wrapped in a named command so that it runs through
            // the scheduler.
            TaskScheduler.getInstance().execute(new AbstractCommand() {
                public String getName() {
                    return "Request Focus from AwsSite";
                }

                public Object execute() {
                    runnable.run();
                    return null;
                }
            });
        }
    }

    // -> AwsSite
    public void setActive(boolean active) {
        // The flag changes at once, so isActive reflects it immediately. The overlay, cursor and
        // border are updated later on the event thread, using the flag's value at that time. The
        // overlay is visible only while the frame is inactive.
        myAwsSiteActive = active;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                delegate.getMouseOverlay().setVisible(!myAwsSiteActive);
                delegate.getMouseOverlay().setCursor(Cursor.getDefaultCursor());
                if (myBorderShown) {
                    delegate.setBorder(myAwsSiteActive ? activeBorder : inactiveBorder);
                }
            }
        });
    }

    // -> Zoomable
    public void toggleZoom() {
        WindowSystemAccess.getWindowManager().toggleFrameZoom(this);
    }

    // -> IdeWindow
    public void setSize(final int width, final int height) {
        // Resizing is deferred to the event thread; both overloads only forward the size to the
        // delegate.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                delegate.setSize(width, height);
            }
        });
    }

    // -> IdeWindow
    public void setSize(final Dimension dim) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                delegate.setSize(dim);
            }
        });
    }

    // -> IdeWindow
    public void close() {
        // Closing hides the frame through the window manager, with both flags false.
        WindowSystemAccess.getWindowManager().setFrameVisible(this, false, false);
    }

    public Component getUIComponent() {
        return delegate;
    }

    // -> IdeFrame
    public void setVisible(boolean visible, boolean systemEvent) {

        myVisible = visible;

        // Hiding the site that is currently active schedules activation of its parent; with no
        // parent, nothing is activated.
        if (!myVisible && equals(AwsAccess.getAwsManager().getActiveAwsSite())) {
            final AwsSite _parent = AwsAccess.getAwsManager().getParentOf(this);
            if (_parent != null) {
                TaskScheduler.getInstance().execute(new AbstractCommand() {
                    public Object execute() {
                        AwsAccess.getAwsManager().requestActivation(_parent);
                        return null;
                    }
                });
            }
        }

        // Listeners are notified on every call, even when the visibility has not changed.
        if (myVisible) {
            fireWindowShown(systemEvent);
        }
        else {
            fireWindowHidden(systemEvent);
        }
    }

    // ->IdeFrame
    public void setRequestFocusFunc(Runnable requestFocusFunc) {
        myRequestFocusFunc = requestFocusFunc;
    }

    /** Returns the deepest visible component at (x, y), or null if cmp does not contain the point. */
    final Component getDeepestComponentAt(Component cmp, int x, int y) {

        // x and y are in cmp's own coordinates; each recursive call translates them into the
        // child's coordinates.
        if (!cmp.contains(x, y))
            return null;

        if (cmp instanceof Container) {

            // JTabbedPane gets a special treatment:
            // a hit on a tab button returns the pane itself,
            // otherwise the selected tab's content is searched
            if (cmp instanceof JTabbedPane) {

                final JTabbedPane tabs = (JTabbedPane)cmp;
                // An empty pane, or one with no selected tab, counts as the hit itself.
                if (tabs.getTabCount() > 0 && tabs.getSelectedIndex() > -1) {

                    // The point is already in the pane's own coordinates.
                    final Point tp = new Point(x, y);
                    // TabbedPaneUI returns -1 when the point is not on a tab button.
                    final int tabIndex = tabs.getUI().tabForCoordinate(tabs, tp.x, tp.y);
                    if (tabIndex < 0) {

                        // not a tab button
                        final Component sel = tabs.getComponentAt(tabs.getSelectedIndex());
                        final Point cp = SwingUtilities.convertPoint(tabs, new Point(x, y), sel);
                        Component s = getDeepestComponentAt(sel, cp.x, cp.y);

                        // When nothing visible is found inside the selected tab, the pane itself
                        // is returned.
                        if (s == null || !s.isVisible())
                            s = tabs;

                        return s;
                    } else {
                        // a tab button
                        return tabs;
                    }
                } else {
                    return tabs;
                }
            } else {
                // no dirty tricks necessary
                //
                final Container cont = (Container)cmp;
                Component[] comps = cont.getComponents();
                // Children are scanned in array order and the first visible hit wins; in AWT,
                // index 0 is the front-most child.
                for (int i = 0; i < comps.length; i++) {
                    final Component c = comps[i];
                    if (c == null) continue;

                    final Point loc = c.getLocation();
                    // Subtracting the child's location translates the point: a child at (10,20)
                    // hit at (15,25) is searched at (5,5). A non-container child is found through
                    // getComponentAt.
                    final Component s = (c instanceof Container) ? getDeepestComponentAt(c, x - loc.x, y - loc.y) : c.getComponentAt(x - loc.x, y - loc.y);
                    if (s != null && s.isVisible()) {
                        return s;
                    }
                }

                // Returned when the point lies in the container but on no visible child.
                return cont;
            }
        }

        return cmp;
    }

}
