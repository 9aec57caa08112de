/*
 * A login prompt dialog. The title and the OK label come from string resources, and the body text
 * comes from the constructor. onCreate inflates the layout, sets the window to 4/5 of the display
 * width (2/5 when narrowWidth is set) and wires both buttons. Cancel notifies the callback and
 * then dismisses the dialog; OK only notifies it, so the dialog stays open unless the callback
 * closes it.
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

import com.GoRefresh.R;
import com.netease.a13.base.view.CommonTextView;

public class LoginTipsDialog extends Dialog {

  /**
   * onCreate casts this to Activity, so a non-Activity context makes onCreate throw
   * ClassCastException.
   */
  private Context context;
  private CommonTextView titleView;
  private CommonTextView infoView;
  private CommonTextView okView;
  private CommonTextView cancelView;
  private ActionListener callback;

  /**
   * Passed to Color.parseColor, so it must be a valid colour string or onCreate throws
   * IllegalArgumentException.
   */
  private String okTextColor = "#FF4958";
  private String titleText;
  private String infoText;
  private String okText;
  private boolean narrowWidth = false;
  private boolean flagUnused = true;

  public LoginTipsDialog(Context context, String info, ActionListener callback) {
    super(context);
    this.context = context;
    this.callback = callback;
    // Resolved in the constructor, so the text follows the resources of the context in use at that
    // time.
    titleText = getContext().getString(R.string.notes_1);
    okText = getContext().getString(com.netease.avg.a13.R.string.log_in_2);
    infoText = info;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(com.netease.avg.a13.R.layout.login_tips_dialog_layout);

    Display display =
        ((Activity) context).getWindowManager().getDefaultDisplay();

    WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
    if (narrowWidth) {
      // Integer arithmetic: a 1080-pixel-wide display gives 432 when narrow and 864 otherwise.
      p.width = display.getWidth() * 2 / 5;
    } else {
      p.width = display.getWidth() * 4 / 5;
    }
    getWindow().setAttributes(p);  //设置生效

    // Each id must exist in the inflated layout; a missing view returns null and the setText calls
    // below throw.
    cancelView = findViewById(R.id.cancel);
    okView = findViewById(R.id.ok);
    okView.setText(okText);
    okView.setTextColor(Color.parseColor(okTextColor));
    titleView = findViewById(butterknife.R.id.title);
    infoView = findViewById(butterknife.R.id.info);

    titleView.setText(titleText);
    infoView.setText(infoText);

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.cancel();
        }
        dismiss();
      }
    });

    // Unlike cancel, this listener does not call dismiss.
    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.ok();
        }
      }
    });
  }

  @Override
  public void show() {
    super.show();
  }


  public interface ActionListener {
    void ok();

    void cancel();
  }
}
