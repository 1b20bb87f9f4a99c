package com.klg.jclass.page;

import com.klg.jclass.page.render.MacroRender;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCListenerList;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/**
 * <p>A container that flows content through its pages, section, and
 * frames.  JCFlow is the main document component when using a flow.
 */
public class JCFlow
{
    /**
     * The document used by this flow.
     */
    protected JCDocument document = null;

    /**
     * The current page in the flow.
     */
    protected JCPage currentPage;

    /**
     * The current frame in the flow.
     */
    protected JCFrame currentFrame;

    /**
     * Keeps track of the current page in the flow.
     */
    protected int currentPageNumber = 0;

    /**
     * Keeps track of the current section in the flow.
     */
    protected int currentSectionNumber = 0;

    /**
     * Paragraph text style.
     */
    protected JCTextStyle currentTextStyle;

    /**
     * Draw style for the horizontal line.
     */
    protected JCDrawStyle currentDrawStyle;

    /**
     * List of flow frames.
     */
    protected List flowFrameList;

    /**
     * Subscript for the current flow frame.
     */
    protected int nextFrameIndex;

    /**
     * Docment-oriented lsit of flow float components.
     */
    protected Vector floatList = new Vector();

    /**
     * The total number of pages generated for this document.
     */
    protected int documentPageCount = 0;

    /**
     * The total number of pages generated for a section.
     */
    protected int sectionPageCount = 0;

    /**
     * The total number of page for a document.
     */
    protected int documentTotalPages = -1;

    /**
     * The total number of pages for a section.
     */
    protected int sectionTotalPages = -1;

    /**
     * List of flow listeners.
     */
    protected JCListenerList flowListeners = null;

    /**
     * Constructs a document flow using the list of document templates.
     *
     * @param   document    The document to flow into.
     */
    public JCFlow(JCDocument document)
    {
        this.document = document;

        // With no templates, findFirstTemplate would have nothing to return, so a default one is
        // built first.
        if (this.document.getTemplates().size() == 0) {
            // need to create a default document template
            createDefaultTemplate(this.document);
        }

        // start the flow
        JCPage tpt = this.document.findFirstTemplate();
        currentTextStyle = JCTextStyle.stringToStyle("default text");
        currentDrawStyle = JCDrawStyle.stringToStyle("default line");
        JCDebug.print("flow", "Creating document flow\n");
        startPage(tpt);
        // Start pages until one yields a flow frame. A template with no flow frames makes this
        // loop never end.
        while (!startFrame())
            startPage();
        // The document is told of this flow only after the first page and frame exist, so
        // currentFrame is never null when it is registered.
        document.setFlow(this);
    }

    /**
     * Constructs a document flow using the supplied list of 'template' pages.
     */
    public JCFlow(JCDocument document, List templates)
    {
        this.document = document;
        // This constructor does not create a default template, so the supplied list must give
        // findFirstTemplate a page to return.
        document.setTemplates(templates);

        currentTextStyle = JCTextStyle.stringToStyle("default text");
        currentDrawStyle = JCDrawStyle.stringToStyle("default line");
        JCPage tpt = this.document.findFirstTemplate();
        JCDebug.print("flow", "Creating document flow\n");
        startPage(tpt);
        // Start pages until one yields a flow frame. A template with no flow frames makes this
        // loop never end.
        while (!startFrame())
            startPage();
        document.setFlow(this);
    }

    /**
     * Adds the JCFlowListener to the flow.
     *
     * @param   l       The flow listener.
     */
    public void addFlowListener(JCFlowListener l)
    {
        flowListeners = JCListenerList.add(flowListeners, l);
    }

    /**
     * Advances the flow to the next frame, and positions the caret to the.
     * top left corner there.
     */
    private void advanceFrame()
    {
        // The old frame is ended before the next one starts, so listeners see frameEnd before
        // frameBegin.
        endFrame();
        while (!startFrame())
            startPage();
    }

    /**
     * Advances the flow to the next frame, and positions the caret to the
     * top left corner there.  The advancement attempts to maintain the
     * caret's horizontal position.
     */
    private void advanceFrame(boolean isFirst, List floatList)
    {
        endFrame();
        // Carries the first-line state and pending floats into whichever frame is reached next,
        // starting new pages as needed.
        while (!startFrame(isFirst, floatList))
            startPage();
    }

