/*
 * Implements a scrollable rich-text editor whose content is a vertical LinearLayout holding text
 * fields (AtDeletableEditText) and image items (RelativeLayouts inflated from edit_imageview).
 * Content enters through insertText, insertHtmlText and insertImage, through splitAndInsertImage
 * at the cursor, or through setRichView, which parses an HTML string with Jsoup and appends fields
 * and images in document order. A shared key listener handles backspace at the start of a field by
 * merging that field into the previous one or removing the image before it. A shared focus
 * listener keeps currentEditText pointing at the focused field. The counters picNum and tagCounter
 * are kept in step by insertion and removal, and updateHint runs after changes; readers such as
 * getItems and the counting methods walk the children in order, so item indices equal child
 * indices.
 */
package com.netease.avg.a13.common.xrichtext;

import org.greenrobot.eventbus.EventBus;
import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.ContentChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import com.bumptech.glide.request.target.SimpleTarget;

import org.jsoup.Jsoup;

import com.bumptech.glide.request.transition.Transition;

public class RichTextEditor extends ScrollView {
    private LayoutInflater inflater;
    public LinearLayout container;
    /**
     * Source of the unique, increasing tag given to every text field and image item;
     * createEditText and createImageItem share it.
     */
    private int tagCounter = 1;
    private int padding = 0;
    private LayoutTransition transition;
    private View.OnKeyListener keyListener;
    /**
     * Child index of the image last removed by removeImageView; it is also used to look up that
     * image's RichItem.
     */
    private int removeIndex = 0;
    /**
     * Number of image items in the container; insertImage increases it and refuses to go past 30,
     * removeImageView decreases it, and clearContent resets it.
     */
    private int picNum = 0;
    /**
     * The field that is focused or was inserted last; splitAndInsertImage cuts its text and
     * hideKeyboard uses its window token.
     */
    public AtDeletableEditText currentEditText;
    /**
     * The field created by the constructor, the only one whose hint updateHint changes.
     */
    public AtDeletableEditText firstEditText;
    private int maxNum = 1000;
    /**
     * Passed to setLinkMode on each text field when getItems builds the result; getItemsWithMode
     * replaces it.
     */
    private int mode = 1;
    private EditorFocusListener editorFocusListener;
    private CloseImageListener closeImageListener;
    private String hintString;

