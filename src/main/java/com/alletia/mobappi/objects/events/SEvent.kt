package com.alletia.mobappi.objects.events

data class SEvent(val id: Int, val idCategory: Int, val strDate: String, val strPlace: String, val strSubtitle: String,
  val strTitle: String, val strCategory: String)
