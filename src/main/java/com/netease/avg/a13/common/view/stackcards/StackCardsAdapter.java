/*
 * Holds the list that the view reads by index. attach links one view, so that setItems can tell it
 * to rebuild from position 0.
 */
package com.netease.avg.a13.common.view.stackcards;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a StackCardsView, in order. setItems replaces them and restarts the view from the
 * first card.
 */
public class StackCardsAdapter {
    public List<StackCard> items = new ArrayList<>();
    private StackCardsView view;

    public void setItems(List<StackCard> items) {
        // A null list becomes an empty one. The given list is kept rather than copied, so later
        // edits to it show up only at the next rebuild.
        this.items = items == null ? new ArrayList<StackCard>() : items;
        if (view != null) {
            view.onItemsChanged();
        }
    }

    public int getCount() {
        return items.size();
    }

    public StackCard getItem(int position) {
        return items.get(position);
    }

    /**
     * Called by StackCardsView.setAdapter; only the last view attached is told about new items.
     */
    void attach(StackCardsView view) {
        this.view = view;
    }
}
