/*
 * Shows a titled grid of operation items, each an icon above a label, in a dialog that fills the
 * window. The constructor sets the content and wires the close button and the adapter, so the
 * views exist before show. The static show builds, configures and shows one in a single call.
 * Tapping an item runs that item's own listener and then closes the dialog.
 */
package com.live.genseelib.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import operate.OperateItem;

import java.util.List;

public class GsGridDialog extends Dialog {

    public GridView gridView;

    /**
     * The adapter holds items by reference and does not copy it, so the grid's count is the list's
     * size at the moment the grid asks.
     */
    public GsGridDialog(@NonNull Context context, int themeResId, String title, final List<OperateItem> items) {
        super(context, themeResId);

        setContentView(R.layout.gl_gs_grid_dialog);
        TextView textView = (TextView) findViewById(R.id.dialogTitleTv);
        textView.setText(title);
        gridView = (GridView) findViewById(R.id.gvOperate);

        findViewById(R.id.dialogCloseIv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public OperateItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is either a recycled cell or null. A new cell is inflated with its
                // holder stored as the tag, so findViewById runs once per cell and later binds
                // reuse the holder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.gl_grid_dialog_list_item, null);
                    convertView.setTag(new OperateViewHolder(convertView));
                }
                final OperateViewHolder holder = (OperateViewHolder) convertView.getTag();
                holder.bind(getItem(position));
                return convertView;
            }
        });
    }

    public static void show(Context context, String title, List<OperateItem> items) {
        Dialog dialog = new GsGridDialog(context, R.style.gl_dialog, title, items);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Runs when the dialog is first created on show, after the constructor has already set the
     * content. It makes the window fill its parent in both directions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public class OperateViewHolder {
        public TextView titleView;

        public OperateViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tvOperate);
        }

        /**
         * Called on every getView, so the listener and the selected state are reset for whatever
         * item a recycled cell now shows. The click runs the item's listener before dismissing,
         * then reports the click to the tracking helper.
         */
        public void bind(final OperateItem item) {
            titleView.setText(item.title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null, getContext().getResources().getDrawable(item.iconRes), null, null);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    item.clickListener.onClick(v);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            titleView.setSelected(item.selected);
        }
    }
}
