/*
 * Shows the picture named by the "imgPath" intent extra, records feature id 2 in the FeaturesList
 * table, and runs a GenderChallengeTask on a new thread while a loading dialog is shown. The
 * public handler brings results back to the screen. A message with what 200 carries a file path
 * whose decoded bitmap replaces the shown picture, and any other what carries an error text shown
 * as a toast. In both cases the dialog is dismissed first, so it must exist before the task
 * starts.
 */
package com.briredex.magicphoto.activity;

import app.action.GenderChallengeTask;
import app.base.BaseActivity;
import app.db.DatabaseHelper;
import app.progress.LoadingDialog;

import app.util.ImageUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.briredex.magicphoto.R;

public class GenderChallengeActivity extends BaseActivity {
    public LoadingDialog loadingDialog;
    /**
     * The handler is created with no Looper argument while the activity is built on the main
     * thread, so its callbacks run on the main thread, where views may be touched.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A result that comes after the screen is closed is dropped: its views and dialog are gone.
            if (GenderChallengeActivity.this.isDestroyed()) {
                return false;
            }
            loadingDialog.dismissDialog();
            if(msg.what == 200){
                String url = (String) msg.obj;
                // decodeFile reads the whole file at full size and returns null if the file cannot
                // be decoded.
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                Glide.with(GenderChallengeActivity.this).asBitmap().load(bitmap).into(contentImage);

            }else{
                String error = (String) msg.obj;
                Toast.makeText(GenderChallengeActivity.this, error, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    public ImageView contentImage;
    public String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gender_challenge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("featuresId",2);
        // Passing featuresId as the nullColumnHack keeps the insert valid even if v were empty.
        // One more insert is made each time this screen opens.
        db.insert("FeaturesList", "featuresId", v);
        db.close();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean b = ImageUtils.saveToAlbum(contentImage);
                Toast.makeText(GenderChallengeActivity.this, b ? "Picture has been saved to album":"Save failed!", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is assigned before the thread starts because the handler dismisses it on
        // every message it handles.
        loadingDialog = new LoadingDialog(this);
        contentImage = findViewById(R.id.iv_content);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imgPath");
        // The original picture shows right away and stays until a result message replaces it.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(imagePath);
        requestBuilder.into(contentImage);
        loadingDialog.showMessage("Loading...");
        new Thread(new GenderChallengeTask(this, "2")).start();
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
