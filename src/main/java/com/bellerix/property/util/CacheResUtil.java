/*
 * Shared registry that maps string names to integer resource ids in four separate tables: main and
 * sub menu drawables, and main and sub menu backgrounds. Each add method stores or replaces an id
 * under a name, and each matching get method returns -1 when that name was never added.
 */
package com.bellerix.property.util;

import java.util.HashMap;

public class CacheResUtil {
    private static CacheResUtil instance;

    private HashMap<String, Integer> mainMenuDrableIds = new HashMap<>();
    private HashMap<String, Integer> subMenuDrableIds = new HashMap<>();
    private HashMap<String, Integer> mainMenuBackgroundIds = new HashMap<>();
    private HashMap<String, Integer> subMenuBackgroundIds = new HashMap<>();

    private CacheResUtil() {
    }

    public static CacheResUtil getInstance() {
        if (instance == null) {
            instance = new CacheResUtil();
        }
        return instance;
    }

    /**
     * Writes to the main menu background table, which is the one getMenuBackgroundId reads.
     */
    public void addMenuBackgroundId(String name, int resId) {
        mainMenuBackgroundIds.put(name, resId);
    }

    public int getMenuBackgroundId(String name) {
        // containsKey is checked first because unboxing the null of a missing entry would throw;
        // adding a name again replaces its old id.
        return mainMenuBackgroundIds.containsKey(name) ? mainMenuBackgroundIds.get(name) : -1;
    }

    public void addSubMenuBackgroundId(String name, int resId) {
        subMenuBackgroundIds.put(name, resId);
    }

    public int getSubMenuBackgroundId(String name) {
        return subMenuBackgroundIds.containsKey(name) ? subMenuBackgroundIds.get(name) : -1;
    }

    public void addMainMenuDrawableId(String name, int resId) {
        mainMenuDrableIds.put(name, resId);
    }

    public int getMainMenuDrawableId(String name) {
        return mainMenuDrableIds.containsKey(name) ? mainMenuDrableIds.get(name) : -1;
    }

    public void addSubMenuDrableId(String name, int resId) {
        subMenuDrableIds.put(name, resId);
    }

    public int getSubMenuDrableId(String name) {
        return subMenuDrableIds.containsKey(name) ? subMenuDrableIds.get(name) : -1;
    }
}
