/*
 * One user's points account as a flat record: the current point balance, today's, total earned and
 * total spent counts, and the organisation, tenant and user fields.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PointsDataData(
        val created_by: Int,
        val created_time: String,
        val id: String,
        val org_id: Int,
        val org_name: String,
        val point_num: Int,
        val tenant_id: String,
        val create_time: Long,
        val today_get_num: Int,
        val total_expend_num: Int,
        val total_get_num: Int,
        val updated_by: Int,
        val updated_time: String,
        val user_account: String,
        val user_id: String,
        val user_mobile: String,
        val user_name: String
)
