/*
 * A confirmation dialog with a title and two buttons that works in one of two modes chosen in
 * onCreate. With no userData it shows the given message and passes button taps to the
 * ConfirmListener before dismissing. With userData set it becomes a prompt about a friend: one
 * button follows that user and the other opens their profile, both after checking that a network
 * is present. The window is four fifths of the display width.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewCommonActivityBean;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

public class MakeSureDialog2 extends Dialog {

    private CommonTextView cancelView;
    private CommonTextView okView;
    private CommonTextView titleView;
    /**
     * buttonText is set only by the four-argument constructor and replaces the ok label only when
     * it is non-empty.
     */
    private String message,buttonText;
    private ConfirmListener listener;
    private Activity activity;
    /**
     * Not set by either constructor; when it is non-null, onCreate switches to the friend prompt.
     */
    private NewCommonActivityBean.DataBean userData;

    /**
     * Used only in message mode; each method runs before the dialog dismisses.
     */
    public interface ConfirmListener{
        /**
         * 确认
         */
        void ok();
        /**
         * 取消
         */
        void cancel();
    }

    public MakeSureDialog2(Context context, String message, ConfirmListener listener) {
        super(context);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        this.listener = listener;
        this.message = message;
    }

    public MakeSureDialog2(Context context, String message, ConfirmListener listener, String buttonText) {
        super(context);
        activity = (Activity) context;
        this.listener = listener;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.make_sure_line_layout);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // Integer math multiplies first: a width of 1080 gives 1080*4/5 = 864.
        attributes.width = display.getWidth() * 4 / 5;

        getWindow().setAttributes(attributes);

        cancelView = (CommonTextView) findViewById(com.GoRefresh.R.id.cancel);
        okView = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);
        titleView = (CommonTextView) findViewById(butterknife.R.id.title);
        // In friend mode this label is overwritten below regardless.
        if(!TextUtils.isEmpty(buttonText)){
            okView.setText(buttonText);
        }


        // Friend mode ignores message and listener and restyles both buttons with the same colour.
        if(userData!=null){
            // The title is the friend text, then the user name, then the activity text.
            StringBuilder stringBuilder = new StringBuilder(getContext().getString(R.string.your_friend)).append(userData.getUserName())
                    .append(getContext().getString(R.string.very_active_in_dokific));
            titleView.setText(stringBuilder);
            cancelView.setTextColor(Color.parseColor("#FF4958"));
            cancelView.setText(getContext().getString(R.string.follow));
            okView.setTextColor(Color.parseColor("#FF4958"));
            okView.setText(getContext().getString(R.string.view_user_homepage));

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network a toast shows and the dialog stays open.
                    if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(activity.getString(com.GoRefresh.R.string.no_network_connection_2));
                        return;
                    }
                    // The follow call is sent and the dialog is closed right after, without
                    // waiting; its callbacks run later, with success showing a toast and failure
                    // calling dismiss again.
                    UserLikeManager.getInstance().userFoucs(activity, true, userData.getInviterId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void fail(String msg) {
                            dismiss();
                        }

                        @Override
                        public void success(String msg) {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.user_followed));
                        }
                    });
                    dismiss();
                }


            });
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(activity.getString(com.GoRefresh.R.string.no_network_connection_2));
                        return;
                    }
                    // Opens the profile page of the user whose id is in userData, then closes the
                    // dialog.
                    A13FragmentManager.getInstance().startPersonActivity(activity,new PersonInfoFragment(userData.getInviterId()));
                    dismiss();
                }

            });
        }else {
            // Message mode: a null listener skips the callback, but the dialog still closes.
            titleView.setText(message);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancel();
                    }
                    dismiss();
                }

            });

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.ok();
                    }
                    dismiss();
                }
            });

        }


    }


    @Override
    public void show() {
        super.show();
    }
}
