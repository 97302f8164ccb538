/*
 * An open project's detail: what it is, who runs it (tenant, organisation) and the states that
 * decide the enrolment, cart and invoice actions.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainProjectDetailBean(
    var data: DataBean? = null
) {
    data class DataBean(
        var info: InfoBean? = null
    ) {
        data class InfoBean(
            var id: String? = null,
            var name: String? = null,
            var orgId: String? = null,
            var orgName: String? = null,
            var tenantId: String? = null,
            var imagePath: String? = null,
            var description: String? = null,
            var enrollState: Int = 0,
            var enrollBtnState: Int = 0,
            var requireState: Int = 0,
            var readDescFlag: Int = 0,
            var invoiceState: Int = 0,
            var shopCartState: Int = 0,
            var payService: Int = 0
        )
    }
}
