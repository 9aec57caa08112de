/*
 * Presents a share sheet over an Activity that shows an image decoded from imagePath beside a set
 * of share targets. Every target and the cancel view report clicks to one caller-supplied
 * listener, which must tell them apart by view id. onCreate sizes the window, picks one of two
 * target layouts from the app channel, binds the listener and rescales the image after layout. The
 * window is non-focusable, and dismiss clears the static AvgSdkUtils.sDialog reference.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.R;

public class ShareDialog extends Dialog {

    private View wechatView;
    private View wechatMomentsView;
    private View qqZoneView;
    private View weiboView;
    private View qqView;
    private View cancelShareView;
    private ImageView gameImage;
    private String imagePath;
    private View facebookView;
    private View twitterView;
    private View lineView;
    private View innerLayout;
    private View outerLayout;
    /**
     * One listener is shared by every share target and the cancel view.
     */
    private View.OnClickListener clickListener;
    private Activity activity;

    public ShareDialog(Activity context,View.OnClickListener clickListener,String imagePath) {
        super(context);
        this.activity = context;
        this.clickListener = clickListener;
        this.imagePath = imagePath;
    }

    /**
     * Valid only after onCreate has looked up the views. Before that each field is null and the
     * first setOnClickListener would throw a NullPointerException.
     */
    private void bindClickListeners(){
        wechatView.setOnClickListener(clickListener);
        wechatMomentsView.setOnClickListener(clickListener);
        qqZoneView.setOnClickListener(clickListener);
        weiboView.setOnClickListener(clickListener);
        qqView.setOnClickListener(clickListener);
        facebookView.setOnClickListener(clickListener);
        twitterView.setOnClickListener(clickListener);
        lineView.setOnClickListener(clickListener);
        cancelShareView.setOnClickListener(clickListener);
    }
    /**
     * A null argument is ignored, so the current listener stays bound. Call this only after the
     * dialog has been created, because it rebinds the views at once.
     */
    public void setClickListener(View.OnClickListener clickListener){
        if(clickListener!=null){
            this.clickListener = clickListener;
            bindClickListeners();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try{
            // Clears the static dialog reference in AvgSdkUtils. Any exception is swallowed, so
            // the dismissal itself is not affected.
            AvgSdkUtils.sDialog = null;
        }catch (Exception e){

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_share_pop_layout);
        //获得dialog的window窗口
        Window window = getWindow();
        if (window != null) {
            // FLAG_NOT_FOCUSABLE leaves input focus with the window behind the dialog. show() sets
            // it again.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // A transparent window background leaves the layout to define all of the visible area.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            Display display = activity.getWindowManager()
                    .getDefaultDisplay();

            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog defaults to the full display size.
            lp.height = display.getHeight();
            lp.width = display.getWidth();
            // With engineType 1 the dialog matches the activity's decor view instead. The
            // exception is a portrait view taller than 16:9, which falls back to the display size.
            // For example, 1080x2340 gives a ratio of about 2.17, above 1.78, so the display size
            // is used, while 1080x1800 gives 1.67 and keeps the decor size. A decor width of 0
            // skips the ratio check.
            if (AvgSdkCore.engineType == 1) {
                lp.width = activity.getWindow().getDecorView().getWidth();
                lp.height = activity.getWindow().getDecorView().getHeight();
                if (lp.height > lp.width && lp.width > 0) {
                    float ratio = lp.height / (float) (lp.width);
                    if (ratio > 16 / 9f) {
                        lp.height = display.getHeight();
                        lp.width = display.getWidth();
                    }
                }
            }
            //设置属性
            window.setAttributes(lp);
        }

        this.wechatView = this.findViewById(R.id.wx);
        this.wechatMomentsView = this.findViewById(R.id.wxp);
        this.qqZoneView = this.findViewById(R.id.qqzn);
        this.weiboView = this.findViewById(R.id.wb);
        this.qqView = this.findViewById(R.id.qqhy);
        this.cancelShareView = findViewById(R.id.cancel_share);
        this.gameImage = (ImageView) this.findViewById(R.id.game_image);
        this.facebookView = findViewById(R.id.facebook);
        this.twitterView = findViewById(R.id.twitter);
        this.lineView = findViewById(R.id.line);
        this.innerLayout = findViewById(R.id.inner_layout);
        this.outerLayout = findViewById(R.id.outer_layout);
        this.cancelShareView = findViewById(R.id.cancel_share);
        // Channels containing "a13na" hide the inner layout and keep the outer one; all other
        // channels, including a null channel, do the reverse. Exactly one set of targets is
        // therefore visible.
        if(ClientInfoManager.sAppChannel!=null&&ClientInfoManager.sAppChannel.contains("a13na")){
            innerLayout.setVisibility(View.GONE);
        }else{
            outerLayout.setVisibility(View.GONE);
        }
        // Binding must follow the lookups above, since it dereferences every target view.
        bindClickListeners();

        // decodeFile returns null when the file cannot be decoded. The image then stays empty, and
        // the resize below throws inside its try block, leaving the layout unchanged.
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        gameImage.setImageBitmap(bitmap);
        // The resize is posted so it runs after layout, when getHeight returns the measured
        // height. The width keeps the bitmap's aspect ratio: a height of 600 with a 1920x1080
        // bitmap gives 600*1920/1080 = 1066.67, truncated to 1066. The catch also covers a parent
        // whose LayoutParams are not FrameLayout ones.
        gameImage.post(new Runnable() {
            @Override
            public void run() {
                try{
                    FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams)gameImage.getLayoutParams();
                    layoutParams.height = gameImage.getHeight();
                    layoutParams.width = (int)((float)gameImage.getHeight() * bitmap.getWidth() / bitmap.getHeight());
                    gameImage.setLayoutParams(layoutParams);
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public void show() {
        // getWindow is available from construction, so the flag is applied before super.show()
        // runs onCreate and adds the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
    }
}
