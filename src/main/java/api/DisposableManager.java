/*
 * Collects RxJava subscriptions in one CompositeDisposable so that a single dispose call ends all
 * of them together.
 */
package api;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 *
 * 生命周期管理对象
 */
public class DisposableManager {

    // 生命周期管理对象
    public CompositeDisposable disposables;

    public void addDisposable(Disposable disposable) {
        // A disposed composite would dispose every newly added item at once, so a fresh composite
        // is made after dispose or on first use.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
