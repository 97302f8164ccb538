/*
 * Adds live-room wiring to the tip banners. After the base views are bound, it registers itself
 * with the hosting LiveAcitivity when that is the context. applySkin repaints both banners, their
 * texts, the top tip label and two divider lines from SkinResources names. It relies on initView
 * having already assigned the banner fields.
 */
package app.message;

import android.view.View;
import android.widget.TextView;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;

import app.skin.SkinResources;

public class LiveMessageTipPresenter extends MessageTipPresenter {




    public LiveMessageTipPresenter(View itemView, Object param) {
        super(itemView, param);
    }

    @Override
    public void initView(Object param) {
        super.initView(param);
        // Any other host context skips the registration.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).setMessageTipPresenter(this);
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Banner fields bound in initView are repainted directly, while the top tip label and both
        // divider lines are looked up by skin view ids on every call.
        sysMsgTipLayout.setBackgroundResource(SkinResources.getColorId("gl_msg_tip_bg"));
        sysMsgText.setTextColor(getContext().getResources().getColor(SkinResources.getColorId("gl_msg_content")));
        qaMsgTipLayout.setBackgroundResource(SkinResources.getColorId("gl_msg_tip_bg"));
        qaMsgText.setTextColor(getContext().getResources().getColor(SkinResources.getColorId("gl_msg_content")));
        ((TextView) findView(SkinResources.getViewId("msg_top_tip_tv"))).setTextColor(getContext().getResources().getColor(SkinResources.getColorId("gl_msg_other")));
        findView(SkinResources.getViewId("iv_msg_tip_line")).setBackgroundResource(SkinResources.getDrawableId("msg_tip_bg"));
        findView(SkinResources.getViewId("iv_sys_msg_tip_line")).setBackgroundResource(SkinResources.getDrawableId("msg_tip_bg"));
    }
}
