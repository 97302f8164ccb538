/*
 * Backs a grid of examination content items and makes every cell in a row as tall as that row's
 * longest title. It then sizes the grid to the sum of its row heights. rowHeights is the shared
 * state: addContents, setStage and clear reset it. The next getView call refills it by measuring
 * one title per row, using the current cell's TextView set to column width. Later binds apply a
 * row's height to each cell once the grid has a nonzero height. A pre-draw listener on each bound
 * title sets the grid's layout height once every row has an entry. Taps route by type code to
 * activities, falling back to the stage_not_begin and to_be_continued toasts.
 */
package app.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.widget.ExaminationContentGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils2;
import app.util.CommonUtils;

public class ExamGridAdapter extends BaseAdapter {

    public ProjectStage stage;
    /**
     * Read only below SDK 16 to derive the column width, and stays 0 unless a caller assigns it.
     */
    public int availableWidth = 0;
    public List<ExaminationContent> contents;
    /**
     * Holds one measured title height in pixels per grid row, in row order. An empty list means
     * the next bind must measure every row again.
     */
    public List<Integer> rowHeights = new ArrayList<>(0);
    public Activity activity;
    /**
     * Supplies the column count, column width, height and layout params that drive the row sizing.
     */
    public final ExaminationContentGridView gridView;

    public static int sSpacingA ;
    public static int sSpacingB ;

    /**
     * Starts with no items and no heights. The grid reference is final, so one adapter serves one
     * grid.
     */
    public ExamGridAdapter(Activity activity, ExaminationContentGridView grid){
        this.activity = activity;
        contents = new ArrayList<>();
        this.gridView=grid;
        rowHeights = new ArrayList<>(0);
    }

    public void addContents(List<ExaminationContent> contents){
        if(contents != null && contents.size() > 0){
            this.contents.addAll(contents);
            notifyDataSetChanged();
        }
        // Heights are dropped even when nothing was added, so the next bind measures every row
        // again.
        rowHeights = new ArrayList<>(0);
    }

    public void setStage(ProjectStage stage){
        this.stage = stage;
        // A new stage also clears the measured heights, which forces a fresh measurement on the
        // next bind.
        rowHeights = new ArrayList<>(0);
    }

