/*
 * Small view, dialog and date helpers. toDate tries its patterns in order with Locale.US and
 * returns the first successful parse, or null.
 */
package com.alletia.skotlinextensions

import android.view.View
import androidx.appcompat.app.AlertDialog
import java.text.SimpleDateFormat
import java.util.*

fun String.toDate(vararg patterns: String): Date? =
  patterns.firstNotNullOfOrNull { runCatching { SimpleDateFormat(it, Locale.US).parse(this) }.getOrNull() }

fun View.visible() { visibility = View.VISIBLE }

fun View.gone() { visibility = View.GONE }

fun AlertDialog.Builder.positive(text: Int) = setPositiveButton(text, null)

/**
 * Replaces any earlier click listener, so rebinding a recycled row drops its old action.
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
