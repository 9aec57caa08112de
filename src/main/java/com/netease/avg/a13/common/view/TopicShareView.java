/*
 * Builds a share and action sheet: a row of share target views, a cancel view and up to eight
 * action slots. initViews derives each slot's icon, text, visibility and click tag from the
 * collection, viewType and editable flags, the integer permission fields and UserSession. When the
 * view is attached with a positive userId, two asynchronous requests fetch the blocked and hidden
 * states. Each response stores its flag, posts a NoSeeBlockEvent on the EventBus and reruns
 * initViews on the UI thread through the Activity held in context. The callbacks and initViews
 * share the flag fields, so those fields must hold their values before initViews runs.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.media.UserSession;

import com.netease.a13.base.net.ResultCallback;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.SuperInfoBean;

import com.netease.avg.a13.event.NoSeeBlockEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * A LinearLayout whose children come from a layout holding the ids looked up in initViews. Each
 * action slot reports clicks through the single clickListener, which can tell slots apart by the
 * Integer stored under R.id.id_click_tag.
 */
public class TopicShareView extends LinearLayout {
    /**
     * Share target views and the cancel view. initViews only looks them up and bindClicks attaches
     * clickListener, so what each one does on click is up to that listener.
     */
    private View qqFriends;
    private View qqZone;
    private View wechatMoments;
    private View wechat;
    private View weibo;
    private View cancelShare;
    /**
     * shareTitle and moreText are found by the same id, so they are one view. The collection title
     * and the later more text overwrite each other, and the last setText wins.
     */
    private CommonTextView shareTitle;
    private View sortDynamic;
    private View addDynamic;
    private View editCollection;
    private View deleteCollection;
    private View removeDynamic;
    /**
     * Row and divider containers. layout3 and line2 are made visible whenever slot 6 or 7 is
     * filled, and slot 8 is only filled together with layout3.
     */
    private View layout1;
    private View layout2;
    private View layout3;
    private View layout0;
    private View line0;
    private View line1;
    private View line2;
    /**
     * report1 to report8 are the eight action slots, each paired with reportImgN and reportTextN.
     * A slot counts as free while INVISIBLE and taken once VISIBLE. Its action is the Integer
     * under R.id.id_click_tag, going by the text set with it: 1 copy, 2 report, 3 edit, 4 delete,
     * 5 remove, 6 highlight, 7 super-manager delete, 8 stick, 9 hide or show, 10 block.
     */
    private View report1;
    private ImageView reportImg1;
    private CommonTextView reportText1;
    private View report2;
    private ImageView reportImg2;
    private CommonTextView reportText2;
    private View report3;
    private ImageView reportImg3;
    private CommonTextView reportText3;
    private View report4;
    private ImageView reportImg4;
    private CommonTextView reportText4;
    private View report5;
    private ImageView reportImg5;
    private CommonTextView reportText5;
    private View report6;
    private ImageView reportImg6;
    private CommonTextView reportText6;
    private View report7;
    private ImageView reportImg7;
    private CommonTextView reportText7;
    private View report8;
    private ImageView reportImg8;
    private CommonTextView reportText8;
    /**
     * When true, initViews shows only the copy-link slot with the collection title and the layout0
     * row, and both viewType branches are skipped. The later super-manager delete step can still
     * add slots.
     */
    private boolean collection;
    /**
     * Picks between two slot sets inside each viewType branch. When true, it also hides layout1
     * and line1.
     */
    private boolean editable;
    /**
     * A single listener that bindClicks sets on every share, cancel and action slot view; a null
     * value leaves those views without a listener.
     */
    private View.OnClickListener clickListener;
    /**
     * A value of 0 selects the branch with report, remove, highlight, stick and the super-manager
     * entries. Any other value selects the edit and delete branch, where the super-manager steps
     * are skipped.
     */
    private int viewType;
    private CommonTextView moreText;
    /**
     * Used only after a response, cast to Activity to reach runOnUiThread. When it is null,
     * responses still update the fields and post events, but the slots are not rebuilt.
     */
    private Context context;
    /**
     * Hidden state stored by loadHideState. 0 makes the super-manager entry offer hide, and any
     * other value makes it offer show.
     */
    private int hidden;
    /**
     * A positive value adds the hide or show entry. At UserSession.superManagerLevel 1 it also
     * adds the delete and block entries, all in viewType 0 only.
     */
    private int superManage;
    /**
     * Sent as the userId parameter of both requests and carried in each NoSeeBlockEvent; the
     * requests only start when it is positive.
     */
    private int userId;
    /**
     * Blocked state stored by loadBlockState. 0 offers block, and any other value offers unblock.
     */
    private int blocked;
    /**
     * A value of 0 skips the block request and the block entry. A positive value is sent as the
     * gameId parameter. A negative one is left out of the request but still shows the block entry.
     */
    private int gameId;
    /**
     * sticky, stickable, removable, highlighted and highlightable are only ever compared with 1.
     * Any other value, such as 2 or -1, counts as off.
     */
    private int sticky;
    private int stickable;
    private int removable;
    private int highlighted;
    private int highlightable;

