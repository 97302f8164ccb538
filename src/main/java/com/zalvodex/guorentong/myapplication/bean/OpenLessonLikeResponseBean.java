package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The like count of an open course and whether the user likes it: the count query answers
 * likeState, the like toggle answers liked. Kotlin callers call the getters, so it is a plain Java
 * bean.
 */
public class OpenLessonLikeResponseBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String likeCount;
        private boolean likeState;
        private boolean liked;

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public boolean getLikeState() {
            return likeState;
        }

        public void setLikeState(boolean likeState) {
            this.likeState = likeState;
        }

        public boolean getLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }
    }
}
