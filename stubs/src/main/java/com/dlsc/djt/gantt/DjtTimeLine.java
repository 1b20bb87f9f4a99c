/*
 * Stand-in for com.dlsc.djt.gantt.DjtTimeLine of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.util.DjtInterval;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The time axis of a Gantt sheet. Time is counted in time units (timeUnitsPerDay of them a day)
 * from the midnight that starts the first day; unit 0 starts there. The line shows the units from
 * the current (leftmost) one on, at a zoom level from 0 (whole weeks) to 6 (hours); it draws a
 * scale of months and days, gives the diagrams the x position of any unit or time, and keeps
 * "now", events and background activities.
 */
public class DjtTimeLine extends JComponent implements MouseListener, MouseMotionListener {

    public static final int MIN_LEVEL = 0;
    public static final int MAX_LEVEL = 6;
    /** Width of a day at each zoom level, in pixels. */
    protected static final double[] DAY_WIDTH = {4, 8, 16, 32, 64, 160, 480};

    /** Grid levels for snapping dragged positions: none, time unit, day, week. */
    public static final int GRID_NONE = 0;
    public static final int GRID_UNIT = 1;
    public static final int GRID_DAY = 2;
    public static final int GRID_WEEK = 3;

    protected static final long DAY = 24L * 60 * 60 * 1000;

    protected long origin;
    protected long timeUnitsPerDay;
    protected long earliestUnit;
    protected long latestUnit;
    protected long currentUnit;
    protected int level = 2;
    protected int gridLevel = GRID_UNIT;
    protected long nowMillis = System.currentTimeMillis();
    protected Timer monitor;
    protected DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    protected JScrollBar scrollBar;
    protected DjtSheet sheet;
    protected Vector changeListeners = new Vector();
    protected Vector events = new Vector();
    protected Vector activities = new Vector();
    protected boolean showingEvents = true;
    protected boolean showingActivities = true;
    protected boolean adjusting;
    /** Where the pointer is over the diagrams (marked on the scale), or -1. */
    protected int pointerX = -1;

    /** A line from the day of start to the day of end, in timeUnitsPerDay units a day. */
    public DjtTimeLine(Calendar start, Calendar end, long timeUnitsPerDay) {
        this.timeUnitsPerDay = Math.max(1, timeUnitsPerDay);
        Calendar day = (Calendar) start.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        origin = day.getTime().getTime();
        earliestUnit = 0;
        latestUnit = Math.max(getTimeUnit(end), this.timeUnitsPerDay) ;
        currentUnit = 0;
        setOpaque(true);
        setBackground(new Color(230, 230, 230));
        setForeground(Color.black);
    }

    protected double unitMillis() {
        return (double) DAY / timeUnitsPerDay;
    }

    /** Pixels per time unit at the current level. */
    protected double unitWidth() {
        return DAY_WIDTH[level] / timeUnitsPerDay;
    }

    public long getTimeUnitsPerDay() {
        return timeUnitsPerDay;
    }

    // units and times

    /** The unit the time falls in. */
    public long getTimeUnit(Calendar time) {
        return getTimeUnit(time.getTime());
    }

    public long getTimeUnit(Date time) {
        return (long) Math.floor((time.getTime() - origin) / unitMillis());
    }

