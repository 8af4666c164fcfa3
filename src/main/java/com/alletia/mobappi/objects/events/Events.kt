/*
 * EventDetail and its parts are Parcelable, so a whole detail can travel as an intent extra;
 * SEvent is a list row and is passed on only field by field.
 */
package com.alletia.mobappi.objects.events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventDetail(val id: Int, val strTitle: String, val strSubtitle: String, val place: EventPlace?,
  val arrayDate: List<EventDate>) : Parcelable

@Parcelize
data class EventPlace(val strTitlePlace: String?) : Parcelable

@Parcelize
data class EventDate(val strDateStart: String?) : Parcelable

data class SEvent(val id: Int, val idCategory: Int, val strDate: String, val strPlace: String, val strSubtitle: String,
  val strTitle: String, val strCategory: String)
