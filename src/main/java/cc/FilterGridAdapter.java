/*
 * The cells of the training-lesson filter pop-up (pup_filter's grid): one tick box per option,
 * named by the option. Ticking one records it, by its name, in TrainLessonActivity's working
 * selections (filterSelections), which the activity reads when the pop-up closes and clears on
 * reset before redrawing the grid.
 */
package cc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;

import java.util.List;
import java.util.Map;

public class FilterGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchListBean> items;
    private final Map<String, Boolean> selections;

    public FilterGridAdapter(Context context, List<SearchListBean> items) {
        this.context = context;
        this.items = items;
        this.selections = ((TrainLessonActivity) context).filterSelections;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final String name = items.get(position).getName();
        box.setOnCheckedChangeListener(null);
        box.setText(name);
        box.setChecked(Boolean.TRUE.equals(selections.get(name)));
        box.setOnCheckedChangeListener((button, checked) -> selections.put(name, checked));
        return box;
    }
}
