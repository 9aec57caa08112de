/*
 * Holds a row and column pair for a ranked item. Equality looks at column alone, so row 0 column 2
 * equals row 5 column 2.
 */
package com.netease.avg.a13.fragment.home;

public class ItemPosition {
    private int row;
    private int column;

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ItemPosition) {
            if (((ItemPosition) obj).column == column) {
                return true;
            }
        }
        return false;
    }
}