    public void clear() {
        if(contents != null && contents.size() > 0){
            contents.clear();
            notifyDataSetChanged();
        }
        // Emptying the grid also drops the heights, so a refill starts measuring from scratch.
        rowHeights = new ArrayList<>(0);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.exam_content_layout, null);
        } else {
            view = convertView;
        }
        final ExaminationContent item = contents.get(position);
        // The holder caches this cell's child views in its tag, so recycled cells skip the
        // lookups.
        ViewHolder holder = ViewHolder.getHolder(view);


        final TextView titleView = holder.titleView;
        if (!holder.preDrawListenerAdded) {
            holder.preDrawListenerAdded = true;
            ViewTreeObserver vto = titleView.getViewTreeObserver();
            // A listener is added once per cell title. It runs before each draw and reads
            // the adapter's count and rowHeights at that moment, not values captured now.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    LogUtils2.d("===getview===", "  tv.heigh=" + titleView.getHeight());

                    // Once all rows are measured, make the grid as tall as the sum of the row heights
                    int lineCount = (int) Math.ceil(ExamGridAdapter.this.getCount() * 1.0f
                            / getGridView(ExamGridAdapter.this).getNumColumns());
                    // Example: 7 items in 3 columns give lineCount ceil(7 / 3.0) = 3; heights of
                    // 60, 90 and 60 then sum to 210, which becomes the grid height.
                    int rowHeightsCount = 0;
                    for (Integer rowHeight : rowHeights) {
                        rowHeightsCount += rowHeight;
                    }
                    // Until rowHeights has one entry per row, the grid keeps its current height.
                    // Layout params are replaced only when the sum differs from the actual height,
                    // so a settled grid is not re-laid out before every draw.
                    if (rowHeights.size() >= lineCount) {
                        if (getGridView(ExamGridAdapter.this).getHeight() != (rowHeightsCount)) {
                            ViewGroup.LayoutParams params = getGridView(ExamGridAdapter.this).getLayoutParams();
                            params.height = rowHeightsCount;
                            getGridView(ExamGridAdapter.this).setLayoutParams(params);
                        }
                    }
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        }

        // Measurement runs only while rowHeights is empty, on the first bind after construction or
        // a reset, and then covers all rows at once.
        if (rowHeights.size() == 0) {
            TextView tv = holder.titleView;
            // A fixed height left by an earlier bind would otherwise cap the measurement.
            tv.setMinHeight(0);
            tv.setMaxHeight(Integer.MAX_VALUE);

            // Below SDK 16 the column width is computed by hand; from SDK 16 on, the grid reports
            // it directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // There is one gap fewer than there are columns, and none for a single column.
                int horizontalSpacing = gridView.getNumColumns() > 1 ? gridView.getNumColumns() - 1 : 0;
                // Example: availableWidth 1080, 3 columns, spacing 10 and 20 padding on each side
                // give (1080 - 2*10 - 40) / 3 = 340, minus the title's left and right margins.
                int tvwidth = (availableWidth - horizontalSpacing * getHorizontalSpacing(gridView) - gridView.getPaddingLeft() - gridView.getPaddingRight())
                        / gridView.getNumColumns() - lp.leftMargin - lp.rightMargin;
                tv.setWidth(tvwidth);

                LogUtils2.d("===getview===", "tvwidth= " + tvwidth);

            } else {
                tv.setWidth(gridView.getColumnWidth());

                LogUtils2.d("===getview===", "columeWidth= " + gridView.getColumnWidth());
            }

            // Each row's height is taken from measuring its longest title
            int lineCount = (int) Math.ceil(getCount() * 1.0f / gridView.getNumColumns());
            LogUtils2.e("line", "getView: line-------" + lineCount);
            int measuredHeight = 0;
            String max = "";
            // Row j holds indexes numColumns*j up to numColumns*j + numColumns - 1, cut off at the
            // item count. With 7 items in 3 columns, row 2 holds only index 6, because index 7
            // fails the count check.
            for (int j = 0; j < lineCount; j++) {
                max = "";
                for (int k = 0; k < gridView.getNumColumns()
                        && (gridView.getNumColumns() * j + k) < getCount(); k++) {
                    String title = contents.get(gridView.getNumColumns() * j + k).getTitle();
                    // The longest title is chosen by character count, not by drawn width. Ties
                    // keep the earlier item, and every title must be non-null, since length() is
                    // called on it.
                    if (title.length() > max.length()) {
                        max = title;
                    }
                }

                // The width is already fixed by setWidth, so an unspecified measure still wraps
                // the text at column width, and the measured height reflects the wrapped line
                // count.
                int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // The cell's own title is set again further down, so using its TextView for
                // measurement leaves no visible trace.
                tv.setText(max);
                tv.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                measuredHeight = tv.getMeasuredHeight();
                LogUtils2.d("===getview===", "heightxx= " + measuredHeight);
                // A negative measured height is stored as 0.
                if (measuredHeight <= 0) {
                    measuredHeight = 0;
                }
                // An entry is appended while the list is shorter than j + 1; otherwise the
                // existing entry for row j is overwritten.
                if (rowHeights.size() <= j) {
                    rowHeights.add(measuredHeight);
                } else {
                    rowHeights.set(j, measuredHeight);
                }
            }
        }
        // Before the grid is laid out, cells keep their natural height. Afterwards each cell takes
        // its row's height: with 3 columns, position 5 uses row 5 / 3 = 1.
        if (gridView.getHeight() != 0) {
            holder.titleView.setHeight(rowHeights.get(position / gridView.getNumColumns()));
        }
        holder.titleView.setText(contents.get(position).getTitle());

        // The percentage is truncated to an int, e.g. 72.9 becomes 72.
        int progress = (int) item.getUserPercentage();
        holder.progressBar.setProgress(progress);
        holder.iconView.setBackgroundResource(item.getImageBackGroundResource());

        // Only the exact state "2" takes h4_black; any other value, including null, takes
        // h1_h2_h6_black.
        if ("2".equals(item.getStudyState())) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.h4_black));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.h1_h2_h6_black));
        }

        // A fresh listener on every bind ties a recycled cell to the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String studyState = item.getStudyState();
                // A null or empty state counts as open; only "2" leads to the stage_not_begin
                // toast.
                if (TextUtils.isEmpty(studyState) || !"2".equals(studyState)) {
                    String type = item.getType();
                    if ("1".equals(type) || "2".equals(type)) {
                        Intent intent;
                        intent = new Intent(getActivity(ExamGridAdapter.this),
                                RequiredElectiveCourseActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        // Types 1 and 2 pass the whole stage. The branches that call
                        // getProgressState need setStage to have run before the tap.
                        intent.putExtra("projectStage", getStage(ExamGridAdapter.this));
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if ("4".equals(type)) {
                        //作业
                        Intent intent = new Intent(getActivity(ExamGridAdapter.this),
                                NewHomeWorkActivity.class);
                        // Types 4 and 5 both open NewHomeWorkActivity and differ only in the
                        // toFlag extra, 46 or 61. Both also pass the item id under itemId.
                        intent.putExtra("toFlag", 46);
                        intent.putExtra("itemId", item.getId());
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamGridAdapter.this).getProgressState());
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if ("5".equals(type)) {
                        //作业,
                        Intent intent = new Intent(getActivity(ExamGridAdapter.this),
                                NewHomeWorkActivity.class);
                        intent.putExtra("toFlag", 61);
                        intent.putExtra("itemId", item.getId());
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamGridAdapter.this).getProgressState());
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if ("6".equals(type)) {
                        //考试
                        Intent intent;
                        // 新考试
                        intent = new Intent(getActivity(ExamGridAdapter.this), Examination2Activity.class);
                        // Type 6 opens Examination2Activity and passes the item id in addition to
                        // the item and the progress state.
                        intent.putExtra("itemId", item.getId());
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamGridAdapter.this).getProgressState());
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if ("3".equals(type)) {
                        //讨论
                        Intent intent = new Intent(getActivity(ExamGridAdapter.this),
                                CommunicationDiscussActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamGridAdapter.this).getProgressState());
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if ("9".equals(type)) {
                        //日志
                        Intent intent = new Intent(getActivity(ExamGridAdapter.this),
                                DailyRecordActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamGridAdapter.this).getProgressState());
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if ("7".equals(type) || "8".equals(type)) {
                        //线下，资源分享
                        Intent intent = new Intent(getActivity(ExamGridAdapter.this),
                                OfflineAndResourceShareActivity.class);
                        // Types 7 and 8 receive only the item and never read the stage.
                        intent.putExtra("ExaminationContent_Transmit", item);
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else if("10".equals(type)){
                        //实时直播
                        Intent intent = new Intent(getActivity(ExamGridAdapter.this),
                                LiveCourseActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamGridAdapter.this).getProgressState());
                        getActivity(ExamGridAdapter.this).startActivity(intent);
                    } else {
                        // Any type not matched above, including null, shows the to_be_continued
                        // toast.
                        CommonUtils.showToast(getActivity(ExamGridAdapter.this), getActivity(ExamGridAdapter.this).getString(R.string.to_be_continued));
                    }

                } else {
                    String notBeginMessage = (getActivity(ExamGridAdapter.this)).getResources()
                            .getString(R.string.stage_not_begin);
                    CommonUtils.showToast(getActivity(ExamGridAdapter.this), notBeginMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    // Reads the grid's horizontal spacing via reflection
    private int getHorizontalSpacing(ExaminationContentGridView gridView) {
        // Stays 0 when the grid is null or no field with the searched name is found.
        int horizontalSpacing = 0;
        if (gridView != null) {
            Class cls = gridView.getClass();
            // getDeclaredFields lists only the fields declared by the grid's own runtime class, so
            // only those are searched.
            Field[] field = cls.getDeclaredFields();
            //searching for mHorizontalSpacing
            for (int i = 0; i < field.length; i++) {
                // Each field's value is read and logged before its name is checked. A field that
                // cannot be read is logged and skipped, and the search goes on.
                field[i].setAccessible(true);
                try {
                    Object object = field[i].get(gridView);

                    LogUtils2.d("===getview===", "name=" + field[i].getName() + "  val=" + object);
                    if (field[i].getName().equals("mHorizontalSpacing")) {
                        // The first field with that name ends the search, and its value is unboxed
                        // as an int.
                        horizontalSpacing = (int) object;
                        return horizontalSpacing;
                    }
                } catch (Exception ex) {
                    LogUtils2.d("===getview===", "exception = " + ex.getMessage());
                }
            }
        }
        return horizontalSpacing;
    }

    public static Activity getActivity(ExamGridAdapter adapter) {
        return adapter.activity;
    }

    public static ProjectStage getStage(ExamGridAdapter adapter) {
        return adapter.stage;
    }

    /**
     * Gives the pre-draw listener access to the grid through the adapter.
     */
    public static ExaminationContentGridView getGridView(ExamGridAdapter adapter) {
        return adapter.gridView;
    }

    /**
     * Caches the icon, title and progress views of one cell layout, so each is found only once per
     * view.
     */
    public static class ViewHolder {
        public ImageView iconView;

        public TextView titleView;
        public ProgressBar progressBar;
        public boolean preDrawListenerAdded;

        public ViewHolder(View convertView) {
            this.iconView = (ImageView) convertView.findViewById(R.id.exam_content_image);
            this.titleView = (TextView) convertView.findViewById(R.id.exam_content_textview);
            this.progressBar = convertView.findViewById(R.id.progress_bar_id);
        }

        public static ViewHolder getHolder(View convertView) {
            // The cell view's tag must hold a ViewHolder or nothing, otherwise the cast throws. A
            // missing holder is built once and stored in the tag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

}
