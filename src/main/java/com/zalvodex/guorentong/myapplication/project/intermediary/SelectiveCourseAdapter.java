/*
 * Binds each selectable course row in a list, filling the title, duration, cover image and a
 * lecturer line from a SelectiveCourse.DataBean, then choosing a selection icon and an optional
 * status tip. The icon is decided in two passes. The first pass uses the item's own check state
 * and its numeric check message. The second pass overrides that with the static checkedStates map
 * in SelectiveChooseActivity, keyed by course id. The map is read only in convert, so icons change
 * only when rows are bound again.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.SelectiveChooseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectiveCourseAdapter extends BaseQuickAdapter<SelectiveCourse.DataBean, BaseViewHolder>{
    /**
     * Context passed to the image loader in convert.
     */
    public Context context;
    public Map<String,Boolean> checkedStates = new HashMap<String,Boolean>();
    /**
     * The layout resource supplies each row view; data may be null and is handed straight to the
     * base adapter.
     */
    public SelectiveCourseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SelectiveCourse.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder helper, final SelectiveCourse.DataBean item) {
        // Duration is prefixed with "课程时长：" (course duration); this view id comes from the
        // buildingedu R class, while the other ids come from this module's R.
        helper.setText(com.zalvodex.guorentong.myapplication.R.id.live_title_textView, item.getName())
                .setText(R.id.tv_time, "课程时长：" + item.getDurationTxt());
        TextView tvTeacher = helper.getView(com.zalvodex.guorentong.myapplication.R.id.tv_teacher);

        ImageView ivSelect = helper.getView(com.zalvodex.guorentong.myapplication.R.id.iv_select);
        final ImageView ivImage = helper.getView(com.zalvodex.guorentong.myapplication.R.id.iv_image);
        TextView tip = helper.getView(com.zalvodex.guorentong.myapplication.R.id.shelfUnShelfStatusTextView);
        // With adjustViewBounds and FIT_XY the cover is stretched to fill the view whatever its
        // aspect ratio.
        ivImage.setAdjustViewBounds(true);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, item.getLogoPath(), ivImage, 0);

        // Builds "主讲人：" (lecturer) plus the teacher names joined by "、", or "暂无" (none) for a null
        // or empty list; for ["A","B","C"] the separator follows every name but the last, giving
        // "主讲人：A、B、C".
        String teacher="主讲人：";
        if (item==null||item.getTeacherName()==null){
            teacher=teacher + "暂无";
        }else {
            if (item.getTeacherName().size() == 0) {
                teacher = teacher + "暂无";
            } else {
                for (int i = 0; i < item.getTeacherName().size(); i++) {
                    if (i<item.getTeacherName().size()-1){
                        teacher = teacher + item.getTeacherName().get(i)+"、";
                    }else {
                        teacher = teacher + item.getTeacherName().get(i);
                    }

                }
            }
        }
        tvTeacher.setText(teacher);

        // Default icon before the state checks; every branch below sets both the icon and the tip
        // visibility again, since a recycled row would otherwise keep the previous item's tip.
        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.choose_course);
        // A true check state gives the choose_course icon and no tip.
        if (item.isChkState()){
            tip.setVisibility( View.GONE);
            ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.choose_course);
        }else {
            String chkMsg=item.getChkMsg();
            // Unchecked with no message is treated like codes 0 to 2: old_selected icon, tip
            // hidden.
            if (chkMsg==null){
                tip.setVisibility(View.GONE);
                ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.old_selected);
            }else {
                // 状态码 3/4/5 不可选，显示对应提示
                switch (Integer.parseInt(chkMsg)) {
                    // Codes 0, 1, 2 and any unlisted code share one outcome; chkMsg must be a
                    // decimal integer string, otherwise Integer.parseInt throws
                    // NumberFormatException.
                    case 0:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.old_selected);
                        tip.setVisibility( View.GONE);
                        break;
                    case 1:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.old_selected);
                        tip.setVisibility( View.GONE);
                        break;
                    case 2:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.old_selected);
                        tip.setVisibility(View.GONE);
                        break;
                    // Codes 3, 4 and 5 use the no_selected icon and show the undercarriage,
                    // outDate and fibbden strings respectively.
                    case 3:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.no_selected);
                        tip.setVisibility(View.VISIBLE);
                        tip.setText(com.zalvodex.guorentong.myapplication.R.string.undercarriage);
                        break;
                    case 4:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.no_selected);
                        tip.setVisibility(View.VISIBLE);
                        tip.setText(com.zalvodex.guorentong.myapplication.R.string.outDate);
                        break;
                    case 5:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.no_selected);
                        tip.setVisibility(View.VISIBLE);
                        tip.setText(com.zalvodex.guorentong.myapplication.R.string.fibbden);
                        break;
                    default:
                        ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.old_selected);
                        tip.setVisibility( View.GONE);
                        break;
                }
            }
        }

        /*   选中标志的改变*/
        if (SelectiveChooseActivity.checkedStates!=null&&SelectiveChooseActivity.checkedStates.get(item.getId())!=null){
            // Runs last so a user's pick overrides the status icon: true gives selected and false
            // gives choose_course, even for a row with code 3 to 5; ids absent from the map keep
            // the icon chosen above.
            if (SelectiveChooseActivity.checkedStates.get(item.getId())) {
                ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.selected);
            }else{
                ivSelect.setBackgroundResource(com.zalvodex.guorentong.myapplication.R.drawable.choose_course);
            }
        }
    }
}
