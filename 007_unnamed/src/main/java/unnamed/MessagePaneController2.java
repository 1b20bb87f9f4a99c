/*
 * Manages the tabbed message pane: pages live in pagesByKey under caller keys, and defaultPageKey
 * is reserved for a default page created on demand. Each page gets its tab once getUIComponent has
 * built the JTabbedPane. openPage creates pages (MessageSystem, or DefaultMessagePage around a
 * custom component) and caps a MessageSystem page's message count from the config property
 * messagePane.<title>.maximumMessageCount. closePage drops every key mapped to a page and removes
 * its tab, but the default page is never closed; the pane is hidden instead. After application
 * start, config changes and project closing go to helper listeners bound to this controller.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;
import com.cyrenia.together.component.ide.message.IdeMessagePageEx;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.application.ApplicationAdapter;
import com.cyrenia.together.service.application.ApplicationEvent;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * 管理输出面板中以标签页显示的消息页
 *
 */
public class MessagePaneController2 implements LoggingMessageManager {

  // map -- keys to IdeMessagePage instances.
  public Hashtable pagesByKey = new Hashtable();
  /**
   * Created lazily by getUIComponent; while it is null, pages are only recorded in pagesByKey and
   * receive their tab when the pane is built.
   */
  public JTabbedPane tabs;
  /**
   * Shared by every controller; nextKey reads and increments it under the class lock.
   */
  public static volatile int instanceCounter = 0;
  /**
   * Loaded when getUIComponent first builds the tabs; tabs that openPage adds later are created
   * without an icon.
   */
  public static Icon paneIcon;
  public static final String defaultPageTitle = 
   ResourceManager.getMessage("i18n_message_system", "default_message_page_name");
  public static final String untitledPageTitle = 
   ResourceManager.getMessage("i18n_message_system", "untitled_message_page_name");
  /**
   * Sentinel key of the default page; findPage(null) and getDefaultPage both look the page up
   * under it, and openPage gives a page under this key the default title.
   */
  public static Object defaultPageKey = new Object();

  /** 输出面板控制器类 */
  public MessagePaneController2 () {
    // initializing pane
    ApplicationAdapter s = new ApplicationAdapter(){
     // Runs once the application reports that it has started; with no config, neither the property
     // listener nor the project listener is installed.
     public void applicationStarted(ApplicationEvent e){
      if (ConfigAccess.getConfig() == null) return;
      ConfigAccess.getConfig().addPropertyChangeListener(new MessagePanePredicate(),
       new PropertyChangeHandler(MessagePaneController2.this));

      // Pages opened earlier may have been capped while the config was still null, which gives -1;
      // this rereads each cap from the config now present.
      refreshPageTitles();

      ProjectClosedListener l2 = new ProjectClosedListener(MessagePaneController2.this);
      ProjectAccess.getProject().addProjectListener(l2);
     }
    };

    ApplicationAccess.getApplication().addApplicationListener(s);
  }


  /**
   * 关闭页
   */
  public void closePage(IdeMessagePage page) {
    if (page == null) return;
    // The default page is never removed; showTabMenu hides the pane for it instead.
    if (page.equals(getDefaultPage())) return;

    // The loop continues after a match, so every key mapped to this page is removed, not just the
    // first.
    Enumeration keys = new EnumerationCopy(pagesByKey.keys());

    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      IdeMessagePageEx msgPage = (IdeMessagePageEx) pagesByKey.get(key);
      if (msgPage.equals(page)) pagesByKey.remove(key);
    }

    if (page instanceof MessageSystem)
    {
      MessageSystem m = (MessageSystem) page;
      // Only MessageSystem pages are disposed; a DefaultMessagePage just loses its map entries and
      // its tab.
      m.dispose();
    }

