/*
 * Loads one builder image when the class initialises and makes four shared ThumbnailIcon objects
 * from it. Each icon uses the value 16 and a different index (2 to 5). Every field is static, so
 * all users share the same image and icons.
 */
package com.cyrenia.together.impl.builder.core;

import java.awt.Image;

import unnamed.GuiUtil;
import unnamed.ThumbnailIcon;

public class BldIcons {
    public static Class bldIconsClass;
    public static Image builderImage;
    public static ThumbnailIcon icon3;
    public static ThumbnailIcon icon5;
    public static ThumbnailIcon bullet;
    public static ThumbnailIcon icon2;

    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // The class literal is looked up by name and stored in bldIconsClass so that later lookups
        // reuse it. If the lookup fails, classForName turns the ClassNotFoundException into a
        // NoClassDefFoundError, which makes class initialisation fail.
        builderImage = GuiUtil.loadImage("image/builder.gif",null,bldIconsClass == null ? (bldIconsClass = classForName("com.cyrenia.together.impl.builder.core.BldIcons")) : bldIconsClass);
        icon3 = new ThumbnailIcon(builderImage,16,3);
        icon5 = new ThumbnailIcon(builderImage,16,5);
        bullet = new ThumbnailIcon(builderImage,16,4);
        icon2 = new ThumbnailIcon(builderImage,16,2);
    }
}
