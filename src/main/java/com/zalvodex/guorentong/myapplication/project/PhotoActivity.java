/*
 * Shows one full-screen image in a PhotoView, either loaded from a URL through ImageLoader or
 * decoded from a string into bitmap bytes. The static starters put the path, a type and an
 * optional clear-cache flag into the Intent. onCreate reads them, clears the image caches if
 * asked, and displays the image. Tapping the photo closes the activity with a fade, a long press
 * opens PhotoActionMenu for the same path, and the menu is released in onDestroy.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.util.Base64;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.photoView.PhotoView;

import gesture.OnPhotoLongPressListener;

import menu.PhotoActionMenu;

import imageload.ImageLoadListener;

import app.util.CommonUtils;

public class PhotoActivity extends BaseLoadingActivity {
    public PhotoView photoView;
    public String photoPath;
    /**
     * When true, onCreate clears the memory and disk caches before loading and passes the flag on
     * to loadImage.
     */
    public boolean clearFlag = false;
    public int photoType;

    /**
     * Values for the type extra. Any other value skips both loading branches, so the view stays
     * empty.
     */
    public static final int TYPE_BYTES = 1;
    public static final int TYPE_URL = 2;

    /**
     * URL mode with clearFlag left false.
     */
    public static void startUrl(Context context, String photoUrl) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photoUrl);
        intent.putExtra("type", TYPE_URL);
        context.startActivity(intent);
    }

    public static void startWithClearFlag(Context context, String photoPath, boolean isClearFlag) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photoPath);
        intent.putExtra("isClearFlag", isClearFlag);
        intent.putExtra("type", TYPE_URL);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, String photoPath, boolean isClearFlag, int type) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photoPath);
        intent.putExtra("isClearFlag", isClearFlag);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        setImageCacheEnabled(false);
        photoView = (PhotoView)findViewById(com.zalvodex.guorentong.myapplication.R.id.pv);
        rootLayout.setBackgroundColor(getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.black));
        swipeRefreshLayout.setEnabled(false);
        settingTopLayout.setVisibility(View.GONE);
        photoPath = getIntent().getStringExtra("photo");
        // Defaults to TYPE_URL, so an intent without a type loads by URL.
        photoType = getIntent().getIntExtra("type", TYPE_URL);
        clearFlag = getIntent().getBooleanExtra("isClearFlag", false);

        if(clearFlag){
            // The dialog shown here is later dismissed by the load listener in URL mode or right
            // away in bytes mode.
            showLoadingDialog();
            ImageLoader.getInstance().clearMemoryCache(this);
            ImageLoader.getInstance().clearDiskCache(this);
        }

        if(photoType == TYPE_URL) {
            ImageLoader.getInstance().loadImage(this, photoPath, photoView, com.zalvodex.guorentong.myapplication.R.drawable.bg_default_common, clearFlag, new ImageLoadListener() {
                @Override
                public void onLoadStarted(String uri, ImageView view) {
                    showLoadingDialog();
                }

                @Override
                public void onLoadSuccess(String imageUriOrApkPathGot, Drawable drawableGot, ImageView imageView) {
                    dismissLoadingDialog();
                }

                @Override
                public void onLoadFailed(String imageUriGotFailed, ImageView imageView, Exception exc) {
                    dismissLoadingDialog();
                    CommonUtils.showToast(PhotoActivity.this, "图片加载失败");
                }
            });
        }else if(photoType == TYPE_BYTES){
            // The dialog is dismissed first because no asynchronous load follows. In this mode
            // photoPath holds encoded text that ByteDecoder turns into the image bytes.
            dismissLoadingDialog();
            byte[] bytes = Base64.decode(photoPath, Base64.DEFAULT);
            // Decodes the whole array, from offset 0 for bytes.length bytes.
            photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes , 0 , bytes.length));
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        photoView.getAttacher().setOnLongPressListener(new OnPhotoLongPressListener() {
            @Override
            public boolean onLongPress(View view, MotionEvent event) {
                view.performHapticFeedback(0);
                // The menu receives the same photoPath that was displayed, whichever type it was
                // loaded as.
                PhotoActionMenu.with(PhotoActivity.this).show(photoView, photoPath);
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish runs first, then overridePendingTransition swaps the default close animation for
        // a fade; back presses and taps both come here.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // PhotoActionMenu.with is called with this activity on every long press, and release is
        // called once when the activity goes away.
        PhotoActionMenu.release();
    }

    @Override
    public int getContentLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.activity_photo;
    }
}
