package app.skin;

import android.content.Context;

import live.LiveRoomManager;

/** The live module's skin: the app's resource ids of its colours, views and drawables by name (0 when missing). */
public final class SkinResources {
    private SkinResources() {
    }

    public static int getColorId(String name) {
        return id(name, "color");
    }

    public static int getViewId(String name) {
        return id(name, "id");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    private static int id(String name, String type) {
        Context context = LiveRoomManager.appContext;
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
