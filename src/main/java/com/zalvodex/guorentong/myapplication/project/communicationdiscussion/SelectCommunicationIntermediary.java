/*
 * Supplies journal-category rows to a header/footer RecyclerView adapter, which asks this binder
 * for counts, items, view types and holders. Rows are plain TextViews built in code rather than
 * inflated. The category whose id equals categoryId gets the highlight colour. A tap passes that
 * row's category id to the listener set by setOnSelectListener. setData swaps the list but sends
 * no change notice itself.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import listener.OnDiarySelectListener;

/**
 * The rows of SelectCommunicationActivity: one journal category a row, the current one
 * (categoryId) in the highlight colour; a tap hands the category's id to the select listener.
 */
public class SelectCommunicationIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<SelectCommunicationIntermediary.DiaryTypeViewHolder> {
    private final Context context;
    private List<DiaryType> diaryTypes;
    /**
     * Fixed at construction, so the highlight does not follow later selections unless a new binder
     * is made.
     */
    private final String categoryId;
    private OnDiarySelectListener selectListener;

    public SelectCommunicationIntermediary(Context context, List<DiaryType> diaryTypes, String categoryId) {
        this.context = context;
        this.diaryTypes = diaryTypes;
        this.categoryId = categoryId;
    }

    public void setData(List<DiaryType> diaryTypes) {
        this.diaryTypes = diaryTypes;
    }

    public void setOnSelectListener(OnDiarySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. getItem and onBindViewHolder do not check for null and
        // rely on this count.
        return diaryTypes == null ? 0 : diaryTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return diaryTypes.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is the same kind, so a single view type is enough.
        return 0;
    }

    @Override
    public DiaryTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // The dp_20 dimension pads both sides in full and the top and bottom by half of it.
        int padding = (int) context.getResources().getDimension(R.dimen.dp_20);
        name.setPadding(padding, padding / 2, padding, padding / 2);
        // Full width, so the whole row line takes the tap, not just the text.
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DiaryTypeViewHolder(name);
    }

    @Override
    public void onBindViewHolder(DiaryTypeViewHolder holder, int position) {
        final DiaryType type = diaryTypes.get(position);
        holder.name.setText(type.getName());
        // A category with a null id is never highlighted, even when categoryId is also null.
        holder.name.setTextColor(context.getResources().getColor(type.getId() != null && type.getId().equals(categoryId)
                ? R.color.project_page_text_color_colorful : R.color.project_text_color_black_2));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives taps.
                if (selectListener != null) {
                    selectListener.onSelect(v, type.getId());
                }
            }
        });
    }

    public static class DiaryTypeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DiaryTypeViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
