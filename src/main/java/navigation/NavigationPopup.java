/*
 * Shows a full-width pop-up with an open entry and a cancel entry, and the open entry sends the
 * stored coordinates to any installed app that handles a geo: link. The caller gets an instance,
 * calls setDestination and then show. The coordinates are read only when the open entry is tapped,
 * so a later setDestination still takes effect while the pop-up is showing.
 */
package navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvodex.guorentong.myapplication.R;

/**
 * The navigation choice under a course's venue: one entry that hands the destination to the map
 * app the phone has (a geo: link).
 */
public class NavigationPopup extends PopupWindow {
    private final Activity activity;
    /**
     * Until setDestination is called, both values stay "0", and the link sent is geo:0,0.
     */
    private String latitude = "0";
    private String longitude = "0";

    private NavigationPopup(Activity activity) {
        // The last argument makes the window focusable, so it takes key events such as back while
        // it is shown.
        super(View.inflate(activity, R.layout.popup_navigation, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        TextView open = getContentView().findViewById(R.id.tv_navigation_open);
        open.setOnClickListener(v -> {
            // The pop-up is dismissed first, so it is already gone whether the map app opens or
            // the toast appears.
            dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.navigation_no_map_app, Toast.LENGTH_SHORT).show();
            }
        });
        getContentView().findViewById(R.id.tv_navigation_cancel).setOnClickListener(v -> dismiss());
    }

    public static NavigationPopup getInstance(Activity activity) {
        return new NavigationPopup(activity);
    }

    public void setDestination(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The window is placed by gravity alone inside the parent's window, with no offset.
     */
    public void show(View parent, int gravity) {
        showAtLocation(parent, gravity, 0, 0);
    }
}
