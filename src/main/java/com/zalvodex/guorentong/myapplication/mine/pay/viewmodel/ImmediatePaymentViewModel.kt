/*
 * The project detail page's view model for paying at once. The page creates it with the other
 * order view models and calls none of its members: paying goes through GenerateOrderViewModel.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

class ImmediatePaymentViewModel : BaseNetViewModel()
