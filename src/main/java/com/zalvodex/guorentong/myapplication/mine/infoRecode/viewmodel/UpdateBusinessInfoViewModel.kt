/*
 * Checks and submits edits to a student's business-info fields, then reports the server's reply
 * through LiveData. The screen can use hasChangedFields, validateFields and
 * areRequiredFieldsFilled to decide whether saving is allowed. It then calls submitFields or
 * submitBusinessInfo, and both of these end in updateBusinessInfo. That method sends the request
 * through RemoteApi and hands the subscription to addDisposable. resultData and errorMessageData
 * are the only shared state, and only the observer callbacks write them.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import api.ApiResponse
import api.RemoteApi
import io.reactivex.rxjava3.disposables.Disposable
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.DateFormatUtils

/**
 * 更新业务信息ViewModel
 * 负责处理业务信息的验证和更新逻辑
 */
class UpdateBusinessInfoViewModel : BaseNetViewModel() {

    // 更新结果数据
    private val resultData = MutableLiveData<ApiResponse>()
    /**
     * Read-only view of resultData; it gets the ApiResponse of each successful update.
     */
    val result: LiveData<ApiResponse> get() = resultData

    // 错误消息数据
    private val errorMessageData = MutableLiveData<String>()
    /**
     * Read-only view of errorMessageData; it gets the response message, the error message or an
     * empty string from onResult.
     */
    val errorMessage: LiveData<String> get() = errorMessageData

