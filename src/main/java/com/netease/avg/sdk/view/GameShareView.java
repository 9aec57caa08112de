/*
 * Builds a picture of a game for sharing by inflating a share layout and filling it with the
 * game's name, a download prompt naming the app, a cover image decoded from a Base64 string, and a
 * QR code for the game's detail URL. All filling happens in the Activity constructor.
 * saveShareImage is meant to be called afterwards to turn the filled scroll content into an image.
 * The Context-only constructor inflates nothing, so that path leaves every child view null.
 */
package com.netease.avg.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.QRUrlCodeUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.RoundImageView;
import com.netease.avg.sdk.R;

import java.io.File;

public class GameShareView extends LinearLayout {

    private RoundImageView gameImage;
    private ImageView qrImage;
    private CommonTextView gameName;
    private CommonTextView downloadText;
    private ScrollView shareLayout;
    private Activity activity;

    public GameShareView(Context context) {
        super(context);
    }

    /**
     * Needs the Activity constructor to have run, since only it assigns shareLayout. Any older
     * picture at the fixed share path is deleted first, and then CommonUtil.viewSaveToImage
     * renders the scroll view under the name "gameShare".
     */
    public void saveShareImage() {
        String imagePath = SDCardUtil.getSharePictureDir() + "A13_gameShare.PNG";

        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }

        CommonUtil.viewSaveToImage(shareLayout, "gameShare");
    }

    public GameShareView(Activity activity, int gameId, String name, String img) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.engine_share_pic_layout, this);
        gameName = (CommonTextView) findViewById(R.id.game_name);
        qrImage = (ImageView) findViewById(R.id.url_image);
        gameImage = (RoundImageView) findViewById(R.id.game_img);
        shareLayout = (ScrollView) findViewById(R.id.share_layout);
        downloadText = (CommonTextView) findViewById(R.id.down_text);
        CommonUtil.boldText(gameName);

        gameName.setText(name);
        // The app's own name fills the placeholder in the download prompt string.
        downloadText.setText(this.activity.getString(R.string.download_the_app_x_now_n_, this.activity.getString(R.string.app_name)));


        try {
            // A null, malformed or non-image string ends up in the catch or gives a null bitmap,
            // and either way the default image stays.
            byte[] bitmapArray = Base64.decode(img, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            if (bitmap != null) {
                // The height-to-width ratio goes to the view, for example 2.0 for a bitmap 300
                // pixels wide and 600 tall.
                gameImage.setFitY((float) bitmap.getHeight() / (float) bitmap.getWidth());
                gameImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // an image that cannot be decoded is left out
        }

        String url = "http://share.example/game/detail/" + gameId;
        // The detail URL for this game id goes through CommonUtil.checkUrl and is drawn as a 200
        // by 200 QR bitmap.
        Bitmap bitmap = QRUrlCodeUtil.createQRImage(CommonUtil.checkUrl(url), 200, 200);
        qrImage.setImageBitmap(bitmap);
    }
}