    /**
     * Creates the default document template for a flow.
     */
    private void createDefaultTemplate(JCDocument document)
    {
        // page

        JCPage tpt = new JCPage("default", document);
        // The default template names itself as both its next-page and next-section template, so
        // every following page repeats this layout.
        tpt.setPageType(1);
        document.getTemplates().add(tpt);

        // Letter size in inches. Header and footer sit at 0.5 in and 10.25 in and the body runs
        // from 1.0 in to 10.0 in, all 7.5 in wide, leaving half-inch margins.
        JCUnit.Dimension dimension = new JCUnit.Dimension(JCUnit.INCHES, 8.5, 11.0);
        tpt.setSize(dimension);
        tpt.setFlowPageTemplate(tpt);
        tpt.setFlowSectionTemplate(tpt);
        List frameList = tpt.getFrameList();

        // header

        JCFrame frame = new JCFrame("header", document);
        JCUnit.Point point = new JCUnit.Point(JCUnit.INCHES, 0.5, 0.5);
        frame.setLocation(point);
        dimension = new JCUnit.Dimension(JCUnit.INCHES, 7.5, 0.25);
        frame.setSize(dimension);
        frameList.add(frame);

        // footer

        frame = new JCFrame("footer", document);
        point = new JCUnit.Point(JCUnit.INCHES, 0.5, 10.25);
        frame.setLocation(point);
        dimension = new JCUnit.Dimension(JCUnit.INCHES, 7.5, 0.25);
        frame.setSize(dimension);
        frameList.add(frame);

        // body

        frame = new JCFrame("body", document);
        point = new JCUnit.Point(JCUnit.INCHES, 0.5, 1.0);
        frame.setLocation(point);
        dimension = new JCUnit.Dimension(JCUnit.INCHES, 7.5, 9.0);
        frame.setSize(dimension);
        frameList.add(frame);
        // Only the body is a flow frame. Header and footer stay on the page but never receive
        // flowed text.
        tpt.getFlowFrameList().add(frame);
    }

