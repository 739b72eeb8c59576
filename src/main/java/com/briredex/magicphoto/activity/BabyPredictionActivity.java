/*
 * Lets the user fill two round photo slots and then open the prediction result screen. Each slot
 * has two sources: a camera button that starts CameraActivity with FeaturesType 4, and an add
 * button that opens the system picker for an image. Both sources for slot 0 use request code 400
 * and both for slot 1 use 500. So onActivityResult picks the slot by request code alone, resolves
 * the returned Uri to a path through ImageUtils.getImagePath and lets Glide draw it
 * circle-cropped. The result screen starts only when both slot views hold a drawable.
 */
package com.briredex.magicphoto.activity;

import app.util.ImageUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.db.DatabaseHelper;
import app.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import com.briredex.magicphoto.R;

public class BabyPredictionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * picture0 and addButton0 belong to slot 0 (request code 400), and picture1 and addButton1 to
     * slot 1 (request code 500).
     */
    public ImageView picture0;
    public ImageView picture1;
    public ImageView addButton0;
    public ImageView addButton1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 160 sp converted to pixels for the current display. With a density of 3 and the default
        // font scale this is 480, so each slot image is requested at 480 by 480 before the circle
        // crop.
        int wmSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 160, getResources().getDisplayMetrics());
        // A picker or camera that returns no Intent or no Uri leaves both slots as they were. The
        // result code is not read here, which also lets CameraActivity's result code 400 through.
        if (data != null && data.getData() != null) {
            String imgPath = ImageUtils.getImagePath(this, data.getData());
            // Any request code other than 400 or 500 is ignored.
            switch (requestCode){
                case 400:
                    RequestBuilder<Bitmap> builder0 = Glide.with(this).asBitmap().override(wmSize, wmSize);
                    builder0.load(imgPath);
                    //创建实例化相关的参数的对象
                    CircleCrop transformation = new CircleCrop();
                    //采用BitmapTransformation，已实现bitmap转换
                    builder0.apply(
                            new RequestOptions().transform(transformation)).into(picture0);
                    // The add button over a filled slot is dimmed to 40 percent but keeps its
                    // listener, so it can still be tapped to replace the picture.
                    addButton0.setAlpha(0.4f);
                    break;
                case 500:
                    RequestBuilder<Bitmap> builder1 = Glide.with(this).asBitmap().override(wmSize, wmSize);
                    builder1.load(imgPath);
                    //创建实例化相关的参数的对象
                    CircleCrop transformation1 = new CircleCrop();
                    //采用BitmapTransformation，已实现bitmap转换
                    builder1.apply(
                            new RequestOptions().transform(transformation1)).into(picture1);
                    addButton1.setAlpha(0.4f);
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_prediction;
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
        // Records feature 4 once each time this screen's views are set up. The database is closed
        // right after the insert.
        values.put("featuresId",4);
        db.insert("FeaturesList","featuresId",values);
        db.close();

        findViewById(R.id.iv_open_camera0).setOnClickListener(this);
        findViewById(R.id.iv_open_camera1).setOnClickListener(this);
        findViewById(R.id.iv_prediction).setOnClickListener(this);
        picture0 = findViewById(R.id.iv_po0);
        picture1 = findViewById(R.id.iv_po1);
        addButton0 = findViewById(R.id.iv_add0);
        addButton1 = findViewById(R.id.iv_add1);
        addButton0.setOnClickListener(this);
        addButton1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Every case fills the same fresh Intent. The request code chosen here decides which slot
        // onActivityResult fills.
        switch (v.getId()) {
            case R.id.iv_open_camera0: //打开相机
                intent.setClass(this, CameraActivity.class);
                intent.putExtra("FeaturesType", 4);
                startActivityForResult(intent, 400);
                break;
            case R.id.iv_open_camera1: //打开相机
                intent.setClass(this, CameraActivity.class);
                intent.putExtra("FeaturesType", 4);
                startActivityForResult(intent, 500);
                break;
            case R.id.iv_add0: //打开相册选择图片
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 400);
                break;
            case R.id.iv_add1: //打开相册选择图片
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 500);
                break;
            case R.id.iv_prediction:
                // Both slot views must hold a drawable. Neither picture is handed on: the result
                // screen starts with an Intent that carries no extras.
                if (picture0.getDrawable() == null || picture1.getDrawable() == null) {
                    Toast.makeText(this, "Please choose two pictures", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this,BabyPredictionResultActivity.class));
                break;
        }
    }
}
