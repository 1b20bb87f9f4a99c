/*
 * Loads one strip image of debugger pictures when the class is initialized and exposes each of its
 * 95 cells as a static IconRef. The numbered fields icon0 to icon94 wrap cell indexes 0 to 94.
 * Short-name fields reuse some of them, and descriptive names reuse either the numbered or the
 * short fields. Every alias copies a reference during static initialization, so names for the same
 * cell hold the same IconRef object, except icon8Alias. Declaration order matters: an alias placed
 * above the field it reads would be null.
 */
package com.cyrenia.together.impl.debugger.core;

import java.awt.Image;

import unnamed.IconRef;
import unnamed.UiUtils;

/**
 * All members are static. Touching any of them runs the static initializer, which loads the strip
 * and builds every IconRef at once.
 */
public class DbgIcons {
    /**
     * Resolved relative to DbgIcons.class with a null second argument. All 96 IconRef objects
     * below share this one Image.
     */
    public static Image image = UiUtils.loadImage(
        "image/debugger.gif", null, DbgIcons.class);

    /**
     * Each numbered IconRef takes the shared image, the same value 16 and its own cell index. The
     * field's number equals that index, so icon0 is cell 0.
     */
    public static IconRef icon0 = new IconRef(image, 16, 0);
    public static IconRef icon1 = new IconRef(image, 16, 1);
    public static IconRef icon2 = new IconRef(image, 16, 2);
    public static IconRef icon3 = new IconRef(image, 16, 3);
    public static IconRef icon4 = new IconRef(image, 16, 4);
    public static IconRef icon5 = new IconRef(image, 16, 5);
    public static IconRef icon6 = new IconRef(image, 16, 6);
    public static IconRef icon7 = new IconRef(image, 16, 7);
    public static IconRef icon8 = new IconRef(image, 16, 8);
    public static IconRef icon9 = new IconRef(image, 16, 9);
    public static IconRef icon10 = new IconRef(image, 16, 10);
    public static IconRef icon11 = new IconRef(image, 16, 11);
    public static IconRef icon12 = new IconRef(image, 16, 12);
    public static IconRef icon13 = new IconRef(image, 16, 13);
    public static IconRef icon14 = new IconRef(image, 16, 14);
    public static IconRef icon15 = new IconRef(image, 16, 15);
    public static IconRef icon16 = new IconRef(image, 16, 16);
    public static IconRef icon17 = new IconRef(image, 16, 17);
    public static IconRef icon18 = new IconRef(image, 16, 18);
    public static IconRef icon19 = new IconRef(image, 16, 19);
    public static IconRef icon20 = new IconRef(image, 16, 20);
    public static IconRef icon21 = new IconRef(image, 16, 21);
    public static IconRef icon22 = new IconRef(image, 16, 22);
    public static IconRef icon23 = new IconRef(image, 16, 23);
    public static IconRef icon24 = new IconRef(image, 16, 24);
    public static IconRef icon25 = new IconRef(image, 16, 25);
    public static IconRef icon26 = new IconRef(image, 16, 26);
    public static IconRef icon27 = new IconRef(image, 16, 27);
    public static IconRef icon28 = new IconRef(image, 16, 28);
    public static IconRef icon29 = new IconRef(image, 16, 29);
    public static IconRef icon30 = new IconRef(image, 16, 30);
    public static IconRef icon31 = new IconRef(image, 16, 31);
    public static IconRef icon32 = new IconRef(image, 16, 32);
    public static IconRef icon33 = new IconRef(image, 16, 33);
    public static IconRef icon34 = new IconRef(image, 16, 34);
    public static IconRef icon35 = new IconRef(image, 16, 35);
    public static IconRef icon36 = new IconRef(image, 16, 36);
    public static IconRef icon37 = new IconRef(image, 16, 37);
    public static IconRef icon38 = new IconRef(image, 16, 38);
    public static IconRef icon39 = new IconRef(image, 16, 39);
    public static IconRef icon40 = new IconRef(image, 16, 40);
    public static IconRef icon41 = new IconRef(image, 16, 41);
    public static IconRef icon42 = new IconRef(image, 16, 42);
    public static IconRef icon43 = new IconRef(image, 16, 43);
    public static IconRef icon44 = new IconRef(image, 16, 44);
    public static IconRef icon45 = new IconRef(image, 16, 45);
    public static IconRef icon46 = new IconRef(image, 16, 46);
    public static IconRef icon47 = new IconRef(image, 16, 47);
    public static IconRef icon48 = new IconRef(image, 16, 48);
    public static IconRef icon49 = new IconRef(image, 16, 49);
    /**
     * Cell 52 is where the short-name order reaches a0. The runs a..z and aa..az fill cells 0 to
     * 51, so a0..a9 are 52 to 61, ba..bz are 62 to 87, and b0..b6 are 88 to 94.
     */
    public static IconRef icon50 = new IconRef(image, 16, 50);
    public static IconRef icon51 = new IconRef(image, 16, 51);
    public static IconRef icon52 = new IconRef(image, 16, 52);
    public static IconRef icon53 = new IconRef(image, 16, 53);
    public static IconRef icon54 = new IconRef(image, 16, 54);
    public static IconRef icon55 = new IconRef(image, 16, 55);
    public static IconRef icon56 = new IconRef(image, 16, 56);
    public static IconRef icon57 = new IconRef(image, 16, 57);
    public static IconRef icon58 = new IconRef(image, 16, 58);
    public static IconRef icon59 = new IconRef(image, 16, 59);
    public static IconRef icon60 = new IconRef(image, 16, 60);
    public static IconRef icon61 = new IconRef(image, 16, 61);
    public static IconRef icon62 = new IconRef(image, 16, 62);
    public static IconRef icon63 = new IconRef(image, 16, 63);
    public static IconRef icon64 = new IconRef(image, 16, 64);
    public static IconRef icon65 = new IconRef(image, 16, 65);
    public static IconRef icon66 = new IconRef(image, 16, 66);
    public static IconRef icon67 = new IconRef(image, 16, 67);
    public static IconRef icon68 = new IconRef(image, 16, 68);
    public static IconRef icon69 = new IconRef(image, 16, 69);
    public static IconRef icon70 = new IconRef(image, 16, 70);
    public static IconRef icon71 = new IconRef(image, 16, 71);
    public static IconRef icon72 = new IconRef(image, 16, 72);
    public static IconRef icon73 = new IconRef(image, 16, 73);
    public static IconRef icon74 = new IconRef(image, 16, 74);
    public static IconRef icon75 = new IconRef(image, 16, 75);
    public static IconRef icon76 = new IconRef(image, 16, 76);
    public static IconRef icon77 = new IconRef(image, 16, 77);
    public static IconRef icon78 = new IconRef(image, 16, 78);
    public static IconRef icon79 = new IconRef(image, 16, 79);
    public static IconRef icon80 = new IconRef(image, 16, 80);
    public static IconRef icon81 = new IconRef(image, 16, 81);
    public static IconRef icon82 = new IconRef(image, 16, 82);
    public static IconRef icon83 = new IconRef(image, 16, 83);
    public static IconRef icon84 = new IconRef(image, 16, 84);
    public static IconRef icon85 = new IconRef(image, 16, 85);
    public static IconRef icon86 = new IconRef(image, 16, 86);
    public static IconRef icon87 = new IconRef(image, 16, 87);
    public static IconRef icon88 = new IconRef(image, 16, 88);
    public static IconRef icon89 = new IconRef(image, 16, 89);
    public static IconRef icon90 = new IconRef(image, 16, 90);
    public static IconRef icon91 = new IconRef(image, 16, 91);
    public static IconRef icon92 = new IconRef(image, 16, 92);
    public static IconRef icon93 = new IconRef(image, 16, 93);
    /**
     * Cell 94 is the last one: 26 + 26 + 10 + 26 + 7 short names cover exactly cells 0 to 94.
     */
    public static IconRef icon94 = new IconRef(image, 16, 94);

