/*
 * Home screen that lists features in a banner, a recently used row read from the database and a
 * one-column grid. A tap in any of them calls handleFunctionClick with the tapped position, which
 * records it as functionType, demands a subscription for paid types and opens the photo-source
 * sheet. A picked image comes back through onActivityResult and is scaled on a worker thread into
 * the external cache. resultHandler then opens the screen that matches functionType with the new
 * path. Storage and camera permissions are requested on start.
 */
package com.briredex.magicphoto;

import app.util.ImageUtils;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BannerAdapter;
import app.adapter.FunctionAdapter;
import app.adapter.RecentAdapter;
import app.base.BaseActivity;
import app.db.DatabaseHelper;
import app.dialog.ChoosePhotoDialog;
import app.dialog.SubscribeDialog;
import app.listener.ItemClickListener;

import com.briredex.magicphoto.activity.AgeingShutterActivity;
import com.briredex.magicphoto.activity.GenderChallengeActivity;
import com.briredex.magicphoto.activity.MagicAlbumActivity;
import com.briredex.magicphoto.activity.MagicFaceActivity;
import com.briredex.magicphoto.banner.BannerLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Main screen. It shows all the features and the recently used ones.
 *
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled with all three permission names only when at least one is missing, then passed to
     * requestPermissions.
     */
    public List<String> permissions = new ArrayList<>();
    /**
     * Kept so that a granted request can dismiss the explanation dialog.
     */
    public AlertDialog permissionDialog = null;
    /**
     * Set by handleFunctionClick before a photo is chosen and read later by resultHandler to pick
     * the target screen; values 0 to 3 map to screens, and other values open nothing.
     */
    public int functionType;
    /**
     * Written twice: first with the picked image's path, then, on the worker thread, with the
     * resized copy's path.
     */
    public String imagePath;
    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        BannerLayout recyclerView = findViewById(R.id.recycler);
        BannerAdapter bannerAdapter = new BannerAdapter();
        bannerAdapter.listener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleFunctionClick(MainActivity.this, position);
            }
        };
        recyclerView.setAdapter(bannerAdapter);

        //DB
        RecyclerView rv_recent = findViewById(R.id.rv_recent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_recent.setLayoutManager(layoutManager);
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Integer> recents = new ArrayList<>();
        // The distinct query covers both _id and featuresId, so a feature used several times still
        // yields one row per use; the set below removes those repeats.
        Cursor cursor = db.query(true, "FeaturesList",
                new String[]{"_id", "featuresId"}, null, null, null, null,
                null, null);
        while(cursor.moveToNext()){
            recents.add(cursor.getInt(cursor.getColumnIndexOrThrow("featuresId")));
        }
        cursor.close();
        db.close();
        if(recents.size()==0){
            findViewById(R.id.tv_recent).setVisibility(View.GONE);
            rv_recent.setVisibility(View.GONE);
        }else{
            //Removes the duplicates.
            Set<Integer> set = new HashSet<>(recents);
            // Rebuilding the list from a HashSet keeps one of each id but drops the database
            // order, which now follows the set's iteration.
            recents.clear();
            recents.addAll(set);
            RecentAdapter recentAdapter = new RecentAdapter(recents);
            recentAdapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    handleFunctionClick(MainActivity.this, position);
                }
            };
            rv_recent.setAdapter(recentAdapter);
        }

        RecyclerView rv_all_functions = findViewById(R.id.rv_all_functions);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rv_all_functions.setLayoutManager(manager);
        FunctionAdapter functionAdapter = new FunctionAdapter(this);
        rv_all_functions.setAdapter(functionAdapter);
        functionAdapter.listener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleFunctionClick(MainActivity.this, position);
            }
        };
        boolean permitted = true;
        // If any one of the three is missing, all three are requested together, including those
        // already granted.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            permitted = false;
        }
        if(!permitted){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("The following permissions are required to use the software, please grant it, otherwise it will not run normally.");
            // Cancel closes the screen with a toast, the same outcome as a refused request.
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                Toast.makeText(this, "Photo permission denied", Toast.LENGTH_LONG).show();
                MainActivity.this.finish();
            });
            builder.setPositiveButton("OK", (dialog, which) -> {
                if(!permissions.isEmpty()){
                    // Request code 100 is the code that onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            permissionDialog = dialog;
        }
    }

    public final boolean checkSubscription(){

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        boolean isBuy = sharedPreferences.getBoolean("isBuy", false);
        if (!isBuy) {
            // The dialog shows itself from its constructor, so this call only needs to construct
            // it.
            new SubscribeDialog(this);
            return false;
        }
        return true;
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity,
     * which is the main thread. The worker thread in onActivityResult posts 200 for a saved copy
     * and 500 on failure.
     */
    public Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 200){
                // Code 200 with a path maps functionType to a screen; for example, functionType 2
                // opens GenderChallengeActivity with the resized image. A null path does nothing.
                if(imagePath!=null){
                    Class targetActivity = null;
                    switch(functionType){
                        case 0:
                            targetActivity = MagicFaceActivity.class;
                            break;

                        case 1:
                            targetActivity = MagicAlbumActivity.class;
                            break;

                        case 2:
                            targetActivity = GenderChallengeActivity.class;
                            break;

                        case 3:
                            targetActivity = AgeingShutterActivity.class;
                            break;

                        default:
                            return false;
                    }
                    startTargetActivity(MainActivity.this, targetActivity, imagePath);
                }
            }
            else{
                // Any code other than 200, including 500, shows the failure toast.
                Toast.makeText(MainActivity.this,"Image processing failed!", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    //Handles the function click.
    public static void handleFunctionClick(MainActivity activity, int position) {
        // Position 4 never reaches the photo sheet: subscribers see a not-ready toast, and others
        // get the subscription dialog from checkSubscription.
        if(position == 4){
            if(activity.checkSubscription())
                Toast.makeText(activity, "The function is under development!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Recorded before the subscription check, so it is set even when the check stops the flow.
        activity.functionType = position;
        //Check the subscription status: only subscribers go on to the photo sheet.
        if(position!=0 && position!=1 && !activity.checkSubscription()){
            return;
        }
        // Positions 0 and 1 get here without any check. For example, position 3 with isBuy false
        // stops above at the subscription dialog, and with isBuy true it opens this sheet with
        // feature type 3.
        new ChoosePhotoDialog(activity, position);
    }

    public static void startTargetActivity(MainActivity activity, Class targetActivity, String imagePath){
        Intent intent = new Intent();
        intent.putExtra("imgPath",imagePath);
        intent.setClass(activity, targetActivity);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // Only request code 0 is handled, and resultCode is not read, so only a null data
            // intent is skipped.
            case 0:
                if(data!=null){
                    imagePath = ImageUtils.getImagePath(this, data.getData());

                    // Decoding and rescaling run off the main thread, and the outcome is sent to
                    // resultHandler as a message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try (FileInputStream in = new FileInputStream(imagePath)) {
                                Bitmap rawImg = BitmapFactory.decodeStream(in);
                                // Named from the current time in milliseconds inside the external
                                // cache directory, so each pick writes a new file.
                                final String resizedImgPath = getExternalCacheDir()+ File.separator+System.currentTimeMillis()+"temp.jpg";
                                boolean result = ImageUtils.saveScaledBitmap(rawImg, new File(resizedImgPath),2);
                                Message msg = new Message();
                                if(result){
                                    // imagePath is replaced before the message is sent, so the
                                    // handler reads the resized file's path.
                                    imagePath = resizedImgPath;
                                    msg.what = 200;
                                }else{
                                    msg.what = 500;
                                }
                                resultHandler.sendMessage(msg);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An open or read failure posts code 500, which shows the failure
                                // toast.
                                resultHandler.sendEmptyMessage(500);
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result is checked. With the list built in initView, that is
                // READ_EXTERNAL_STORAGE.
                if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    // A grant closes the explanation dialog. A refusal, or an empty result from an
                    // interrupted request, closes the screen.
                    permissionDialog.dismiss();
                }else{
                    Toast.makeText(this, "Photo permission denied", Toast.LENGTH_LONG).show();
                    MainActivity.this.finish();
                }
                break;
        }
    }
}
