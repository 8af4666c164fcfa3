package com.alletia.mobappi.activities.news

import android.content.Context
import android.content.Intent

/**
 * [openNewsCategoryList] method to open CategoryListActivity and show all related data of this module
 *
 * @receiver Context from which the activity is opened
 * @param categoryId Refers to the category ID
 * @param moduleId Refers to the module ID which the view belongs to
 * @param categoryTitle Refers to the category title
 * @param isCollection Refers if the activity is collection
 * @param title Refers to the module title which is showed as activity title
 */
fun Context.openNewsCategoryList(categoryId: Int, moduleId: Int, categoryTitle: String = "",
        isCollection: Boolean, title: String) {
    val intent = Intent(this, CategoryListActivity::class.java)
    // Keys come from CategoryListActivity's constants, so both sides stay in step. A moduleId of 0
    // makes that activity close itself. An empty categoryTitle hides its label.
    intent.putExtra(CategoryListActivity.KEY_CATEGORY_ID, categoryId)
    intent.putExtra(CategoryListActivity.KEY_MODULE, moduleId)
    intent.putExtra(CategoryListActivity.KEY_CATEGORY_TITLE, categoryTitle)
    intent.putExtra(CategoryListActivity.KEY_COLLECTION, isCollection)
    intent.putExtra(CategoryListActivity.KEY_TITLE, title)
    startActivity(intent)
}
