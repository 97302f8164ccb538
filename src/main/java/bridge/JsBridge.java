package bridge;

/**
 * What a web page of the app calls, as window.AndroidLiveDetail.transmitAndroid(params): the
 * page's request to the app (an action link or a JSON object).
 */
public interface JsBridge {
    void transmitAndroid(String params);
}