    /**
     * Built as its own IconRef for cell 8. It shows the same cell as icon8 but is a different
     * object, so a reference comparison with icon8 or iconRemoveAll is false.
     */
    public static IconRef icon8Alias = new IconRef(image, 16, 8);

    /*
     * Short names: the strip's cells in the order a..z, aa..az, a0..a9, ba..bz, b0..b6.
     */
    public static IconRef h = icon7;
    /**
     * Short names follow the strip order. w is the 23rd letter, so it is cell 22, and h above, the
     * 8th letter, is cell 7.
     */
    public static IconRef w = icon22;
    public static IconRef x = icon23;
    public static IconRef y = icon24;
    /**
     * aa comes right after the 26 single letters, giving cell 26. ad, ag, ah and ai then land on
     * 29, 32, 33 and 34.
     */
    public static IconRef aa = icon26;
    public static IconRef ab = icon27;
    public static IconRef ad = icon29;
    public static IconRef ag = icon32;
    public static IconRef ah = icon33;
    public static IconRef ai = icon34;
    /**
     * The ba run starts at 62 and x is the 24th letter, so bx is 62 + 23 = 85.
     */
    public static IconRef bx = icon85;
    /**
     * The b0 run starts at 88, so b4 is 88 + 4 = 92.
     */
    public static IconRef b4 = icon92;

