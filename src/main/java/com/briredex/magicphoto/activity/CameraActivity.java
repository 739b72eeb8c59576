/*
 * Runs a camera capture screen. The preview and a FocusView overlay sit in a 3:4 box, a touch
 * starts an area focus, and the take button captures through a PhotoTakenCallback. The camera is
 * opened and its views rebuilt in onResume and released in onPause. Confirming hands pictureData
 * to saveCapturedPhoto on a new thread. That method writes the image files and then, according to
 * the FeaturesType extra, opens a feature screen or sets a result Uri for the caller, and finishes
 * the screen. The flags capturing and focusing are shared by the click and touch paths so that
 * captures and focus runs do not overlap.
 */
package com.briredex.magicphoto.activity;

import app.util.ImageUtils;
import app.base.BaseActivity;
import b.magic.photo.camera.CameraPreview;
import b.magic.photo.camera.FocusView;
import app.progress.LoadingDialog;
import b.magic.photo.task.PhotoTakenCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.briredex.magicphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity implements View.OnClickListener {

    public FrameLayout previewLayout;
    public ImageView takePhotoButton;
    public ImageView switchCameraButton;
    /**
     * 图片拍摄类型
     */
    public int featuresType;
    public ImageView confirmPhotoButton;
    public ImageView afreshPhotoView;
    /**
     * 拍摄图片的字节数据
     */
    public byte[] pictureData;
    /**
     * 自动聚焦超时处理
     */
    public Handler focusHandler = new Handler();
    /**
     * Holds the latest timeout task so that autoFocusCallback can remove it from focusHandler.
     */
    public Runnable focusTimeoutTask;
    /**
     * 是否正在自动聚焦中
     */
    public boolean focusing;
    /**
     * 相机是否正在拍摄
     */
    public boolean capturing;
    /**
     * 相机对象
     */
    public Camera camera;
    /**
     * 缓冲对话框
     */
    public LoadingDialog loadingDialog;
    /**
     * 聚焦效果View
     */
    public FocusView focusView;
    /**
     * 摄像头方面
     */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * 自动聚焦回调
     **/
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Clears the activity's focusing flag, the overlay's focus state and its rectangle
            // whatever success says, so the next touch can start a new focus.
            focusing = false;
            focusView.setFocusing(false);
            focusView.focusRect = null;
            //重绘焦点
            focusView.postInvalidate();
            //取消聚焦超时任务
            focusHandler.removeCallbacks(focusTimeoutTask);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        //将Toolbar设置为ActionBar
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        setTitle(null);

        //相机预览布局
        previewLayout = findViewById(R.id.camera_preview_layout);
        //拍照按钮
        takePhotoButton = findViewById(R.id.take_photo_button);
        //切换摄像头
        switchCameraButton = findViewById(R.id.iv_switch_camera);
        //重新拍照按钮
        afreshPhotoView = findViewById(R.id.iv_afresh_photo);
        //确认照片按钮
        confirmPhotoButton = findViewById(R.id.iv_confirm_photo);

        int screenWidth = ImageUtils.getScreenWidth(this);
        // The preview box is one third taller than wide. With a screen width of 1080, the height is
        // 360 + 1080 = 1440, a 3:4 box. Integer division rounds down: 1000 gives 333 + 1000.
        int wmHeight = screenWidth / 3;
        int previewHeight = wmHeight + screenWidth;
        //设置相机预览布局的大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, previewHeight);
        // Mask and preview share one LayoutParams object, so both get the same width and height.
        findViewById(R.id.mask_img).setLayoutParams(params);
        previewLayout.setLayoutParams(params);

        //注册点击监听
        confirmPhotoButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        afreshPhotoView.setOnClickListener(this);
        //图片拍摄类型
        featuresType = getIntent().getIntExtra("FeaturesType", -1);
        //缓冲对话框
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's navigation icon arrives here as android.R.id.home because the toolbar is
        // the ActionBar with home-as-up enabled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on a worker thread. It writes the raw bytes to Pictures/MagicPhoto, rewrites the file
     * after rotateBitmap, tries a smaller copy in the external cache, and then hands on a path
     * according to featuresType.
     */
    public static void saveCapturedPhoto(CameraActivity activity) {
        // Pictures/MagicPhoto on shared external storage. A failed mkdirs is only logged; opening
        // the FileOutputStream below then fails and is caught, fullFOS stays null, and the method
        // just finishes the activity.
        File fullDir = new File(Environment.getExternalStorageDirectory(), "Pictures" + File.separator + "MagicPhoto");
        if (!fullDir.exists()) {
            if (!fullDir.mkdirs()) {
                Log.e("CameraActivity:", "mkdirs error!");
            }
        }
        final String fullPath = fullDir.getAbsolutePath() + File.separator + "image_" + System.currentTimeMillis() + ".jpeg";
        File fullFile = new File(fullPath);
        FileOutputStream fullFOS = null;
        try {
            fullFOS = new FileOutputStream(fullFile);
            // Any failure of the write is printed and ignored. As long as the stream was opened,
            // the finally block still goes on to decode, rewrite and route the file.
            fullFOS.write(activity.pictureData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fullFOS != null) {
                try {
                    // The steps after close run inside finally, so they also run after a failed
                    // write. An IOException from them skips the routing but not the finish at the
                    // end.
                    fullFOS.close();
                    // 解析图像旋转并将结果写入对应地址
                    Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
                    bitmap = ImageUtils.rotateBitmap(0, bitmap);
                    ImageUtils.saveBitmap(bitmap, fullPath);
                    // 存储到缓存目录并创建缓存文件地址
                    String name = activity.getExternalCacheDir() + File.separator + System.currentTimeMillis() + "temp.jpg";
                    // 尝试写入本地并获得结果
                    boolean savedSmall = ImageUtils.saveScaledBitmap(bitmap, new File(name), 2);
                    // 如果压缩保存失败，则直接使用全分辨率图片
                    final String imgPath = savedSmall ? name : fullPath;
                    // 如果保存失败则提示一下
                    if (!savedSmall) {
                        // The toast is posted to the UI thread because this method runs on the
                        // worker thread started by the confirm button.
                        activity.runOnUiThread(() -> Toast.makeText(activity, "Image processing failed!", Toast.LENGTH_SHORT).show());
                    }
                    // featuresType comes from the FeaturesType extra. -1, the default when the
                    // extra is missing, and any value above 4 match no case, so the photo is saved
                    // and the screen just finishes.
                    switch (activity.featuresType) {
                        case 0: //MagicFace
                            //携带图片把页面转到下一个页面
                            activity.startActivityWithImage(MagicFaceActivity.class, imgPath);
                            break;
                        case 1: //MagicAlbum
                            //携带图片把页面转到下一个页面
                            activity.startActivityWithImage(MagicAlbumActivity.class, imgPath);
                            break;
                        case 2: //MagicGender
                            //携带图片把页面转到下一个页面
                            activity.startActivityWithImage(GenderChallengeActivity.class, imgPath);
                            break;
                        case 3: // AgeingShutter
                            //携带图片把页面转到下一个页面
                            activity.startActivityWithImage(AgeingShutterActivity.class, imgPath);
                            break;
                        // Unlike the other cases, this returns the full-size file rather than
                        // imgPath and uses 400 as the result code. BabyPredictionActivity picks
                        // the slot by its own request code, 400 or 500.
                        case 4: // BabyPrediction
                            Intent intent = new Intent();
                            intent.setData(Uri.fromFile(fullFile));
                            activity.setResult(400, intent);
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The camera screen closes after each save attempt, whether or not a next screen was
            // started.
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_button) {
            // capturing stays true from this tap until the retake button clears it, so extra taps
            // are ignored and touch focus is blocked in the meantime. Only the JPEG callback is
            // given to takePicture; shutter, raw and postview are null.
            if (!capturing) {
                capturing = true;
                camera.takePicture(null, null, null, new PhotoTakenCallback(this));
            }
        } else if (v.getId() == R.id.iv_switch_camera) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            // cameraFacing holds the side the next tap switches to. It starts as front; when a
            // camera with that facing is found, the current camera is released, another is opened,
            // the preview views are rebuilt and the field flips. If no camera has that facing,
            // nothing changes.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                //切换到前置摄像头
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(1);
                        previewLayout.removeAllViews();
                        CameraPreview cameraPreview = new CameraPreview(this, camera);
                        focusView = new FocusView(this);
                        //预览界面
                        previewLayout.addView(cameraPreview);
                        //聚焦View
                        previewLayout.addView(focusView);
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        return;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(0);
                        previewLayout.removeAllViews();
                        CameraPreview cameraPreview = new CameraPreview(this, camera);
                        focusView = new FocusView(this);
                        //预览界面
                        previewLayout.addView(cameraPreview);
                        //聚焦View
                        previewLayout.addView(focusView);
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        return;
                    }
                }
            }
        } else if (v.getId() == R.id.iv_confirm_photo) {
            // photoHandler closes this dialog once saveCapturedPhoto has returned and message 200
            // arrives.
            loadingDialog.showMessage("Loading...");
            //开启子线程处理数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveCapturedPhoto(CameraActivity.this);
                    //发送结果消息
                    Message msg = new Message();
                    msg.what = 200;
                    photoHandler.sendMessage(msg);
                }
            }).start();
        } else if (v.getId() == R.id.iv_afresh_photo) {
            // Android's camera stops the preview after takePicture, so retake restarts it.
            // Clearing the bytes and capturing lets the take button and touch focus work again.
            confirmPhotoButton.setVisibility(View.INVISIBLE);
            afreshPhotoView.setVisibility(View.INVISIBLE);
            //重新开始预览
            camera.startPreview();
            pictureData = null;
            capturing = false;
        }
    }

    /**
     * 携带图片的路径跳转页面
     **/
    public final void startActivityWithImage(Class<?> clazz, String path) {
        // Target screens read the path from the imgPath extra, as AgeingShutterActivity does.
        Intent intent = new Intent();
        intent.putExtra("imgPath", path);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //根据手势的变化，做出相关的反应
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While a focus run or its timeout is pending, further touches get only the default
            // handling.
            if (focusing) {
                return super.onTouchEvent(event);
            }
            //手指的xy坐标值
            float x = event.getX();
            float y = event.getY();
            // Set even when camera is null or a capture is held. In that case no focus starts, and
            // only the timeout task below clears the flag.
            focusing = true;
            //自动聚焦
            if (camera != null && !capturing) {
                //以触摸点为中心的聚焦框
                focusView.focusRect = new Rect((int) (x - 100.0F), (int) (y - 100.0F), (int) (x + 100.0F), (int) (y + 100.0F));
                //将屏幕坐标换算为相机的-1000~1000坐标
                int left = focusView.focusRect.left * 2000
                        / ((WindowManager) focusView.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 1000;
                int top = focusView.focusRect.top * 2000
                        / ((WindowManager) focusView.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - 1000;
                int right = focusView.focusRect.right * 2000
                        / ((WindowManager) focusView.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 1000;
                int bottom = focusView.focusRect.bottom * 2000
                        / ((WindowManager) focusView.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - 1000;
                // Example on a 1080-wide screen: a tap at x = 540 gives a box from 440 to 640,
                // mapped to 440*2000/1080-1000 = -186 and 640*2000/1080-1000 = 185. A tap at x =
                // 50 gives -50*2000/1080 = -92 after truncation, so left = -1092, which is clamped
                // here to -1000.
                int areaLeft = left < -1000 ? -1000 : left;
                int areaTop = top < -1000 ? -1000 : top;
                int areaRight = right > 1000 ? 1000 : right;
                int areaBottom = bottom > 1000 ? 1000 : bottom;
                Rect focusArea = new Rect(areaLeft, areaTop, areaRight, areaBottom);
                // Skipped while the overlay still reports a focus in progress, but the rectangle
                // set above is still redrawn below.
                if (camera != null && !focusView.focusing) {
                    try {
                        ArrayList<Camera.Area> areas = new ArrayList<>();
                        // 1000 is the largest weight Camera.Area accepts. With a single area, the
                        // weight has nothing to compete with.
                        areas.add(new Camera.Area(focusArea, 1000));
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFocusAreas(areas);
                        parameters.setMeteringAreas(areas);
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        // Any focus run still in progress is cancelled before the new areas and
                        // auto mode are applied. autoFocus then reports to autoFocusCallback.
                        camera.cancelAutoFocus();
                        camera.setParameters(parameters);
                        camera.autoFocus(autoFocusCallback);
                        focusView.focusing = true;
                    } catch (Exception e) {
                        // A failure to set parameters or to start focus is only logged. focusing
                        // then stays set until the timeout task clears it.
                        Log.e("\u8bbe\u7f6e\u76f8\u673a\u53c2\u6570\u5f02\u5e38", e.getMessage());
                    }
                }
                //重绘焦点
                focusView.postInvalidate();
            }
            //设置聚焦超时任务
            focusTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CameraActivity.this, "Auto focus timeout, please adjust the appropriate position to shoot!", Toast.LENGTH_SHORT).show();
                    //重置聚焦状态
                    focusing = false;
                    focusView.setFocusing(false);
                    focusView.focusRect = null;
                    //重绘焦点
                    focusView.postInvalidate();
                }
            };
            // 3000 ms after the touch, the timeout toast appears and the focus state resets,
            // unless autoFocusCallback has removed this task first.
            focusHandler.postDelayed(focusTimeoutTask, 3000);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        // Each resume opens the camera again with this id and builds a new preview and overlay,
        // whichever camera the switch button chose before the pause.
        super.onResume();
        //获取相机对象
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraPreview cameraPreview = new CameraPreview(this, camera);
        focusView = new FocusView(this);
        // The views of the camera released in onPause go before the new ones come.
        previewLayout.removeAllViews();
        //预览界面
        previewLayout.addView(cameraPreview);
        //聚焦View
        previewLayout.addView(focusView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A camera can be held by only one client: it is released here and opened again in onResume.
        camera.release();
        // camera stays null from here until onResume opens it again.
        camera = null;
    }

    /**
     * 处理结果消息
     */
    public Handler photoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only message 200 is handled; the confirm thread sends it after saveCapturedPhoto
            // returns.
            if (msg.what == 200) {
                loadingDialog.dismissDialog();
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    });

    @Override
    public boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public boolean isDarkStatusBarText() {
        return false;
    }
}
