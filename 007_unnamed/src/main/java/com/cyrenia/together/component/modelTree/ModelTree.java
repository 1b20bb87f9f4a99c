package com.cyrenia.together.component.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.util.variable.PopupMenuVariable;
import com.cyrenia.together.util.variable.VirtualFileOffsetVariable;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.service.datatransfer.DataTarget;
import com.cyrenia.util.service.delete.Deleter;
import com.cyrenia.util.service.search.Searcher;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a model tree.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTreeFactory#createModelTree
 * @see #createImagemap(ModelTreeMapBuilder)
 * @see com.cyrenia.together.service.rwi.update.RwiTreeModel
 * @see com.cyrenia.together.service.gdi.GdiDiagram
 */
public interface ModelTree {
    
    /**
     * The fully qualified name of this interface.
     */
    static final String oi_className = "com.cyrenia.together.component.modelTree.ModelTree";

    /**
     * Property key for the RWI inspector, used with getProperty and setProperty.
     */
    static final String RWI_INSPECTOR_PROPERTY = "rwiInspector";
            
    /**
     * Returns the component of this model tree, which can be inserted subsequently in a container.
     * 
     * @return 
     * @see java.awt.Container#add(Component)
     */
    Component getComponent();
    
    /**
     * Returns the component of the toolbar of this model tree.
     * 
     * @return 
     * @see com.cyrenia.together.util.workbench.RwiViewDiagramWorkarea
     */
    Component getToolBarComponent();
    
    /**
     * Returns the component of this model tree overview, which can be inserted subsequently in a overview window.
     * 
     * @return 
     * @see java.awt.Window#add(Component)
     */
    Component getOverviewComponent();
    
       
    /**
     * Returns the data source of this model tree.
     * 
     * @return 
     * @see com.cyrenia.util.service.datatransfer.DataSource
     */
    DataSource getDataSource();

    /**
     * Returns the data target of this model tree.
     * 
     * @return 
     * @see com.cyrenia.util.service.datatransfer.DataTarget
     */
    DataTarget getDataTarget();
    
    /**
     * Returns the deleter of this model tree.
     * 
     * @return 
     * @see com.cyrenia.util.service.delete.Deleter
     */
    Deleter getDeleter();
    
    
    /**
     * Returns the RwiElement, which is the root element of this model tree.
     * 
     * @return 
     */
    RwiElement getRwiRoot();
    
    /**
     * Returns a variable object, in which the current content of this model tree is stored.
     * This variable can be registered in a model using com.cyrenia.component.update.VariableManager
     * and operations like Controller#event_Exit can be called.
     * 
     * @return 
     * @see com.cyrenia.together.util.variable.VirtualFileVariable
     * @see com.cyrenia.component.update.VariableManager#createVariable
     */
    Variable getContentVariable();
    
    /**
     * Returns a variable object, in which the current client id of this model tree is stored.
     * This variable can be registered in a model using com.cyrenia.component.update.VariableManager
     * operations like Controller#event_NextClientId can be called.
     * 
     * @return 
     * @see com.cyrenia.component.update.VariableManager#getVariable
     */
    ModelTreeClientId getClientIdVariable();

    /**
     * Returns a variable object, in which the current position of the virtual file,
     * which is represented by this model tree, is stored.
     * This variable can be registered in a model using com.cyrenia.component.update.VariableManager,
     * so that operations like Controller#event_Exit can be called.
     * 
     * @return 
     */
    VirtualFileOffsetVariable getFilePositionVariable();

    /**
     * Returns a variable object, in which the current selection within this model tree is stored.
     * This variable can be registered in a model using com.cyrenia.component.update.VariableManager,
     * so that operations like Controller#event_Rwi can be called.
     * 
     * @return 
     */
    ModelTreeSelection getSelectionVariable();

    /**
     * Returns a variable object, in which the popup menu for this model tree is stored.
     * This variable can be registered in a model using com.cyrenia.component.update.VariableManager,
     * so that operations like Controller#event_Show_Popup can be called.
     * 
     * @return 
     */
    PopupMenuVariable getPopupMenuVariable();

    /**
     * Returns a variable object, in which the default action of this model tree is stored.
     * This variable can be registered in a model using com.cyrenia.component.update.VariableManager,
     * so that operations like Controller#event_msg_qlv can be called.
     * 
     * @return 
     */
    ModelTreeAction getDefaultActionVariable();

    
    /**
     * Lays out the tree using the specified layout parameters.
     * 
     * @param parameters
     * @see #isLayoutEnabled
     */
    void doLayout(GdiLayoutParameters parameters);
    
    /**
     * Checks if an automatic layout is enabled for the tree.
     * 
     * @param parameters
     * @return 
     * @see #doLayout
     */
    boolean isLayoutEnabled(GdiLayoutParameters parameters);
    
