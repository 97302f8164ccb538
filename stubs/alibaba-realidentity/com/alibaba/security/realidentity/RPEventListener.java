// Stand-in for Alibaba real-identity's RPEventListener (com.alibaba.security.realidentity).
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult result, String code, String message);
}
