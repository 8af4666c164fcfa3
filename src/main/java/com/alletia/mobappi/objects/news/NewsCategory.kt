/*
 * Gson fills these from the news category and news responses.
 */
package com.alletia.mobappi.objects.news

data class NewsCategory(val id: Int, val strTitle: String, val hasSubcategories: Boolean)

data class News(val strTitle: String, val strDate: String)
