/*
 * The choice list of a filter pop-up: an adapter for the ListView inside the screen's pop-up frame,
 * one row per RequiredElectiveClick, showing its text, its module's name or its diary type's name.
 * A row tap closes the hosting dialog, tells the listener and broadcasts the choice as
 * "courseModuleClicked" (guarded by "broadcast.permission"), which the screen's receiver reads.
 */
package app.exam;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

public class PopupListDialog extends BaseAdapter {

    /** Told after a row is tapped, before the choice is broadcast. */
    public interface PopupItemClickListener {
        void onItemClick(View view);
    }

    private final Context context;
    private List<RequiredElectiveClick> data = new ArrayList<>();
    private CustomDialog customDialog;
    private PopupItemClickListener onItemClickListener;

    public PopupListDialog(Context context) {
        this.context = context;
    }

    public void setCustomDialog(CustomDialog customDialog) {
        this.customDialog = customDialog;
    }

    public void setData(List<RequiredElectiveClick> data) {
        this.data = data == null ? new ArrayList<RequiredElectiveClick>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PopupItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RequiredElectiveClick getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_popup_list, parent, false);
        final RequiredElectiveClick item = data.get(position);
        ((TextView) view.findViewById(R.id.tv_popup_item)).setText(label(item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v);
                }
                Intent intent = new Intent("courseModuleClicked");
                intent.putExtra("courseModuleClicked", item);
                intent.setPackage(CommonUtils.getPackageName(context));
                context.sendBroadcast(intent, "broadcast.permission");
            }
        });
        return view;
    }

    private static String label(RequiredElectiveClick item) {
        if (item.getStr() != null) {
            return item.getStr();
        }
        if (item.getRequest_Course_Module() != null) {
            return item.getRequest_Course_Module().getName();
        }
        return item.getDiaryType() != null ? item.getDiaryType().getName() : "";
    }
}