    /**
     * Embeds a swing component into the flow at the current caret.
     *
     * @param   component       The swing component.
     */
    public void embedComponent(Component component)
    {
        // Overflow is handled by a single move to the next flow frame, taking the overflowing line
        // with it. The embed is not retried in the new frame, unlike hRule.
        try {
            currentFrame.embedComponent(currentTextStyle, component);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds a swing component into the flow at the current caret.  The
     * component is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   component       The swing component.
     * @param   edge            Top, left, right, or bottom.
     */
    public void embedComponent(Component component, int edge)
    {
        try {
            currentFrame.embedComponent(currentTextStyle, component, edge);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds a swing component into the flow at the current caret.  The
     * component is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   component       The swing component.
     * @param   edge            Top, left, right, or bottom.
     * @param   size            The point size of the new font.
     */
    public void embedComponent(Component component, int edge, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedComponent(currentTextStyle, component, edge, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }

    }

    /**
     * Embeds a swing component into the flow at the current caret.  The
     * component is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   component       The swing component.
     * @param   size            The point size of the new font.
     */
    public void embedComponent(Component component, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedComponent(currentTextStyle, component, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the EPS image into the flow at the current caret.
     *
     * @param   image       The EPS image.
     */
    public void embedEPS(EPSImage image)
    {
        try {
            currentFrame.embedEPS(currentTextStyle, image);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the EPS image into the flow at the current caret.  The
     * EPS image is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   image       The EPS image.
     * @param   edge        Top, left, right, or bottom.
     */
    public void embedEPS(EPSImage image, int edge)
    {
        try {
            currentFrame.embedEPS(currentTextStyle, image, edge);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the EPS image into the flow at the current caret.  The
     * EPS image is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   image       The EPS image.
     * @param   edge        Top, left, right, or bottom.
     * @param   size        The point size of the new font.
     */
    public void embedEPS(EPSImage image, int edge, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedEPS(currentTextStyle, image, edge, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the EPS image into the flow at the current caret.  The
     * EPS image is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   image       The EPS image.
     * @param   size        The point size of the new font.
     */
    public void embedEPS(EPSImage image, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedEPS(currentTextStyle, image, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.
     *
     * @param   icon        The Swing icon.
     */
    public void embedIcon(Icon icon)
    {
        try {
            currentFrame.embedIcon(currentTextStyle, icon);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.  The
     * Swing icon is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   icon        The Swing icon.
     * @param   edge        Top, left, right, or bottom.
     */
    public void embedIcon(Icon icon, int edge)
    {
        try {
            currentFrame.embedIcon(currentTextStyle, icon, edge);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.  The
     * Swing icon is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   icon        The Swing icon.
     * @param   edge        Top, left, right, or bottom.
     * @param   size        The point size of the new font.
     */
    public void embedIcon(Icon icon, int edge, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedIcon(currentTextStyle, icon, edge, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.  The
     * Swing icon is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   icon        The Swing icon.
     * @param   size        The point size of the new font.
     */
    public void embedIcon(Icon icon, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedIcon(currentTextStyle, icon, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Java image into the flow at the current caret.
     *
     * @param   image       The Java image.
     */
    public void embedImage(Image image)
    {
        try {
            currentFrame.embedImage(currentTextStyle, image);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Java image into the flow at the current caret.  The
     * Java image is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   image       The Java image.
     * @param   edge        Top, left, right, or bottom.
     */
    public void embedImage(Image image, int edge)
    {
        try {
            currentFrame.embedImage(currentTextStyle, image, edge);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Java image into the flow at the current caret.  The
     * Java image is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   image       The Java image.
     * @param   edge        Top, left, right, or bottom.
     * @param   size        The point size of the new font.
     */
    public void embedImage(Image image, int edge, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedImage(currentTextStyle, image, edge, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Embeds the Java image into the flow at the current caret.  The
     * Java image is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   image       The Java image.
     * @param   size        The point size of the new font.
     */
    public void embedImage(Image image, JCUnit.Dimension size)
    {
        try {
            currentFrame.embedImage(currentTextStyle, image, size);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Completes the flow.
     *
     * @see         #newLine
     * @see         #newColumn
     */
    public void endFlow()
    {
        JCDebug.print("flow", "Completing the flow\n");

        // finish the last line
        newLine();

        // finish the last column
        int nFinalCol = currentFrame.getColumnCount() - currentFrame.getCurrentColumn();
        // nFinalCol counts the columns from the current one to the last, inclusive, so nFinalCol -
        // 1 breaks reach the last column. For 3 columns in column 1 this gives 3 - 1 = 2, so one
        // break.
        for (int idx=1; idx<nFinalCol; idx++)
            newColumn();

        // finish the flow
        JCFlowInfo flowInfo = currentFrame.getFlowInfo();
        // Floats left over are pushed into following frames, each filled to its last column, until
        // none remain; only then is the final frame and page closed.
        while (flowInfo.getFloatList().size() > 0) {
            advanceFrame(flowInfo.firstLine, flowInfo.floatList);
            for (int idx=1; idx<currentFrame.getColumnCount(); idx++)
                newColumn();
            flowInfo = currentFrame.getFlowInfo();
        }
        endFrame();
        // A null next template tells listeners that no page follows.
        endPage(null);
    }

    /**
     * Ends the current frame.
     */
    private void endFrame()
    {
        // Only layout status 4 also fires frameComplete after frameEnd; event id 5 is frameEnd and
        // id 6 is frameComplete.
        JCDebug.print("flow", "ending frame \"" + currentFrame.getName() + "\"\n");

        // notify listeners
        JCFlowEvent event = new JCFlowEvent(this, 5, this.currentFrame, nextFrame());
        // nextFrame() is read before the index moves on, so the event names the frame that will
        // follow, or null when the page has no more flow frames.
        Enumeration enumeration = JCListenerList.elements(flowListeners);
        while (enumeration.hasMoreElements())
            ((JCFlowListener)enumeration.nextElement()).frameEnd(event);

        if (this.currentFrame.getLayoutStatus() == 4) {
            // fire complete event
            event = new JCFlowEvent(this, 6, this.currentFrame, nextFrame());
            enumeration = JCListenerList.elements(flowListeners);
            while (enumeration.hasMoreElements())
                ((JCFlowListener)enumeration.nextElement()).frameComplete(event);
        }
    }

    /**
     * Ends the current page.
     */
    private void endPage(JCPage nextPageTemplate)
    {
        // Guards the first startPage call in the constructors, when no page exists yet.
        if (currentPage == null)
            return;

        JCDebug.print("flow", "ending page #" + currentPageNumber + "\n");

        // end any frames that haven't been completed yet
        List fList = currentPage.getFrameList();
        // Every frame on the page is completed, including non-flow frames like the header and
        // footer, before listeners hear pageEnd.
        Iterator it = fList.iterator();
        while (it.hasNext()) {
            JCFrame fr = (JCFrame)it.next();
            fr.complete();
        }

        // notify listeners
        JCFlowEvent event = new JCFlowEvent(this, 2, currentPage, nextPageTemplate);
        Enumeration enumeration = JCListenerList.elements(flowListeners);
        while (enumeration.hasMoreElements())
            ((JCFlowListener)enumeration.nextElement()).pageEnd(event);

        // pageComplete fires after pageEnd and only for layout status 4.
        if (currentPage.getLayoutStatus() == 4) {
            // fire complete event
            event = new JCFlowEvent(this, 3, currentPage);
            enumeration = JCListenerList.elements(flowListeners);
            while (enumeration.hasMoreElements())
                ((JCFlowListener)enumeration.nextElement()).pageComplete(event);
        }
    }

    /**
     * Embeds a swing component into the flow at the current caret.
     *
     * @param   component       The swing component.
     */
    public void floatComponent(Component component)
    {
        // Floats go straight to the current frame. No overflow is caught here, so pending floats
        // are carried forward later by the frame-advance path.
        currentFrame.floatComponent(component);
    }

    /**
     * Embeds a swing component into the flow at the current caret.  The
     * component is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   component       The swing component.
     * @param   edge            Top, left, right, or bottom.
     */
    public void floatComponent(Component component, int edge)
    {
        currentFrame.floatComponent(component, edge);
    }

    /**
     * Embeds a swing component into the flow at the current caret.  The
     * component is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   component       The swing component.
     * @param   edge            Top, left, right, or bottom.
     * @param   size            The point size of the new font.
     */
    public void floatComponent(Component component, int edge, JCUnit.Dimension size)
    {
        currentFrame.floatComponent(component, edge, size);
    }

    /**
     * Embeds a swing component into the flow at the current caret.  The
     * component is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   component       The swing component.
     * @param   size            The point size of the new font.
     */
    public void floatComponent(Component component, JCUnit.Dimension size)
    {
        currentFrame.floatComponent(component, size);
    }

    /**
     * Embeds the EPS image into the flow at the current caret.
     *
     * @param   image       The EPS image.
     */
    public void floatEPS(EPSImage image)
    {
        currentFrame.floatEPS(image);
    }

    /**
     * Embeds the EPS image into the flow at the current caret.  The
     * EPS image is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   image       The EPS image.
     * @param   edge        Top, left, right, or bottom.
     */
    public void floatEPS(EPSImage image, int edge)
    {
        currentFrame.floatEPS(image, edge);
    }

    /**
     * Embeds the EPS image into the flow at the current caret.  The
     * EPS image is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   image       The EPS image.
     * @param   edge        Top, left, right, or bottom.
     * @param   size        The point size of the new font.
     */
    public void floatEPS(EPSImage image, int edge, JCUnit.Dimension size)
    {
        currentFrame.floatEPS(image, edge, size);
    }

    /**
     * Embeds the EPS image into the flow at the current caret.  The
     * EPS image is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   image       The EPS image.
     * @param   size        The point size of the new font.
     */
    public void floatEPS(EPSImage image, JCUnit.Dimension size)
    {
        currentFrame.floatEPS(image, size);
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.
     *
     * @param   icon        The Swing icon.
     */
    public void floatIcon(Icon icon)
    {
        currentFrame.floatIcon(icon);
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.  The
     * Swing icon is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   icon        The Swing icon.
     * @param   edge        Top, left, right, or bottom.
     */
    public void floatIcon(Icon icon, int edge)
    {
        currentFrame.floatIcon(icon, edge);
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.  The
     * Swing icon is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   icon        The Swing icon.
     * @param   edge        Top, left, right, or bottom.
     * @param   size        The point size of the new font.
     */
    public void floatIcon(Icon icon, int edge, JCUnit.Dimension size)
    {
        currentFrame.floatIcon(icon, edge, size);
    }

    /**
     * Embeds the Swing icon into the flow at the current caret.  The
     * Swing icon is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   icon        The Swing icon.
     * @param   size        The point size of the new font.
     */
    public void floatIcon(Icon icon, JCUnit.Dimension size)
    {
        currentFrame.floatIcon(icon, size);
    }

    /**
     * Embeds the Java image into the flow at the current caret.
     *
     * @param   image       The Java image.
     */
    public void floatImage(Image image)
    {
        currentFrame.floatImage(image);
    }

    /**
     * Embeds the Java image into the flow at the current caret.  The
     * Java image is scaled so that the specified font matches one character in
     * its width or height, depending on which edge is specified.  The
     * width and height are adjusted to keep the aspect ratio.
     *
     * @param   image       The Java image.
     * @param   edge        Top, left, right, or bottom.
     */
    public void floatImage(Image image, int edge)
    {
        currentFrame.floatImage(image, edge);
    }

    /**
     * Embeds the Java image into the flow at the current caret.  The
     * Java image is scaled so that the specified font matches one character in
     * the specified edge.
     *
     * @param   image       The Java image.
     * @param   edge        Top, left, right, or bottom.
     * @param   size        The point size of the new font.
     */
    public void floatImage(Image image, int edge, JCUnit.Dimension size)
    {
        currentFrame.floatImage(image, edge, size);
    }

    /**
     * Embeds the Java image into the flow at the current caret.  The
     * Java image is scaled to the specified height and with and the aspect
     * ratio is adjusted to match.
     *
     * @param   image       The Java image.
     * @param   size        The point size of the new font.
     */
    public void floatImage(Image image, JCUnit.Dimension size)
    {
        currentFrame.floatImage(image, size);
    }

    /**
     * Returns the current paragraph draw style.
     *
     * @return      The JCDrawStyle paragraph style.
     */
    public JCDrawStyle getCurrentDrawStyle()
    {
        return currentDrawStyle;
    }

    /**
     * Returns the current frame.
     *
     * @return      The frame in the current flow.
     */
    public JCFrame getCurrentFrame()
    {
        return currentFrame;
    }

    /**
     * Returns the current page.
     *
     * @return      The page in the current flow.
     */
    public JCPage getCurrentPage()
    {
        return currentPage;
    }

    /**
     * Returns the current page number.
     *
     * @return      The page number in the current flow.
     */
    public int getCurrentPageNumber()
    {
        return currentPageNumber;
    }

    /**
     * Returns the current section number.
     *
     * @return      The section number in the current flow.
     */
    public int getCurrentSectionNumber()
    {
        return currentSectionNumber;
    }

    /**
     * Returns the current paragraph text style.
     *
     * @return      The JCTextStyle paragraph style.
     */
    public JCTextStyle getCurrentTextStyle()
    {
        return currentTextStyle;
    }

    /**
     * Returns a list of the document's templates.
     *
     * @return The documents templates.
     */
    public List getTemplates()
    {
        return document.getTemplates();
    }

    /**
     * Draws a horizontal rule within the flow at the current caret.
     *
     * @param   percentage       A value from 0-1.
     * @see                 #hRule(JCUnit.Measure)
     */
    public void hRule(double percentage)
    {
        boolean doneDraw = false;
        // The rule is retried after each overflow until it fits in some frame. A rule that can
        // never fit loops forever.
        while (!doneDraw) {
            try {
                currentFrame.hRule(currentTextStyle, currentDrawStyle, percentage);
                doneDraw = true;
            }
            catch (EndOfFrameException e) {
                nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
            }
        }
    }

    /**
     * Draws a horizontal rule within the flow at the current caret.
     *
     * @param   measure       The length measure.
     */
    public void hRule(JCUnit.Measure measure)
    {
        boolean doneDraw = false;
        while (!doneDraw) {
            try {
                currentFrame.hRule(currentTextStyle, currentDrawStyle, measure);
                doneDraw = true;
            }
            catch (EndOfFrameException e) {
                nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
            }
        }
    }

    private void incrementFrame()
    {
        nextFrameIndex++;
    }

    /**
     * Advances the current flow to the next column, and positions the caret
     * to the top left corner there.
     * <p>If the current frame is already in the last column, or the frame is
     * limited to a single column, then this will advance the flow to the next
     * frame.
     *
     * @see         #newLine
     * @see         #endFlow
     */
    public void newColumn()
    {
        try {
            currentFrame.newColumn(currentTextStyle);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    private void newFlowedPage(JCPage nextPageTemplate)
    {
        JCDebug.print("flow", "Moving to next page:\n");
        // The same closing sequence as endFlow, except that it starts a page from the given
        // template instead of finishing the document.
        newLine();
        int nFinalCol = currentFrame.getColumnCount() - currentFrame.getCurrentColumn();
        for (int idx=1; idx<nFinalCol; idx++)
            newColumn();

        JCFlowInfo flowInfo = currentFrame.getFlowInfo();
        while (flowInfo.getFloatList().size() > 0) {
            advanceFrame(flowInfo.firstLine, flowInfo.floatList);
            for (int idx=1; idx<currentFrame.getColumnCount(); idx++)
                newColumn();
            flowInfo = currentFrame.getFlowInfo();
        }
        endFrame();
        startPage(nextPageTemplate);
        while (!startFrame())
            startPage();
    }

    /**
     * Advances the flow to the next frame, and positions the caret to the
     * top left corner there.
     * <p>If there are no more frames, a new page is created using the
     * page type established for the current page.
     *
     * @see         #newPage
     */
    public void newFrame()
    {
        // The line is broken rather than ended with newLine; the frame's first-line state and
        // floats are then handed to the next frame.
        currentFrame.doLineBreak(currentTextStyle, true);
        int nFinalCol = currentFrame.getColumnCount() - currentFrame.getCurrentColumn();
        for (int idx=1; idx<nFinalCol; idx++)
            newColumn();

        JCFlowInfo flowInfo = currentFrame.getFlowInfo();
        // Unlike newFlowedPage, pending floats are not drained here; they are handed to the next
        // frame.
        advanceFrame(flowInfo.firstLine, flowInfo.floatList);
    }

    /**
     * Completes an individual line at the current caret.
     * <p>If you explicitly want to end a section, you should invoke newSection.
     * To complete an entire flow, you call endFlow.
     *
     * @see         #newSection
     * @see         #endFlow
     */
    public void newLine()
    {
        currentFrame.newLine(currentTextStyle);
    }

    /**
     * Advances the current page to the next page, and positions the caret
     * to the top left corner in the page's first frame.
     *
     * @see         #newFrame
     * @see         #newColumn
     * @see         #endFlow
     */
    public void newPage()
    {
        newFlowedPage(currentPage.getFlowPageTemplate());
    }

    /**
     * Completes an individual paragraph at the current caret.
     * <p>If you want to explicitly end a section, you should invoke newSection.
     * To complete an entire flow, you call endFlow.
     *
     * @see         #newSection
     * @see         #endFlow
     */
    public void newParagraph()
    {
        currentFrame.newParagraph(currentTextStyle);
    }

    /**
     * Advances the current page to the next section pate, and positions the
     * caret to the top left corner in the page's first frame.
     * <p>The rest of the flow is reset with respect to its position on the page
     * by the page template specified by the new section.  A new template can
     * change the page size, fonts, column number, etc.
     *
     * @see         #newLine
     * @see         #newPage
     * @see         #newFrame
     * @see         #newColumn
     * @see         #endFlow
     */
    public void newSection()
    {
        newFlowedPage(currentPage.getFlowSectionTemplate());
      	// The finished section's page count is stored before both counters reset, but it is set
      	// back to -1 a few lines later.
      	sectionTotalPages = sectionPageCount;
      	++currentSectionNumber;

        // keep count of how many pages are in this section
        sectionPageCount = 1;				// starting the new section
        sectionTotalPages = -1;				// total pages is unknown
    }

    /**
     * Advances the flow to a suitable flow frame.
     *
     * @param   line        Current line in the text flow.
     */
    private void nextFlowFrame(List line, boolean isFirstLine, List floatList)
    {
        boolean gotFrame = false;

        JCDebug.print("flow", "\tSeeking next flow frame:\n");
        while (!gotFrame) {
            // Each pass moves at least one frame on. The overflowing line is re-placed, and if it
            // still overflows the loop carries the newest state forward.
            advanceFrame(isFirstLine, floatList);

            if (line != null) {
                try {
                    currentFrame.setCurrentLine(line);
                    gotFrame = true;
                }
                catch (EndOfFrameException e) {
                    isFirstLine = e.isFirstLine();
                    floatList = e.getFloatList();
                    line = e.getCurrentLine();
                }
            }
            else
                gotFrame = true;
        }
    }

    private JCFrame nextFrame()
    {
        // Returns null once every flow frame on the current page has been used; callers treat null
        // as the signal to start a new page.
        return (nextFrameIndex == flowFrameList.size()) ? null : (JCFrame)flowFrameList.get(nextFrameIndex);
    }

    /**
     * Prints a table using the flow.  Font, color, and special effect steps are
     * a danger to the flow, and should be used sparingly.  New lines, column breaks,
     * and frame breaks are dangerous, and may cause data loss because the table's
     * geometery is closely intertwined with the current font and column geometry.
     *
     * @param   table      A page table.
     */
    public void print(JCPageTable table)
    {
        boolean doneDraw = false;
        int nRows = table.getRowCount();
        int nCols = table.getColumnCount();
        int nStartRow = 0;
        int nStartCol = 0;

        JCFlowInfo flowInfo = currentFrame.getFlowInfo();
        Vector originalFloatList = flowInfo.floatList;
        // The flow-level float list temporarily replaces the frame's own list while the table
        // prints, and the frame's original list is put back afterwards.
        flowInfo.floatList = floatList;
        // The loop ends on success, or when the exception names a different table, which sets both
        // start indices to their limits so the table is abandoned after one more frame advance. An
        // empty table (zero rows or columns) never calls print at all.
        while (!doneDraw && nStartRow < nRows && nStartCol < nCols) {
            try {
                currentFrame.print(table, nStartRow, nStartCol);
                doneDraw = true;
            }
            catch (EndOfFrameException e) {
                // see if state is relevant to flow (i.e. if e re-throw within table loop)
                if (table == e.getTable()) {
                    // The exception carries the row and column where this table stopped, so the
                    // next frame resumes the table there instead of reprinting from the start.
                    nStartRow = e.getTableStartRow();
                    nStartCol = e.getTableStartColumn();
                }
                else {
                    nStartRow = nRows;				// prepare for table exit
                    nStartCol = nCols;
                }
                nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
            }
        }
        // The frame is re-fetched because nextFlowFrame may have moved to a different frame; the
        // saved list is restored on whichever frame is current when the table ends, not the one it
        // started in.
        flowInfo = currentFrame.getFlowInfo();
        flowInfo.floatList = originalFloatList;
    }

    /**
     * Prints a text macro within the flow.  As with table printing, a line break
     * and/or column break, and frame break are dangerous, and may cause data
     * loss because the macro geometery is closely intertwined with the current
     * font and column geometry.
     *
     * @param   macro       The text macro
     */
    public void print(TextMacro macro)
    {
        // The macro is evaluated against the page current before printing; if printing overflows,
        // the render is re-evaluated below for the new page.
        macro.evaluate(this, currentPage);

        Graphics2D graphics = (Graphics2D)document.getPrinterGraphics();
        MacroRender render = new MacroRender(graphics, macro, currentTextStyle);

        try {
            currentFrame.print(currentTextStyle, render);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
            // After a frame break the macro is evaluated again against the page now current, so
            // values that depend on the page reflect the new position.
            render.evaluateMacro(this, currentPage);
        }
    }

    /**
     * Prints the string using the current paragraph text style.
     *
     * @param   text       The text buffer to be printed.
     */
    public void print(String text)
    {
        try {
            currentFrame.print(currentTextStyle, text);
        }
        catch (EndOfFrameException e) {
            nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
        }
    }

    /**
     * Removes the JCFlowListener from the flow.
     *
     * @param   l       The flow listener.
     */
    public void removeFlowListener(JCFlowListener l)
    {
        flowListeners = JCListenerList.remove(flowListeners, l);
    }

    /**
     * Sets the current paragraph draw style.
     *
     * @param   s      The draw style to use below and existing paragraphs.
     * @see         JCDrawStyle
     * @see         #getCurrentDrawStyle
     */
    public void setCurrentDrawStyle(JCDrawStyle s)
    {
        currentDrawStyle = s;
    }

    /**
     * Sets the current page number in the flow.
     *
     * @param   pageNumber      The new page number.
     */
    public void setCurrentPageNumber(int pageNumber)
    {
        currentPageNumber = pageNumber;
        if (currentPage != null) {
            currentPage.setPageNumber(pageNumber);
            currentPage.updateLayoutStatus(this, currentPage);
        }
    }

    /**
     * Sets the current section number in the flow.
     *
     * @param   sectionNumber      The new section number.
     */
    public void setCurrentSectionNumber(int sectionNumber)
    {
        currentSectionNumber = sectionNumber;
        if (currentPage != null) {
            // A page holds no section number; its macros read it from the flow.
            currentPage.updateLayoutStatus(this, currentPage);
        }
    }

    /**
     * Sets the current paragraph text style.
     *
     * @param   s      The text style to use below and existing paragraphs.
     * @see         JCTextStyle
     * @see         #getCurrentTextStyle
     */
    public void setCurrentTextStyle(JCTextStyle s)
    {
        currentTextStyle = s;
    }

    /**
     * Advances the document flow to a suitable flow frame.
     */
    private boolean startFrame()
    {
        JCDebug.print("flow", "starting new frame\n");

        // A null frame means the page has no unused flow frames, and the caller must start another
        // page and try again.
        currentFrame = nextFrame();
        if (currentFrame == null)
            return false;

        // The index is advanced only after a frame is found, so it never moves past the size of
        // the frame list.
        incrementFrame();
        JCDebug.print("flow", "\t\tname = \"" + currentFrame.getName() + "\"\n");
        // The frame inherits the flow's current text style before it is initialised, so that
        // initialisation can use it.
        currentFrame.getFlowInfo().currentTextStyle = currentTextStyle;
        currentFrame.initialiseInfo();

        // notify listeners
        JCFlowEvent event = new JCFlowEvent(this, 4, currentFrame);
        Enumeration enumeration = JCListenerList.elements(flowListeners);
        while (enumeration.hasMoreElements())
            ((JCFlowListener)enumeration.nextElement()).frameBegin(event);

        return true;
    }

    private boolean startFrame(boolean isFirstLine, List floatList)
    {
        JCDebug.print("flow", "\tstarting new frame\n");

        currentFrame = nextFrame();
        if (currentFrame == null)
            return false;

        incrementFrame();
        JCDebug.print("flow", "\t\tname = \"" + currentFrame.getName() + "\"\n");
        currentFrame.getFlowInfo().currentTextStyle = currentTextStyle;
        currentFrame.initialiseInfo(isFirstLine);

        // notify listeners
        JCFlowEvent event = new JCFlowEvent(this, 4, currentFrame);
        Enumeration enumeration = JCListenerList.elements(flowListeners);
        while (enumeration.hasMoreElements())
            ((JCFlowListener)enumeration.nextElement()).frameBegin(event);

        // carry the pending floats into the new frame
        currentFrame.addFloats(floatList);

        return true;
    }

    /**
     * Advances the document flow to the next flow page.
     */
    private void startPage()
    {
        // The next template comes from the page being left, so it must be read before currentPage
        // is replaced.
        JCPage nextPageTemplate = currentPage.getFlowPageTemplate();
        endPage(nextPageTemplate);

        // Page number and both page counts go up together. setCurrentPageNumber can later move the
        // page number away from documentPageCount.
        currentPageNumber++;
        currentPage = new JCPage(Integer.toString(currentPageNumber), document, nextPageTemplate);
        document.addPage(currentPage);

        documentPageCount++;
        sectionPageCount++;

        JCDebug.print("flow", "starting page #" + currentPageNumber + "\n");
        JCDebug.print("flow", "\tusing template " + nextPageTemplate.getName() + "\n");

        // keep the page's macros up-to-date
        currentPage.updateLayoutStatus(this, currentPage);
        flowFrameList = currentPage.getFlowFrameList();

        // The frame index resets so that startFrame begins with the first flow frame of the new
        // page.
        nextFrameIndex = 0;

        // notify listeners
        JCFlowEvent event = new JCFlowEvent(this, 1, currentPage);
        Enumeration enumeration = JCListenerList.elements(flowListeners);
        while (enumeration.hasMoreElements())
            ((JCFlowListener)enumeration.nextElement()).pageBegin(event);

        // get the frame list again - it could have changed in the event
        flowFrameList = currentPage.getFlowFrameList();
    }

    /**
     * Advances the document flow to the next flow page using the given template.
     */
    private void startPage(JCPage nextPageTemplate)
    {
        // The page being left is ended with the template the new page will use, so listeners can
        // see what comes next.
        endPage(nextPageTemplate);

        currentPageNumber++;
        currentPage = new JCPage(Integer.toString(currentPageNumber), document, nextPageTemplate);
        document.addPage(currentPage);

        documentPageCount++;
        sectionPageCount++;

        JCDebug.print("flow", "starting page #" + currentPageNumber + "\n");
        JCDebug.print("flow", "\tusing template " + nextPageTemplate.getName() + "\n");

        // keep the page's macros up-to-date
        JCDebug.print("macros", "flow update page macro status: begin\n");
        currentPage.updateLayoutStatus(this, currentPage);
        JCDebug.print("macros", "flow update page macro status: end\n");
        flowFrameList = currentPage.getFlowFrameList();

        nextFrameIndex = 0;

        // notify listeners
        JCFlowEvent event = new JCFlowEvent(this, 1, currentPage);
        Enumeration enumeration = JCListenerList.elements(flowListeners);
        while (enumeration.hasMoreElements())
            ((JCFlowListener)enumeration.nextElement()).pageBegin(event);

        // get the frame list again - it could have changed in the event
        flowFrameList = currentPage.getFlowFrameList();
    }

    /**
     * Indents within the flow at the current caret using the current text style.
     *
     * @see         JCTextStyle
     */
    public void tab()
    {
        currentFrame.tab(currentTextStyle);
    }
}
