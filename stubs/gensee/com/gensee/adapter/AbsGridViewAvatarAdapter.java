// Stand-in for the Gensee live SDK's AbsGridViewAvatarAdapter (com.gensee.adapter): the grid of
// chat expressions. The expression images ship inside the vendor SDK, so this grid has none.
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AbsGridViewAvatarAdapter extends BaseAdapter {
    protected final Context context;
    protected final SelectAvatarInterface selectAvatarInterface;
    protected final int ivWidth;
    protected final int ivHeight;

    public AbsGridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatarInterface, int ivWidth, int ivHeight) {
        this.context = context;
        this.selectAvatarInterface = selectAvatarInterface;
        this.ivWidth = ivWidth;
        this.ivHeight = ivHeight;
    }

    public abstract int getChatGvItemLyId();

    public abstract AbsGridViewHolder getGridViewHolder(View convertView);

    public abstract class AbsGridViewHolder {
        protected final View convertView;

        public AbsGridViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public abstract int getChatExpressionIvId();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getChatGvItemLyId(), parent, false);
            convertView.setTag(getGridViewHolder(convertView));
        }
        return convertView;
    }
}
