/*
 * Holds state for a view: a checked flag and a weight per int key, an enabled flag, width and
 * height, and an optional listener.
 */
package uistate;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class ViewState {

    // View状态监听器
    public interface Listener{
    }

    /**
     * The sparse arrays map int keys to values without boxing the keys, as a HashMap would.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private SparseArray<Float> weights = new SparseArray<>();
    private Listener listener;

    //相关状态
    private boolean enabled;
    private int width;
    private int height;


    // ////////////////////  状态设置
    public void setListener(Listener listener){
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

}
