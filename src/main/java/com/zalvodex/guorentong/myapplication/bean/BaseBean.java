package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The reply envelope as the loopj-based screens parse it with Gson; the same fields as ApiResponse.
 */
public class BaseBean extends ApiResponse {
}
