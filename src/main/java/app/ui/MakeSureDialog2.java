/*
 * A confirm dialog whose title, OK label and OK colour all come from the constructor. onCreate
 * sizes the window to 4/5 of the display width (2/5 when narrowWidth is set), fills in the views
 * and wires the buttons. Cancel notifies the listener and then dismisses the dialog; OK only
 * notifies it. The context must be an Activity because onCreate casts it.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class MakeSureDialog2 extends Dialog {

  private Context context;
  private CommonTextView titleView;
  private CommonTextView okView;
  private CommonTextView cancelView;
  private ConfirmListener listener;

  private String titleText;
  private String okText;
  private String okColor;
  private boolean narrowWidth = false;
  private boolean boldTitle = true;

  /**
   * okColor goes to Color.parseColor in onCreate and must be a valid colour string, or showing the
   * dialog throws IllegalArgumentException.
   */
  public MakeSureDialog2(Context context, String title, ConfirmListener listener, String okText, String okColor) {
    super(context);
    this.context = context;
    this.listener = listener;
    titleText = title;
    this.okText = okText;
    this.okColor = okColor;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.make_sure_dialog_2);

    Display display =
            ((Activity) context).getWindowManager().getDefaultDisplay();

    WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
    if (narrowWidth) {
      p.width = display.getWidth() * 2 / 5;
    } else {
      // Example: a 720-pixel-wide display gives 576 here, or 288 on the narrow branch.
      p.width = display.getWidth() * 4 / 5;
    }
    getWindow().setAttributes(p);  //设置生效

    // These ids come from a different R class than the layout, so each must still exist in
    // make_sure_dialog_2, or setText throws on null.
    cancelView = findViewById(com.GoRefresh.R.id.cancel);
    okView = findViewById(com.GoRefresh.R.id.ok);
    okView.setText(okText);
    okView.setTextColor(Color.parseColor(okColor));
    titleView = findViewById(butterknife.R.id.title);

    titleView.setText(titleText);
    // With boldTitle true the layout's bold setting is left alone; only false clears fake bold on
    // the title paint.
    if (!boldTitle) {
      titleView.getPaint().setFakeBoldText(false);
    }

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.cancel();
        }
        dismiss();
      }
    });
    // Does not dismiss; the listener decides whether the dialog closes.
    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.ok();
        }
      }
    });
  }

  @Override
  public void show() {
    super.show();
  }

  public interface ConfirmListener {
    void ok();

    void cancel();
  }
}
