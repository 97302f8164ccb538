package util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParser;
import app.util.LogUtils2;

/**
 * Reports what a learner does with a video (play, pause, heartbeat, end...) to the analytics SDK,
 * as an event named after its eventType with the event's fields and the organisation.
 */
public class VideoEventReporter {

    public static final VideoEventReporter instance = new VideoEventReporter();
    private long orgId = -1;

    public static VideoEventReporter getInstance() {
        return instance;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void report(VideoPlayEvent event) {
        try {
            JSONObject properties = new JSONObject(JsonParser.toJson(event));
            properties.put("orgId", orgId);
            SensorsDataAPI.sharedInstance().track("video_" + properties.optString("eventType", "play"), properties);
        } catch (JSONException e) {
            LogUtils2.e("VideoEventReporter", "report: " + e.getMessage());
        }
    }
}
