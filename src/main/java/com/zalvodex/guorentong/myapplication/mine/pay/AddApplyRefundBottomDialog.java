/*
 * Asks for the refund of one order item: shows the item and its price, takes the reason and sends
 * the application. The server's acceptance is reported to the listener
 * (onDialogResult with the order's row) and closes the sheet; an empty reason or a refusal is
 * shown as a toast.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.AddApplyRefundViewModel;

import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Arguments are set only in newInstance and read back in initView; the result listener is the one
 * held by BaseDialogFragment.
 */
public class AddApplyRefundBottomDialog extends BaseDialogFragment {

    /**
     * The item's fields are copied into arguments, which the framework restores when the dialog is
     * recreated; position is the order list row handed back on success.
     */
    public static AddApplyRefundBottomDialog newInstance(MineOrderListBean.DataBean.OrderListBean item, String orderNo, int position) {
        AddApplyRefundBottomDialog dialog = new AddApplyRefundBottomDialog();
        Bundle args = new Bundle();
        args.putString("orderId", item.getId());
        args.putString("productName", item.getProductName());
        args.putString("salePrice", item.getSalePrice());
        args.putInt("productType", item.getProductType());
        args.putString("orderNo", orderNo);
        args.putInt("position", position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_apply_refund;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final String productName = args.getString("productName", "");
        // Missing arguments show an empty name and a price of ¥0, and the same values are sent
        // with the application.
        final String salePrice = args.getString("salePrice", "0");
        ((TextView) rootView.findViewById(R.id.tvRefundProduct)).setText(productName);
        ((TextView) rootView.findViewById(R.id.tvRefundPrice)).setText("\u00a5" + salePrice);
        final EditText etReason = rootView.findViewById(R.id.etRefundReason);

        // Scoped to this dialog through ViewModelProvider(this), so it outlives a configuration
        // change of the dialog.
        AddApplyRefundViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AddApplyRefundViewModel.class);
        // On acceptance: a toast, then the listener (if any) gets the row from the arguments, and
        // only then does the sheet close.
        viewModel.getResultData().observe(this, response -> {
            CommonUtils.showToast(getActivity(), getString(R.string.refund_applied));
            if (listener != null) {
                listener.onDialogResult(this, args.getInt("position"));
            }
            dismiss();
        });
        // Any text the view model posts as a message, such as a refusal, is toasted and leaves the
        // sheet open.
        viewModel.getMessageData().observe(this, message -> CommonUtils.showToast(getActivity(), message));
        rootView.findViewById(R.id.tvRefundSubmit).setOnClickListener(v -> {
            // Trimmed, so a reason of spaces only counts as empty and no request is sent.
            String reason = etReason.getText().toString().trim();
            if (reason.isEmpty()) {
                CommonUtils.showToast(getActivity(), getString(R.string.refund_reason_empty));
                return;
            }
            // The user id is read at tap time; productName and salePrice are the same defaulted
            // values shown above.
            viewModel.requestAddApplyRefund(UrlConfig.getInstance().getAddApplyRefundUrl(getActivity()),
                    User.getInstance().getId(getActivity()), args.getString("orderNo", ""), args.getString("orderId", ""),
                    args.getInt("productType"), productName, salePrice, reason);
        });
    }
}
