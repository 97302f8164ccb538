/*
 * The invoice form as a bottom sheet: title, tax number and mailbox. Mode 1 asks for an invoice
 * of the chosen orders, mode 2 issues a failed invoice again, mode 3 keeps the invoice details of
 * one order item. Saving posts the form with the invoice's ids; the server's acceptance is
 * reported to the listener (onDialogResult) and closes the sheet. A title is required.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.SaveInvoiceInfoViewModel;

import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Everything is wired in initView; rootView and listener are used here but declared in
 * BaseDialogFragment, and each tap on submit with a non-empty title sends one request.
 */
public class BillBottomDialog extends BaseDialogFragment {
    /**
     * Fragment-manager tag that BillNoStartFragment passes when it shows this dialog.
     */
    public static final String TAG = "BillBottomDialog";

    /**
     * Keeps mode and invoice in the arguments so they are read back after the fragment is
     * recreated; a null invoice is allowed and becomes an empty bean in initView.
     */
    public static BillBottomDialog newInstance(int mode, InvoiceDescResponseBean.DataBean.InvoiceBean invoice) {
        BillBottomDialog dialog = new BillBottomDialog();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putSerializable("invoice", invoice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bill_bottom;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing mode falls back to 1.
        final int mode = requireArguments().getInt("mode", 1);
        InvoiceDescResponseBean.DataBean.InvoiceBean given =
                (InvoiceDescResponseBean.DataBean.InvoiceBean) requireArguments().getSerializable("invoice");
        // Substituting an empty bean keeps the getter calls below and in the submit handler from
        // failing on a null invoice.
        final InvoiceDescResponseBean.DataBean.InvoiceBean invoice =
                given != null ? given : new InvoiceDescResponseBean.DataBean.InvoiceBean();
        // The heading index clamps mode into 1..3 and subtracts one: mode 2 gives index 1, mode 7
        // gives index 2, and mode 0 or less gives index 0, so the array needs at least three
        // entries.
        String[] titles = getResources().getStringArray(R.array.bill_dialog_titles);
        ((TextView) rootView.findViewById(R.id.tvBillTitle)).setText(titles[Math.max(0, Math.min(mode, 3) - 1)]);
        final EditText etTitle = rootView.findViewById(R.id.etInvoiceTitle);
        final EditText etTaxNumber = rootView.findViewById(R.id.etTaxNumber);
        final EditText etEmail = rootView.findViewById(R.id.etEmail);
        etTitle.setText(invoice.getInvoiceTitle());
        etTaxNumber.setText(invoice.getTaxNumber());
        etEmail.setText(invoice.getEmail());

        // NewInstanceFactory builds the view model with its no-argument constructor, scoped to
        // this dialog.
        SaveInvoiceInfoViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SaveInvoiceInfoViewModel.class);
        viewModel.getUiState().bind(this, this);
        // Each response the view model posts passes mode back as the result code, then closes the
        // dialog.
        viewModel.getInvoiceInfo().observe(this, response -> {
            if (listener != null) {
                listener.onDialogResult(this, mode);
            }
            dismiss();
        });
        rootView.findViewById(R.id.tvBillSubmit).setOnClickListener(v -> {
            // Only the title is checked; tax number and mailbox may be sent empty.
            String title = etTitle.getText().toString().trim();
            if (title.isEmpty()) {
                CommonUtils.showToast(getActivity(), getString(R.string.bill_title_empty));
                return;
            }
            Map<String, Object> fields = new HashMap<>();
            fields.put("mode", mode);
            // Missing ids are sent as empty strings, so every key is present: the mode 1 dialog
            // from BillNoStartFragment carries only orderIds such as "12,15", with id and itemId
            // empty.
            fields.put("id", invoice.getId() != null ? invoice.getId() : "");
            fields.put("orderIds", invoice.getOrderIds() != null ? invoice.getOrderIds() : "");
            fields.put("itemId", invoice.getItemId() != null ? invoice.getItemId() : "");
            fields.put("invoiceTitle", title);
            fields.put("taxNumber", etTaxNumber.getText().toString().trim());
            fields.put("email", etEmail.getText().toString().trim());
            // The reply comes back through the getInvoiceInfo observer above, not here.
            viewModel.requestOrderItemInvoice(UrlConfig.getInstance().getSaveInvoiceInfoUrl(getActivity()), fields);
        });
    }
}
