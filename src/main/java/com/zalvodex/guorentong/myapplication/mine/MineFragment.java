/*
 * Shows the signed-in user's profile page: avatar, display name, a real-name verification badge,
 * and rows that open other screens. ButterKnife binds the views in onCreateView, and
 * onActivityCreated stores the context and wires the row clicks. Every onResume calls refreshData,
 * which requests member info with the u-token header; the response fills the avatar, name and
 * badge and saves the details on the User singleton. attestState links that response to the
 * certification row's click handler. The class is marked @BindEventBus, and onEvent refreshes the
 * avatar and name when a type 7 event carries a User.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.login.FixPasswordActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.ResponseParser;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.UrlConfig;

@BindEventBus
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This is the host activity, set in onActivityCreated. Click handling and the response
     * handlers use it, so they depend on that call having happened.
     */
    public Context context;
    public static final String TAG = "MineFragment";

    @BindView(R.id.mine_pic)
    public CircleImageView minePic;
    @BindView(R.id.nameTextview)
    public TextView nameTextview;
    @BindView(R.id.person_data)
    public TextView personData;
    @BindView(R.id.iv_person_data)
    public ImageView ivPersonData;
    @BindView(R.id.rl_person_data)
    public RelativeLayout rlPersonData;
    /**
     * Holds the ButterKnife binding made in onCreateView, which is released in onDestroyView.
     */
    public Unbinder unbinder;

    @BindView(R.id.update_password)
    public TextView updatePassword;
    @BindView(R.id.iv_update_password)
    public ImageView ivUpdatePassword;
    @BindView(R.id.rl_update_password)
    public RelativeLayout rlUpdatePassword;

    @BindView(R.id.my_cache)
    public TextView myCache;
    @BindView(R.id.iv_my_cache)
    public ImageView ivMyCache;
    @BindView(R.id.rl_my_cache)
    public RelativeLayout rlMyCache;

    @BindView(R.id.study_record)
    public TextView studyRecord;
    @BindView(R.id.iv_study_record)
    public ImageView ivStudyRecord;
    @BindView(R.id.rl_study_record)
    public RelativeLayout rlStudyRecord;

    @BindView(R.id.message_center)
    public TextView messageCenter;
    @BindView(R.id.iv_message_center)
    public ImageView ivMessageCenter;
    @BindView(R.id.rl_message_center)
    public RelativeLayout rlMessageCenter;


    @BindView(R.id.common_question)
    public TextView commonQuestion;
    @BindView(R.id.iv_common_question)
    public ImageView ivCommonQuestion;
    @BindView(R.id.rl_common_question)
    public RelativeLayout rlCommonQuestion;

    @BindView(R.id.setting_textview)
    public TextView settingTextview;
    @BindView(R.id.iv_setting_textview)
    public ImageView ivSettingTextview;
    @BindView(R.id.rl_setting_textview)
    public RelativeLayout rlSettingTextview;

    @BindView(R.id.rl_account_order)
    public RelativeLayout rlAccountOrder;

    @BindView(R.id.iv_account_order)
    public ImageView ivAccountOrder;

    @BindView(R.id.tv_account_order)
    public TextView tvAccountOrder;

    @BindView(R.id.rl_certification_textview)
    public RelativeLayout rlCertificationTextview;

    @BindView(R.id.tv_certification_state)
    public TextView tvCertificationState;

    /**
     * Starts at 0 until a member-info response arrives. A value of 0 hides the badge and makes the
     * certification row do nothing; any other value shows the badge and a toast.
     */
    public int attestState = 0;
    public LinearLayout mineLayout;

    /**
     * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Images are cached in memory and on
     * disk, and the default drawable replaces an empty URI or a failed load.
     */
    private DisplayImageOptions buildAvatarOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Same as buildAvatarOptions, except that the default drawable is also shown as a stub while
     * the image loads.
     */
    private DisplayImageOptions buildAvatarStubOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.bg_default_common)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    /**
     * Called from onResume, so member info is requested again every time the fragment resumes.
     */
    private void refreshData() {

        fetchMemInfo();//调用会员信息接口

    }

    private void initMineViews() {
        // rootView comes from BaseFragment. The cast requires ll_mine's parent to be a
        // FrameLayout, and the status-bar margin keeps the content below the status bar.
        mineLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mineLayout
                .getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        mineLayout.setLayoutParams(layoutParams);
        // This placeholder stays in place until a response supplies a non-empty avatar URL.
        ImageLoader.getInstance().loadDrawable(getContext(), R.drawable.wechat_default_head, minePic);
        rlPersonData.setOnClickListener(this);
        rlUpdatePassword.setOnClickListener(this);
        rlMyCache.setOnClickListener(this);
        rlStudyRecord.setOnClickListener(this);
        rlMessageCenter.setOnClickListener(this);
        rlCommonQuestion.setOnClickListener(this);
        rlSettingTextview.setOnClickListener(this);
        rlAccountOrder.setOnClickListener(this);
        // Every row routes to onClick. Rows with no matching case there are only tracked.
        rlCertificationTextview.setOnClickListener(this);
    }

    /**
     * 调用【用户信息详情】接口
     */
    private void fetchUserInfo() {
        RequestParams params = new RequestParams();
        // The token is read fresh on each call and set on the shared client rather than on this
        // one request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getPersonDetailUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The response arrives asynchronously. If the fragment is no longer attached,
                    // the views and context are not touched.
                    if (!isAdded()) {
                        return;
                    }
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String response = new String(responseBody);
                    if (!TextUtils.isEmpty(response)) {
                        User user = ResponseParser.parseUser(response);
                        if (user != null) {
                            String realName = user.getName();
                            String avatar = user.getLogoImage();
                            String nickName = user.getNickName();
                            String mobile = user.getMobile();
                            // Empty values leave the current avatar and name untouched, but all
                            // values are still stored below.
                            if (!TextUtils.isEmpty(avatar)) {
                                ImageLoader.getInstance().loadImage(MineFragment.this, avatar, minePic, 4);
                            }
                            if (!TextUtils.isEmpty(realName)) {
                                nameTextview.setText(realName);
                            }
                            user.storeUserDetail(context, avatar, realName, nickName, mobile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    //会员信息接口
    private void fetchMemInfo() {
        RequestParams params = new RequestParams();

        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getMemInfoUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // If responseBody is null, the String constructor throws, and the catch below
                    // absorbs it.
                    LogUtils2.e("remoteAttestState", "onFailure---" + new String(responseBody));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    String response = new String(responseBody);
                    MemInfoResponseBean memInfoResponseBean = JsonParser.fromJson(response, MemInfoResponseBean.class);


                    // The bean and its data are null-checked. memInfoVo is not, so a missing value
                    // throws at getLogoImage and the catch leaves the screen unchanged.
                    if (memInfoResponseBean != null) {
                        MemInfoResponseData memInfoResponseData = memInfoResponseBean.getData();
                        if (memInfoResponseData != null) {
                            MemInfoVo memInfoVo = memInfoResponseData.getMemInfoVo();

                            String logoImage = memInfoVo.getLogoImage();//头像url
                            String name = memInfoVo.getName();//姓名
                            String nickName = memInfoVo.getNickname();//昵称
                            String realName = memInfoVo.getRealName();//真实姓名
                            String mobile = memInfoVo.getMobile();  //手机号
                            // Stored in the field so that later certification-row clicks use the
                            // latest state.
                            attestState = memInfoVo.getAttestState();  //实名认证状态

                            // Example: a state of 0 hides the badge with GONE, so it takes no
                            // space. A state of 1, or any other value, shows it.
                            if (attestState == 0) {
                                tvCertificationState.setVisibility(View.GONE);
                            } else tvCertificationState.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().loadImage(MineFragment.this, logoImage, minePic, 4);
                            }
                            // The name field is displayed. realName is only stored.
                            if (!TextUtils.isEmpty(name)) {
                                nameTextview.setText(name);
                            }

                            // Writes avatar, name, nickname, real name and mobile to the User
                            // singleton, even when some of them are empty.
                            User.getInstance().storeUserDetail(context, logoImage, name, nickName, realName, mobile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before initMineViews, which needs the context for the status bar height.
        context = this.getActivity();
        initMineViews();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still tracked before returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_person_data: {

                intent = new Intent(context, PersonalInformationActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.rl_update_password: {

                intent = new Intent(context, FixPasswordActivity.class);
                intent.putExtra("passwordPage", 1);
                context.startActivity(intent);

                break;
            }
            case R.id.rl_common_question: {

                intent = new Intent(context, Html5CurrencyActivity.class);
                // The extra carries the string resource id as an int, not the text. The receiving
                // activity must resolve it.
                intent.putExtra("Events", R.string.common_question);
                context.startActivity(intent);
                break;
            }
            case R.id.rl_setting_textview: {

                intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.rl_account_order: {

                intent = new Intent(context, OrderActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.rl_certification_textview: {
                // An unverified user's tap does nothing beyond tracking.
                if (attestState != 0) {
                    CommonUtils.showToast(getActivity(), "您已完成实名认证");
                }
                break;
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // super builds the view first; ButterKnife then fills the @BindView fields from it.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView always runs before this, so unbinder is set. Unbinding clears the bound
        // view references.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<User> eventMessage) {
        // 更新个人信息
        if (eventMessage.getEventType() == 7) {
            User user = eventMessage.getData();
            String realName = user.getName();
            String avatar = user.getLogoImage();
            user.getNickName();
            user.getMobile();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().loadImage(this, avatar, minePic, 4);
            }
            if (!TextUtils.isEmpty(realName)) {
                nameTextview.setText(realName);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a type entry to the saved state. onViewStateRestored acts on any non-null saved
        // bundle.
        outState.putString("type", "type");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is non-null only when the fragment is being restored. In that case member
        // info is requested here, and onResume requests it again.
        if (savedInstanceState != null) {
            fetchMemInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume shows changes made on screens opened from this page once the
        // user returns.
        refreshData();

    }
}
