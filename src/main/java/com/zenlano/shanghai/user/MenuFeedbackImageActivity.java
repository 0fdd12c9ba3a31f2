/*
 * Full-screen viewer for one feedback photo passed in the "imagefile" extra, with a delete button
 * in the title bar. Pressing it returns RESULT_OK with the same path under "deletData", and
 * MenuFeedbackActivity then removes that path from its photo list.
 */
package com.zenlano.shanghai.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.ImageTools;

import zenlano.kit.BaseActivity;

public class MenuFeedbackImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;
    private String imagFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_feedback_image);

        imageView = (ImageView) findViewById(R.id.back_imageView1);
        imagFilePath = getIntent().getStringExtra("imagefile");

        if (imagFilePath != null) {
            Bitmap temBitmap = ImageTools.getimage(imagFilePath);
            imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), temBitmap));
        }

        mTitleBar.setImageButton(R.drawable.user_img_delet);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void clickRightAction() {
        Intent aintent = new Intent(MenuFeedbackImageActivity.this, MenuFeedbackActivity.class);
        // Without a path the result is still RESULT_OK but carries no "deletData", so the feedback
        // screen removes nothing.
        if (imagFilePath != null) {
            aintent.putExtra("deletData", imagFilePath);
        }
        setResult(RESULT_OK, aintent);
        finish();
    }
}