    /**
     * 检查是否有字段发生变化
     * @param businessInfoList 业务信息列表
     * @param fieldMap 当前字段值映射
     * @return 是否有字段发生变化
     */
    fun hasChangedFields(
        businessInfoList: List<BusinessInfoResponseData>,
        fieldMap: Map<String?, String?>
    ): Boolean {
        // Every field entry is checked against every record, and an entry counts only when its key
        // equals the record's dictId. The method returns on the first difference. A null on either
        // side becomes "", so a null value against an empty one is not a change.
        for (businessInfo in businessInfoList) {
            val dictId = businessInfo.dictId
            val dictType = businessInfo.dictType
            val originalValue = businessInfo.contents ?: ""
            val originalDate = businessInfo.dateTime

            for ((key, valueAny) in fieldMap) {
                val value = valueAny ?: ""
                if (key == dictId) {
                    // Only types 0, 1 and 2 are compared, so edits to fields of any other dictType
                    // never count as changes.
                    when (dictType) {
                        0 -> {
                            // Selection fields are compared by their selected id, not by their
                            // display contents.
                            val originalSelectId = businessInfo.selectDictId ?: ""
                            if (originalSelectId != value) {
                                return true
                            }
                        }
                        1 -> {
                            if (originalValue != value) {
                                return true
                            }
                        }
                        2 -> {
                            // The stored dateTime passes through formatDate before the compare.
                            // The field value must use that exact format, or an untouched date
                            // reads as changed.
                            val originalFormatDate = originalDate?.let { DateFormatUtils.formatDate(it) } ?: ""
                            if (originalFormatDate != value) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        // Also false when either input is empty or when no key matches a dictId.
        return false
    }

    /**
     * 验证字段的有效性
     * @param fieldMap 字段值映射
     * @param businessInfoList 业务信息列表
     * @return 如果有错误返回错误消息，否则返回空字符串
     */
    fun validateFields(
        fieldMap: Map<String?, String?>,
        businessInfoList: List<BusinessInfoResponseData>
    ): String {
        // Each outer pass first checks one record's text length against fieldMap. The inner loop
        // then reruns the required checks over the whole list using values held on the records, so
        // the first message found is returned.
        for (businessInfo in businessInfoList) {
            val dictId = businessInfo.dictId
            val dictType = businessInfo.dictType
            val name = businessInfo.name ?: ""

            // 验证文本字段的长度
            if (dictType == 1) {
                val editMaxNumber = businessInfo.dictLength
                val value = fieldMap[dictId]
                val currentLength = value?.length ?: 0

                // For example, with dictLength 10, a 12-character value returns "<name>最多10个字". A
                // missing or null value counts as length 0 and always passes.
                if (currentLength > editMaxNumber) {
                    return name + "最多" + editMaxNumber + "个字"
                }
            }

            // 验证必填字段
            for (info in businessInfoList) {
                val infoType = info.dictType
                when (infoType) {
                    0 -> {
                        val required = info.isRequired
                        // A field is required only when isRequired() is exactly 1; null or any
                        // other number skips the check.
                        if (required != null && required == 1) {
                            val firstValueId = info.firstValueId

                            if (firstValueId == null || firstValueId.isBlank()) {
                                return "请选择" + info.name
                            }

                            // The second-level id is demanded only for cascading selections where
                            // isSecond() is true.
                            if (info.isSecond) {
                                val secondValueId = info.secondValueId
                                if (secondValueId == null || secondValueId.isBlank()) {
                                    return "请选择" + info.name
                                }
                            }
                        }
                    }

                    // Types 1 and 4 share the generic "must not be empty" message; types 2, 6 and
                    // 7 say "please select" plus the field name.
                    1, 4 -> {
                        val required = info.isRequired
                        if (required != null && required == 1) {
                            val value = info.value
                            if (value == null || value.isBlank()) {
                                return "必填项不能为空"
                            }
                        }
                    }

                    2, 6 -> {
                        val required = info.isRequired
                        if (required != null && required == 1) {
                            val value = info.value
                            if (value == null || value.isBlank()) {
                                return "请选择" + info.name
                            }
                        }
                    }

                    5 -> {
                        val minValue = info.minValue
                        val dicFormat = info.dicFormat
                        // For type 5, dictLength serves as the numeric upper bound, and minValue
                        // is the lower bound. Both bounds are inclusive.
                        val maxValue = info.dictLength.toDouble()

                        val value = info.value
                        if (value == null || value.isBlank()) {
                            val required = info.isRequired
                            if (required != null && required == 1) {
                                return "必填项不能为空"
                            } else {
                                // An empty optional number skips only this record's range check;
                                // continue moves the inner loop on to the next record.
                                continue  // 选填项可以为空
                            }
                        }

                        try {
                            val money = value.toDouble()

                            if (money < minValue || money > maxValue ||
                                !CommonUtils.isDecimalPlacesValid(value, dicFormat)
                            ) {
                                // dicFormat 0 means no decimals are allowed, so the decimal-place
                                // hint is left out. Otherwise the hint reports dicFormat as the
                                // maximum number of decimal places. maxValue is shown truncated by
                                // toInt().
                                return if (dicFormat == 0) {
                                    info.name + "：请输入" + minValue + "至" + maxValue.toInt() + "的数"
                                } else {
                                    info.name + "：请输入" + minValue + "至" + maxValue.toInt() + "的数，最多" + dicFormat + "位小数"
                                }
                            }
                        } catch (e: NumberFormatException) {
                            return info.name + "：输入的不是有效数字"
                        }
                    }

                    7 -> {
                        val required = info.isRequired
                        if (required != null && required == 1) {
                            val value = info.value
                            if (value == null || value.isBlank()) {
                                return "请选择" + info.name
                            }
                        }
                    }
                }
            }
        }

        // An empty string means every check passed, so callers test the result for emptiness.
        return ""
    }

    /**
     * 检查所有必填字段是否已填写
     * @param fieldMap 字段值映射
     * @param requiredBusinessInfoList 所有必填字段列表
     * @return 如果所有必填字段都已填写返回true，否则返回false
     */
    fun areRequiredFieldsFilled(
        fieldMap: Map<String?, String?>,
        requiredBusinessInfoList: List<BusinessInfoResponseData>
    ): Boolean {
        // Selection fields (type 0) are judged by firstValue and secondValueId stored on the
        // record. Every other type is judged by the fieldMap entry under its dictId, and a missing
        // or blank entry fails.
        for (businessInfo in requiredBusinessInfoList) {
            val dictId = businessInfo.dictId
            val dictType = businessInfo.dictType
            val name = businessInfo.name ?: ""
            val dictLength = businessInfo.dictLength
            val value = fieldMap[dictId]
            val length = value?.length ?: 0

            // 检查不同类型字段是否已填写
            if (businessInfo.dictType == 0) {
                val firstValue = businessInfo.firstValue
                if (firstValue == null || firstValue.isBlank()) {
                    return false
                }
                if (businessInfo.isSecond) {
                    val secondValueId = businessInfo.secondValueId
                    if (secondValueId == null || secondValueId.isBlank()) {
                        return false
                    }
                }
            } else if (value == null || value.isBlank()) {
                return false
            }
        }
        // An empty required list yields true.
        return true
    }

    /**
     * 提交字段更新
     * @param url 请求地址
     * @param studentId 学生ID
     * @param fieldMap 字段值映射
     */
    fun submitFields(
        url: String,
        studentId: String,
        fieldMap: Map<String, String?>
    ) {
        // The JSON object is assembled by hand and null entries are left out. For example, {a="1",
        // b=null} becomes {"a":"1"}.
        var businessContent = ""

        // 构建提交的JSON数据
        for ((key, value) in fieldMap) {
            if (value != null) {
                if (businessContent.isBlank()) {
                    businessContent = "{\"$key\":\"$value\""
                } else {
                    businessContent = "$businessContent,\"$key\":\"$value\""
                }
            }
        }

        // If the map is empty or every value is null, the closing brace is never added and an
        // empty string is sent as the body.
        if (!businessContent.isBlank()) {
            businessContent += "}"
        }

        // 调用API提交更新
        updateBusinessInfo(url, studentId, businessContent)
    }

    /**
     * Builds the request from fieldMap together with each record's dictType, but the body actually
     * posted is the Gson form of fieldMap.
     */
    fun submitBusinessInfo(
        url: String,
        studentId: String,
        fieldMap: Map<String?, String?>,
        businessInfoList: List<BusinessInfoResponseData>
    ) {
        var businessContent = ""

        // 构建提交的JSON数据
        for (businessInfo in businessInfoList) {
            val dictId = businessInfo.dictId
            val dictType = businessInfo.dictType
            val value = fieldMap[dictId]

            when (dictType) {
                // For selection fields, the selected value becomes the JSON key with a null value,
                // rather than being keyed by dictId.
                0 -> {
                    if (value != null) {
                        if (businessContent.isBlank()) {
                            businessContent = "{\"$value\":null"
                        } else {
                            businessContent = "$businessContent,\"$value\":null"
                        }
                    }
                }

                // Text and date fields are written as dictId mapped to the raw string value.
                1, 2 -> {
                    if (value != null) {
                        if (businessContent.isBlank()) {
                            businessContent = "{\"$dictId\":\"$value\""
                        } else {
                            businessContent = "$businessContent,\"$dictId\":\"$value\""
                        }
                    }
                }
            }
        }

        if (!businessContent.isBlank()) {
            businessContent += "}"
        }

        // Gson escapes quotes and control characters in keys and values, which the hand-built
        // strings in this class do not do.
        val businessDict = Gson().toJson(fieldMap)
        // The outgoing payload is logged at error level under the fixed tag.
        LogUtils2.e("TAG---", businessDict)

        // 调用API提交更新
        updateBusinessInfo(url, studentId, businessDict)
    }

    /**
     * 更新业务信息的通用方法
     * @param url 请求地址
     * @param studentId 学生ID
     * @param businessDict 业务字典JSON
     */
    fun updateBusinessInfo(url: String, studentId: String, businessDict: String) {
        // 调用API提交更新
        val subscribe: Disposable = RemoteApi.postThreeIdsForUser(
            url,
            studentId, businessDict,
            object : BaseObserver<ApiResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.LAYOUT) {

                // The base onSuccess runs first, and then the response is published to result.
                @Throws(GrtException::class)
                override fun onSuccess(responseData: ApiResponse) {
                    super.onSuccess(responseData)
                    resultData.value = responseData
                }

                override fun onFailure(t: ApiResponse?, e: Throwable?) {
                    super.onFailure(t, e)
                    // The response's message is preferred, then the throwable's message, then an
                    // empty string.
                    val errorMsg = if (t != null) t.message else if (e != null) e.message else ""
                    // The !! throws NullPointerException if the chosen message is null, for
                    // example when the response carries no message.
                    errorMessageData.value = errorMsg!!
                }
            }
        )

        // The Disposable goes to addDisposable rather than being dropped, so the base ViewModel
        // holds the running subscription.
        addDisposable(subscribe)
    }
}
