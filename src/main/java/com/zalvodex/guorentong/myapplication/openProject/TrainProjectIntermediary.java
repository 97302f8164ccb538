/*
 * Keeps the project list, the list's state text, the search keyword and the tap listener in public
 * fields. getItemCount and getItem read the projects list, and onBindViewHolder turns each project
 * into its name, with the first match of the keyword coloured, and its organisation. Each
 * ViewHolder hides the time, audit and enrol views of item_project_lesson once when it is created,
 * since binding fills only name and organisation. The setters only store values; the new data
 * shows once rows are bound again.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import callback.OnItemClickListener;

/**
 * Binds the training projects of TrainProjectActivity into rows: the name, with the searched
 * keyword marked, and the organisation. A tap on a row goes to the listener with its position.
 */
public class TrainProjectIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<TrainProjectIntermediary.ViewHolder> {
    public Context context;
    /**
     * May be null, counted as zero rows; setData and clearData replace the reference rather than
     * changing the list.
     */
    public List<TrainProjectListBean.DataBean> projects;
    /** The state filter of the list, as text. */
    public String state;
    /**
     * Null or empty means no highlight; a new keyword affects only rows bound afterwards.
     */
    public String searchKeyword;
    public OnItemClickListener listener;

    public TrainProjectIntermediary(Context context, List<TrainProjectListBean.DataBean> projects, String state) {
        this.context = context;
        this.projects = projects;
        this.state = state;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setData(List<TrainProjectListBean.DataBean> projects, String state) {
        this.projects = projects;
        this.state = state;
    }

    /** Drops the shown rows; the activity's own list is left alone. */
    public void clearData() {
        // getItemCount returns 0 from here on, until setData hands over another list.
        this.projects = new ArrayList<>();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_project_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrainProjectListBean.DataBean project = projects.get(position);
        String name = project.getName() == null ? "" : project.getName();
        SpannableString text = new SpannableString(name);
        // Only the first, case-sensitive match is marked: name "Fire safety, safety" with keyword
        // "safety" colours characters 5 to 10, and keyword "Safety" colours nothing.
        int start = TextUtils.isEmpty(searchKeyword) ? -1 : name.indexOf(searchKeyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#4D83EF")), start, start + searchKeyword.length(), 0);
        }
        holder.nameView.setText(text);
        holder.orgView.setText(project.getOrgName());
    }

    /**
     * An inner class, so onClick reads the binder's current listener; getAdapterPosition is taken
     * at tap time and is -1 for a row being removed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView orgView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_project_name);
            orgView = itemView.findViewById(R.id.tv_project_org);
            // These three views are hidden once at creation, and onBindViewHolder never shows them
            // again.
            itemView.findViewById(R.id.tv_project_time).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_project_audit).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_enroll).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
