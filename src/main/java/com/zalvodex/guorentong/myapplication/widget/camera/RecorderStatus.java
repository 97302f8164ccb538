package com.zalvodex.guorentong.myapplication.widget.camera;

/** Whether the video recorder is recording or released. */
public enum RecorderStatus {
    RECORDING,
    RELEASED
}
