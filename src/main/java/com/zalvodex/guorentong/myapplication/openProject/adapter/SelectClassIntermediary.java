/*
 * Holds a project's class list together with its cardRestrict: the constructor and setData always
 * set both, and getItemCount and getItem read the list. Each row binds only the class name. The
 * tap listener is attached once per ViewHolder when it is created and reads the binder's listener
 * field at tap time.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

/**
 * Binds a project's classes into rows with the class name; a tap on a row goes to the listener.
 * cardRestrict is the project's limit on classes (from the list answer's extra).
 */
public class SelectClassIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<SelectClassIntermediary.ClassViewHolder> {
    public Context context;
    public List<SelectClassListBean.DataBean> classes;
    public int cardRestrict;
    public OnItemClickListener listener;

    public SelectClassIntermediary(Context context, List<SelectClassListBean.DataBean> classes, int cardRestrict) {
        this.context = context;
        this.classes = classes;
        this.cardRestrict = cardRestrict;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SelectClassListBean.DataBean> classes, int cardRestrict) {
        this.classes = classes;
        this.cardRestrict = cardRestrict;
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, though getItem and onBindViewHolder index it without a
        // check.
        return classes == null ? 0 : classes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        holder.nameView.setText(classes.get(position).getName());
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ClassViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_class_name);
            // Attached once per holder; the position is read at tap time and is
            // RecyclerView.NO_POSITION (-1) while the row is being removed, and a null listener
            // ignores the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
