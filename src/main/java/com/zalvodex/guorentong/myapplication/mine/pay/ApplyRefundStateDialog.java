/*
 * The state of a refund application: the item, the amount, the reason given, and the review
 * (auditStatus 0 pending, 1 agreed, 2 refused, with the reviewer's answer).
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseDataX;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

public class ApplyRefundStateDialog extends BaseDialogFragment {

    /**
     * The refund data travels as a Serializable argument so it is restored with the dialog.
     */
    public static ApplyRefundStateDialog newInstance(ApplyRefundDescResponseDataX data) {
        ApplyRefundStateDialog dialog = new ApplyRefundStateDialog();
        Bundle args = new Bundle();
        args.putSerializable("refund", data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_apply_refund_state;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ApplyRefundDescResponseDataX data = (ApplyRefundDescResponseDataX) requireArguments().getSerializable("refund");
        // Missing data falls back to an empty bean, so the dialog still opens with whatever
        // defaults that bean has.
        if (data == null) {
            data = new ApplyRefundDescResponseDataX();
        }
        // refund_states is indexed by auditStatus, so its order must follow the status numbers.
        String[] states = getResources().getStringArray(R.array.refund_states);
        // An auditStatus outside the array shows its first entry: with three states, 5 or -1 gives
        // states[0], while 2 gives states[2].
        int status = data.getAuditStatus();
        ((TextView) rootView.findViewById(R.id.tvRefundState)).setText(states[status >= 0 && status < states.length ? status : 0]);
        ((TextView) rootView.findViewById(R.id.tvRefundProduct)).setText(data.getProductName());
        ((TextView) rootView.findViewById(R.id.tvRefundPrice)).setText("\u00a5" + data.getSalePrice());
        ((TextView) rootView.findViewById(R.id.tvRefundReason)).setText(data.getRefundReason());
        ((TextView) rootView.findViewById(R.id.tvAuditReason)).setText(data.getAuditReason());
        // Closing only dismisses; nothing is reported to a listener.
        rootView.findViewById(R.id.tvRefundClose).setOnClickListener(v -> dismiss());
    }
}