    // Without a tab pane there is no tab to remove; the page is already out of the map, so
    // getUIComponent will not add it later.
    if (tabs != null) tabs.remove(((IdeMessagePageEx) page).getUIComponent());

  }

  public MessagePageSpec newPageSpec(int mask, String msgPageName){
     return new DefaultMessagePageSpec(mask, msgPageName, null, null);
  }

  public MessagePageSpec newPageSpecWithDetails(int mask, String msgPageName,
   String queryBookmark, String queryPageDirProp){
     return new DefaultMessagePageSpec(mask, msgPageName, queryBookmark, queryPageDirProp);
  }


  /**
   * find page associated with a user-supplied key.
   */
  public IdeMessagePage findPage(Object key) {
    // The user's default message page will be returned if the key is null.

    if (key == null) {
      return getDefaultPage();
    }

    // Unlike openPage, an unknown key returns null and creates nothing.
    return (IdeMessagePage) pagesByKey.get(key);
  }


  /**
   * 获取活动页
   *
   * @return IdeMessagePage
   */
  public IdeMessagePage getActivePage() {
    if (tabs == null) {
      return null;
    }

    // Maps the selected tab back to its page by comparing each page's UI component with it; the
    // result is null when nothing is selected or no page owns the tab.
    Component selected = tabs.getSelectedComponent();
    Enumeration keys = pagesByKey.keys();

    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      IdeMessagePageEx msgPage = ((IdeMessagePageEx) pagesByKey.get(key));

      if (msgPage.getUIComponent().equals(selected)) {
        return msgPage;
      }
    }

    return null;
  }

  /**
   * <b>Description:</b> retrieve the user's default message page.
   */
  public IdeMessagePage getDefaultPage() {
    // Going through openPage means the default page is created on first request and titled
    // defaultPageTitle.
    return openPage(defaultPageKey);
  }

  // -1 for unspecified maximum or if none can be found.
  private int getMaxMessageCount(String pageTitle) {
    if (ConfigAccess.getConfig() == null) return -1;
    // For a page titled Build, the key is messagePane.Build.maximumMessageCount.
    StringBuffer sb = new StringBuffer();
    sb.append("messagePane.");
    sb.append(pageTitle);
    sb.append(".maximumMessageCount");

    return PropertyUtil.getInt(((IPropertiesRO) ConfigAccess.getConfig()).getProperty(sb.toString(), null), -1);
  }

  /**
   * 返回用户界面组件
   *
   * @return Component
   */
  public Component getUIComponent() {
    // Builds the pane once; later calls return the same JTabbedPane.
    if (tabs == null) {
      paneIcon =
              IdeResourceManagerAccess.getResourceManager().getIcon("/statusBar/message-pane-off.gif");

      // initialize if this is the first load.
      if (pagesByKey.isEmpty())
        openPage(defaultPageKey);
      // Created only after the default page is opened, so openPage does not add a tab itself; the
      // loop below adds exactly one tab per page, with the icon.
      tabs = new JTabbedPane(JTabbedPane.BOTTOM);

      // Hashtable order is unspecified, so the tab order need not follow the order in which pages
      // were opened.
      Enumeration keys = pagesByKey.keys();

      while (keys.hasMoreElements()) {
        Object key = keys.nextElement();
        IdeMessagePageEx page = (IdeMessagePageEx) pagesByKey.get(key);

        tabs.addTab(page.getTitle(), paneIcon, page.getUIComponent());
      }

      tabs.addMouseListener(new PopupTriggerHandler() {
        public void invokePopup(MouseEvent e) {
          // The menu appears only when the popup trigger lands on a tab; tabForCoordinate gives -1
          // for empty strip area.
          if (tabs.getUI().tabForCoordinate(tabs, e.getX(), e.getY())
           != -1) {
            showTabMenu(e);
          }
        }
      });
      tabs.registerKeyboardAction(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Alt+Left steps to the previous tab and stops at the first: from index 0, selected
          // becomes -1 and nothing changes.
          int selected = tabs.getSelectedIndex() - 1;
          if (selected >= 0)
            tabs.setSelectedIndex(selected);
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      tabs.registerKeyboardAction(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Alt+Right steps to the next tab; at the last tab the index would run past the end, so
          // the selection stays put.
          int selected = tabs.getSelectedIndex() + 1;
          if (selected < tabs.getComponentCount())
            tabs.setSelectedIndex(selected);
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    return tabs;
  }

  /**
   * Returns the counter's value before incrementing, so the first call yields 0 and the next 1;
   * synchronized keeps two callers from receiving the same key.
   */
  private static synchronized Object nextKey() {
    // generates unique keys from a running counter.
    Integer i = new Integer(instanceCounter);

    ++instanceCounter;

    return i;
  }

  /**
   * 在标签栏上显示菜单
   *
   * @param  e
   */
  public void showTabMenu(MouseEvent e) {
    JPopupMenu menu = new JPopupMenu();
    String menuItemLabel = "Close";
 
    // On the default page the same menu item hides the whole pane instead of closing a tab, so its
    // label changes to match.
    if (getDefaultPage().equals(getActivePage())) {
      menuItemLabel = "Hide pane";
    }

    // The active page is read again when the item is chosen, not when the menu is built, so the
    // action applies to whatever tab is selected at that moment.
    Action pageClose = new AbstractAction(menuItemLabel) {
      public void actionPerformed(ActionEvent evt) {
        IdeMessagePage targetPage = getActivePage();

        if (targetPage == null) {
          return;
        }

        // kill the page if it is a secondary message pane (not the default)
        if (!targetPage.equals(getDefaultPage())) {
          closePage(targetPage);
        } else {
          setPaneVisible(false);
        }
      }
    };

    // With no active page the item is still shown, but disabled.
    if (getActivePage() == null) {
      pageClose.setEnabled(false);
    }

    menu.add(pageClose);
    menu.setInvoker(e.getComponent());
    menu.pack();
    menu.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * 是否可见输出面板
   *
   * @return boolean
   */
  public boolean isPaneVisible() {
    // query the window system to determine visibility of the message pane
    IdeFrame frame =
            WindowSystemAccess.getWindowManager().getFrame(
                    "messageFrame");

    // Visibility is that of the window system's messageFrame frame, not of the tab pane itself.
    return WindowSystemAccess.getWindowManager().isFrameVisible(frame);
  }

  /**  打开页 */
  public IdeMessagePage openPage(Object key)
  {
    // A null key yields null here, whereas findPage maps null to the default page.
    if(key == null)
      return null;
    IdeMessagePageEx msgPage = (IdeMessagePageEx) pagesByKey.get(key);

    if(msgPage == null)
    {
      // New pages here are MessageSystem instances bound to this controller; only the page under
      // defaultPageKey gets the default title, and all others start untitled.
      msgPage = new MessageSystem(this);
      if(key.equals(defaultPageKey))
        msgPage.setTitle(defaultPageTitle);
      else
        msgPage.setTitle(untitledPageTitle);
      pagesByKey.put(key, msgPage);
      // The tab is added only when the pane already exists, otherwise getUIComponent adds it; the
      // message cap is then read for the title just set.
      if(tabs != null)
        tabs.addTab(msgPage.getTitle(), msgPage.getUIComponent());
      ((MessageSystem) msgPage).setMaxMessages(getMaxMessageCount(msgPage.getTitle()));
    }
    // An existing page is returned unchanged, keeping its type and title.
    return msgPage;
  }

  public IdeMessagePage openPage(Object key, Component customUIComponent,
          IdeMessageView customMsgView)
  {
    // Both a key and a component are required; if either is null the result is null.
    if(key == null || customUIComponent == null)
      return null;
    IdeMessagePageEx msgPage = (IdeMessagePageEx) pagesByKey.get(key);
    // When the key is already taken, the existing page is returned and the given component and
    // view are ignored.
    if(msgPage == null)
    {
      // Custom pages get no message cap, because only MessageSystem pages are capped here and in
      // refreshPageTitles.
      msgPage = new DefaultMessagePage(this, customUIComponent, customMsgView);
      msgPage.setTitle(untitledPageTitle);
      pagesByKey.put(key, msgPage);
      if(tabs != null)
        tabs.addTab(msgPage.getTitle(), msgPage.getUIComponent());
    }
    return msgPage;
  }

 
  /**  设置焦点 */
  public void requestFocus()
  {
    // Does nothing when there is no active page, which includes the time before the pane is built.
    IdeMessagePageEx msgPage = (IdeMessagePageEx) getActivePage();
    if(msgPage != null)
      msgPage.requestFocus();
  }

  /** 设置活动页 */
  public void setActivePage(IdeMessagePage page)
  {
    if (page == null)
    {
      // A null page falls back to the default page, creating it if needed, and selects it through
      // the same path.
      setActivePage(getDefaultPage());
      return;
    }
    if(tabs == null || page == null)
      return;
    tabs.setSelectedComponent(((IdeMessagePageEx) page).getUIComponent());
  }


  /** 设置页标题 */
  public void setPageTitle(IdeMessagePage page, String title)
  {
    int i = 0;

    // The cap follows the new title, so renaming a MessageSystem page switches it to that title's
    // maximumMessageCount property.
    if (page instanceof MessageSystem)
    {
      MessageSystem m = (MessageSystem) page;
      m.setMaxMessages(getMaxMessageCount(title));
    }


    // Before the pane exists only the cap changes; getUIComponent later labels the tab with the
    // page's own title.
    if(tabs == null){
      return;
    } else {
      Component c = ((IdeMessagePageEx) page).getUIComponent();
      // Finds the tab by its component and renames only the first match.
      while(i < tabs.getTabCount())
      {
        if(tabs.getComponentAt(i).equals(c))
        {
          tabs.setTitleAt(i, title);
          break;
        }
        ++i;
      }
    }
  }


  /** 可见布尔 */
  public void setPaneVisible(boolean v)
  {
    // Shows or hides the whole messageFrame frame; pages and tabs are left as they are.
    IdeFrame frame = WindowSystemAccess.getWindowManager().getFrame("messageFrame");
    WindowSystemAccess.getWindowManager().setFrameVisible(frame, v);
  }

  /** 按页标题刷新各页的最大消息数 */
  private void refreshPageTitles()
  {
    Enumeration keys = pagesByKey.keys();
    while(keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      Object page = pagesByKey.get(key);
      // Pages of other types carry no cap and are skipped.
      if(!(page instanceof MessageSystem))
        continue;
      MessageSystem m = (MessageSystem)page;
      m.setMaxMessages(getMaxMessageCount(m.getTitle()));
    }
  }

  /** A message of the given kind with only a text. */
  public ListEntry createMessage(int type, String messageText) {
    // Same as the four-argument form with no link and no help topic.
    return new MessageEntry(type, messageText, null, null);
  }

  /**
   * A message of the given kind and text, with the link (editor or diagram URL) it opens and its
   * help topic; MessageSystem.printMessage passes them as "detailed" and "position".
   */
  public ListEntry createMessage(int type, String messageText, String link, String helpTopic) {
    return new MessageEntry(type, messageText, link, helpTopic);
  }

  /** Sets the tab titles of the controller's pages again (after the message pane's config changed). */
  public static void refreshTitlesOf(MessagePaneController2 controller) {
    // Delegates to the private refreshPageTitles, which rereads each MessageSystem page's maximum
    // message count by its title.
    controller.refreshPageTitles();
  }
}
