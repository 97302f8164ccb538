/*
 * Supplies row count, items, view holders and row binding to a header/footer RecyclerView adapter
 * through its ItemBinder interface. The list, keyword and listener are plain fields that the
 * setters replace, and nothing here tells the adapter about a change, so a new list or keyword
 * shows only when rows are next bound. Each bind loads the cover and builds the title with the
 * first keyword match coloured.
 */
package com.zalvodex.guorentong.myapplication.live.intermediary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

/**
 * The rows of the live-course lists: cover, name (the search keyword, when set, in the accent
 * colour) and organisation; a tap goes to the listener with the row's adapter position.
 */
public class LiveCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<LiveCourseIntermediary.LiveCourseViewHolder> {
    private final Context context;
    /**
     * May be null, in which case getItemCount reports 0. getItem and onBindViewHolder index it
     * directly, so they rely on getting positions below that count.
     */
    private List<LiveCourse> courses;
    private String keyword;
    private OnItemClickListener listener;

    public LiveCourseIntermediary(Context context, List<LiveCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setData(List<LiveCourse> courses) {
        this.courses = courses;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public LiveCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to the RecyclerView.
        return new LiveCourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_course, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveCourseViewHolder holder, int position) {
        LiveCourse course = courses.get(position);
        ImageLoader.getInstance().loadImage(context, course.getLogoPath(), holder.cover, 5);
        // A null name becomes empty so that SpannableString and indexOf always get a string.
        String name = course.getName() == null ? "" : course.getName();
        SpannableString title = new SpannableString(name);
        // The match is case-sensitive and finds only the first hit. Name "Java and Java" with
        // keyword "Java" gives at = 0 and colours characters 0 to 4, leaving the second "Java"
        // plain. Keyword "java" gives -1, so nothing is coloured.
        int at = keyword == null || keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (at >= 0) {
            title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_4D83EF)), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.name.setText(title);
        holder.org.setText(course.getOrgName());
    }

    /**
     * Inner, not static, so the click handler reads the adapter's current listener at tap time. A
     * listener set after rows exist still gets taps, and a null one drops them.
     */
    public class LiveCourseViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView org;

        LiveCourseViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_title);
            org = itemView.findViewById(R.id.tv_org);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it follows moves since binding.
                        // It can be RecyclerView.NO_POSITION (-1) while the row is leaving, and it
                        // goes to the listener as is.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