    /**
     * Leaves every flag at its Java default, false or 0. Unless fields are set first, initViews
     * takes the viewType 0, non-editable path with no optional entries: copy in slot 1 and report
     * in slot 2.
     */
    protected TopicShareView() {
        super(null);
    }

    /**
     * Must run after initViews has looked up the views, since each call here dereferences a field
     * filled there.
     */
    private void bindClicks() {
        editCollection.setOnClickListener(clickListener);
        removeDynamic.setOnClickListener(clickListener);
        addDynamic.setOnClickListener(clickListener);
        deleteCollection.setOnClickListener(clickListener);

        wechat.setOnClickListener(clickListener);
        wechatMoments.setOnClickListener(clickListener);
        qqZone.setOnClickListener(clickListener);
        weibo.setOnClickListener(clickListener);
        qqFriends.setOnClickListener(clickListener);

        // Calling setOnClickListener again on a rerun replaces the earlier listener rather than
        // adding a second one.
        cancelShare.setOnClickListener(clickListener);

        // All eight slots are bound whether or not this run filled them. A slot keeps whatever tag
        // it last received, and a slot that was never tagged returns null from getTag.
        report1.setOnClickListener(clickListener);
        report2.setOnClickListener(clickListener);
        report3.setOnClickListener(clickListener);
        report4.setOnClickListener(clickListener);
        report5.setOnClickListener(clickListener);
        report6.setOnClickListener(clickListener);
        report7.setOnClickListener(clickListener);
        report8.setOnClickListener(clickListener);
    }