    /*
     * Names by meaning; names that mean the same picture share one cell.
     */
    public static IconRef breakpointEnabled = icon0;
    /**
     * Every name from here on points at a numbered or short field and creates no new IconRef. The
     * fields are not final, so reassigning one later changes only that name, not its aliases.
     */
    public static IconRef fieldBpDisabled = icon1;
    public static IconRef fieldBpUnverified = icon2;
    public static IconRef WATCHES = icon5;
    public static IconRef ADD_WATCH = h;

    /**
     * These three names hold the same object as w, cell 22. The disabled and pending names follow
     * at 23 and 24 through x and y.
     */
    public static IconRef LINE_BREAKPOINT = w;
    public static IconRef iconLineBreakpoint = w;
    public static IconRef breakpointIcon = w;
    public static IconRef breakpointDisabledIcon = x;
    public static IconRef breakpointPendingIcon = y;

    /**
     * FRAME and currentFrameIcon both resolve through ad to cell 29. MONITORS goes through ai to
     * cell 34.
     */
    public static IconRef FRAME = ad;
    public static IconRef currentFrameIcon = ad;
    public static IconRef MONITORS = ai;
    public static IconRef SKIP_CLASSES = icon38;
    public static IconRef iconSkipClasses = icon38;

    /**
     * Three names share b4, cell 92. iconGoToBreakpoint uses bx, cell 85.
     */
    public static IconRef BROWSE = b4;
    public static IconRef browse = b4;
    public static IconRef browseIcon = b4;
    public static IconRef iconGoToBreakpoint = bx;

    /**
     * Exception names take cells 40 to 43, class names 44 to 46 and method names 47 to 49. Each
     * run goes base, disabled, pending, and only the exception run adds a fourth, verified cell.
     */
    public static IconRef exceptionIcon = icon40;
    public static IconRef EXCEPTION_BREAKPOINT = icon40;
    public static IconRef iconExceptionBreakpoint = icon40;
    public static IconRef exceptionDisabledIcon = icon41;
    public static IconRef exceptionPendingIcon = icon42;
    public static IconRef exceptionVerifiedIcon = icon43;

    public static IconRef CLASS_BREAKPOINT = icon44;
    public static IconRef iconClassBreakpoint = icon44;
    public static IconRef CLASS_BREAKPOINT_DISABLED = icon45;
    public static IconRef CLASS_BREAKPOINT_PENDING = icon46;

