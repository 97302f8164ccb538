/*
 * Supplies expression-grid resources to the inherited avatar grid adapter: it names the layout
 * used for each cell and creates a holder that reports which view inside that layout shows the
 * image.
 */
package app.chat.emoticon;

import android.content.Context;
import android.view.View;

import com.gensee.adapter.AbsGridViewAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;
import com.live.genseelib.R;

public class ExpressionGridAdapter extends AbsGridViewAvatarAdapter {

    public ExpressionGridAdapter(Context context, SelectAvatarInterface selectAvatarInterface, int ivWidth, int ivHeight) {
        super(context, selectAvatarInterface, ivWidth, ivHeight);
    }

    @Override
    public int getChatGvItemLyId() {
        return R.layout.single_expression_layout;
    }

    @Override
    public AbsGridViewHolder getGridViewHolder(View convertView) {
        return new ExpressionViewHolder(convertView);
    }

    /**
     * Created for each cell view by getGridViewHolder; the id it returns refers to a view inside
     * single_expression_layout, the layout named above.
     */
    public class ExpressionViewHolder extends AbsGridViewHolder {

        public ExpressionViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public int getChatExpressionIvId() {
            return R.id.image;
        }

    }
}
