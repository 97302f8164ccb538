/*
 * A bottom sheet that lists the courses the user has selected, shows their total duration and lets
 * them be removed one by one or all at once. The list itself is the static
 * SelectiveChooseActivity.selectedCourses, shared with the host activity, so every removal edits that
 * activity's data directly and is then reported through SelectionListener.onSelectionChanged. The
 * host must be a SelectiveChooseActivity that also implements SelectionListener and
 * DismissListener, because the click and dismiss handlers cast getActivity() to each of them.
 * onCreate reads the height offset and course time from the arguments before onActivityCreated
 * builds the views.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import java.util.List;

/**
 *  已选课程
 */
public class SelectedCourseDialogFragment extends BaseDialogFragment {

    public static final String TAG = SelectedCourseDialogFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static String heightKey = "Y";
    public static String timeKey = "courseTime";
    public static String selectedListKey = "selectedList";
    /**
     * Added to half the screen height to give the height of the dialog body.
     */
    public int heightOffset;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RelativeLayout mainLayout;
    public RelativeLayout dialogLayout;
    public TextView confirmView;
    public TextView tvAllDelete;
    public TextView totalTimeView;


    public String courseTime;
    /**
     * Sum of the selected durations in seconds, recomputed from scratch by updateTotalTime.
     */
    public int totalSeconds;
    public SelectionListener selectionListener;

    /**
     * Dialog dismiss listener.
     */
    public static interface DismissListener {
        /**
         * When dialog dismiss.
         */
        void onDismiss();
    }

    /**
     * 已选课程选择监听
     */
    public static interface SelectionListener {
        void onSelectionChanged(List<SelectiveCourse.DataBean> selectedLists);
    }

    /**
     * fromY becomes the height offset, and time becomes the text shown beside the total minutes.
     */
    public static SelectedCourseDialogFragment newInstance(int fromY, String time) {
        SelectedCourseDialogFragment f = new SelectedCourseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(heightKey, fromY);
        bundle.putString(timeKey, time);

        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.selected_course_dialog_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialogLayout = rootView.findViewById(R.id.rl_dialog);
        mainLayout = rootView.findViewById(R.id.rl_main);

        // 设置dialog宽度
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        mainLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a screen 1920 pixels high with an offset of 100 gives a body height of 1060
        // pixels.
        layoutParams.height = dm.heightPixels / 2 + heightOffset;
        dialogLayout.setLayoutParams(layoutParams);


        // 初始化RecyclerView
        recyclerView = rootView.findViewById(R.id.rv_select_course);
        tvAllDelete = rootView.findViewById(R.id.tv_all_delete);

        totalTimeView = rootView.findViewById(R.id.tv_course_time);
        // Needs totalTimeView found first, and courseTime set in onCreate, since it writes the
        // formatted total straight into that view.
        updateTotalTime();

        confirmView = rootView.findViewById(R.id.tv_confirm);
        // The confirm button hands control to the host by casting it to SelectiveChooseActivity
        // and calling submitSelection; this handler does not close the dialog.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((SelectiveChooseActivity)getActivity()).submitSelection();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvAllDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing empties the activity's own selection, so the host is notified with the
                // now empty list before the dialog closes.
                SelectiveChooseActivity.selectedCourses.clear();
                selectionListener = (SelectionListener) getActivity();
                selectionListener.onSelectionChanged(SelectiveChooseActivity.selectedCourses);

                dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Tapping the total line only closes the dialog and leaves the selection unchanged.
        totalTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Built on selectedCourses itself, so removals from selectedCourses below line up with the positions the adapter
        // reports.
        final SelectedCourseAdapter selectedAdapter =
                new SelectedCourseAdapter(R.layout.item_selected_course, SelectiveChooseActivity.selectedCourses);
        // item删除点击事件
        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int id = view.getId();
                if (id == R.id.iv_delete) {
                    // 删除已选列表
                    SelectiveChooseActivity.selectedCourses.remove(position);
                    selectedAdapter.notifyItemRemoved(position);

                    // 更新已选课程
                    selectionListener = (SelectionListener) getActivity();
                    selectionListener.onSelectionChanged(SelectiveChooseActivity.selectedCourses);

                    // 更新总时间
                    updateTotalTime();

                    // After the last item is removed, the host is told a second time and the
                    // dialog closes, since an empty sheet has nothing to show.
                    if (SelectiveChooseActivity.selectedCourses.size() == 0) {
                        selectionListener = (SelectionListener) getActivity();
                        selectionListener.onSelectionChanged(SelectiveChooseActivity.selectedCourses);
                        dismiss();
                    }
                }
            }
        });
        selectedAdapter.openLoadAnimation();//调用其提供的打开加载动画
        selectedAdapter.openLoadAnimation(4);//调用传入对应的动画即可
        recyclerView.setAdapter(selectedAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlgDim);
        Bundle bundle = getArguments();
        // Without arguments the offset stays 0 and courseTime stays null.
        if (bundle != null) {
            heightOffset = bundle.getInt(heightKey);
            courseTime = bundle.getString(timeKey);
        }
    }

    /**
     * Recomputes the total by parsing each duration as whole seconds, then shows whole minutes by
     * integer division. For example, durations "90" and "45" sum to 135 seconds and show as 2
     * minutes. A duration that is not a plain integer throws NumberFormatException.
     */
    public void updateTotalTime() {
        totalSeconds = 0;
        for (int i = 0; i < SelectiveChooseActivity.selectedCourses.size(); i++) {
            String time = SelectiveChooseActivity.selectedCourses.get(i).getDuration();
            int everySeconds = Integer.parseInt(time);
            totalSeconds += everySeconds;
        }
        totalTimeView.setText(String.format(getResources().getString(R.string.select_lesson_all_time), totalSeconds / 60, courseTime));
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    /**
     * Fires on every dismissal, including those started by the buttons above.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        selectionListener = (SelectionListener) getActivity();
        // The host is notified only while it is not finishing, so a dialog closed because the
        // activity itself is closing sends no callback.
        if (!((Activity) selectionListener).isFinishing()) {
            ((DismissListener) selectionListener).onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();


        // Color 0 has zero alpha, so the window background is fully transparent and only the
        // layout's own background shows.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        window.setBackgroundDrawable(colorDrawable);


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchors the window to the bottom edge across the full width, with no vertical offset and
        // no dimming behind it.
        attributes.gravity = Gravity.BOTTOM;

        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.y = 0;

        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

}