    /**
     * Rebuilds the sheet from the current fields in this order: look up views, reset slots, fill
     * by branch, apply the editable and super-manager steps, bind clicks, then apply the channel
     * step. Because of the reset it can be run repeatedly.
     */
    private void initViews() {
        // Each lookup is by id among this view's children, so the layout holding these ids must
        // already be inside this view. A missing id gives null, and the first call on it throws;
        // both callbacks catch and ignore that exception.
        shareTitle = (CommonTextView) findViewById(R.id.share_title);
        wechat = findViewById(R.id.wx);
        wechatMoments = findViewById(R.id.wxp);
        qqZone = findViewById(R.id.qqzn);
        weibo = findViewById(R.id.wb);
        qqFriends = findViewById(R.id.qqhy);
        cancelShare = findViewById(R.id.cancel_share);
        layout1 = findViewById(R.id.layout_1);
        line1 = findViewById(R.id.line_1);
        line0 = findViewById(R.id.line_0);
        layout0 = findViewById(R.id.layout_0);
        layout2 = findViewById(R.id.layout_2);
        addDynamic = findViewById(R.id.add_dynamic);
        removeDynamic = findViewById(R.id.remove_dynamic);
        editCollection = findViewById(R.id.edit_collection);
        deleteCollection = findViewById(R.id.del_collection);
        sortDynamic = findViewById(R.id.sort_dynamic);

        report1 = findViewById(R.id.report_1);
        report2 = findViewById(R.id.report_2);
        report3 = findViewById(R.id.report_3);
        report4 = findViewById(R.id.report_4);
        report5 = findViewById(R.id.report_5);
        report6 = findViewById(R.id.report_6);
        report7 = findViewById(R.id.report_7);
        report8 = findViewById(R.id.report_8);

        reportImg1 = (ImageView) findViewById(R.id.report_img_1);
        reportImg2 = (ImageView) findViewById(R.id.report_img_2);
        reportImg3 = (ImageView) findViewById(R.id.report_img_3);
        reportImg4 = (ImageView) findViewById(R.id.report_img_4);
        reportImg5 = (ImageView) findViewById(R.id.report_img_5);
        reportImg6 = (ImageView) findViewById(R.id.report_img_6);
        reportImg7 = (ImageView) findViewById(R.id.report_img_7);
        reportImg8 = (ImageView) findViewById(R.id.report_img_8);

        reportText1 = (CommonTextView) findViewById(R.id.report_text_1);
        reportText2 = (CommonTextView) findViewById(R.id.report_text_2);
        reportText3 = (CommonTextView) findViewById(R.id.report_text_3);
        reportText4 = (CommonTextView) findViewById(R.id.report_text_4);
        reportText5 = (CommonTextView) findViewById(R.id.report_text_5);
        reportText6 = (CommonTextView) findViewById(R.id.report_text_6);
        reportText7 = (CommonTextView) findViewById(R.id.report_text_7);
        reportText8 = (CommonTextView) findViewById(R.id.report_text_8);

        moreText = (CommonTextView) findViewById(R.id.share_title);
        line2 = findViewById(R.id.line_2);
        layout3 = findViewById(R.id.layout_3);
        // Slots 1 to 8 start INVISIBLE, not GONE, and layout3 starts GONE on every run. The
        // super-manager steps further down take the first INVISIBLE slot, and then a GONE layout3,
        // as the next free place, so these resets must come before any slot is filled.
        line2.setVisibility(GONE);
        layout3.setVisibility(GONE);
        report1.setVisibility(INVISIBLE);
        report2.setVisibility(INVISIBLE);
        report3.setVisibility(INVISIBLE);
        report4.setVisibility(INVISIBLE);
        report5.setVisibility(INVISIBLE);
        report6.setVisibility(INVISIBLE);
        report7.setVisibility(INVISIBLE);
        report8.setVisibility(INVISIBLE);
        // Collection menu: slot 1 becomes copy link with tag 1 and the title switches to the
        // collection string. layout0 and line0 are not part of the reset above.
        if(collection) {
            report1.setVisibility(VISIBLE);
            reportImg1.setImageResource(R.drawable.copylink_normal);
            reportText1.setText(getContext().getString(R.string.copy_link));
            report1.setTag(R.id.id_click_tag, 1);
            shareTitle.setText(getContext().getString(R.string.manage_collection));
            line0.setVisibility(View.VISIBLE);
            layout0.setVisibility(View.VISIBLE);
        }else {
            // Each optional entry takes the slot right after the last filled one, so positions
            // shift with the flags. Example, editable with removable 0, highlightable 1, stickable
            // 1: report in slot 1 (tag 2), highlight in slot 2 (tag 6), stick in slot 3 (tag 8).
            if (viewType == 0) {
                if (editable) {
                    report1.setVisibility(VISIBLE);
                    reportImg1.setImageResource(R.drawable.topic_report);
                    reportText1.setText(getContext().getString(R.string.report));
                    report1.setTag(R.id.id_click_tag, 2);
                    // The order within the editable set is report, remove, highlight, stick. The
                    // nested copies below put highlight and stick one slot later when remove is
                    // present.
                    if(removable == 1) {
                        report2.setVisibility(VISIBLE);
                        reportImg2.setImageResource(R.drawable.remove_normal);
                        reportText2.setText(getContext().getString(R.string.remove));
                        report2.setTag(R.id.id_click_tag, 5);
                        if(highlightable == 1) {
                            report3.setVisibility(VISIBLE);
                            report3.setTag(R.id.id_click_tag, 6);
                            // Tag 6 is set for both directions, so the tag alone does not tell
                            // whether the slot adds or cancels the highlight. highlighted only
                            // picks the icon and text.
                            if(highlighted == 1) {
                                reportImg3.setImageResource(R.drawable.cancel_highlight_normal);
                                reportText3.setText(getContext().getString(R.string.cancel_highlight));
                            }else {
                                reportImg3.setImageResource(R.drawable.highlight_nomal);
                                reportText3.setText(getContext().getString(R.string.highlight_2));
                            }
                            if(stickable == 1) {
                                report4.setVisibility(VISIBLE);
                                report4.setTag(R.id.id_click_tag, 8);
                                // As with highlight, tag 8 covers both stick and unstick; sticky
                                // picks only the icon and text.
                                if(sticky == 1) {
                                    reportImg4.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText4.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg4.setImageResource(R.drawable.game_to_top);
                                    reportText4.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }else {
                            if (stickable == 1) {
                                report3.setVisibility(VISIBLE);
                                report3.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg3.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText3.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg3.setImageResource(R.drawable.game_to_top);
                                    reportText3.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }
                    }else {
                        // Without remove, highlight moves up to slot 2 and stick follows in slot
                        // 3; otherwise stick alone takes slot 2.
                        if(highlightable == 1) {
                            report2.setVisibility(VISIBLE);
                            report2.setTag(R.id.id_click_tag, 6);
                            if(highlighted == 1) {
                                reportImg2.setImageResource(R.drawable.cancel_highlight_normal);
                                reportText2.setText(getContext().getString(R.string.cancel_highlight));
                            }else {
                                reportImg2.setImageResource(R.drawable.highlight_nomal);
                                reportText2.setText(getContext().getString(R.string.highlight_2));
                            }
                            if(stickable == 1) {
                                report3.setVisibility(VISIBLE);
                                report3.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg3.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText3.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg3.setImageResource(R.drawable.game_to_top);
                                    reportText3.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }else {
                            if (stickable == 1) {
                                report2.setVisibility(VISIBLE);
                                report2.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg2.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText2.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg2.setImageResource(R.drawable.game_to_top);
                                    reportText2.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }
                    }
                } else {
                    // The non-editable set puts copy (tag 1) and report (tag 2) in slots 1 and 2,
                    // so remove, highlight and stick start at slot 3. With all three on, slots 1
                    // to 5 are full.
                    report1.setVisibility(VISIBLE);
                    report2.setVisibility(VISIBLE);
                    reportImg1.setImageResource(R.drawable.copylink_normal);
                    reportText1.setText(getContext().getString(R.string.copy_1));
                    report1.setTag(R.id.id_click_tag, 1);
                    reportImg2.setImageResource(R.drawable.topic_report);
                    reportText2.setText(getContext().getString(R.string.report));
                    report2.setTag(R.id.id_click_tag, 2);
                    if(removable == 1) {
                        report3.setVisibility(VISIBLE);
                        reportImg3.setImageResource(R.drawable.remove_normal);
                        reportText3.setText(getContext().getString(R.string.remove));
                        report3.setTag(R.id.id_click_tag, 5);
                        if(highlightable == 1) {
                            report4.setVisibility(VISIBLE);
                            report4.setTag(R.id.id_click_tag, 6);
                            if(highlighted == 1) {
                                reportImg4.setImageResource(R.drawable.cancel_highlight_normal);
                                reportText4.setText(getContext().getString(R.string.cancel_highlight));
                            }else {
                                reportImg4.setImageResource(R.drawable.highlight_nomal);
                                reportText4.setText(getContext().getString(R.string.highlight_2));
                            }
                            if(stickable == 1) {
                                report5.setVisibility(VISIBLE);
                                report5.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg5.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText5.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg5.setImageResource(R.drawable.game_to_top);
                                    reportText5.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }else {
                            if (stickable == 1) {
                                report4.setVisibility(VISIBLE);
                                report4.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg4.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText4.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg4.setImageResource(R.drawable.game_to_top);
                                    reportText4.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }
                    }else {
                        if(highlightable == 1) {
                            report3.setVisibility(VISIBLE);
                            report3.setTag(R.id.id_click_tag, 6);
                            if(highlighted == 1) {
                                reportImg3.setImageResource(R.drawable.cancel_highlight_normal);
                                reportText3.setText(getContext().getString(R.string.cancel_highlight));
                            }else {
                                reportImg3.setImageResource(R.drawable.highlight_nomal);
                                reportText3.setText(getContext().getString(R.string.highlight_2));
                            }
                            if(stickable == 1) {
                                report4.setVisibility(VISIBLE);
                                report4.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg4.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText4.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg4.setImageResource(R.drawable.game_to_top);
                                    reportText4.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }else {
                            if (stickable == 1) {
                                report3.setVisibility(VISIBLE);
                                report3.setTag(R.id.id_click_tag, 8);
                                if(sticky == 1) {
                                    reportImg3.setImageResource(R.drawable.game_to_cancel_top);
                                    reportText3.setText(getContext().getString(R.string.unstick));
                                }else {
                                    reportImg3.setImageResource(R.drawable.game_to_top);
                                    reportText3.setText(getContext().getString(R.string.sticky));
                                }
                            }
                        }
                    }
                }
                // Puts the hide or show entry (tag 9) in the first INVISIBLE slot among 1 to 5, or
                // else in slot 6 after showing line2 and layout3. Example: non-editable with
                // removable, highlightable and stickable all at 1 fills slots 1 to 5, so the entry
                // lands in slot 6.
                if (superManage > 0) {
                    if (report1.getVisibility() == INVISIBLE) {
                        report1.setVisibility(VISIBLE);
                        report1.setTag(R.id.id_click_tag, 9);
                        // The tag is 9 either way, so whoever handles it has to read hidden to
                        // know which direction is meant.
                        if (hidden == 0) {
                            reportImg1.setImageResource(R.drawable.topic_no_see);
                            reportText1.setText(getContext().getString(R.string.hide_contents));
                        } else {
                            reportImg1.setImageResource(R.drawable.topic_cancel_no_see);
                            reportText1.setText(getContext().getString(R.string.show_contents));
                        }
                    } else if (report2.getVisibility() == INVISIBLE) {
                        report2.setVisibility(VISIBLE);
                        report2.setTag(R.id.id_click_tag, 9);
                        if (hidden == 0) {
                            reportImg2.setImageResource(R.drawable.topic_no_see);
                            reportText2.setText(getContext().getString(R.string.hide_contents));
                        } else {
                            reportImg2.setImageResource(R.drawable.topic_cancel_no_see);
                            reportText2.setText(getContext().getString(R.string.show_contents));
                        }
                    } else if (report3.getVisibility() == INVISIBLE) {
                        report3.setVisibility(VISIBLE);
                        report3.setTag(R.id.id_click_tag, 9);
                        if (hidden == 0) {
                            reportImg3.setImageResource(R.drawable.topic_no_see);
                            reportText3.setText(getContext().getString(R.string.hide_contents));
                        } else {
                            reportImg3.setImageResource(R.drawable.topic_cancel_no_see);
                            reportText3.setText(getContext().getString(R.string.show_contents));
                        }
                    } else if (report4.getVisibility() == INVISIBLE) {
                        report4.setVisibility(VISIBLE);
                        report4.setTag(R.id.id_click_tag, 9);
                        if (hidden == 0) {
                            reportImg4.setImageResource(R.drawable.topic_no_see);
                            reportText4.setText(getContext().getString(R.string.hide_contents));
                        } else {
                            reportImg4.setImageResource(R.drawable.topic_cancel_no_see);
                            reportText4.setText(getContext().getString(R.string.show_contents));
                        }
                    } else if (report5.getVisibility() == INVISIBLE) {
                        report5.setVisibility(VISIBLE);
                        report5.setTag(R.id.id_click_tag, 9);
                        if (hidden == 0) {
                            reportImg5.setImageResource(R.drawable.topic_no_see);
                            reportText5.setText(getContext().getString(R.string.hide_contents));
                        } else {
                            reportImg5.setImageResource(R.drawable.topic_cancel_no_see);
                            reportText5.setText(getContext().getString(R.string.show_contents));
                        }
                    } else if (layout3.getVisibility() == GONE) {
                        line2.setVisibility(VISIBLE);
                        layout3.setVisibility(VISIBLE);
                        report6.setVisibility(VISIBLE);
                        report6.setTag(R.id.id_click_tag, 9);
                        if (hidden == 0) {
                            reportImg6.setImageResource(R.drawable.topic_no_see);
                            reportText6.setText(getContext().getString(R.string.hide_contents));
                        } else {
                            reportImg6.setImageResource(R.drawable.topic_cancel_no_see);
                            reportText6.setText(getContext().getString(R.string.show_contents));
                        }
                    }
                }
            } else {
                // In this branch, editable gives edit (tag 3) and delete (tag 4) in slots 1 and 2
                // with no optional entries. The non-editable set puts copy link in front and can
                // add highlight and stick after delete.
                if(editable){
                    report1.setVisibility(VISIBLE);
                    report2.setVisibility(VISIBLE);
                    reportImg1.setImageResource(R.drawable.topic_edit);
                    reportText1.setText(getContext().getString(R.string.edit_2));
                    reportImg2.setImageResource(R.drawable.topic_del);
                    reportText2.setText(getContext().getString(R.string.delete));
                    report1.setTag(R.id.id_click_tag, 3);
                    report2.setTag(R.id.id_click_tag, 4);
                }else {
                    report1.setVisibility(VISIBLE);
                    report2.setVisibility(VISIBLE);
                    report3.setVisibility(VISIBLE);
                    reportImg1.setImageResource(R.drawable.copylink_normal);
                    reportText1.setText(getContext().getString(R.string.copy_link));
                    reportImg2.setImageResource(R.drawable.topic_edit);
                    reportText2.setText(getContext().getString(R.string.edit_2));
                    reportImg3.setImageResource(R.drawable.topic_del);
                    reportText3.setText(getContext().getString(R.string.delete));
                    report1.setTag(R.id.id_click_tag, 1);
                    report2.setTag(R.id.id_click_tag, 3);
                    report3.setTag(R.id.id_click_tag, 4);
                    // Slots 1 to 3 are fixed here, so highlight takes slot 4 and stick slot 5, or
                    // stick takes slot 4 when highlightable is not 1. This branch never offers
                    // remove.
                    if(highlightable == 1) {
                        report4.setVisibility(VISIBLE);
                        report4.setTag(R.id.id_click_tag, 6);
                        if(highlighted == 1) {
                            reportImg4.setImageResource(R.drawable.cancel_highlight_normal);
                            reportText4.setText(getContext().getString(R.string.cancel_highlight));
                        }else {
                            reportImg4.setImageResource(R.drawable.highlight_nomal);
                            reportText4.setText(getContext().getString(R.string.highlight_2));
                        }
                        if(stickable == 1) {
                            report5.setVisibility(VISIBLE);
                            report5.setTag(R.id.id_click_tag, 8);
                            if(sticky == 1) {
                                reportImg5.setImageResource(R.drawable.game_to_cancel_top);
                                reportText5.setText(getContext().getString(R.string.unstick));
                            }else {
                                reportImg5.setImageResource(R.drawable.game_to_top);
                                reportText5.setText(getContext().getString(R.string
                                        .sticky));
                            }
                        }
                    }else {
                        if (stickable == 1) {
                            report4.setVisibility(VISIBLE);
                            report4.setTag(R.id.id_click_tag, 8);
                            if (sticky == 1) {
                                reportImg4.setImageResource(R.drawable.game_to_cancel_top);
                                reportText4.setText(getContext().getString(R.string.unstick));
                            } else {
                                reportImg4.setImageResource(R.drawable.game_to_top);
                                reportText4.setText(getContext().getString(R.string
                                        .sticky));
                            }
                        }
                    }
                }
            }
        }

        // Runs for every branch, collection included. Nothing in initViews sets layout1 or line1
        // back to VISIBLE.
        if(editable) {
            layout1.setVisibility(GONE);
            line1.setVisibility(GONE);
        }
        // Runs after the hide or show step, so delete (tag 7) takes the next free slot after it.
        // Block or unblock (tag 10) takes the slot after that when gameId is not 0. Example:
        // editable, no optional flags, superManage 1, level 1, gameId 5 gives report in slot 1,
        // hide in slot 2, delete in slot 3 and block in slot 4.
        if (viewType == 0 && superManage > 0) {
            // Only level 1 gets these entries. With collection true the hide step is skipped but
            // this one still applies, so delete lands in slot 2 after copy link.
            if (UserSession.superManagerLevel == 1) {
                if (report1.getVisibility() == INVISIBLE) {
                    report1.setVisibility(VISIBLE);
                    report1.setTag(R.id.id_click_tag, 7);
                    reportImg1.setImageResource(R.drawable.topic_del);
                    reportText1.setText(getContext().getString(R.string.delete));
                    // The block entry goes in the slot right after delete. In viewType 0 slots
                    // fill front to back, so that slot is the next INVISIBLE one.
                    if (gameId != 0) {
                        report2.setVisibility(VISIBLE);
                        report2.setTag(R.id.id_click_tag, 10);
                        // As with hide, tag 10 is the same for block and unblock; blocked chooses
                        // only the icon and text.
                        if (blocked == 0) {
                            reportImg2.setImageResource(R.drawable.topic_do_block);
                            reportText2.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg2.setImageResource(R.drawable.topic_cancel_block);
                            reportText2.setText(getContext().getString(R.string.unblock));
                        }
                    }
                } else if (report2.getVisibility() == INVISIBLE) {
                    report2.setVisibility(VISIBLE);
                    report2.setTag(R.id.id_click_tag, 7);
                    reportImg2.setImageResource(R.drawable.topic_del);
                    reportText2.setText(getContext().getString(R.string.delete));
                    if (gameId != 0) {
                        report3.setVisibility(VISIBLE);
                        report3.setTag(R.id.id_click_tag, 10);
                        if (blocked == 0) {
                            reportImg3.setImageResource(R.drawable.topic_do_block);
                            reportText3.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg3.setImageResource(R.drawable.topic_cancel_block);
                            reportText3.setText(getContext().getString(R.string.unblock));
                        }
                    }
                } else if (report3.getVisibility() == INVISIBLE) {
                    report3.setVisibility(VISIBLE);
                    report3.setTag(R.id.id_click_tag, 7);
                    reportImg3.setImageResource(R.drawable.topic_del);
                    reportText3.setText(getContext().getString(R.string.delete));
                    if (gameId != 0) {
                        report4.setVisibility(VISIBLE);
                        report4.setTag(R.id.id_click_tag, 10);
                        if (blocked == 0) {
                            reportImg4.setImageResource(R.drawable.topic_do_block);
                            reportText4.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg4.setImageResource(R.drawable.topic_cancel_block);
                            reportText4.setText(getContext().getString(R.string.unblock));
                        }
                    }
                } else if (report4.getVisibility() == INVISIBLE) {
                    report4.setVisibility(VISIBLE);
                    report4.setTag(R.id.id_click_tag, 7);
                    reportImg4.setImageResource(R.drawable.topic_del);
                    reportText4.setText(getContext().getString(R.string.delete));
                    if (gameId != 0) {
                        report5.setVisibility(VISIBLE);
                        report5.setTag(R.id.id_click_tag, 10);
                        if (blocked == 0) {
                            reportImg5.setImageResource(R.drawable.topic_do_block);
                            reportText5.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg5.setImageResource(R.drawable.topic_cancel_block);
                            reportText5.setText(getContext().getString(R.string.unblock));
                        }
                    }
                } else if (report5.getVisibility() == INVISIBLE) {
                    report5.setVisibility(VISIBLE);
                    report5.setTag(R.id.id_click_tag, 7);
                    reportImg5.setImageResource(R.drawable.topic_del);
                    reportText5.setText(getContext().getString(R.string.delete));
                    // Block spills into slot 6 here, so line2 and layout3 are shown, just as when
                    // delete itself lands in slot 6 below.
                    if (gameId != 0) {
                        line2.setVisibility(VISIBLE);
                        layout3.setVisibility(VISIBLE);
                        report6.setVisibility(VISIBLE);
                        report6.setTag(R.id.id_click_tag, 10);
                        if (blocked == 0) {
                            reportImg6.setImageResource(R.drawable.topic_do_block);
                            reportText6.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg6.setImageResource(R.drawable.topic_cancel_block);
                            reportText6.setText(getContext().getString(R.string.unblock));
                        }
                    }
                } else if (layout3.getVisibility() == GONE) {
                    line2.setVisibility(VISIBLE);
                    layout3.setVisibility(VISIBLE);
                    report6.setVisibility(VISIBLE);
                    report6.setTag(R.id.id_click_tag, 7);
                    reportImg6.setImageResource(R.drawable.topic_del);
                    reportText6.setText(getContext().getString(R.string.delete));
                    if (gameId != 0) {
                        report7.setVisibility(VISIBLE);
                        report7.setTag(R.id.id_click_tag, 10);
                        if (blocked == 0) {
                            reportImg7.setImageResource(R.drawable.topic_do_block);
                            reportText7.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg7.setImageResource(R.drawable.topic_cancel_block);
                            reportText7.setText(getContext().getString(R.string.unblock));
                        }
                    }
                } else if (report7.getVisibility() == INVISIBLE) {
                    line2.setVisibility(VISIBLE);
                    layout3.setVisibility(VISIBLE);
                    report7.setVisibility(VISIBLE);
                    report7.setTag(R.id.id_click_tag, 7);
                    reportImg7.setImageResource(R.drawable.topic_del);
                    reportText7.setText(getContext().getString(R.string.delete));
                    if (gameId != 0) {
                        report8.setVisibility(VISIBLE);
                        report8.setTag(R.id.id_click_tag, 10);
                        if (blocked == 0) {
                            reportImg8.setImageResource(R.drawable.topic_do_block);
                            reportText8.setText(getContext().getString(R.string.block));
                        } else {
                            reportImg8.setImageResource(R.drawable.topic_cancel_block);
                            reportText8.setText(getContext().getString(R.string.unblock));
                        }
                    }
                }
            }
        }

        // Clicks are bound after all slots are filled. The channel step below only changes
        // visibility and text, so these bindings stay as they are.
        bindClicks();
        // In the baidu channel with UserSession.collection at 0, the first row and line1 are
        // hidden and any copy entry in slot 1 or 2 is dropped. This runs after all slots are
        // filled and uses GONE, so a dropped slot is not reused later in this run.
        if ("baidu".equals(ClientInfoManager.sAppChannel) && UserSession.collection == 0) {
            // Because moreText is the title view, this replaces any title set earlier, the
            // collection title included.
            moreText.setText(getContext().getString(R.string.more));
            layout1.setVisibility(GONE);
            line1.setVisibility(GONE);
            // A slot is dropped when its current text contains the copy_1 string, whatever entry
            // put it there. A slot whose text came from copy_link is dropped only if that text
            // contains the copy_1 string.
            if (reportText1.getText() != null && reportText1.getText().toString().contains(
                    getContext().getString(R.string.copy_1))) {
                report1.setVisibility(GONE);
            }
            if (reportText2.getText() != null && reportText2.getText().toString().contains(
                    getContext().getString(R.string.copy_1))) {
                report2.setVisibility(GONE);
            }
            // For collections the second row and line0 are hidden too, while layout0, shown
            // earlier in the collection branch, stays visible.
            if(collection) {
                layout2.setVisibility(GONE);
                line0.setVisibility(GONE);
            }
        }
    }

    /**
     * Sends a GET with userId as its only parameter. On a response, hidden is stored before the
     * event is posted and before the rerun, so both see the new value.
     */
    private void loadHideState() {
        HashMap<String, String> paramsHashMap = new HashMap<String, String>();
        paramsHashMap.put("userId", String.valueOf(userId));
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/portal-api/user/hide/verify", paramsHashMap,
                        new ResultCallback<SuperInfoBean>() {

                            @Override
                            public void onResponse(SuperInfoBean response) {
                                // A null response or null data counts as not hidden, so the menu
                                // then offers hide.
                                if(response!=null&&response.getData() != null){
                                    hidden = response.getData().getHide();
                                }else{
                                    hidden = 0;
                                }
                                // Event type 1 carries hidden unchanged. It is posted even when
                                // context is null and the slots are not rebuilt.
                                EventBus.getDefault().post(new NoSeeBlockEvent(1, hidden, userId));
                                // View changes belong on the main thread, so initViews is posted
                                // through runOnUiThread. This path needs context to be an Activity
                                // for the cast.
                                if (null != context) {
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                // initViews rebuilds the slots from the current
                                                // fields, so whichever response arrives second
                                                // produces slots that reflect both stored flags.
                                                initViews();
                                            }catch (Exception e){
                                            }
                                        }
                                    });
                                }
                            }

                            // On failure nothing changes: hidden keeps its value, no event is
                            // posted and the slots are not rebuilt.
                            @Override
                            public void onFailure(String errorMsg) {
                            }
                        });
    }

    private void loadBlockState() {
        // With gameId 0 no request is sent, blocked keeps its value and no type 2 event is posted.
        if(gameId == 0){
            return;
        }
        HashMap<String, String> paramsHashMap = new HashMap<String, String>();
        paramsHashMap.put("userId", String.valueOf(userId));
        // A negative gameId still sends the request, with userId as its only parameter.
        if (gameId > 0) {
            paramsHashMap.put("gameId", String.valueOf(gameId));
        }
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/portal-api/super-manager/operation", paramsHashMap,
                        new ResultCallback<SuperInfoBean>() {
                            @Override
                            public void onResponse(SuperInfoBean response) {
                                if(response!=null&&response.getData() != null){
                                    // A null response or null data resets blocked to 0, which
                                    // makes the menu offer block.
                                    blocked = response.getData().getBlocked();
                                }else{
                                    blocked = 0;
                                }
                                // The event's second value is normalised: blocked 0 posts 0 and
                                // any other value posts 2. Example: blocked 1 and blocked 3 both
                                // give NoSeeBlockEvent(2, 2, userId).
                                if (blocked == 0) {
                                    EventBus.getDefault().post(new NoSeeBlockEvent(2, 0, userId));
                                } else {
                                    EventBus.getDefault().post(new NoSeeBlockEvent(2, 2, userId));
                                }
                                if (null != context) {
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                initViews();
                                            }catch (Exception e){
                                            }
                                        }
                                    });
                                }
                            }

                            // Failure leaves blocked, the slots and the event bus untouched.
                            @Override
                            public void onFailure(String errorMsg) {
                            }
                        });
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass call comes first, as View expects for this lifecycle method.
        super.onAttachedToWindow();
        // Fetch the user's block and hide state once the view is attached
        if (userId > 0) {
            // The two requests run independently and can complete in either order. Each callback
            // stores its flag before rerunning initViews, so the final slots are the same
            // whichever order they arrive in.
            loadBlockState();
            loadHideState();
        }
    }
}
