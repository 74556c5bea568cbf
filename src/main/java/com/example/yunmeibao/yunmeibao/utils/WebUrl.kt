package com.example.yunmeibao.yunmeibao.utils

/**
 * Values for the web routes' "code" and "title" extras.
 */
object WebUrl {
    /** The page is the URL passed along, not one of the fixed pages. */
    const val code_dynamic = 0

    /** No title of its own. */
    const val code_default_value = ""
}