    /** The time the unit starts at. */
    public Calendar getExactTime(long unit) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(origin + Math.round(unit * unitMillis())));
        return c;
    }

    public Calendar getTime(long unit) {
        return getExactTime(unit);
    }

    public String getString(long unit) {
        return getString(unit, false);
    }

    /** The unit's start time in the line's date format, or as date and time of day when asked. */
    public String getString(long unit, boolean withTime) {
        Date d = getExactTime(unit).getTime();
        if (withTime) {
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d);
        }
        return dateFormat.format(d);
    }

    public void setDateFormat(DateFormat format) {
        dateFormat = format;
        repaint();
    }

    // positions

    public int getTimeUnitStart(long unit) {
        return (int) Math.round((unit - currentUnit) * unitWidth());
    }

    public int getTimeUnitEnd(long unit) {
        return (int) Math.round((unit + 1 - currentUnit) * unitWidth());
    }

    public int getTimeIntervalWidth(long startUnit, long endUnit) {
        return getTimeUnitEnd(endUnit) - getTimeUnitStart(startUnit);
    }

    /** x of an exact time. */
    public int getTimeStart(Calendar time) {
        double units = (time.getTime().getTime() - origin) / unitMillis();
        return (int) Math.round((units - currentUnit) * unitWidth());
    }

    public int getTimeEnd(Calendar time) {
        return getTimeStart(time);
    }

    public long getTimeUnitAt(int x) {
        return currentUnit + (long) Math.floor(x / unitWidth());
    }

    /** x moved to the start of the grid step (unit, or nearest day or week start). */
    public int getGridAdjustedLocation(int x) {
        return getGridAdjustedLocation(x, false);
    }

    /**
     * x moved onto the grid: to the start of the step, or, for an end position, into the last
     * unit before the grid line.
     */
    public int getGridAdjustedLocation(int x, boolean end) {
        long unit = getTimeUnitAt(x);
        long step;
        switch (gridLevel) {
        case GRID_NONE:
            return x;
        case GRID_DAY:
            step = timeUnitsPerDay;
            break;
        case GRID_WEEK:
            step = 7 * timeUnitsPerDay;
            break;
        default:
            step = 1;
            break;
        }
        if (step == 1) {
            return end ? getTimeUnitEnd(unit) - 1 : getTimeUnitStart(unit);
        }
        long boundary = Math.round((double) unit / step) * step;
        return end ? getTimeUnitEnd(boundary - 1) - 1 : getTimeUnitStart(boundary);
    }

    /** The exact time at x. */
    public Calendar getExactTimeAt(int x) {
        double units = currentUnit + x / unitWidth();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(origin + Math.round(units * unitMillis())));
        return c;
    }

    public int getGridLevel() {
        return gridLevel;
    }

    /** GRID_NONE, GRID_UNIT, GRID_DAY or GRID_WEEK. */
    public void setGridLevel(int gridLevel) {
        this.gridLevel = gridLevel;
    }

    // range and scrolling

    public long getEarliestTimeUnit() {
        return earliestUnit;
    }

    public long getLatestTimeUnit() {
        return latestUnit;
    }

    public void setEarliestTime(long unit) {
        earliestUnit = unit;
        if (currentUnit < earliestUnit) {
            currentUnit = earliestUnit;
        }
        changed();
    }

    public void setLatestTime(long unit) {
        latestUnit = unit;
        changed();
    }

    public long getCurrentTimeUnit() {
        return currentUnit;
    }

    /** Makes unit the first one shown, kept inside the line's range. */
    public void setCurrentTime(long unit) {
        long max = Math.max(earliestUnit, latestUnit - getVisibleUnits() + 1);
        currentUnit = Math.max(earliestUnit, Math.min(unit, max));
        changed();
    }

    protected long getVisibleUnits() {
        int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
        return Math.max(1, (long) Math.ceil(w / unitWidth()));
    }

    public long getFirstTimeUnit() {
        return currentUnit;
    }

    public long getLastTimeUnit() {
        return currentUnit + getVisibleUnits() - 1;
    }

    /** The units shown. */
    public DjtInterval getTimeRange() {
        return new DjtInterval(getFirstTimeUnit(), getLastTimeUnit());
    }

    public void inc() {
        incTimeUnits(Math.max(1, (long) Math.ceil(8 / unitWidth())));
    }

    public void dec() {
        decTimeUnits(Math.max(1, (long) Math.ceil(8 / unitWidth())));
    }

    public void incTimeUnits(long units) {
        setCurrentTime(currentUnit + units);
    }

    public void decTimeUnits(long units) {
        setCurrentTime(currentUnit - units);
    }

    /** Ties the scroll bar to the shown units: moving one moves the other. */
    public void setScrollBar(JScrollBar bar) {
        scrollBar = bar;
        bar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (!adjusting) {
                    setCurrentTime(e.getValue());
                }
            }
        });
        updateScrollBar();
    }

    protected void updateScrollBar() {
        if (scrollBar == null) {
            return;
        }
        adjusting = true;
        int extent = (int) Math.min(getVisibleUnits(), latestUnit - earliestUnit + 1);
        scrollBar.setValues((int) currentUnit, Math.max(1, extent), (int) earliestUnit, (int) latestUnit + 1);
        scrollBar.setUnitIncrement(Math.max(1, (int) Math.ceil(8 / unitWidth())));
        scrollBar.setBlockIncrement(Math.max(1, extent - 1));
        adjusting = false;
    }

    // zoom

    public int getLevel() {
        return level;
    }

    /** Zoom level from MIN_LEVEL (coarse) to MAX_LEVEL (fine), keeping the first unit shown. */
    public void setLevel(int level) {
        this.level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
        changed();
    }

    public void zoomIn() {
        nextLevel();
    }

    public void zoomOut() {
        previousLevel();
    }

    public void nextLevel() {
        setLevel(level + 1);
    }

    public void previousLevel() {
        setLevel(level - 1);
    }

    // now

    /** The unit "now" falls in. */
    public long getTimeNow() {
        return getTimeNowUnit();
    }

    public long getTimeNowUnit() {
        return (long) Math.floor((nowMillis - origin) / unitMillis());
    }

    /** Puts "now" the given number of seconds after the start of the first day. */
    public void setTimeNow(long seconds) {
        nowMillis = origin + seconds * 1000;
        repaint();
    }

    /** Whether "now" follows the clock, updated every interval milliseconds. */
    public void setRealTimeMonitoring(boolean on, int interval) {
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
        if (on) {
            nowMillis = System.currentTimeMillis();
            monitor = new Timer(interval, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    nowMillis = System.currentTimeMillis();
                    changed();
                }
            });
            monitor.start();
        }
    }

    // events and activities

    public void addEvent(DjtTimeLineEvent event) {
        event.setTimeLine(this);
        events.addElement(event);
        repaint();
    }

    public void removeEvent(DjtTimeLineEvent event) {
        events.removeElement(event);
        repaint();
    }

    public void addActivity(DjtTimeLineActivity activity) {
        activity.setTimeLine(this);
        activities.addElement(activity);
        repaint();
    }

    public void removeActivity(DjtTimeLineActivity activity) {
        activities.removeElement(activity);
        repaint();
    }

    public boolean isShowingEvents() {
        return showingEvents;
    }

    public void setShowingEvents(boolean show) {
        showingEvents = show;
        changed();
    }

    public boolean isShowingActivities() {
        return showingActivities;
    }

    public void setShowingActivities(boolean show) {
        showingActivities = show;
        changed();
    }

    public Vector getVisibleEvents() {
        Vector v = new Vector();
        for (int i = 0; i < events.size(); i++) {
            DjtTimeLineEvent e = (DjtTimeLineEvent) events.elementAt(i);
            long u = e.getTimeUnit();
            if (u >= getFirstTimeUnit() && u <= getLastTimeUnit()) {
                v.addElement(e);
            }
        }
        return v;
    }

    public Vector getVisibleActivities() {
        Vector v = new Vector();
        for (int i = 0; i < activities.size(); i++) {
            DjtTimeLineActivity a = (DjtTimeLineActivity) activities.elementAt(i);
            if (a.getTimeUnitB() >= getFirstTimeUnit() && a.getTimeUnitA() <= getLastTimeUnit()) {
                v.addElement(a);
            }
        }
        return v;
    }

    // grid positions

    /** Day starts (or week starts when days are narrow) shown, as x, ending with Integer.MIN_VALUE. */
    public int[] getLimits() {
        boolean weeks = DAY_WIDTH[level] < 12;
        Vector xs = new Vector();
        long firstDay = (long) Math.floor((double) getFirstTimeUnit() / timeUnitsPerDay);
        long lastDay = (long) Math.ceil((double) (getLastTimeUnit() + 1) / timeUnitsPerDay);
        for (long day = firstDay; day <= lastDay; day++) {
            if (weeks && dayOfWeek(day) != Calendar.MONDAY) {
                continue;
            }
            xs.addElement(new Integer(getTimeUnitStart(day * timeUnitsPerDay)));
        }
        return toArray(xs);
    }

    /** Starts of the Saturdays shown, as x, ending with Integer.MIN_VALUE. */
    public int[] getWeekends() {
        Vector xs = new Vector();
        long firstDay = (long) Math.floor((double) getFirstTimeUnit() / timeUnitsPerDay) - 1;
        long lastDay = (long) Math.ceil((double) (getLastTimeUnit() + 1) / timeUnitsPerDay);
        for (long day = firstDay; day <= lastDay; day++) {
            if (dayOfWeek(day) == Calendar.SATURDAY) {
                xs.addElement(new Integer(getTimeUnitStart(day * timeUnitsPerDay)));
            }
        }
        return toArray(xs);
    }

    protected int dayOfWeek(long day) {
        return getExactTime(day * timeUnitsPerDay).get(Calendar.DAY_OF_WEEK);
    }

    protected static int[] toArray(Vector xs) {
        int[] a = new int[xs.size() + 1];
        for (int i = 0; i < xs.size(); i++) {
            a[i] = ((Integer) xs.elementAt(i)).intValue();
        }
        a[xs.size()] = Integer.MIN_VALUE;
        return a;
    }

    // sheet, listeners, keys

    public DjtSheet getSheet() {
        return sheet;
    }

    public void setSheet(DjtSheet sheet) {
        this.sheet = sheet;
    }

    public void addChangeListener(ChangeListener l) {
        if (!changeListeners.contains(l)) {
            changeListeners.addElement(l);
        }
    }

    public void removeChangeListener(ChangeListener l) {
        changeListeners.removeElement(l);
    }

    /** Repaints, moves the scroll bar along and tells the change listeners. */
    protected void changed() {
        updateScrollBar();
        repaint();
        ChangeEvent e = new ChangeEvent(this);
        Vector copy = (Vector) changeListeners.clone();
        for (int i = 0; i < copy.size(); i++) {
            ((ChangeListener) copy.elementAt(i)).stateChanged(e);
        }
        if (sheet != null) {
            sheet.repaint();
        }
    }

    /** Left and right arrows scroll, plus and minus zoom. */
    public void processKeyEvent(KeyEvent e) {
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return;
        }
        switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
            dec();
            break;
        case KeyEvent.VK_RIGHT:
            inc();
            break;
        case KeyEvent.VK_ADD:
        case KeyEvent.VK_PLUS:
            nextLevel();
            break;
        case KeyEvent.VK_SUBTRACT:
        case KeyEvent.VK_MINUS:
            previousLevel();
            break;
        }
    }

    // pointer over the diagram panel: its position is marked on the scale

    protected void pointerAt(int x) {
        pointerX = x;
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        pointerAt(e.getX());
    }

    public void mouseDragged(MouseEvent e) {
        pointerAt(e.getX());
    }

    public void mouseEntered(MouseEvent e) {
        pointerAt(e.getX());
    }

    public void mouseExited(MouseEvent e) {
        pointerAt(-1);
    }

    public void mousePressed(MouseEvent e) {
        pointerAt(e.getX());
    }

    public void mouseReleased(MouseEvent e) {
        pointerAt(e.getX());
    }

    public void mouseClicked(MouseEvent e) {
        pointerAt(e.getX());
    }

    // painting

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        return new Dimension(400, 2 * (fm.getHeight() + 4));
    }

    /** Two rows: months (or weeks when zoomed in) above, days (or hours) below. */
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        int row = h / 2;
        g.drawLine(0, row, w, row);
        g.drawLine(0, h - 1, w, h - 1);
        long firstDay = (long) Math.floor((double) getFirstTimeUnit() / timeUnitsPerDay) - 31;
        long lastDay = (long) Math.ceil((double) (getLastTimeUnit() + 1) / timeUnitsPerDay);
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        SimpleDateFormat dayName = new SimpleDateFormat(DAY_WIDTH[level] >= 64 ? "EEE d" : "d");
        double dayWidth = DAY_WIDTH[level];
        for (long day = firstDay; day <= lastDay; day++) {
            Calendar c = getExactTime(day * timeUnitsPerDay);
            int x = getTimeUnitStart(day * timeUnitsPerDay);
            if (c.get(Calendar.DAY_OF_MONTH) == 1 || day == firstDay) {
                if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                    g.drawLine(x, 0, x, row);
                }
                g.drawString(month.format(c.getTime()), Math.max(x, 0) + 3, row - 3);
            }
            boolean mark = dayWidth >= 12 || c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
            if (mark && x >= -(int) dayWidth * 7 && x <= w) {
                g.drawLine(x, row, x, h);
                String label = dayWidth >= 12 ? dayName.format(c.getTime()) : String.valueOf(c.get(Calendar.WEEK_OF_YEAR));
                if (fm.stringWidth(label) + 4 <= (dayWidth >= 12 ? dayWidth : dayWidth * 7)) {
                    g.drawString(label, x + 2, h - 4);
                }
            }
            if (dayWidth >= 160) {
                for (int hour = 6; hour < 24; hour += 6) {
                    int hx = x + (int) Math.round(dayWidth * hour / 24);
                    g.drawLine(hx, h - 4, hx, h);
                }
            }
        }
        if (pointerX >= 0) {
            g.setColor(Color.blue);
            g.fillPolygon(new int[] {pointerX - 4, pointerX + 4, pointerX}, new int[] {h - 6, h - 6, h}, 3);
        }
        int nowX = getTimeUnitStart(getTimeNowUnit());
        if (nowX >= 0 && nowX <= w) {
            g.setColor(Color.red);
            g.drawLine(nowX, row, nowX, h);
        }
    }
}
