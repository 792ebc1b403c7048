/*
 * Gives each traced file a small colored icon so files can be told apart, with the same icon
 * reused for the same key. getIcon goes through getOrAddCachedItem, which first swaps the file
 * name for its Node module name when one is found, so all files of one module share a color. New
 * keys take a random color out of a shared pool without replacement, and the pool is refilled with
 * the full palette once it runs dry. The cache and pool are static and shared by all callers.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.NodeModuleUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.HashMap;
import com.intellij.util.ui.ColorIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.Icon;

public class FileColor {

    /**
     * Fourteen colors, each using the same value for light and dark themes, so an icon looks the
     * same under either theme.
     */
    private static final Color[] ALL_COLORS = new Color[]{
            new JBColor(DarculaColors.BLUE, DarculaColors.BLUE),
            new JBColor(new Color(68, 137, 206), new Color(68, 137, 206)),
            new JBColor(new Color(159, 107, 0), new Color(159, 107, 0)),
            new JBColor(new Color(159, 137, 0), new Color(159, 137, 0)),
            new JBColor(new Color(0, 137, 137), new Color(0, 137, 137)),
            new JBColor(new Color(0, 107, 117), new Color(0, 107, 117)),
            JBColor.GRAY,
            new JBColor(new Color(98, 150, 85), new Color(98, 150, 85)),
            new JBColor(new Color(120, 170, 115), new Color(120, 170, 115)),
            new JBColor(new Color(151, 118, 169), new Color(151, 118, 169)),
            new JBColor(new Color(121, 98, 119), new Color(121, 98, 119)),
            new JBColor(DarculaColors.RED, DarculaColors.RED),
            new JBColor(new Color(200, 80, 80), new Color(200, 80, 80)),
            new JBColor(new Color(138, 138, 0), new Color(138, 138, 0))
    };

    /**
     * Colors not yet handed out in the current round; refilled from ALL_COLORS only when empty.
     */
    private static final List<Color> AVAILABLE_COLORS = new ArrayList<Color>();

    private static class MyColorAndIcon {
        private final ColorIcon myIcon;

        private MyColorAndIcon(final Color color) {
            // Icon is 16 by 10 pixels, filled with the chosen color.
            myIcon = new ColorIcon(16, 10, color, false);
        }

        public ColorIcon getIcon() {
            return myIcon;
        }
    }

    /**
     * Maps a file or module name to its icon; entries are only ever added, so a key keeps its
     * color for the life of the class.
     */
    private static final Map<String, MyColorAndIcon> COLOR_ICON_CACHE = new HashMap<String, MyColorAndIcon>();

    public static Icon getIcon(final String fileName) {
        final MyColorAndIcon colorAndIcon = getOrAddCachedItem(fileName);
        return colorAndIcon.getIcon();
    }

    private static MyColorAndIcon getOrAddCachedItem(String fileName) {
        // A non-empty module name replaces the file name as the cache key, so files inside one
        // module all get that module's icon.
        String module = NodeModuleUtils.getModule(fileName);
        if (!StringUtil.isEmpty(module)) {
            fileName = module;
        }
        MyColorAndIcon colorAndIcon = COLOR_ICON_CACHE.get(fileName);
        if (colorAndIcon == null) {
            // After fourteen distinct keys the pool is empty, so it is refilled and colors begin
            // to repeat across keys.
            if (AVAILABLE_COLORS.isEmpty()) {
                AVAILABLE_COLORS.addAll(Arrays.asList(ALL_COLORS));
            }
            // Removing the color from the pool keeps it from repeating until the pool is refilled;
            // for example, with three colors left, nextInt(3) picks one and two remain.
            COLOR_ICON_CACHE.put(
                    fileName,
                    colorAndIcon = new MyColorAndIcon(AVAILABLE_COLORS.remove(new Random().nextInt(AVAILABLE_COLORS.size())))
            );
        }
        return colorAndIcon;
    }

}
