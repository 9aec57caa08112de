/*
 * Shows a titled block of text in a scrollable card, rendered either from HTML or as plain text
 * depending on type. onCreate inflates the layout, binds the views, and makes both the close
 * button and the area around the card dismiss the dialog. It then renders the content and sizes
 * the window and card from the display width. A mask view is shown while the scroll view can still
 * scroll down; this is checked on each scroll and once after a short delay.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.MyScrollView;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;

public class RichInfoDialog extends Dialog {
    private Activity activity;
    private CommonTextView titleView;
    private A13RichView infoView;
    private MyScrollView scrollView;
    private View layout, maskView;
    private String content;
    private String title;
    private int type;
    private PageParamBean pageParam;

    public RichInfoDialog(Activity context, String title, String content, PageParamBean pageParam, int type) {
        super(context);
        this.activity = context;
        this.title = title;
        this.content = content;
        this.pageParam = pageParam;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前
        setContentView(R.layout.rich_info_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        getWindow().setDimAmount(0.6f);
        layout = findViewById(com.GoRefresh.R.id.layout);
        titleView = findViewById(butterknife.R.id.title);
        infoView = findViewById(butterknife.R.id.info);
        maskView = findViewById(R.id.mask_view);
        scrollView = findViewById(com.GoRefresh.R.id.scroll_view);
        CommonUtil.boldText(titleView);
        findViewById(com.GoRefresh.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The area around the card is a view of its own and also dismisses the dialog on click.
        findViewById(R.id.other_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView.setText(title);
        // type 1 parses content as HTML with pageParam. Any other value adds it as plain text with
        // empty link and hidden-line lists.
        if (type == 1) {
            infoView.parseAndRenderHtml(content, 100, pageParam);
        } else {
            ArrayList<A13RichView.LinkRange> linkRangeArrayList = new ArrayList<>();
            ArrayList<Integer> hiddenLineNumbers = new ArrayList<>();
            infoView.addTextView(content, 100, linkRangeArrayList, hiddenLineNumbers);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = display.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(layoutParams);
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Example: a 1080-pixel display gives a card 911 pixels wide. Only the width is changed
        // here.
        infoLayoutParams.width = (int) (display.getWidth() * 0.84444);
        layout.setLayoutParams(infoLayoutParams);
        CommonUtil.setGradientBackground(layout, activity, 12, "#FFFFFF");
        // canScrollVertically(1) is true while more content lies below, so the mask stays visible
        // until the bottom is reached.
        scrollView.setScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                if (scrollView.canScrollVertically(1)) {
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    maskView.setVisibility(View.GONE);
                }
            }
        });
        // The scroll listener has not run before the first scroll, so this check, 200 ms after
        // creation, sets the mask's starting state.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView.canScrollVertically(1)) {
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    maskView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    public void show() {
        super.show();
    }
}
