/*
 * Shows the picture named by the "imgPath" intent extra, records feature id 0 in the FeaturesList
 * table, and runs a FaceChallengeTask on a new thread while a loading dialog is shown. Back and
 * save taps go to FaceBackListener and FaceSaveListener, each given this activity. Results come
 * back through the public handler. What 200 carries a file path whose bitmap replaces the shown
 * picture, and any other what carries an error text for a toast. The dialog is dismissed in both
 * cases.
 */
package com.briredex.magicphoto.activity;

import app.action.FaceBackListener;
import app.action.FaceChallengeTask;
import app.action.FaceSaveListener;
import app.base.BaseActivity;
import app.db.DatabaseHelper;
import app.progress.LoadingDialog;


import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.briredex.magicphoto.R;

public class MagicFaceActivity extends BaseActivity {

    public LoadingDialog loadingDialog;
    /**
     * The handler is created with no Looper argument during construction on the main thread, so
     * its callbacks run on the main thread, where views may be changed.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A result that comes after the screen is closed is dropped: its views and dialog are gone.
            if (MagicFaceActivity.this.isDestroyed()) {
                return false;
            }
            loadingDialog.dismissDialog();
            if(msg.what == 200){
                String url = (String) msg.obj;
                // decodeFile returns null when the file at the given path cannot be decoded as an
                // image.
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                Glide.with(MagicFaceActivity.this).asBitmap().load(bitmap).into(contentImage);

            }else{
                String error = (String) msg.obj;
                Toast.makeText(MagicFaceActivity.this, error, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });
    public ImageView contentImage;
    public String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_magic_face;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("featuresId",0);
        // Each opening of this screen makes one more insert with featuresId 0.
        db.insert("FeaturesList", "featuresId", v);
        db.close();
        findViewById(R.id.iv_back).setOnClickListener(new FaceBackListener(this));
        findViewById(R.id.iv_save).setOnClickListener(new FaceSaveListener(this));
        contentImage = findViewById(R.id.iv_content);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imgPath");
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(imagePath);
        requestBuilder.into(contentImage);
        // The dialog is assigned before the thread starts because the handler dereferences it on
        // every message. Moving this line below the thread start would let a message find it null.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showMessage("Loading...");
        new Thread(new FaceChallengeTask(this)).start();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }
}
