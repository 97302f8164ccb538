/*
 * Shows a bottom sheet that asks the user to confirm revoking a submitted exam answer, and sends
 * that revoke request to the server. newInstance stores segmentId, itemId and examId in the
 * arguments. onCreateView inflates the layout and binds the views. onActivityCreated then styles
 * the window, wires both buttons and reads the ids back. Tapping withdraw shows a loading overlay
 * and posts the three ids to the revoke URL. Both the success and failure callbacks hide the
 * overlay, dismiss the sheet, show a toast and finally notify the listener, so a caller can
 * refresh after any outcome.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import api.HttpClientProvider;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 撤回提交的dialog
 */
public class WithDrawBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    /**
     * ButterKnife fills these views in onCreateView, and unbinder.unbind() in onDestroyView clears
     * them again, so they are usable only while the view exists.
     */
    @BindView(R.id.tv_give_up)
    public TextView tvGiveUp;
    @BindView(R.id.pb_empty_loader)
    public CircularProgressBar pbEmptyLoader;
    @BindView(R.id.rl_loading)
    public RelativeLayout rlLoading;
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    public View rootView;
    /**
     * These are read from the arguments in onActivityCreated and sent unchanged as request
     * parameters; a missing key becomes "", and a missing bundle leaves them null.
     */
    public String segmentId;
    public String itemId;
    public String examId;
    /**
     * The bindings are kept from onCreateView so that onDestroyView can release them.
     */
    public Unbinder unbinder;
    /**
     * The client is fetched again from HttpClientProvider on every submit rather than once.
     */
    public AsyncHttpClient httpClient;
    public int pendingAction;
    public int pendingState;
    public int pendingCount;
    /**
     * This is optional and fires once per request after either outcome; it is skipped when the
     * fragment is no longer added.
     */
    public OnWithdrawFinishedListener listener;


    /**
     * This runs after onCreateView, so the bound views already exist when the click listeners are
     * attached here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetNoExitAnimDialogAnim;

        // dimAmount runs from 0 (no dimming) to 1 (black), so 0.3 lightly dims the screen behind
        // the sheet; setAttributes is what applies the change to the window.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.3f;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setAttributes(params);
        Bundle bundle = getArguments();

        tvGiveUp.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);

        // Without arguments the ids stay null, and the request would then send null values.
        if (bundle != null) {
            segmentId = bundle.getString("segmentId", "");
            itemId = bundle.getString("itemId", "");
            examId = bundle.getString("examId", "");
        }
    }

    /**
     * Rapid repeat taps are dropped before the switch, so a double tap cannot post two revoke
     * requests; the tap is still tracked on that early-return path.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_give_up:
                closeDialog();
                break;
            case R.id.tv_withdraw:
                submitWithdraw();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The style must be set before super builds the dialog, or it would not take effect.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDialogStyle(R.style.NoExitAnimBottomSheetStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Keeping the ids in the arguments lets them survive fragment recreation; the two setter
     * values go to the base class unchanged.
     */
    public static WithDrawBottomSheetDialogFragment newInstance(String segmentId, String itemId, String examId){
        Bundle args = new Bundle();
        WithDrawBottomSheetDialogFragment fragment = new WithDrawBottomSheetDialogFragment();
        args.putString("segmentId", segmentId);
        args.putString("itemId", itemId);
        args.putString("examId", examId);
        fragment.setArguments(args);
        fragment.setInitialState(3);
        fragment.setHeightMode(1);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_with_draw, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The views are unbound after super, so no bound view is used once this returns.
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * 提交撤回
     */
    private void submitWithdraw() {
        // The overlay stays visible until one of the response callbacks hides it; no other path
        // clears it.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("segmentId", segmentId);
        params.put("examId", examId);
        params.put("itemId", itemId);

        httpClient = HttpClientProvider.getInstance(getActivity()).getClient();
        String url = UrlConfig.getInstance().getProjectCenterExamRevokeUrl(getActivity());
        // The three ids are sent as form parameters in a POST request.
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response can arrive after the fragment has been detached, when getActivity()
                // would be null; returning here also skips the listener.
                if (!isAdded()) return;
                try {
                    // Hiding and dismissing happen before parsing, so the sheet closes even if the
                    // body cannot be parsed.
                    hideLoading();
                    dismiss();
                    String str = new String(bytes);
                    // Only isSuccess() decides the toast; a parse failure, or a null result that
                    // throws on isSuccess(), lands in the catch and shows the failure message.
                    BaseBean2 baseResponse = JsonParser.fromJson(str, BaseBean2.class);
                    if (baseResponse.isSuccess()) {
                        CommonUtils.showToast(getActivity(), "撤回成功");
                    } else {
                        CommonUtils.showToast(getActivity(), "撤回失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), "撤回失败");
                } finally {
                    // The listener is notified in finally, so it fires after success, a reported
                    // failure and a parse error alike.
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isAdded()) return;
                try {
                    hideLoading();
                    dismiss();
                    // A non-empty error body is parsed for a server message. An empty or null
                    // body, a blank message, or a parse exception all fall back to the generic
                    // failure toast.
                    if (bytes != null && bytes.length != 0) {
                        String str = new String(bytes);
                        BaseBean baseBean = JsonParser.fromJson(str, BaseBean.class);
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            CommonUtils.showToast(getActivity(), baseBean.getMessage());
                        } else {
                            CommonUtils.showToast(getActivity(), "撤回失败");
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), "撤回失败");
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), "撤回失败");
                } finally {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        });
    }

    /**
     * This is implemented by the host to learn that the revoke request has finished, whatever its
     * result.
     */
    public interface OnWithdrawFinishedListener {
        void onFinished();
    }

    public void setListener(OnWithdrawFinishedListener listener) {
        this.listener = listener;
    }
}
