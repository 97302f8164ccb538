/*
 * Checks each permission and asks the system only for those that are not yet granted. The system's
 * answer reaches a headless platform fragment, which is added to the activity once and found again
 * by TAG. request hands that fragment a fresh subject, and the fragment emits a single Boolean on
 * it and then completes it. A call where every permission is already granted skips the fragment
 * and emits true at once.
 */
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Asks for runtime permissions from an activity and tells the answer as one Boolean: true when
 * every permission asked for is granted. Already granted permissions are not asked for again.
 * The answer comes through a platform fragment, which any activity holds, a plain one too.
 */
public class PermissionRequester {

    /**
     * This is the tag the result fragment is stored under, so each later request reuses the same
     * fragment.
     */
    private static final String TAG = "PermissionRequester";
    /**
     * onRequestPermissionsResult matches this code and ignores answers to any other request.
     */
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        ResultFragment fragment = resultFragment();
        PublishSubject<Boolean> answer = PublishSubject.create();
        // The subject is stored before the request is made, so the result callback always finds
        // it, and a newer request replaces it.
        fragment.pending = answer;
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        // The result arrives through the fragment's callback, after the user answers the system
        // dialog.
        return answer;
    }

    private ResultFragment resultFragment() {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            // The add is run at once so the fragment is attached before requestPermissions, which
            // a detached fragment cannot call.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** A view-less fragment that receives the system's answer. */
    public static class ResultFragment extends Fragment {
        PublishSubject<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // The answer is true only when the counts match and every result is
            // PERMISSION_GRANTED; two asked with results GRANTED and DENIED give false.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> answer = pending;
            // The field is cleared before emitting, so a repeated callback for the same request
            // finds null and returns.
            pending = null;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
