/*
 * Handles the merchant-list reply requested by fetchMemberInfoAndEnter. On failure it dismisses
 * the loading indicator and shows a network message. On success it opens MainMerchantActivity for
 * a non-empty list, or opens MainActivity and finishes the current screen.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Intent
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean
import com.zalvodex.guorentong.myapplication.mine.points.MainMerchantActivity
import callback.JsonResponseHandler
import org.apache.http.Header
import app.util.CommonUtils
import app.util.JsonParser
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager

class MerchantListHandler(private val context: Activity) : JsonResponseHandler() {

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
        val errorMsg: String
        // A network type of 0 selects the no-network text. Otherwise the error's own message is
        // shown, or a generic fallback when there is none.
        errorMsg = if (NetStateManager.getNetworkType(MyApplication.appContext) == 0) {
            "当前网络不可用，请检查你的网络设置"
        } else {
            //其他错误返回错误消息
            error?.message ?: "网络异常"
        }
        CommonUtils.dismissLoading()
        CommonUtils.showToast(context, errorMsg)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray) {
        val responseString = String(responseBody)
        CommonUtils.dismissLoading()
        val mch = JsonParser.fromJson(
                responseString, MerchantManagerBean::class.java)
        // A null parse result starts nothing. The merchant path leaves the current activity open,
        // and only the empty-list path finishes it.
        if (mch != null) {
            val merchantInfoVoList = mch.data
            //数据不为空启动商家选择界面
            if (merchantInfoVoList != null && merchantInfoVoList.size > 0) {
                LogUtils2.e("TAG", "merchantManagerBean---$merchantInfoVoList")
                MainMerchantActivity.start(context, merchantInfoVoList)
            } else {
                val intent = Intent(context, MainActivity::class.java)
                context.startActivity(intent)
                context.finish()
            }
        }
    }
}
