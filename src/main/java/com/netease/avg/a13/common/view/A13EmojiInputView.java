/*
 * Emoji keyboard panel made of a ViewPager with four prebuilt grid pages and four indicator dots;
 * it inserts emoji into an attached CommonEditText. setEditText must be called before taps do
 * anything, and it also installs a TextWatcher that repositions the cursor after text changes.
 * Each grid cell finds its emotion at page times 21 plus position in ExpressionUtil.mEmotions and
 * looks up the drawable of that file name by reflection. A tap either sends a delete key or
 * inserts the emotion name and re-renders the whole text with image spans. pendingSelection
 * carries the intended cursor from the tap handler into the watcher, and maxLength caps every
 * cursor position the watcher sets.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ExpressionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class A13EmojiInputView extends LinearLayout {
    private CommonEditText editText;
    private RichTextEditor richTextEditor;
    private ViewPager viewPager;
    private EmojiPagerAdapter pagerAdapter;
    private List<View> pages = new ArrayList<>();
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private int currentPage = 0;
    /**
     * Cursor position to restore when a text change leaves the selection at 0; the tap handler
     * sets it and the watcher resets it to 0 once used.
     */
    int pendingSelection = 0;

    /**
     * Last non-empty text seen before a change, so the watcher can skip changes that leave the
     * text the same.
     */
    String lastText = "";
    /**
     * Upper bound for cursor positions set by the watcher; setRichTextEditor replaces it.
     */
    int maxLength = 1000;
    private LayoutInflater inflater;

    public A13EmojiInputView(Context context) {
        super(context);
    }

    public A13EmojiInputView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.a13_emoji_input_layout, this);
        inflater = LayoutInflater.from(context);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dot1 = (ImageView) findViewById(R.id.point_1);
        dot2 = (ImageView) findViewById(R.id.point_2);
        dot3 = (ImageView) findViewById(R.id.point_3);
        dot4 = (ImageView) findViewById(R.id.point_4);
        // Pages are built once with their index and kept in pages for the adapter to reuse.
        EmojiPageView pageView1 = new EmojiPageView(getContext(), 0);
        EmojiPageView pageView2 = new EmojiPageView(getContext(), 1);
        EmojiPageView pageView3 = new EmojiPageView(getContext(), 2);
        EmojiPageView pageView4 = new EmojiPageView(getContext(), 3);
        pages.add(pageView1);
        pages.add(pageView2);
        pages.add(pageView3);
        pages.add(pageView4);
        pagerAdapter = new EmojiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Highlights the first dot to match the pager's initial page.
        updateDots(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swiping.
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets all four dots to the inactive image, then highlights the one for position; positions
     * outside 0 to 3 leave all dots inactive.
     */
    private void updateDots(int position) {
        currentPage = position;
        dot1.setImageResource(R.drawable.img_dot_timeline1_2x);
        dot2.setImageResource(R.drawable.img_dot_timeline1_2x);
        dot3.setImageResource(R.drawable.img_dot_timeline1_2x);
        dot4.setImageResource(R.drawable.img_dot_timeline1_2x);
        switch (position) {
            case 0:
                dot1.setImageResource(R.drawable.img_dot_timeline2_2x);
                break;
            case 1:
                dot2.setImageResource(R.drawable.img_dot_timeline2_2x);
                break;
            case 2:
                dot3.setImageResource(R.drawable.img_dot_timeline2_2x);
                break;
            case 3:
                dot4.setImageResource(R.drawable.img_dot_timeline2_2x);
                break;
        }

    }

    public void setEditText(CommonEditText editText) {
        this.editText = editText;
        // Adds a new watcher on every call, so calling this twice installs two watchers.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty text is not recorded, so lastText keeps the previous non-empty value.
                if (!TextUtils.isEmpty(s)) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only on a real change where the cursor is not at the end of the text.
                if (!TextUtils.isEmpty(s) && !s.toString().equals(lastText)
                        && s.length() != editText.getSelectionStart()) {
                    // Failures such as an out-of-range selection are swallowed, leaving the cursor
                    // where it was.
                    try {
                        int i = editText.getSelectionStart();
                        // A cursor at 0 is taken to mean setText reset it, so pendingSelection is
                        // used instead; with maxLength 1000 and pendingSelection 1005, the cursor
                        // goes to 1000 and pendingSelection drops back to 0.
                        if (i != 0) {
                            if (i > maxLength) {
                                i = maxLength;
                            }
                            editText.setSelection(i);
                        } else {
                            if (pendingSelection > maxLength) {
                                pendingSelection = maxLength;
                            }
                            editText.setSelection(pendingSelection);
                            pendingSelection = 0;
                        }
                    } catch (Exception e) {
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Stores the editor and the cap; the cap also limits cursor positions in the watcher.
     */
    public void setRichTextEditor(RichTextEditor richTextEditor, int maxLength) {
        this.richTextEditor = richTextEditor;
        this.maxLength = maxLength;
    }

    /**
     * Serves the prebuilt pages; each page view is its own key, so isViewFromObject compares
     * identity and destroyItem just detaches the view for later reuse.
     */
    class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    class EmojiPageView extends LinearLayout {
        private GridView gridView;
        /**
         * Filled by loadEmotions, which appends to it on each call.
         */
        private List<Map<String, Integer>> emotions = new ArrayList<Map<String, Integer>>();
        private String[] fromKeys = {"image"};
        private int[] toIds = {R.id.image};//对应fromKeys

        public EmojiPageView(Context context, int index) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.emoji_input__page_layout, this);
            gridView = (GridView) findViewById(R.id.grid_view);
            // The grid's data only sets how many cells it has; getView chooses each cell's image
            // itself.
            gridView.setAdapter(new EmojiGridAdapter(getContext(), loadEmotions(index), R.layout.emotion_item_layout, fromKeys, toIds, index));

        }

        /**
         * Adds one entry per icon in CommonUtil.sEmotionIcon whatever the index is, so every page
         * has the same cell count.
         */
        private List<Map<String, Integer>> loadEmotions(int index) {
            int size = CommonUtil.sEmotionIcon.length;
             for (int i = 0; i < size; i++) {
                Map<String, Integer> temp = new HashMap<String, Integer>();
                temp.put("image", CommonUtil.sEmotionIcon[i]);
                emotions.add(temp);
            }
            return emotions;
        }


        class EmojiGridAdapter extends SimpleAdapter {
            /**
             * Copy of the data list; getView does not read it.
             */
            private List<Map<String, Integer>> items = new ArrayList<>();
            private int index;


            class EmojiViewHolder {
                public ImageView icon;
            }

            public EmojiGridAdapter(Context context, List<Map<String, Integer>> data, int resource,
                                    String[] from, int[] to, int index) {
                super(context, data, resource, from, to);
                items.addAll(data);
                this.index = index;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Global emotion index; for example, page 2, position 5 gives 2 * 21 + 5 = 47.
                final int index = this.index * 21 + position;
                EmojiViewHolder viewHolder = null;

                // Inflates a cell only when no recycled view is given; recycled views carry their
                // holder in the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.emotion_item_layout, null);
                    viewHolder = new EmojiViewHolder();
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (EmojiViewHolder) convertView.getTag();
                }
                // Any failure, such as an index past the end of mEmotions or a missing field,
                // leaves the cell's image unchanged.
                try {
                    // Finds the drawable whose field name is the emotion's file name; the field is
                    // static, so the object passed to getInt is not used.
                    int id = R.drawable.class.getDeclaredField(ExpressionUtil.mEmotions.get(index).getFile()).getInt(R.drawable.class);

                    // The delete icon and the header icon are shown as still images; every other
                    // emotion is decoded as a GIF from its raw resource.
                    if (id == R.drawable.ic_keyboard_deelete2_normal) {
                        viewHolder.icon.setImageResource(R.drawable.ic_keyboard_deelete2_normal);
                    } else if (id == R.drawable.game_comment_header_top_icon) {
                        viewHolder.icon.setImageResource(R.drawable.game_comment_header_top_icon);
                    } else {
                        GifDrawable gifDrawable;
                        gifDrawable = new GifDrawable(getResources().openRawResource(id));
                        viewHolder.icon.setImageDrawable(gifDrawable);
                    }
                } catch (Exception e) {
                }
                // A new listener is set on every bind, so a recycled view always acts on its
                // current index.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Taps do nothing until setEditText has been called.
                            if (editText == null) {
                                return;
                            }
                            int id = 0;
                            id = R.drawable.class.getDeclaredField(ExpressionUtil.mEmotions.get(index).getFile()).getInt(R.drawable.class);
                            // The delete cell sends a DEL key down and up to the edit text, so it
                            // behaves like the keyboard's backspace.
                            if (id == R.drawable.ic_keyboard_deelete2_normal) {
                                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                                editText.onKeyDown(KeyEvent.KEYCODE_DEL, down);
                                editText.onKeyUp(KeyEvent.KEYCODE_DEL, up);
                            } else {
                                String str = ExpressionUtil.mEmotions.get(index).getName();
                                String content = editText.getText().toString();
                                int start = editText.getSelectionStart();
                                // A selection start of -1 means the field has no cursor; the field
                                // is focused and the emotion goes at the start.
                                if (start == -1) {
                                    editText.requestFocus();
                                    start = 0;
                                }
                                editText.getText().insert(start, str);
                                // Rebuilds the whole text as a SpannableString and lets
                                // ExpressionUtil turn emotion names from start onward into images
                                // sized 1.3 times the text size.
                                SpannableString spanableInfo = new SpannableString(editText.getText());
                                ExpressionUtil.dealExpression(getContext(), spanableInfo, (int) (editText.getTextSize() * 1.3), Pattern.compile(ExpressionUtil.PATTEN_STR), start);
                                //设置一下新的光标位置
                                pendingSelection = start + str.length();
                                // pendingSelection is set before setText because setText fires the
                                // watcher, which uses it if the cursor falls back to 0; for
                                // example, inserting a 4-character name at 10 gives 14.
                                editText.setText(spanableInfo);
                                editText.setSelection(pendingSelection);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                return convertView;
            }
        }

    }
}
