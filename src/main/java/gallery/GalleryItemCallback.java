package gallery;

import android.view.View;

import com.live.genseelib.glivesdk.view.gallery.GalleryLayoutManager;

/** Draws the share-card gallery: the centred card full size, the others smaller and fainter. */
public class GalleryItemCallback implements GalleryLayoutManager.ItemCallback {
    @Override
    public void onItemScrolled(GalleryLayoutManager layoutManager, View item, float fraction) {
        float away = Math.min(1f, Math.abs(fraction));
        float scale = 1f - 0.15f * away;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1f - 0.4f * away);
    }
}
