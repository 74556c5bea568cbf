// Part of the ARouter stand-in: reads the path of a class's @Route from its class file (the annotation is kept only there).
package com.alibaba.android.arouter.launcher

import java.io.DataInputStream
import java.io.InputStream

/**
 * ARouter itself finds paths in the route tables its annotation processor generates; this reads
 * them straight from each compiled class instead.
 */
internal object RoutePathReader {
    private const val ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;"

    fun read(input: InputStream): String? {
        val data = DataInputStream(input.buffered())
        data.readInt() // magic
        data.readInt() // minor and major version
        val utf8 = arrayOfNulls<String>(data.readUnsignedShort())
        var i = 1
        while (i < utf8.size) {
            when (data.readUnsignedByte()) {
                1 -> utf8[i] = data.readUTF()
                5, 6 -> { data.skipFully(8); i++ }
                3, 4, 9, 10, 11, 12, 17, 18 -> data.skipFully(4)
                15 -> data.skipFully(3)
                7, 8, 16, 19, 20 -> data.skipFully(2)
            }
            i++
        }
        data.skipFully(6) // access flags, this class, super class
        data.skipFully(2 * data.readUnsignedShort()) // interfaces
        repeat(2) { // fields, then methods
            repeat(data.readUnsignedShort()) {
                data.skipFully(6)
                skipAttributes(data)
            }
        }
        repeat(data.readUnsignedShort()) {
            val name = utf8[data.readUnsignedShort()]
            val length = data.readInt()
            if (name != "RuntimeInvisibleAnnotations" && name != "RuntimeVisibleAnnotations") {
                data.skipFully(length)
                return@repeat
            }
            repeat(data.readUnsignedShort()) {
                val type = utf8[data.readUnsignedShort()]
                repeat(data.readUnsignedShort()) {
                    val element = utf8[data.readUnsignedShort()]
                    val tag = data.readUnsignedByte()
                    if (type == ROUTE && element == "path" && tag == 's'.code) {
                        return utf8[data.readUnsignedShort()]
                    }
                    skipElementValue(data, tag)
                }
            }
        }
        return null
    }

    private fun skipAttributes(data: DataInputStream) {
        repeat(data.readUnsignedShort()) {
            data.skipFully(2)
            data.skipFully(data.readInt())
        }
    }

    private fun skipElementValue(data: DataInputStream, tag: Int) {
        when (tag.toChar()) {
            'e' -> data.skipFully(4)
            '@' -> {
                data.skipFully(2)
                repeat(data.readUnsignedShort()) {
                    data.skipFully(2)
                    skipElementValue(data, data.readUnsignedByte())
                }
            }
            '[' -> repeat(data.readUnsignedShort()) { skipElementValue(data, data.readUnsignedByte()) }
            else -> data.skipFully(2)
        }
    }

    private fun DataInputStream.skipFully(count: Int) {
        readFully(ByteArray(count))
    }
}
