/*
 * Lets visual experiments rewrite text on the current screen. Snapshots list each visible TextView
 * with its position, text, rgba color and pixel size, and remember the views by id. Incoming
 * config or variable JSON is applied on the UI thread in three steps: remap TextViews by id,
 * restore the saved originals, then set the new text, color and size. originalTexts keeps each
 * view's first-seen values so every change starts from the untouched view, and resetState puts
 * those values back before clearing all maps.
 */
package app.visual;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.cydanex.mobidroid.AnalyticsAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisualTextDelegate extends BaseDelegate {
    /**
     * Original text, color and pixel size of one TextView, captured before its first change.
     */
    private static class TextSnapshot {
        String text;
        int textColor;
        float textSize;
    }

    /**
     * Views by id, filled from snapshots and config refreshes; the map is synchronized because
     * snapshots are built on a worker thread while changes run on the UI thread.
     */
    private Map<String, View> viewsById = Collections.synchronizedMap(new HashMap<String, View>());
    /**
     * First-seen values per view id; emptied on every restore.
     */
    private Map<String, TextSnapshot> originalTexts = new HashMap();
    /**
     * Views mapped for applyTextVariables, kept apart from viewsById so that reset can restore
     * whichever set was used.
     */
    private Map<String, View> pendingViews = new HashMap<>();

    public VisualTextDelegate(DelegateContext context) {
        super(context);
    }

    /**
     * Unlike mapTextViews, this takes only visible TextViews and records them in viewsById as well
     * as in the JSON; layers are counted the same way as in the click delegate.
     */
    private void collectTextViews(View v, int layer[], JSONArray json) {
        boolean keepLayer = false;

        // 只收集可见的 TextView
        if ((v instanceof TextView) && v.getVisibility() == View.VISIBLE) {
            try {
                TextView tv = (TextView)v;

                String viewId = PageMatcher.getViewId(session.activity, tv);
                viewsById.put(viewId, tv);

                JSONObject view = new JSONObject();
                view.put("viewId", viewId);
                view.put("layer", layer[0]);

                // 位置信息
                JSONObject position = new JSONObject();
                position.put("width", tv.getMeasuredWidth());
                position.put("height", tv.getMeasuredHeight());

                int[] xy = new int[2];
                tv.getLocationOnScreen(xy);
                position.put("left", xy[0]);
                position.put("top", xy[1]);
                view.put("position", position);

                // 属性
                JSONObject property = new JSONObject();
                property.put("text", tv.getText().toString());
                property.put("textColor", colorToRgba(tv.getCurrentTextColor()));
                // Raw pixel size as a float; applyTextChanges reads it back with optInt, so 42.5
                // comes back as 42.
                property.put("fontSize", tv.getTextSize());
                view.put("property", property);

                json.put(view);
            }
            catch (Exception e) {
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
                    layer[0] += currentLayer;
                    collectTextViews(child, layer, json);
                }
            }
        }
    }

    /**
     * Applies the config at the next main-loop turn, then 250 ms later flags the version as
     * pending so the next snapshot reports it.
     */
    private void scheduleVisualRefresh(final JSONObject config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyPageViews(config);
            }
        });

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsAgent.getAgent().setVersionPending(true);
            }
        }, 250);
    }

    /**
     * Views are applied on the main thread; any failure there is printed and dropped.
     */
    private void postApplyViews(final JSONArray views, final Map<String, View> target) {
        if (mainHandler == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    applyTextChanges(views, target);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收集当前活动页面的 view 树
     */
    private void collectViewTree(JSONArray views) {
        // 遍历当前屏幕树，收集生成 snapshot
        View root = session.activity.getWindow().getDecorView().getRootView();
        collectTextViews(root, new int[] {0}, views);
    }

    /**
     * Re-walking the tree makes ids resolve to the views currently on screen.
     */
    private void refreshViewMap(Map<String, View> target) {
        target.clear();

        // 映射 view 以便后面改变它
        View root = session.activity.getWindow().getDecorView().getRootView();
        mapTextViews(target, root);
    }

    /**
     * Only ids present in target and still mapped to a TextView are restored, but the whole
     * originalTexts map is cleared afterwards.
     */
    @UiThread
    private void restoreOriginalText(Map<String, View> target) {
        Iterator<String> it = originalTexts.keySet().iterator();
        while (it.hasNext()) {
            String viewId = it.next();
            if (target.containsKey(viewId) == false) {
                continue;
            }

            View v = target.get(viewId);
            if (v instanceof TextView) {
                TextView tv = (TextView)v;
                TextSnapshot ts = originalTexts.get(viewId);
                // 恢复文字、颜色、字号（单位 px）
                tv.setText(ts.text);
                tv.setTextColor(ts.textColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.textSize);
            }
        }

        // 清空已恢复的原始数据
        originalTexts.clear();
    }

    /**
     * Keyed by the same id as the maps. A view already saved keeps its first values, so repeated
     * changes never overwrite the original.
     */
    private void saveOriginalText(View v) {
        String viewId = PageMatcher.getViewId(session.activity, v);
        if (originalTexts.containsKey(viewId) == true || v instanceof TextView == false) {
            return;
        }

        // 第一次见到保存原始的
        TextView tv = (TextView) v;
        TextSnapshot ts = new TextSnapshot();
        ts.text = tv.getText().toString();
        ts.textColor = tv.getCurrentTextColor();
        ts.textSize = tv.getTextSize();
        originalTexts.put(viewId, ts);
    }

    @UiThread
    private void applyPageViews(JSONObject json) {
        try {
            if (session.activity == null) {
                return;
            }

            // 页面匹配的话才更改
            String pageUniqueId = json.optString("pageUniqueId");
            // An empty or absent pageUniqueId applies to any page; otherwise the current activity
            // must match.
            if (TextUtils.isEmpty(pageUniqueId) == false) {
                if (PageMatcher.matchesPage(pageUniqueId, session.activity) == false) {
                    return;
                }
            }

            // 得到源数据
            JSONArray texts = json.getJSONArray("views");

            // 映射 view 以便后面改变它
            refreshViewMap(viewsById);

            applyTextChanges(texts, viewsById);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restoring first means each call starts from the original values, so a mapped view left out
     * of this list goes back to its original. A view id that is not in targets, or is not a
     * TextView, is skipped.
     */
    @UiThread
    private void applyTextChanges(JSONArray texts, Map<String, View> targets) throws Exception {
        // 恢复原始的
        restoreOriginalText(targets);

        // 更改 property
        for (int i = 0; i < texts.length(); ++i) {
            JSONObject json = texts.getJSONObject(i);
            String viewId = json.optString("viewId");
            // A missing property object makes the optString calls below throw, which ends the
            // loop; the callers catch it.
            JSONObject property = json.optJSONObject("property");

            View v = targets.get(viewId);
            if (v instanceof TextView == false) {
                // 不是 TextView 的跳过
                continue;
            }

            TextView tv = (TextView) v;
            // 缓存原始的文字
            saveOriginalText(v);

            String text = property.optString("text");
            String textColor = property.optString("textColor");
            int fontSize = property.optInt("fontSize");

            // Empty text or color and a size of 0 each keep the original value just restored, e.g.
            // an entry whose property holds only fontSize 36 changes only the size.
            if (TextUtils.isEmpty(text) == false) {
                tv.setText(text);
            }
            if (TextUtils.isEmpty(textColor) == false) {
                int color = parseRgba(textColor);
                tv.setTextColor(color);
            }
            if (fontSize != 0) {
                // 字号单位为 px
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        }
    }

    /**
     * Maps every TextView, visible or not, by id; when two views share an id, the later one in
     * traversal order wins.
     */
    private void mapTextViews(Map<String, View> target, View v) {
        boolean isTextView = (v instanceof TextView);

        if (isTextView == true) {
            TextView tv = (TextView) v;
            target.put(PageMatcher.getViewId(session.activity, tv), tv);
        }

        boolean isViewGroup = (v instanceof ViewGroup);
        if (isViewGroup == true) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = group.getChildAt(i);
                if (child != null) {
                    mapTextViews(target, child);
                }
            }
        }
    }

    /**
     * 应用文字变量
     */
    @UiThread
    protected void applyTextVariables(String json) {
        // json is a JSON array of the same view entries, each with viewId and property, that the
        // snapshot produces.
        if (TextUtils.isEmpty(json) == true) {
            return;
        }

        if (session.activity == null) {
            return;
        }

        try {
            // 映射 view 以便后面改变它
            refreshViewMap(pendingViews);

            JSONArray texts = new JSONArray(json);
            applyTextChanges(texts, pendingViews);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成当前活动页面实时 view 树的快照
     */
    @WorkerThread
    @Override
    public void buildSnapshot() {
        // 重置一下 snapshot
        super.buildSnapshot();

        try {
            JSONObject payload = snapshot.getJSONObject("payload");

            String pageId = PageMatcher.getPageId(session.activity);
            payload.put("pageUniqueId", pageId);

            // 版本切换后快照带上 version 标记
            if (AnalyticsAgent.getAgent().isVersionPending()) {
                // The flag is set 250 ms after a config is applied; this snapshot consumes it, so
                // only one snapshot carries version true.
                payload.put("version", true);
                AnalyticsAgent.getAgent().setVersionPending(false);
            }

            JSONArray views = new JSONArray();
            collectViewTree(views);
            payload.put("views", views);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * client 端得到了可视化的个性化，准备应用之时的回调
     */
    @Override
    protected void onVariablesChanged(final JSONObject config) {
        super.onVariablesChanged(config);

        try {
            // varValue holds the view list as JSON text. When it is empty, null is posted, so the
            // runnable restores the originals and then fails on the null list inside its catch.
            final String text = config.optString("varValue");
            JSONArray varValue = TextUtils.isEmpty(text) == false ? new JSONArray(text) : null;
            // Uses viewsById as last filled by a snapshot or config refresh, without remapping.
            postApplyViews(varValue, viewsById);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPayload(JSONObject payload) {
        if (payload == null) {
            return;
        }

        // Config mode stores the payload and schedules it onto the page, and debug mode reports
        // its version list; an empty or other mode ignores the payload.
        String mode = AnalyticsAgent.getAgent().getMode();
        if (TextUtils.isEmpty(mode) == true) {
            return;
        }

        if ("config".equals(mode) == true) {
            AnalyticsAgent.getAgent().setConfig(payload);

            scheduleVisualRefresh(payload);
        }
        else if ("debug".equals(mode) == true) {
            onDebug(payload);
        }
    }

    private void onDebug(JSONObject config) {
        applyVersionList(config);
    }

    @Override
    protected void resetState() {
        // Posted because it touches views, so the base reset that clears the event callback also
        // runs later on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 类型不为空，恢复版本的变量
                if (TextUtils.isEmpty(AnalyticsAgent.getAgent().getType()) == false) {
                    restoreOriginalText(viewsById);
                }
                // 否则恢复发过来的变量
                else {
                    restoreOriginalText(pendingViews);
                }
                // All three maps are cleared, whichever map was restored.
                pendingViews.clear();
                viewsById.clear();
                originalTexts.clear();

                VisualTextDelegate.super.resetState();
            }
        });
    }
}
