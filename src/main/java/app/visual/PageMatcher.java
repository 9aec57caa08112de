/*
 * Builds string keys from an activity's class name, so every instance of one activity class shares
 * a page id, and getViewId prefixes every view key with it. A null activity gives an empty page
 * key.
 */
package app.visual;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Names pages and views for the visual editor: a page by its activity class, a view by its
 * resource name, or else by its path of class names and child indexes from the window's root.
 */
public class PageMatcher {

    public static String getPageKey(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    public static String getPageId(Activity activity) {
        return getPageKey(activity);
    }

    public static boolean matchesPage(String pageId, Activity activity) {
        return pageId != null && pageId.equals(getPageId(activity));
    }

    public static String getViewId(Activity activity, View view) {
        if (view == null) {
            return "";
        }
        // A view with a named resource id gets a key of the form pageKey#title, which does not
        // depend on where the view sits in the layout.
        if (view.getId() != View.NO_ID && activity != null) {
            try {
                return getPageKey(activity) + "#" + activity.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // an id made at run time has no name: fall back to the path
            }
        }
        StringBuilder path = new StringBuilder();
        View current = view;
        ViewParent parent = current.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Each step prepends the view's simple class name and its index in its parent, and the
            // walk stops at the first parent that is not a ViewGroup. Example: a TextView at index
            // 2 of a LinearLayout that is child 0 of the root gives /LinearLayout[0]/TextView[2],
            // so reordering siblings changes the key.
            path.insert(0, "/" + current.getClass().getSimpleName() + "[" + group.indexOfChild(current) + "]");
            current = group;
            parent = group.getParent();
        }
        return getPageKey(activity) + path;
    }
}
