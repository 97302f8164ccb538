/*
 * Hooks that code driving a screen calls for its loading, empty, error and network states. Every
 * one defaults to doing nothing, so a screen implements only those it uses.
 */
package mvp;

/**
 * What a loading screen or dialog shows while its data comes: each hook does nothing unless the
 * screen overrides it.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showLoadingView() {
    }

    default void hideLoadingView() {
    }

    default void dismissLoading() {
    }

    default void showProgressDialog() {
    }

    default void hideProgressDialog() {
    }

    default void dismissProgressDialog() {
    }

    default void showContentView() {
    }

    default void showEmptyView() {
    }

    default void showErrorView() {
    }

    default void showNoNetworkView() {
    }

    default void showNetFailView() {
    }

    /**
     * The default drops the message, so no text appears unless the screen overrides this.
     */
    default void showToast(String msg) {
    }

    default void onRequestFinished() {
    }

    default void onLoadSuccess() {
    }

    default void onLoadFailed() {
    }

    default void onLoadingError() {
    }

    default void onLoadingClosed() {
    }

    default void onNetworkError() {
    }

    default void onEmpty() {
    }

    default void onRetry() {
    }

    default void onRefresh() {
    }

    default void onComplete() {
    }
}
