package com.zalvodex.guorentong.myapplication.bean

/**
 * One field of a face-to-face project's complete-info form. value is what the form shows;
 * firstValue/firstValueId and secondValue/secondValueId are the chosen levels; flag is how the
 * field is entered, showFlag, firstShowFlag and secondShowFlag how it shows.
 */
data class FaceProjectCompleteInfoResponseRequired(
        var id: String? = null,
        var type: Int = 0,
        var showName: String? = null,
        var flag: Int = 0,
        var showFlag: Int = 0,
        var firstShowFlag: Int = 0,
        var secondShowFlag: Int = 0,
        var mustEdit: Boolean? = null,
        var editable: Boolean = true,
        var dictLength: Int = 0,
        var value: String? = null,
        var valueId: String? = null,
        var firstValue: String? = null,
        var firstValueId: String? = null,
        var secondValue: String? = null,
        var secondValueId: String? = null
)
