// Stand-in for the Gensee live SDK's OnTaskRet (com.gensee.taskret): the outcome of a request.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int code, String message);
}
