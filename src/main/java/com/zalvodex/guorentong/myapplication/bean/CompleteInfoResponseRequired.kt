package com.zalvodex.guorentong.myapplication.bean

/**
 * One field of the complete-info form. value is what the form shows; firstValue/firstValueId and
 * secondValue/secondValueId are the chosen levels; flag is how the field is entered, showFlag,
 * firstShowFlag and secondShowFlag how it shows; type 2000 marks the fields that a radio choice
 * shows or hides.
 */
data class CompleteInfoResponseRequired(
        var id: String = "",
        var showName: String? = null,
        var flag: Int = 0,
        var type: Int = 0,
        var showFlag: Int = 0,
        var firstShowFlag: Int = 0,
        var secondShowFlag: Int = 0,
        var mustEdit: Boolean? = null,
        var editable: Boolean = true,
        var value: String? = null,
        var valueId: String? = null,
        var firstValue: String? = null,
        var firstValueId: String = "",
        var secondValue: String? = null,
        var secondValueId: String? = null
)
