/*
 * Builds snapshots for click tracking. On top of the base screenshot payload, it adds the page id
 * and a list of clickable views found by walking the activity's whole view tree from the decor
 * root. Each entry carries the view id, a layer number and the view's on-screen bounds.
 */
package app.visual;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisualClickDelegate extends BaseDelegate {

    public VisualClickDelegate(DelegateContext context) {
        super(context);
    }

    /**
     * A list view counts only when it has an item click listener; other views count when they are
     * clickable or have a click listener, and auto-complete fields always count.
     */
    private boolean isClickableTarget(View v) {
        // ListView, GridView, etc
        if (v instanceof AbsListView && ((AbsListView)v).getOnItemClickListener() != null) {
            return true;
        }
        else if (v.isClickable() == true || v.hasOnClickListeners() == true) {
            return true;
        }
        else if (v instanceof AutoCompleteTextView) {
            // 可输入下拉框，即使没有监听器也算可点击
            return true;
        }

        return false;
    }

    /**
     * layer is one counter shared by the whole walk and is never lowered, so each view gets the
     * sum of every increment made before it in traversal order.
     */
    private void collectClickableViews(View v, int layer[], JSONArray json) {
        boolean isClickableView = isClickableTarget(v);
        boolean keepLayer = false;

        if (isClickableView == true) {
            try {
                View tv = v;

                String viewId = PageMatcher.getViewId(session.activity, tv);

                JSONObject view = new JSONObject();
                view.put("viewId", viewId);
                view.put("layer", layer[0]);

                // 位置信息
                JSONObject position = new JSONObject();
                // Measured size plus getLocationOnScreen coordinates, both in pixels.
                position.put("width", tv.getMeasuredWidth());
                position.put("height", tv.getMeasuredHeight());

                int[] xy = new int[2];
                tv.getLocationOnScreen(xy);
                position.put("left", xy[0]);
                position.put("top", xy[1]);
                view.put("position", position);

                json.put(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isViewGroup = (v instanceof ViewGroup);
        if (isViewGroup == true) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();

            layer[0]++;

            // FrameLayout/RelativeLayout 的子 view 按序号叠加层次
            keepLayer = ((group instanceof FrameLayout) || (group instanceof RelativeLayout));

            for (int i = 0; i < childCount; ++i) {
                View child = group.getChildAt(i);
                if (child != null) {
                    int currentLayer = keepLayer ? i : 0;
                    // E.g. a FrameLayout root with three leaf children: entering the root sets
                    // layer to 1, then the children get 1, 2 (1+1) and 4 (2+2).
                    layer[0] += currentLayer;

                    collectClickableViews(child, layer, json);
                }
            }
        }
    }

    private void collectClickableTree(JSONArray views) {
        // 遍历当前屏幕树，收集生成 snapshot
        View root = session.activity.getWindow().getDecorView().getRootView();
        collectClickableViews(root, new int[] {0}, views);
    }

    /**
     * 生成当前活动页面实时 view 树的快照
     */
    @Override
    public void buildSnapshot() {
        // 重置一下 snapshot
        super.buildSnapshot();

        try {
            // Needs the payload that super.buildSnapshot stored; when snapshot holds none, this
            // throws and the views list is not added.
            JSONObject payload = snapshot.getJSONObject("payload");

            String pageId = PageMatcher.getPageId(session.activity);
            payload.put("pageUniqueId", pageId);

            JSONArray views = new JSONArray();
            collectClickableTree(views);
            payload.put("views", views);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