    public static IconRef METHOD_BREAKPOINT = icon47;
    public static IconRef iconMethodBreakpoint = icon47;
    public static IconRef METHOD_BREAKPOINT_DISABLED = icon48;
    public static IconRef METHOD_BREAKPOINT_PENDING = icon49;

    /**
     * These reach cells 52 to 55 by number, the cells the short scheme calls a0 to a3.
     */
    public static IconRef breakpoint = icon52;
    public static IconRef breakpointDisabled = icon53;
    public static IconRef breakpointInvalid = icon54;
    public static IconRef breakpointHit = icon55;

    /**
     * Thread names fill cells 56 to 62. Cell 62 is also the first ba cell.
     */
    public static IconRef threadIcon = icon56;
    public static IconRef THREADS = icon56;
    public static IconRef currentThreadIcon = icon57;
    public static IconRef runningThreadIcon = icon58;
    public static IconRef waitingThreadIcon = icon59;
    public static IconRef zombieThreadIcon = icon60;
    public static IconRef steppingThreadIcon = icon61;
    public static IconRef threadGroupIcon = icon62;

    /**
     * Cells 63 to 66 alternate plain and not-prepared pictures, first for classes and then for
     * interfaces, and 67 follows for packages.
     */
    public static IconRef CLASS_ICON = icon63;
    public static IconRef CLASSES = icon63;
    public static IconRef CLASS_NOT_PREPARED_ICON = icon64;
    public static IconRef INTERFACE_ICON = icon65;
    public static IconRef INTERFACE_NOT_PREPARED_ICON = icon66;
    public static IconRef PACKAGE_ICON = icon67;

    /**
     * Control names fill cells 68 to 78 in one run. Names such as CONTINUE and iconRunInDebugger
     * share a cell.
     */
    public static IconRef CONTINUE = icon68;
    public static IconRef iconRunInDebugger = icon68;
    public static IconRef RESTART = icon69;
    public static IconRef REATTACH = icon70;
    public static IconRef iconAttach = icon70;
    public static IconRef PAUSE = icon71;
    public static IconRef STOP = icon72;
    public static IconRef STEP_OVER = icon73;
    public static IconRef iconStepOver = icon73;
    public static IconRef STEP_INTO = icon74;
    public static IconRef iconStepInto = icon74;
    public static IconRef STEP_OUT = icon75;
    public static IconRef RUN_TO_METHOD_END = icon76;
    public static IconRef SMART_STEP_ON = icon77;
    public static IconRef SMART_STEP_OFF = icon78;

    public static IconRef CONSOLE = icon79;
    public static IconRef CONSOLE_OUTPUT = icon80;
    public static IconRef CONSOLE_ERROR = icon81;
    public static IconRef DEBUGGER = icon82;
    public static IconRef debuggerIcon = icon82;
    public static IconRef EVALUATE = icon83;

    /**
     * Breakpoint-list names use cells 84 and 86 to 91. Cell 85 is reached only through bx.
     */
    public static IconRef BREAKPOINTS = icon84;
    public static IconRef iconBreakpoints = icon84;
    public static IconRef propertiesIcon = icon86;
    public static IconRef iconBreakpointProperties = icon86;
    public static IconRef iconEnableBreakpoint = icon87;
    public static IconRef iconDisableBreakpoint = icon88;
    public static IconRef iconRemoveBreakpoint = icon89;
    public static IconRef iconEnableAll = icon90;
    public static IconRef iconDisableAll = icon91;
    /**
     * Uses icon8 rather than icon8Alias, so it is the same object as icon8.
     */
    public static IconRef iconRemoveAll = icon8;

    /**
     * Calling this static method first forces class initialization, which already loads the strip
     * and builds every IconRef. The body then loads the same path again and discards the result.
     */
    public static void preloadImage() {
        UiUtils.loadImage("image/debugger.gif", null, DbgIcons.class);
    }
}
