// Stand-in for the Gensee live SDK's SelectAvatarInterface (com.gensee.adapter): an expression
// picked in the chat's expression grid.
package com.gensee.adapter;

import android.graphics.drawable.Drawable;

public interface SelectAvatarInterface {
    void selectAvatar(String text, Drawable drawable);
}