    /**
     * Checks if the layout of the tree was build.
     * 
     * @param parameters
     * @return 
     */
    boolean isLayoutActual(GdiLayoutParameters parameters);
    
    
   /**
    * Updates the tree content and the layout, if layout is enabled.
    * 
     */
    void update();
    
    
    /**
     * Checks whether the specified rectangle of the view is empty.
     * 
     * @param rec 
     * @return true if the specified rectangle is empty, otherwise false.
     */
    boolean isEmpty(Rectangle rec);
    
    /**
     * Adds a model listener to this model tree.
     * 
     * @param listener 
     * @see com.cyrenia.together.component.modelTree.ModelTreeListener
     * @see #removeModelTreeListener
     */
    void addModelTreeListener(ModelTreeListener listener);
    
    /**
     * Removes a model listener from this model tree.
     * 
     * @param listener 
     * @see com.cyrenia.together.component.modelTree.ModelTreeListener
     * @see #addModelTreeListener
     */
    void removeModelTreeListener(ModelTreeListener listener);
    
    /**
     * Gives this model tree keyboard input focus.
     * 
     */
    void requestFocus();

    /**
     * Draws the graphical elements of this model tree.
     *  
     * @param graphics 
     * @param point 
     * @param rec
     * @param zoom  
     */
    void drawDiagram(Graphics graphics, Point point, Rectangle rec, double zoom);

    /**
     * Print this model tree.
     * 
     * @param printJob 
     */
    void print(PrintJob printJob);

    /**
     * Saves the current graphic into an image file.
     * 
     * @param out 
     * @param format  
     * @throws IOException  
     */
    void saveImage(OutputStream out, String format) throws IOException;

    /**
     * Creates the imagemap of this model tree and adds each polygon of an element to the model tree map builder.
     * 
     * @param model 
     * @see com.cyrenia.together.component.modelTree.ModelTreeMapBuilder
     */
    void createImagemap(ModelTreeMapBuilder model);

  
    /**
     * Searches for a element, which belong to the specified rwi element.
     *
     * @param element 
     * @return 
     */
    ModelTreeElement findElement(RwiElement element);
    
    /**
     * Searches for a element, which belong to the specified rwi element.
     * The searching process only searches in the sub tree of the specified beginAt tree element.
     *  
     * @param element 
     * @param beginAt 
     * @return 
     */
    ModelTreeElement findElement(RwiElement element, ModelTreeElement beginAt);

    /**
     * Searches for a element, which belong the specified rwi reference.
     * 
     * @param reference 
     * @return 
     */
    ModelTreeElement findElement(RwiReference reference);
    
     
    /**
     * Scrolls the view in order to make the specified tree element visible.
     * 
     * @param element 
     */
    void scrollTo(ModelTreeElement element);

    /**
     * Routes the links to one element.
     * 
     * @param element 
     */
    void routeLinks(ModelTreeElement element);

    /**
     * Moves the specified tree element to the specified position.
     *  
     * @param element 
     * @param path 
     */
    void setPosition(ModelTreeElement element, String path);

    /**
     * Sets the dafault size of the specified tree element.
     * 
     * @param element 
     */
    void setDefaultSize(ModelTreeElement element);

    /**
     * Adjusts the size of the diagram to fit its objects in the view.
     * 
     */
    void fitInWindow();
    
    /**
     * Returns the diagram rectangle.
     * 
     * @return 
     */
    Rectangle getDiagramRectangle();

    /**
     * Sets the zoom factor of this model tree.
     * 
     * @param factor 
     * @see #getZoomFactor
     */
    void setZoomFactor(double factor);

    /**
     * Returns the zoom factor of this model tree.
     * 
     * @return 
     * @see #setZoomFactor
     */
    double getZoomFactor();
    
    /**
     * Disposes this model tree and all ressources allocated on its behalf.
     * 
     */
    void dispose();
    
    /**
     * Returns the searcher of this model tree.
     * 
     * @return 
     */
    Searcher getSearcher();
    
    /**
     * Returns an object associated with this model tree.
     * It allows all kinds of operations without changing the API for every new want.
     * 
     * @param key 
     * @return the object
     * @see #setProperty
     */
    Object getProperty(Object key);
    
    /**
     * Sets an object associated with this model tree.
     * It allows all kinds of operations without changing the API for every new want.
     * 
     * @param key 
     * @param value 
     * @see #getProperty
     */
    void setProperty(Object key, Object value);

    /**
     * Starts the given editor for this model tree and the specified tree element.
     * 
     * @param element
     * @param editor
     * @param editTextMode
     */
    void editInplace(ModelTreeElement element, String editor, boolean editTextMode);

}
