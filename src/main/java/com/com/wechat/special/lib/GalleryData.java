package com.com.wechat.special.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页的步骤
 */
public class GalleryData {
    private static final List<NavigationItem> steps = new ArrayList<NavigationItem>();

    public static List<NavigationItem> getSteps() {
        return steps;
    }
}
