/*
 * Flattens the emoji groups into one ViewPager. setGroups builds a GridView page for every chunk
 * of columnCount × ROWS emojis, records each group's page count in groupPageCounts, and installs
 * all the pages at once through EmojiconPagerAdapter. groupPageCounts maps between flat pager
 * positions and (group, page-in-group) pairs. setGroupPostion uses it to jump to a group, and the
 * page-change callback uses it to tell the listener whether a swipe crossed into another group.
 * Both give meaningful results only after setGroups has run.
 */
package com.netease.avg.a13.common.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoji keyboard: every group is cut into pages of ROWS rows of columnCount emojis,
 * all groups' pages in one pager. The listener hears the page counts, which group a page belongs
 * to, page moves inside a group, and emoji taps.
 */
public class EmojiconPagerView extends ViewPager {
    /**
     * Rows per page; with the default 7 columns a page holds 21 emojis.
     */
    private static final int ROWS = 3;

    private List<EmojiconGroupEntity> groups = new ArrayList<>();
    /** Number of pages of each group, in group order. */
    private final List<Integer> groupPageCounts = new ArrayList<>();
    private PageListener listener;
    /**
     * Columns per grid page; setGroups overwrites it with a value of at least 1.
     */
    private int columnCount = 7;
    /**
     * Flat pager position last passed to onPageChanged, used to find the group the pager came
     * from; reset to 0 whenever the pages are rebuilt.
     */
    private int previousPage;

    public EmojiconPagerView(Context context) {
        this(context, null);
    }

    public EmojiconPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a settled page selection reaches onPageChanged; scroll offsets are not watched.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    public void setPagerViewListener(PageListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<EmojiconGroupEntity> groups, int columnCount) {
        // A null list counts as no groups, which gives an empty pager and no onPageCountChanged
        // call.
        this.groups = groups == null ? new ArrayList<EmojiconGroupEntity>() : groups;
        // Clamping to 1 keeps columnCount × ROWS above zero; with zero per page, the chunking loop
        // in buildPages would never advance.
        this.columnCount = Math.max(1, columnCount);
        groupPageCounts.clear();
        List<View> pages = new ArrayList<>();
        int maxPages = 0;
        for (EmojiconGroupEntity group : this.groups) {
            // A group with no emojis (or a null list) adds zero pages but still gets an entry, so
            // group indexes stay aligned with groupPageCounts.
            List<View> groupPages = buildPages(group.getEmojiconList());
            groupPageCounts.add(groupPages.size());
            maxPages = Math.max(maxPages, groupPages.size());
            pages.addAll(groupPages);
        }
        setAdapter(new EmojiconPagerAdapter(pages));
        // previousPage restarts at 0, the first page of the first group.
        previousPage = 0;
        // Example: groups of 30 and 10 emojis at 7 columns (21 per page) make 2 and 1 pages, so
        // the listener gets (2, 2).
        if (listener != null && !groupPageCounts.isEmpty()) {
            listener.onPageCountChanged(maxPages, groupPageCounts.get(0));
        }
    }

    /** Shows the first page of the group at groupPosition. */
    public void setGroupPostion(int groupPosition) {
        int page = 0;
        // Sums the page counts of the groups before groupPosition; an index past the last group
        // stops at the total page count, and a negative one gives page 0. With counts [2, 1, 3],
        // group 2 starts at page 3.
        for (int i = 0; i < groupPosition && i < groupPageCounts.size(); i++) {
            page += groupPageCounts.get(i);
        }
        // No smooth scroll, but a page change still fires onPageSelected, so the listener hears
        // the group switch.
        setCurrentItem(page, false);
    }

    private List<View> buildPages(List<Emojicon> emojicons) {
        List<View> pages = new ArrayList<>();
        int perPage = columnCount * ROWS;
        List<Emojicon> all = emojicons == null ? new ArrayList<Emojicon>() : emojicons;
        // Cuts the list into consecutive chunks of perPage, and the last page may be shorter; 45
        // emojis at 21 per page give pages of 21, 21 and 3.
        for (int start = 0; start < all.size(); start += perPage) {
            // Each page holds a subList view backed by the group's list, not a copy of it.
            pages.add(buildPage(all.subList(start, Math.min(all.size(), start + perPage))));
        }
        return pages;
    }

    private View buildPage(final List<Emojicon> emojicons) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columnCount);
        // Columns stretch to share the grid's width evenly.
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojicons.size();
            }

            @Override
            public Object getItem(int position) {
                return emojicons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                        : new ImageView(parent.getContext());
                // Cells are square and one column wide: a 700 px grid with 7 columns gives 100 px
                // cells. Before the grid has a width, 40 dp is used instead.
                int size = parent.getWidth() > 0 ? parent.getWidth() / columnCount
                        : (int) (40 * parent.getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AdapterView.LayoutParams(AdapterView.LayoutParams.MATCH_PARENT, size));
                // A sixth of the cell on every side, e.g. 16 px for a 100 px cell.
                int padding = size / 6;
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageResource(emojicons.get(position).getIcon());
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes this page's sublist, so it maps straight to the tapped
                    // emoji.
                    listener.onEmojiconClick(emojicons.get(position));
                }
            }
        });
        return grid;
    }

    /** Group index of a pager page and the page's index inside that group. */
    private int[] locate(int page) {
        // Walks the groups, keeping first as the flat index of each group's first page. With
        // counts [2, 1, 3], page 4 lies in group 2 (pages 3 to 5) at index 1. Groups with zero
        // pages are never matched.
        int first = 0;
        for (int group = 0; group < groupPageCounts.size(); group++) {
            int count = groupPageCounts.get(group);
            if (page < first + count) {
                return new int[]{group, page - first};
            }
            first += count;
        }
        // A page beyond all groups falls back to group 0, page 0.
        return new int[]{0, 0};
    }

    private void onPageChanged(int page) {
        // Without a listener or groups, only previousPage is kept current, so a later comparison
        // starts from the right page.
        if (listener == null || groupPageCounts.isEmpty()) {
            previousPage = page;
            return;
        }
        int[] now = locate(page);
        // before must be located before previousPage is overwritten below.
        int[] before = locate(previousPage);
        previousPage = page;
        // Crossing into another group reports that group and its page count, then the page index
        // inside it; a move inside a group reports the old and new in-group indexes. With counts
        // [2, 1], going from page 1 to page 2 gives onPageScrolled(1, 1) and then
        // onPageSelected(0).
        if (now[0] != before[0]) {
            listener.onPageScrolled(now[0], groupPageCounts.get(now[0]));
            listener.onPageSelected(now[1]);
        } else {
            listener.onPageMoved(before[1], now[1]);
        }
    }

    public interface PageListener {
        /** Pages of the largest group, and of the first group, once the groups are set. */
        void onPageCountChanged(int maxPageCount, int firstGroupPageCount);

        /** Moved from page lastPosition to curPosition inside the same group. */
        void onPageMoved(int lastPosition, int curPosition);

        /** Moved into group position, which has count pages. */
        void onPageScrolled(int position, int count);

        /** Page position (inside its group) is now shown. */
        void onPageSelected(int position);

        void onEmojiconClick(Emojicon emojicon);
    }
}
