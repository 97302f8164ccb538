/*
 * Shows and edits the signed-in user's profile: avatar, user name, display name and phone. Each
 * onStart fills the views from the locally stored User singleton. A member-info request is sent
 * only when all four stored values are empty. Picking a photo sets the shared uploading flag and
 * imagePath and shows the upload dialog. It then runs a storage-permission check, decodes the
 * image and uploads it as Base64. A successful upload triggers a member-info refetch, which
 * refreshes the views, the cached User and storage, and posts an update event. The uploading flag
 * blocks a second pick until the upload ends, fails or is refused.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.ResponseParser;
import app.util.LogUtils2;
import app.util.ConfirmDialog;
import app.util.CommonUtils;
import app.util.UrlConfig;
import app.util.EventBusUtils;

/**
 * 个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views below are dereferenced in initView, so they must already be bound when onCreate
     * calls it.
     */
    @BindView(R.id.title_back)
    public View back_View;

    @BindView(R.id.signout_login)
    public Button signout_loginButton;

    @BindView(R.id.image_click_layout)
    public View imageClickLayout;

    @BindView(R.id.name_click_layout)
    public View nameClickLayout;

    @BindView(R.id.mine_pic)
    public CircleImageView circleImageView;

    @BindView(R.id.username_value)
    public TextView userNameTextView;

    @BindView(R.id.name_textview_value)
    public TextView nameTextView;

    @BindView(R.id.telephone_textview_value)
    public TextView telephoneTextView;

    /**
     * Not bound by annotation; initView looks it up by id and moves it below the status bar.
     */
    public RelativeLayout topLoginLayout;

    /**
     * 存储权限请求
     */
    public PermissionRequester permissionHelper;

    /**
     * A single dialog instance is shown for the whole upload flow and dismissed by
     * deleteFileAndDismissDialog.
     */
    public ImageUploadingDialogFragment uploadingDialog;
    /**
     * Set when a photo comes back and cleared when the upload succeeds or fails, permission is
     * refused, or the explanation dialog is dismissed without asking. While it is true, onClick
     * refuses to open the photo picker again.
     */
    public boolean uploading = false;
    /**
     * Decoded from imagePath just before the upload. If decoding returns null, the request is
     * still posted, but without a base64String parameter.
     */
    public Bitmap bitmap = null;
    /**
     * Path returned by SelectPhotoActivity in the "path" extra. The file at this path is deleted
     * once the upload flow ends, whatever the outcome.
     */
    public String imagePath = "";

    /**
     * 初始化加载页面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which needs context to read the status bar height. Every
        // User and UrlConfig call below also takes this context.
        context = this;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.personalinformation_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just creation, so returning from another screen shows whatever
        // was stored meanwhile.
        loadLocalUserInfo();
    }

    /**
     * 加载本地存储的用户基本信息
     */
    private void loadLocalUserInfo() {
        User user = User.getInstance();
        String logoImage = user.getLogoImage(context);
        String name = user.getName(context);
        String nickName = user.getNickName(context);
        String mobilePhone = user.getMobile(context);
        // Any single non-empty value counts as local data. For example, if only a mobile number is
        // stored, this branch runs, the avatar loader gets an empty logoImage, and no remote fetch
        // happens. Only when all four values are empty does loadUserInfo run.
        if (!TextUtils.isEmpty(logoImage) || !TextUtils.isEmpty(name) || !TextUtils.isEmpty(nickName) ||
                !TextUtils.isEmpty(mobilePhone)) {
            ImageLoader.getInstance().loadImage(PersonalInformationActivity.this, logoImage, circleImageView, 4);
            userNameTextView.setText(name);
            // The display-name field prefers the nickname and falls back to the user name.
            if (!TextUtils.isEmpty(nickName)) {
                nameTextView.setText(nickName);
            } else {
                nameTextView.setText(name);
            }
            // The phone is shown only when the stored mobile state equals "0". Otherwise the field
            // keeps its previous text.
            if (CommonUtils.isEqual("0", user.getMobileState(context))) {
                telephoneTextView.setText(mobilePhone);
            }
        } else {
            loadUserInfo();
        }
    }

    private void initView() {
        topLoginLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        // Adds a top margin equal to the status bar height, so the top bar sits below the status
        // bar instead of under it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLoginLayout.getLayoutParams();
        params.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        topLoginLayout.setLayoutParams(params);
        // A default head image is shown until onStart loads the stored or remote avatar.
        ImageLoader.getInstance().loadDrawable(this, R.drawable.wechat_default_head, circleImageView);
        // All four rows route to onClick, which switches on the view id.
        back_View.setOnClickListener(this);
        signout_loginButton.setOnClickListener(this);
        imageClickLayout.setOnClickListener(this);
        nameClickLayout.setOnClickListener(this);

    }

    /**
     * 远程加载用户信息
     */
    private void loadUserInfo() {
        // The request has no parameters; the user is identified only by the u-token header.
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getMemInfoUrl(context), requestParams, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseByte) {
                // The response can arrive after the activity has finished. Returning here keeps
                // the handler from touching views that are being torn down.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The body is decoded with the platform default charset.
                    String content = new String(responseByte);
                    MemInfoResponseBean responseBean = JsonParser.fromJson(content, MemInfoResponseBean.class);
                    // A null bean or null data leaves the views as they are. Any exception below,
                    // from parsing or from a view update, is printed and swallowed, so updates
                    // already applied remain.
                    if (responseBean != null) {
                        MemInfoResponseData data = responseBean.getData();
                        if (data != null) {
                            MemInfoVo memInfoVo = data.getMemInfoVo();
                            String logoImage = memInfoVo.getLogoImage();
                            String name = memInfoVo.getName();
                            String nickname = memInfoVo.getNickname();
                            String realName = memInfoVo.getRealName();
                            String mobile = memInfoVo.getMobile();

                            // Each view changes only when the server value is non-empty, except
                            // the display name. An empty nickname falls back to name even when
                            // name is empty too; for example, nickname "" and name "" clear the
                            // display field.
                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().loadImage(PersonalInformationActivity.this, logoImage, circleImageView, 3);
                            }
                            if (!TextUtils.isEmpty(name)) {
                                userNameTextView.setText(name);
                            }
                            if (!TextUtils.isEmpty(nickname)) {
                                nameTextView.setText(nickname);
                            } else {
                                nameTextView.setText(name);
                            }
                            if (!TextUtils.isEmpty(mobile)) {
                                telephoneTextView.setText(mobile);
                            }

                            //更新内存缓存数据
                            User user = User.getInstance();
                            // The in-memory singleton is updated first. Event code 7 then carries
                            // it to listeners, and storeUserDetail persists the same values,
                            // including realName.
                            user.setId(memInfoVo.getId());
                            user.setLogoImage(logoImage);
                            user.setMobile(mobile);
                            user.setName(name);
                            user.setRealName(memInfoVo.getRealName());
                            user.setNickName(nickname);
                            //发送用户信息更新事件
                            EventBusUtils.postEvent(new EventMessage<User>(7, user));

                            //更新存储的信息
                            User.getInstance().storeUserDetail(context, logoImage, name, nickname,
                                    realName, mobile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, byte[] responseByte, Throwable error) {
                // A failure only logs the body. No view or upload state changes here.
                try {
                    final String content = new String(responseByte);
                    LogUtils2.e("remoteAttestState", "onFailure---" + content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private DisplayImageOptions buildStubDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.bg_default_common)
                .showImageForEmptyUri(R.drawable.bg_default_common).showImageOnFail(R.drawable.bg_default_common).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private DisplayImageOptions buildDefaultDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * 远程加载用户详细信息
     */
    private void loadRemoteUserInfo() {
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getPersonDetailUrl(context), requestParams, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseByte) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String content = new String(responseByte);
                    if (!TextUtils.isEmpty(content)) {
                        User user = ResponseParser.parseUser(content);
                        if (user != null) {
                            final String logoImage = user.getLogoImage();
                            final String name = user.getName();
                            final String nickName = user.getNickName();
                            final String mobilePhone = user.getMobile();
                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().loadImage(PersonalInformationActivity.this, logoImage, circleImageView, 3);
                            }

                            if (!TextUtils.isEmpty(name)) {
                                userNameTextView.setText(name);
                            }

                            if (!TextUtils.isEmpty(nickName)) {
                                nameTextView.setText(nickName);
                            }

                            if (!TextUtils.isEmpty(mobilePhone)) {
                                telephoneTextView.setText(mobilePhone);
                            }

                            //发送用户信息更新事件
                            EventBusUtils.postEvent(new EventMessage<User>(7, user));
                            //存储用户信息
                            user.storeUserDetail(context, logoImage, name, nickName,
                                    mobilePhone);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, byte[] responseByte, Throwable error) {
                try {
                    final String content = new String(responseByte);
                    LogUtils2.e("PersonalInformationActivity", "onFailure-----" + content);
                } catch (Exception e) {
                    LogUtils2.e("PersonalInformationActivity", "onFailure-----" + e.getMessage());
                }

            }
        });
    }

    /**
     * 退出登录
     */
    private void signOutRemote() {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getSignOutPersonUrl(context), null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseByte) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    final String content = new String(responseByte);
                    if (!"".equals(content)) {
                        final JSONObject jsonObject = new JSONObject(content);
                        if (!jsonObject.isNull("success")) {
                            final boolean success = jsonObject.getBoolean("success");
                            if (success) {

                                //调用退出配置
                                User.getInstance().signOutPerson(PersonalInformationActivity.this, -1);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, byte[] responseByte, Throwable error) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. Uploading is set and the dialog shown before
        // the permission check, so the click guard already holds while a permission prompt is on
        // screen.
        if (resultCode == SelectPhotoActivity.RESULT_CODE_PHOTO) {
            uploading = true;
            showUploadingDialog();
            imagePath = data.getStringExtra("path");
            checkStoragePermission();
        } else if (resultCode == 9) { //修改了名称
            // Refetches from the server rather than local storage, so the name saved in
            // UpdateNameActivity appears here.
            loadUserInfo();
        }
    }

    private void showUploadingDialog() {
        // Looks up an instance already attached under TAG before creating one, and the isAdded
        // check keeps the same fragment from being shown twice.
        uploadingDialog = (ImageUploadingDialogFragment) getSupportFragmentManager().findFragmentByTag(
                ImageUploadingDialogFragment.TAG);
        if (uploadingDialog == null) {
            uploadingDialog = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading);
        }

        if (!uploadingDialog.isAdded()) {
            uploadingDialog.show(getSupportFragmentManager(), ImageUploadingDialogFragment.TAG);
        }
    }

    /**
     * The file is deleted at once, but the dialog is dismissed only after 800 ms. A message just
     * set by showResMessage or showTextMessage therefore stays visible that long. The dialog is
     * then reset to the uploading text for the next upload.
     */
    public void deleteFileAndDismissDialog(String imagePath) {
        File compressFile = null;
        if (!TextUtils.isEmpty(imagePath)) {
            compressFile = new File(imagePath);
        }
        if (compressFile != null && compressFile.exists()) {
            compressFile.delete();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadingDialog.dismiss();
                uploadingDialog.showProgress(R.string.mine_pic_uploading);
            }
        }, 800);
    }

    private void checkStoragePermission() {
        // Below API 23, storage permissions are granted at install time, so the image loads
        // directly. From API 23 on, even when both permissions are already granted, loading still
        // goes through the requester's callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionHelper = new PermissionRequester(this);
            if (permissionHelper.isGranted("android.permission.READ_EXTERNAL_STORAGE") &&
                    permissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                requestStoragePermission();
            } else {
                // Cancelling the explanation ends the upload state, as a denial does.
                final boolean[] asked = {false};
                ConfirmDialog.show(PersonalInformationActivity.this, getString(R.string.storage_permission_description),
                        getString(R.string.storage_permissions_description), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                asked[0] = true;
                                requestStoragePermission();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!asked[0]) {
                                    uploading = false;
                                    deleteFileAndDismissDialog(imagePath);
                                }
                            }
                        });
            }

        } else {
            loadSelectedImage();
        }
    }

    private void requestStoragePermission() {
        // Requests both permissions together and receives one Boolean for the pair. On the error
        // path, uploading stays true and the dialog stays shown.
        permissionHelper.request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                // A denial shows a toast pointing to system settings and ends the upload state. An
                // error is only logged.
                if (granted) {
                    loadSelectedImage();
                } else {
                    CommonUtils.showToast(PersonalInformationActivity.this, getResources().getString(R.string.system_setting_open_permission));
                    uploading = false;
                    deleteFileAndDismissDialog(imagePath);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils2.e("PreviewClockInDialogFragment", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * 加载上传选择的图片
     */
    private void loadSelectedImage() {
        // decodeFile returns null for a missing or undecodable file, and uploadAvatar then sends
        // the request without an image.
        bitmap = BitmapFactory.decodeFile(imagePath, null);
        uploadAvatar();
    }

    /**
     * 上传图片
     */
    private void uploadAvatar() {
        RequestParams requestParams = new RequestParams();
        // The bitmap is re-encoded as PNG, which is lossless, so the quality value 100 does not
        // change the output. It is then Base64-encoded with DEFAULT flags, which insert line
        // breaks, and sent as the form field base64String. An encoding failure is printed and the
        // request is still posted.
        if(bitmap!= null){
            try {
                ByteArrayOutputStream dos =new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG,100,dos);
                dos.close();
                byte[]   byteArray =   dos.toByteArray();
                String base64= Base64.encodeToString(byteArray,0,byteArray.length,    Base64.DEFAULT);
                requestParams.add("base64String",base64);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        // The shared httpClient gets the same u-token header before each request this activity
        // makes.
        httpClient.post(UrlConfig.getInstance().getUpdateHeadImageUrl(context), requestParams, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseByte) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String content = new String(responseByte);
                    // A true "success" refetches member info so the new avatar appears. A missing
                    // "success" shows the failure message. A false value shows nothing. In each
                    // case the file is deleted, the dialog is dismissed after the delay, and
                    // uploading is cleared.
                    if (!TextUtils.isEmpty(content)) {
                        final JSONObject jsonObject = new JSONObject(content);
                        if (!jsonObject.isNull("success")) {
                            final boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                loadUserInfo();
                            }
                        } else {
                            uploadingDialog.showResMessage(R.string.mine_pic_fail);
                        }
                    }
                    deleteFileAndDismissDialog(imagePath);
                    uploading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    uploading = false;
                    deleteFileAndDismissDialog(imagePath);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, byte[] responseByte, Throwable error) {
                // A network failure shows the error text in the dialog, where it stays for the 800
                // ms delay before dismissal.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                uploading = false;
                uploadingDialog.showTextMessage(error.getMessage());
                deleteFileAndDismissDialog(imagePath);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is dropped but still reported to the tracker. Every exit path calls
        // trackViewOnClick exactly once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.signout_login:// 退出登录
                // Signs out locally through the User singleton; no server request is sent from
                // here.
                User.getInstance().signOutPerson(PersonalInformationActivity.this, -1);
                break;
            case R.id.image_click_layout:
                // A second pick during an upload is refused with a toast, so imagePath cannot be
                // replaced mid-upload.
                if (uploading) {
                    CommonUtils.showToast(PersonalInformationActivity.this, getString(R.string.mine_file_uploading));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Request code 1 is sent, but onActivityResult recognises the photo by its result
                // code SelectPhotoActivity.RESULT_CODE_PHOTO.
                startActivityForResult(new Intent(PersonalInformationActivity.this, SelectPhotoActivity.class), 1);
                break;
            case R.id.name_click_layout: //修改用户的名字
                Intent intent = new Intent(context, UpdateNameActivity.class);
                // The current display name is passed so the edit screen can start from it.
                intent.putExtra("updateName", nameTextView.getText().toString());
                // Request code 9 matches the result code 9 that onActivityResult treats as a
                // changed name.
                startActivityForResult(intent, 9);
                break;
            default:break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 111 is handled here, and only the first grant result is checked. Other
        // codes go to the superclass.
        if (requestCode != 111) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSelectedImage();
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.request_sdcard));
        }
    }

}
