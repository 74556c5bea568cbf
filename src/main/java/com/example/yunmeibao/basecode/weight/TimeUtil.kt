package com.example.yunmeibao.basecode.weight

import java.text.SimpleDateFormat

object TimeUtil {

    /**
     * Reads value in inPattern and writes it in outPattern; a value that does not parse gives "".
     */
    fun formatTime(value: String?, outPattern: String, inPattern: String): String {
        return try {
            SimpleDateFormat(outPattern).format(SimpleDateFormat(inPattern).parse(value!!)!!)
        } catch (e: Exception) {
            ""
        }
    }
}
