package utils

import app.util.IdCardUtils

/** Checks of the enrollment form's fields. */

/** Chinese characters, letters and digits only. */
fun isValidName(name: String): Boolean = name.matches(Regex("[\\u4e00-\\u9fa5A-Za-z0-9]+"))

fun isValidIdCard(idCard: String): Boolean = IdCardUtils.isValidIdNumber(idCard)

fun isValidEmail(email: String): Boolean = email.matches(Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))

/** The birthday (yyyy-MM-dd) that an ID card number holds. */
fun getBirthdayFromIdCard(idCard: String?): String = if (idCard.isNullOrEmpty()) "" else IdCardUtils.getBirthday(idCard) ?: ""
