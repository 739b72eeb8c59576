/*
 * Shows one picture before and after the ageing effect. initView adds a row for feature 3 to the
 * FeaturesList table, loads the picture named by the imgPath extra into contentView at once, opens
 * a loading dialog and starts an AgeingTask on a new thread, passing it this activity.
 * bitmapHandler is built with the Looper of the thread that creates the activity, so its callback
 * runs on that thread; it closes the dialog and then either replaces the picture or shows a toast.
 */
package com.briredex.magicphoto.activity;

import app.util.ImageUtils;
import app.base.BaseActivity;
import app.db.DatabaseHelper;
import app.progress.LoadingDialog;
import b.magic.photo.task.AgeingTask;

import android.content.ContentValues;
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

public class AgeingShutterActivity extends BaseActivity {
    public String imgPath;
    public LoadingDialog loadingDialog;
    public ImageView contentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agening_shutter;
    }

    @Override
    public boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public boolean isDarkStatusBarText() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //连接数据库
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("featuresId",3);
        // Runs once each time initView runs, with featuresId 3. SQLite uses the second argument
        // only when values is empty, and db is closed right after this single insert.
        db.insert("FeaturesList","featuresId",values);
        db.close();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is passed as it is when tapped, so a tap before the result arrives
                // passes the original picture.
                boolean result = ImageUtils.saveToAlbum(contentView);
                Toast.makeText(AgeingShutterActivity.this, result ? "Picture has been saved to album" : "Save failed!", Toast.LENGTH_SHORT).show();
            }
        });
        //创建加载对话框
        loadingDialog = new LoadingDialog(this);
        contentView = findViewById(R.id.iv_content);
        //接收传递过来的图片路径
        imgPath = getIntent().getStringExtra("imgPath");

        //加载图片到imageview
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(imgPath);
        builder.into(contentView);

        //开启子线程处理图片
        loadingDialog.showMessage("Loading...");
        // The dialog opened just above stays up until bitmapHandler handles a message.
        new Thread(new AgeingTask(this)).start();
    }

    /**
     * 处理结果消息
     */
    public Handler bitmapHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A result that comes after the screen is closed is dropped: its views and dialog are gone.
            if (AgeingShutterActivity.this.isDestroyed()) {
                return false;
            }
            loadingDialog.dismissDialog();
            // Code 200 means obj is the path of the finished image file. Any other code takes obj
            // as a String message for the toast, so an obj that is not a String would throw a
            // ClassCastException.
            if(msg.what == 200){
                //通过路径读取图片文件
                Bitmap bitmap = BitmapFactory.decodeFile((String) msg.obj);
                //加载图片到imageview
                Glide.with(AgeingShutterActivity.this).asBitmap()
                        .load(bitmap)
                        .into(contentView);
            }else{
                Toast.makeText(AgeingShutterActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

}
