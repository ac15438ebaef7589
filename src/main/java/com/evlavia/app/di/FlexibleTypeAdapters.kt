/*
 * Gson adapters that read numeric JSON fields leniently and always return a non-null Int or
 * Double. A field may arrive as a number, as a numeric string, as null, or as some other token.
 * Anything that cannot be read as a number becomes zero instead of throwing.
 */
package com.evlavia.app.di

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object FlexibleTypeAdapters {

    val INT: TypeAdapter<Int> = object : TypeAdapter<Int>() {
        override fun read(input: JsonReader): Int {
            return when (input.peek()) {
                // Reading as a double first accepts values like 3.9, and toInt truncates toward
                // zero: 3.9 gives 3 and -2.5 gives -2.
                JsonToken.NUMBER -> input.nextDouble().toInt()
                // The string is trimmed before parsing, so " 7.5 " becomes 7 and "abc" becomes 0.
                JsonToken.STRING -> input.nextString().trim().toDoubleOrNull()?.toInt() ?: 0
                JsonToken.NULL -> {
                    input.nextNull()
                    0
                }
                else -> {
                    // skipValue consumes an entire object or array, which leaves the reader
                    // positioned at the next field.
                    input.skipValue()
                    0
                }
            }
        }

        override fun write(out: JsonWriter, value: Int?) {
            // Writing keeps null as JSON null rather than turning it into zero.
            if (value == null) out.nullValue() else out.value(value)
        }
    }

    val DOUBLE: TypeAdapter<Double> = object : TypeAdapter<Double>() {
        override fun read(input: JsonReader): Double {
            return when (input.peek()) {
                JsonToken.NUMBER -> input.nextDouble()
                // A numeric string such as "4.25" parses to 4.25, and a non-numeric string yields
                // 0.0.
                JsonToken.STRING -> input.nextString().trim().toDoubleOrNull() ?: 0.0
                JsonToken.NULL -> {
                    input.nextNull()
                    0.0
                }
                else -> {
                    input.skipValue()
                    0.0
                }
            }
        }

        override fun write(out: JsonWriter, value: Double?) {
            if (value == null) out.nullValue() else out.value(value)
        }
    }
}