    /**
     * Counts characters in the text fields and adds one per field that directly follows another
     * non-empty field with no image between them. Example: "ab", "cd" gives 2 + (2+1) = 5, while
     * "ab", image, "cd" gives 2 + 2 = 4, because an image sets justImage back to true.
     */
    private int getEditStringNumNew() {
        int num = 0;
        int count = container.getChildCount();
        // Starts true so the first non-empty field is not charged a separator.
        boolean justImage = true;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            boolean isValidNext = true;
            if (i > 0 && container.getChildAt(i - 1) instanceof RelativeLayout
                    && child instanceof AtDeletableEditText && TextUtils.isEmpty(((AtDeletableEditText) child).getText())) {
                isValidNext = false;
            }
            if (child instanceof AtDeletableEditText) {
                EditText view = (AtDeletableEditText) child;
                if (!TextUtils.isEmpty(view.getText()) && isValidNext) {
                    int per = view.getText().toString().length();
                    if (!justImage) {
                        per++;
                    }
                    num += per;
                    justImage = false;
                }
            } else if (child instanceof RelativeLayout) {
                justImage = true;
            }
        }
        return num;
    }

    /**
     * Shows the configured hint on the first field only when the editor has no text and no images;
     * otherwise it sets a single space.
     */
    private void updateHint() {
        if (firstEditText != null && TextUtils.isEmpty(getEditString()) && getPicNum() == 0) {
            firstEditText.setHint(hintString);
        } else {
            if (firstEditText != null) {
                firstEditText.setHint(" ");
            }
        }
    }

    /**
     * Builds one image item and tags its close button with the item's own tag; clicks on the
     * button go to closeClickListener, which removes the button's parent layout.
     */
    private RelativeLayout createImageItem() {
        RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(R.layout.edit_imageview, null);
        imageLayout.setTag(tagCounter++);
        View close = imageLayout.findViewById(R.id.image_close);
        close.setTag(imageLayout.getTag());
        close.setOnClickListener(closeClickListener);
        return imageLayout;
    }

    private View.OnClickListener clickListener;

    public void setListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }


    public interface EditorFocusListener {
        void onFocusChanged(boolean hasFocus);
    }

    private View.OnFocusChangeListener focusListener;

    private OnClickListener closeClickListener;

    /**
     * Default watcher with empty callbacks; setTextWatcher can replace it, and focused or merged
     * fields register whichever watcher is current.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Runs on a delete key press in a field. Only when the cursor is at position 0 does it act on
     * the child before the field: an image is removed, and a text field absorbs this field's text.
     */
    private void handleBackspace(CommonEditText editText) {
        if (editText.getSelectionStart() == 0) {
            int index = container.indexOfChild(editText);
            // For the first child this index is -1, and getChildAt returns null, so only the hint
            // is restored.
            View view = container.getChildAt(index - 1);
            if (index == 0) {
                editText.setHint(hintString);
            }
            if (view != null) {
                if (view instanceof RelativeLayout) {
                    removeImageView(view);
                } else if (view instanceof AtDeletableEditText) {
                    Editable editable1 = editText.getText();
                    AtDeletableEditText editText2 = (AtDeletableEditText) view;
                    Editable editable2 = editText2.getText();
                    // The current field is removed before its text is appended to the previous
                    // one, and the cursor is placed at the end of the combined text, which is
                    // where the merged part begins.
                    container.removeView(editText);
                    editText2.setText(editable2.append(editable1));
                    editText2.requestFocus();
                    editText2.setSelection(editable2.length(), editable2.length());
                    currentEditText = editText2;
                    editText2.addTextChangedListener(textWatcher);
                }
            }
        }
        updateHint();
    }

    /**
     * Deletes the image's file only when its path lies in the app's picture directory, so remote
     * or other local images stay on disk; it then notifies closeImageListener and refreshes the
     * hint.
     */
    private void removeImageView(View view) {
        removeIndex = container.indexOfChild(view);
        // getItems yields exactly one item per child, so the child index selects the matching
        // RichItem.
        RichItem item = getItems().get(removeIndex);
        if (item.imagePath != null && item.imagePath.contains(SDCardUtil.getPictureDir())) {
            SDCardUtil.deleteFile(item.imagePath);
        }
        container.removeView(view);
        picNum--;
        if (closeImageListener != null) {
            closeImageListener.onCloseImage();
        }
        updateHint();
    }

    private LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {

        }

        @Override
        public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
            layoutTransition.isRunning();
        }
    };

    /**
     * Animates children of the container with a 300 ms layout transition when they are added or
     * removed.
     */
    private void setupLayoutTransition() {
        transition = new LayoutTransition();
        container.setLayoutTransition(transition);
        transition.addTransitionListener(transitionListener);
        transition.setDuration(300);
    }

    /**
     * Adds a new text field at the given index, focuses it and makes it the current field.
     */
    public void insertText(int index, CharSequence text) {
        // Skips adding an empty field when the target is one of the last two positions and the
        // container already ends with a text field, so backspace-free splits do not stack empty
        // fields at the end.
        if (TextUtils.isEmpty(text) && container.getChildCount() > getLastIndex() - 1 && container.getChildAt(getLastIndex() - 1) != null &&
                (index == getLastIndex() - 1 || index == getLastIndex()) && container.getChildAt(getLastIndex() - 1) instanceof CommonEditText) {
            return;
        }
        try {
            AtDeletableEditText editText = createEditText("", 10);
            editText.setText(text);
            editText.setOnFocusChangeListener(focusListener);
            editText.requestFocus();
            currentEditText = editText;
            container.addView(editText, index);
            updateHint();
        } catch (Exception e) {

        }
    }

    /**
     * Adds a field whose content and links come from setHtmlString. The placeholder marker string
     * that setRichView uses for an empty ad line break produces no field at all.
     */
    public void insertHtmlText(int index, String text, List<A13RichView.LinkRange> linkRanges) {
        if ("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag".equals(text)) {
            return;
        }
        AtDeletableEditText editText = createEditText("", 10);
        editText.setHtmlString(text, linkRanges);
        editText.setOnFocusChangeListener(focusListener);
        currentEditText = editText;
        container.addView(editText, index);
        updateHint();
    }

    /**
     * Equal to the child count, so inserting at this index appends to the end.
     */
    public int getLastIndex() {
        return container.getChildCount();
    }

    public int getAtNum() {
        int num = 0;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof AtDeletableEditText) {
                AtDeletableEditText view = (AtDeletableEditText) child;
                num += view.getAtNumber();
            }
        }
        return num;
    }

    /**
     * Joins the text of all fields with no separator, unlike getEditStringNumNew, which counts one
     * character between adjacent fields.
     */
    public String getEditString() {
        int count = container.getChildCount();
        StringBuilder s = new StringBuilder("");
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof CommonEditText) {
                EditText view = (CommonEditText) child;
                if (!TextUtils.isEmpty(view.getText().toString())) {
                    s.append(view.getText().toString());
                }
            }
        }
        return s.toString();
    }

    public int getEditStringNum() {
        return getEditStringNumNew();
    }

    public int getSpanStringNum() {
        int num = 0;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof AtDeletableEditText) {
                AtDeletableEditText view = (AtDeletableEditText) child;
                num += view.getSpanStringNum();
            }
        }
        return num;
    }

    /**
     * Adds an image item at the given index unless 30 images are already present. Network paths go
     * through ImageLoadManager, GIF files through Glide's GIF loader, and other local files
     * through a decoded bitmap.
     */
    public void insertImage(int index, String imagePath) {
        if (picNum >= 30) {
            return;
        }
        RelativeLayout imageLayout = createImageItem();
        final DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        if (CommonUtil.isNetworkFile(imagePath)) {
            StringBuilder newUrl = new StringBuilder(imagePath);
            // Appends the compression suffix only when the URL has no image-processing query yet,
            // so it is not added twice.
            if (!imagePath.contains("?fop=imageView")) {
                newUrl.append(ImageLoadManager.BANNER_COMPRESSION);
            }
            ImageLoadManager.getInstance().loadUrlImageWithListener(getContext(), newUrl.toString(), imageView, 1, null);
        } else if (!TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().endsWith(".gif")) {
            Glide.with(getContext()).asGif().load(imagePath).into(imageView);
        } else {
            // Reads only the image bounds, without decoding pixels, so the requested size can be
            // computed first.
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bitmapOptions);
            int imageWidth = bitmapOptions.outWidth;
            int imageHeight = bitmapOptions.outHeight;
            // Caps the width at 720 and keeps the aspect ratio. Example: 1440x900 gives height
            // 900*720/1440 = 450 and width 720.
            if (imageWidth >= 720) {
                imageHeight = (int) (((float) imageHeight) * 720 / ((float) imageWidth));
                imageWidth = 720;
            }
            Glide.with(getContext()).asBitmap().override(imageWidth, imageHeight).load(imagePath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(bitmap);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    if (layoutParams != null) {
                        try {
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            if (width <= CommonUtil.sp2px(getContext(), 50)) {
                                height = (int) (((float) height) * CommonUtil.sp2px(getContext(), 50) / ((float) width));
                                width = (int) (((float) width) * CommonUtil.sp2px(getContext(), 50) / ((float) width));
                                layoutParams.height = height;
                                layoutParams.width = width;
                                imageView.setLayoutParams(layoutParams);
                            }
                            if (height <= CommonUtil.sp2px(getContext(), 50)) {
                                height = (int) (((float) height) * CommonUtil.sp2px(getContext(), 50) / ((float) height));
                                width = (int) (((float) width) * CommonUtil.sp2px(getContext(), 50) / ((float) height));
                                layoutParams.height = height;
                                layoutParams.width = width;
                                imageView.setLayoutParams(layoutParams);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
        if (imagePath.startsWith("http")) {
            imageView.setAbsolutePath(imagePath);
        } else {
            imageView.setAbsolutePath(imagePath);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Returning true consumes every touch, so the image view does not react to taps, including
        // the empty click listener above.
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        container.addView(imageLayout, index);
        // Counted after the view is added; the early return at the 30 limit keeps picNum in range.
        picNum++;
        updateHint();
    }


    public List<String> getAtNames() {
        List<String> atNames = new ArrayList<>();

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof AtDeletableEditText) {
                AtDeletableEditText view = (AtDeletableEditText) child;
                atNames.addAll(view.getAtNameList());
            }
        }
        return atNames;
    }

    /**
     * Builds one RichItem per child in order. A text field yields its text from setLinkMode with
     * the current mode and its @ names; an image yields its path and size. Children of other types
     * yield an empty item.
     */
    public List<RichItem> getItems() {
        List<RichItem> list = new ArrayList<>();
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            RichItem item = new RichItem();
            if (child instanceof AtDeletableEditText) {
                AtDeletableEditText view = (AtDeletableEditText) child;
                item.text = view.setLinkMode(mode);
                item.atNames.addAll(view.getAtNameList());
            } else if (child instanceof RelativeLayout) {
                DataImageView imageView = (DataImageView) child.findViewById(R.id.edit_imageView);
                item.imagePath = imageView.getAbsolutePath();
                // Remote or empty paths take the view's on-screen size, since there is no local
                // file whose bounds can be read.
                if (TextUtils.isEmpty(imageView.getAbsolutePath()) || imageView.getAbsolutePath().startsWith("http")) {
                    item.width = imageView.getWidth();
                    item.height = imageView.getHeight();
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled; the
                    // returned bitmap is checked for null before recycling.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageView.getAbsolutePath(), options);
                    item.height = options.outHeight;
                    item.width = options.outWidth;
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

            }
            list.add(item);
        }
        return list;
    }

    /**
     * Changes the mode for this call and for every later getItems call.
     */
    public List<RichItem> getItemsWithMode(int mode) {
        this.mode = mode;
        return this.getItems();
    }


    /**
     * One entry of the editor's content: either text with its @ names, or an image path with its
     * width and height in pixels.
     */
    public class RichItem {
        public String text;
        public String imagePath;
        public List<String> atNames = new ArrayList<>();
        public int width;
        public int height;

    }

    public int getPicNum() {
        return picNum;
    }

    /**
     * Removes every child, first field included, and resets the image count to match.
     */
    public void clearContent() {
        container.removeAllViews();
        picNum = 0;
    }

    /**
     * Example: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28 px; the added 0.5 rounds to the
     * nearest pixel.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
    }

    /**
     * Inflates a text field and attaches the shared key and focus listeners plus a click forwarder
     * to clickListener. The padding is applied only when no hint string is configured.
     */
    public AtDeletableEditText createEditText(String hint, int paddingTop) {
        AtDeletableEditText editText = (AtDeletableEditText) inflater.inflate(R.layout.rich_edittext, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        if (TextUtils.isEmpty(hintString)) {
            editText.setPadding(padding, paddingTop, padding, paddingTop);
        }
        editText.setHint(hint);
        editText.setOnFocusChangeListener(focusListener);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        return editText;
    }

    public void setCloseImageLister(CloseImageListener closeImageListener) {
        this.closeImageListener = closeImageListener;
    }

    public void setFocusChangeListener(EditorFocusListener listener) {
        if (listener != null) {
            editorFocusListener = listener;
        }
    }

    public interface CloseImageListener {
        void onCloseImage();
    }


    /**
     * Chains to the three-argument constructor, which sets up the container, listeners and first
     * field before this hint assignment runs.
     */
    public RichTextEditor(Context context) {
        this(context, null);
        hintString = getContext().getString(R.string.try_saying_something);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        hintString = getContext().getString(R.string.try_saying_something);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hintString = getContext().getString(R.string.try_saying_something);
        inflater = LayoutInflater.from(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setupLayoutTransition();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setPadding(CommonUtil.sp2px(context, 12), CommonUtil.sp2px(context, 5), CommonUtil.sp2px(context, 12), CommonUtil.sp2px(context, 5));
        addView(container, layoutParams);

        // On a delete key press, an @ mention removed by deleteAtSpan consumes the event.
        // Otherwise handleBackspace runs and false is returned, so the field still handles the key
        // itself.
        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        AtDeletableEditText editText = (AtDeletableEditText) v;
                        if (editText.deleteAtSpan()) {
                            return true;
                        }
                        handleBackspace(editText);
                    }
                }
                return false;
            }
        };
        closeClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button must be a direct child of the image item's RelativeLayout for
                // this cast and removal to work.
                RelativeLayout parentView = (RelativeLayout) view.getParent();
                removeImageView(parentView);
            }
        };

        // Makes the newly focused field the current one, registers the text watcher on it, and
        // reports focus gain to editorFocusListener; focus loss is not reported.
        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    currentEditText = (AtDeletableEditText) view;
                    currentEditText.addTextChangedListener(textWatcher);
                    if (editorFocusListener != null) {
                        editorFocusListener.onFocusChanged(true);
                    }
                }
            }
        };

        LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int paddingTop_ = dpToPx(context, 10);
        // The first field takes the configured hint and a 10 dp top padding, and starts as the
        // current field.
        firstEditText = createEditText(hintString, paddingTop_);
        container.addView(firstEditText, editParam);
        currentEditText = firstEditText;
        currentEditText.addTextChangedListener(textWatcher);

        currentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Null is ignored. Fields that already registered the previous watcher keep it; only later
     * registrations use the new one.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        if (textWatcher != null) {
            this.textWatcher = textWatcher;
        }
    }

    /**
     * Splits the current field at the cursor and puts the image between the two parts. Example:
     * "hello" with the cursor at 2 leaves "he" in the field, then the image, then a new field
     * "llo". The bitmap argument is not read.
     */
    public void splitAndInsertImage(Bitmap bitmap, String imagePath) {
        Editable editable = currentEditText.getText();
        // newPre is given the text before the cut, so the part after the cursor can still be taken
        // from it.
        EditText newPre = new CommonEditText(getContext());
        newPre.setText(currentEditText.getText());
        int selectionStart = currentEditText.getSelectionStart();
        if (selectionStart < 0) {
            return;
        }
        // Editable.delete changes the field's own text in place and returns the same object, so
        // split1 and editable both hold the part before the cursor.
        Editable split1 = editable.delete(selectionStart, editable.length());

        int index = container.indexOfChild(currentEditText);

        // With the cursor at 0 the field is now empty, so the whole original text goes into the
        // new field after the image.
        if (editable.length() == 0 || split1.length() == 0) {
            insertImage(index + 1, imagePath);
            insertText(index + 1 + 1, newPre.getText());
        } else {
            Editable split2 = newPre.getText().delete(0, selectionStart);
            if (split2.length() != 0) {
                currentEditText.setText(split1);
            }
            insertImage(index + 1, imagePath);
            insertText(index + 1 + 1, split2);
        }
        hideKeyboard();
    }

    /**
     * Inserts at the cursor, then posts a ContentChangedEvent on the default EventBus so
     * subscribers can react.
     */
    public void insertImageAndPost(String imagePath, int pos) {
        splitAndInsertImage(null, imagePath);
        EventBus.getDefault().post(new ContentChangedEvent());
    }

    /**
     * Applies the hint and a fixed gray hint color to the current field; an empty hint also resets
     * that field's vertical padding to 10.
     */
    public void setHintString(String hint) {
        this.hintString = hint;
        if (currentEditText != null) {
            currentEditText.setHint(hintString);
            currentEditText.setHintTextColor(Color.parseColor("#CCCCCC"));
            if (TextUtils.isEmpty(hintString)) {
                currentEditText.setPadding(padding, 10, padding, 10);
            }
        }
    }

    /**
     * Rebuilds content from an HTML string by appending to the end of the container. Text and line
     * breaks collect in a buffer with their link ranges, and the buffer is flushed into a new
     * field at ad breaks, images and paragraphs. Any exception stops the parse and leaves the
     * children added so far.
     */
    public void setRichView(String a13RichBean) {
        try {
            List<String> images = new ArrayList<>();

            if (!TextUtils.isEmpty(a13RichBean)) {
                // Drops one trailing newline so it does not become an empty last line.
                if (a13RichBean.endsWith("\n")) {
                    a13RichBean = a13RichBean.substring(0, a13RichBean.length() - 1);
                }
                List<Node> docNodes = new ArrayList<>();

                Document doc = Jsoup.parse(a13RichBean);
                if (doc == null || doc.body() == null || doc.body().childNodes() == null) {
                    return;
                }
                for (Node node : doc.body().childNodes()) {
                    if (node == null) {
                        continue;
                    }
                    // Flattening turns nested markup into one sequence of nodes, so the loop below
                    // handles each node in document order.
                    docNodes.addAll(A13RichView.flattenNodes(node));
                }

                StringBuilder builder = new StringBuilder();
                List<A13RichView.LinkRange> linkRanges = new ArrayList<>();
                for (Node node : docNodes) {
                    if (node == null) {
                        continue;
                    }
                    if (node instanceof TextNode) {
                        builder.append(((TextNode) node).text());
                    } else if (A13RichView.isLineBreak(node)) {
                        builder.append("\n");
                    } else if (A13RichView.isAdLineBreak(node)) {
                        if (TextUtils.isEmpty(builder)) {
                            builder.append("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag");
                        }
                        insertHtmlText(getLastIndex(), builder.toString(), linkRanges);
                        builder = new StringBuilder();
                        linkRanges = new ArrayList<>();
                    } else if (A13RichView.isAnchor(node)) {
                        // An anchor that also counts as a paragraph first flushes the pending
                        // text, so the link starts a new field.
                        if (A13RichView.isParagraph(node)) {
                            insertHtmlText(getLastIndex(), builder.toString(), linkRanges);
                            builder = new StringBuilder();
                            linkRanges = new ArrayList<>();
                        }
                        // Link positions are offsets into the buffer. Example: a buffer "see "
                        // (length 4) and anchor text "docs" give the range 4 to 8.
                        int start_ = builder.length();
                        int end_ = builder.length() + ((Element) node).text().length();
                        String href = node.attr("href");
                        if (TextUtils.isEmpty(href)) {
                            // Falls back to the first child's href when the anchor itself has
                            // none.
                            if (node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                                href = node.childNodes().get(0).attr("href");
                            }
                        }
                        A13RichView.LinkRange linkRange = new A13RichView.LinkRange(start_, end_, href);
                        linkRanges.add(linkRange);
                        builder.append(((Element) node).text());
                    } else if (A13RichView.isImageTag(node)) {
                        // An image always ends the current field, and the image item is appended
                        // after it.
                        insertHtmlText(getLastIndex(), builder.toString(), linkRanges);
                        builder = new StringBuilder();
                        linkRanges = new ArrayList<>();

                        String imageUrl = node.attr("src");
                        // Falls back to the first child's src when the node itself has none.
                        if (TextUtils.isEmpty(imageUrl)) {
                            if (node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                                imageUrl = node.childNodes().get(0).attr("src");
                            }
                        }
                        insertImage(getLastIndex(), imageUrl);


                        if (!TextUtils.isEmpty(imageUrl)) {
                            images.add(imageUrl);
                        }
                    } else if (A13RichView.isParagraph(node)) {
                        // Pending text is flushed only when non-empty; the paragraph's own text
                        // then goes into a field of its own.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            insertHtmlText(getLastIndex(), builder.toString(), linkRanges);
                        }
                        builder = new StringBuilder();
                        linkRanges = new ArrayList<>();
                        // A paragraph with a single text child uses that node's text directly;
                        // otherwise the element's combined text is used.
                        if (node.childNodes() != null && node.childNodes().size() == 1
                                && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                            builder.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                        } else {
                            builder.append(((Element) node).text());
                        }
                        insertHtmlText(getLastIndex(), builder.toString(), linkRanges);
                        builder = new StringBuilder();
                    }
                }
                // Flushes any trailing text that no break, image or paragraph followed.
                if (!TextUtils.isEmpty(builder)) {
                    insertHtmlText(getLastIndex(), builder.toString(), linkRanges);
                }
            }
        } catch (Exception e) {

        }
    }
}
