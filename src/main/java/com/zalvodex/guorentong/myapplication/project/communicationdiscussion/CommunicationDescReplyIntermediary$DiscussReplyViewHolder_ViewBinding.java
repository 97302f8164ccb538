/*
 * Finds the seven views of a DiscussReplyViewHolder under the given item view, stores them in the
 * holder's fields, and clears them again on unbind. Every lookup is required, so a missing ID or a
 * view of another type stops construction with an error naming the field. unbind empties the
 * target reference first, so a second call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class CommunicationDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
    public CommunicationDescReplyIntermediary.DiscussReplyViewHolder target;

    @UiThread
    public CommunicationDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding(CommunicationDescReplyIntermediary.DiscussReplyViewHolder target, View source) {
        this.target = target;

        // The unqualified R here is the buildingedu one, so the first five IDs come from it. The
        // last two are qualified with the app's R, and all seven are searched under the same item
        // view.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvReplyCount = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationDescReplyIntermediary.DiscussReplyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what makes the guard above reject every later call.
        this.target = null;

        // After this the holder's view fields read as null until a new binding is made.
        target.ivAvatar = null;
        target.tvName = null;
        target.tvFloor = null;
        target.tvContent = null;
        target.tvTime = null;
        target.tvReplyCount = null;
        target.ivDelete = null;
    }
}
