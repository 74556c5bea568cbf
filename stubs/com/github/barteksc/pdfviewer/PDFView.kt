// Stand-in for AndroidPdfViewer's PDFView (a native renderer): reads the PDF and shows which page of how many it stands on.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import java.io.IOException
import java.io.InputStream

class PDFView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun fromStream(stream: InputStream) = Configurator(stream)

    inner class Configurator(private val stream: InputStream) {
        private var defaultPage = 0

        fun defaultPage(page: Int): Configurator {
            defaultPage = page
            return this
        }

        /** Swiping has no pages to move between here. */
        fun enableSwipe(enable: Boolean) = this

        fun swipeHorizontal(horizontal: Boolean) = this

        /** Reads the document off the UI thread, then shows the page position. */
        fun load() {
            Thread {
                try {
                    val document = stream.use { String(it.readBytes(), Charsets.ISO_8859_1) }
                    val pages = PAGE_OBJECT.findAll(document).count()
                    post { text = "第${defaultPage + 1}页，共${pages}页" }
                } catch (e: IOException) {
                    Log.e("PDFView", "cannot read the PDF", e)
                }
            }.start()
        }
    }

    private companion object {
        /** A page object's type entry; the page tree's "/Type /Pages" does not match. */
        val PAGE_OBJECT = Regex("/Type\\s*/Page(?![A-Za-z])")
    }
}
