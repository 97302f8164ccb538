/*
 * Shows a version-update prompt that the user cannot dismiss by tapping outside or pressing back,
 * built from an update record that newInstance stores in the fragment arguments. initView reads
 * that record back, fills in the version name and description, and shows or hides the "later"
 * option based on the record's install flag. Taps on the two buttons are passed to an
 * UpdateActionListener, which must be set with setListener before the user taps, or the taps do
 * nothing. onCreate applies a frameless style, and getAnimStyle supplies the fade animation that
 * initView applies to the window.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.LoadingButton;

public class UpdateDialog extends BaseDialogFragment {
    public static final String TAG = "UpdateDialog";

    public TextView titleView;
    public TextView versionCodeView;
    public TextView contentView;
    public LoadingButton agreeButton;
    public TextView laterView;

    public VersionUpdateBean.DataBean updateData;
    public UpdateActionListener listener;

    /**
     * The record goes into the arguments Bundle under "versionUpdateBean", the same key initView
     * reads, so the fragment can be rebuilt from its arguments after recreation.
     */
    public static UpdateDialog newInstance(VersionUpdateBean.DataBean versionUpdateBean) {
        UpdateDialog dialogFragment = new UpdateDialog();
        Bundle args = new Bundle();
        args.putParcelable("versionUpdateBean", versionUpdateBean);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setListener(UpdateActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.dialog_update_version;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With both flags off, neither an outside tap nor the back key closes the dialog, so the
        // user must choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }

        titleView = rootView.findViewById(R.id.tvTitle);
        versionCodeView = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvVersionCode);
        contentView = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvContent);
        agreeButton = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.lbAgree);
        laterView = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvTalkLater);

        //设置可滚动
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (arguments != null) {
            updateData = arguments.getParcelable("versionUpdateBean");
            VersionUpdateBean.DataBean.VoBean vo = updateData.getVo();

            versionCodeView.setText(vo.getVersionName());
            // The description holds the two characters backslash and n where a line break is
            // meant, so "Fix A\nFix B" in the raw text is shown as two lines.
            contentView.setText(vo.getVersionDesc().replace("\\n", "\n"));
            // An install flag of 0 hides "later", which leaves the agree button as the only way
            // out; any other value shows it.
            if (vo.getUpdateInstall() == 0) {
                laterView.setVisibility(View.GONE);
            } else {
                laterView.setVisibility(View.VISIBLE);
            }
        }

        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLater(view);
                }
                // The tap is tracked even when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The loading-button callback must return a value, so it returns null after passing the
        // tap on.
        agreeButton.setOnLoadingClickListener(view -> {
            if (listener != null) {
                listener.onAgree(view);
            }
            return null;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, com.zalvodex.guorentong.myapplication.R.style.CustomDlg);
    }

    @Override
    public int getAnimStyle() {
        return com.zalvodex.guorentong.myapplication.R.style.DialogAnimFade;
    }

    public interface UpdateActionListener {
        void onLater(View view);
        void onAgree(View view);
    }
}
