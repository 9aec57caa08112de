// Stand-in for the CJT2325 camera library (com.cjt2325.cameralibrary), which no registry serves.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
