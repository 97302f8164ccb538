/*
 * Supplies the row binding for a list of projects to a RecyclerViewHeaderFooterAdapter.
 * getItemCount and getItem read the projects list, onCreateViewHolder inflates one row layout, and
 * onBindViewHolder fills each row. The list, the state text and listMode are shared fields that
 * setData swaps. Nothing here notifies the adapter, so the caller refreshes after a change.
 * listMode is read on every bind to decide whether the audit views appear.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import app.util.CommonUtils;
import callback.OnItemClickListener;

/**
 * Binds projects into rows: name, organisation, study period and, in the joined-projects list
 * (listMode 0), the audit state with its reason and an enroll button for a failed audit. A tap on
 * the row or on the button goes to the listener with the tapped view, so the owner can tell them
 * apart by id.
 */
public class ProjectLessonIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<ProjectLessonIntermediary.ProjectViewHolder> {
    public Context context;
    /**
     * May be null: getItemCount then reports zero. getItem and onBindViewHolder index the list
     * directly, so they hold only for positions below that count.
     */
    public List<Project> projects;
    /** The state filter of the list, as text. */
    public String state;
    /** 0: the projects the user joined; 1: the team's projects. */
    public int listMode;
    /**
     * Read at tap time rather than at bind time, so setting it after rows exist still takes
     * effect.
     */
    public OnItemClickListener listener;

    public ProjectLessonIntermediary(Context context, List<Project> projects, String state) {
        // listMode defaults to 0.
        this(context, projects, state, 0);
    }

    public ProjectLessonIntermediary(Context context, List<Project> projects, String state, int listMode) {
        this.context = context;
        this.projects = projects;
        this.state = state;
        this.listMode = listMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Project> projects, String state, int listMode) {
        this.projects = projects;
        this.state = state;
        this.listMode = listMode;
    }

    public void setData(List<Project> projects, String state) {
        // Keeps the current listMode; only the list and the state change.
        setData(projects, state, listMode);
    }

    public void updateData(List<Project> projects, String state) {
        // Same effect as the two-argument setData.
        setData(projects, state, listMode);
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
        // One row layout serves every position, so the view type is constant.
        return 0;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_project_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        Project project = projects.get(position);
        holder.nameView.setText(project.getName());
        holder.orgView.setText(project.getOrgName());
        // Both ends go through CommonUtils.formatDate and are joined as "start - end".
        holder.timeView.setText(CommonUtils.formatDate(project.getStartTime()) + " - " + CommonUtils.formatDate(project.getEndTime()));
        // With listMode 1, both audit views are hidden whatever the project holds.
        boolean joined = listMode == 0;
        // The reason is shown only when it is non-empty. The text is still set below, so a
        // recycled row does not keep an old reason.
        holder.auditView.setVisibility(joined && !TextUtils.isEmpty(project.getReason()) ? View.VISIBLE : View.GONE);
        holder.auditView.setText(project.getReason());
        // Only audit state 2 shows the button; any other value hides it, as does listMode 1.
        holder.enrollView.setVisibility(joined && project.getAuditState() == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Not static, because onClick reads the outer listener.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView orgView;
        public TextView timeView;
        public TextView auditView;
        public TextView enrollView;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_project_name);
            orgView = itemView.findViewById(R.id.tv_project_org);
            timeView = itemView.findViewById(R.id.tv_project_time);
            auditView = itemView.findViewById(R.id.tv_project_audit);
            enrollView = itemView.findViewById(R.id.tv_enroll);
            itemView.setOnClickListener(this);
            // The row and the button share this handler, so the listener receives the view itself
            // and must check its id.
            enrollView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time, so it follows moves made since binding. It is
                // passed on unchecked and can be NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
