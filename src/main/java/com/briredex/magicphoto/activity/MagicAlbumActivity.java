/*
 * Shows the picture named by the "imgPath" intent extra above a horizontal strip of filters, and
 * records feature id 1 in the FeaturesList table when it opens. Back, save and filter taps go to
 * separate listener objects. Each listener is given this activity, whose fields are public.
 * initView starts no task and shows no dialog. Results come back through the public handler: what
 * 200 carries a file path to decode and show, and any other what carries an error text for a
 * toast. The loading dialog is dismissed in both cases.
 */
package com.briredex.magicphoto.activity;

import app.action.AlbumFilterListener;
import app.action.AlbumBackListener;
import app.action.AlbumSaveListener;
import app.adapter.FilterAdapter;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.briredex.magicphoto.R;

import java.util.HashMap;
import java.util.Map;

public class MagicAlbumActivity extends BaseActivity {
    public LoadingDialog loadingDialog;
    /**
     * The handler is created with no Looper argument while the activity is built on the main
     * thread, so its callbacks run on the main thread and may update contentImage.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A result that comes after the screen is closed is dropped: its views and dialog are gone.
            if (MagicAlbumActivity.this.isDestroyed()) {
                return false;
            }
            loadingDialog.dismissDialog();
            if(msg.what == 200){
                String url = (String) msg.obj;
                // decodeFile returns null when the file at the given path cannot be decoded as an
                // image.
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                Glide.with(MagicAlbumActivity.this).asBitmap().load(bitmap).into(contentImage);

            }else{
                String error = (String) msg.obj;
                Toast.makeText(MagicAlbumActivity.this, error, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    public FilterAdapter adapter;
    /**
     * This raw map is assigned only in initView, so it is null before that method runs.
     */
    public Map albumMap;

    public ImageView contentImage;
    public String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_magic_album;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("featuresId",1);
        db.insert("FeaturesList", "featuresId", v);
        db.close();
        // The map is created before the listeners are attached, so it exists by the time any tap
        // can reach them.
        albumMap = new HashMap();
        findViewById(R.id.iv_back).setOnClickListener(new AlbumBackListener(this));
        findViewById(R.id.iv_save).setOnClickListener(new AlbumSaveListener(this));
        RecyclerView rvAlbum = findViewById(R.id.rv_magic_album);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvAlbum.setLayoutManager(linearLayoutManager);
        adapter = new FilterAdapter(this, new AlbumFilterListener(this));
        // selectedPosition is set to 0 before the adapter is attached to the RecyclerView, so the
        // first bind already sees it.
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
        rvAlbum.setAdapter(adapter);
        contentImage = findViewById(R.id.iv_content);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imgPath");
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(imagePath);
        requestBuilder.into(contentImage);
        // The dialog is created last in initView, yet the handler dismisses it on every message.
        // Nothing may post to the handler before initView finishes.
        loadingDialog = new LoadingDialog(this);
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
