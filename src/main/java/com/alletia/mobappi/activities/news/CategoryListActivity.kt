package com.alletia.mobappi.activities.news

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alletia.mobappi.R
import com.alletia.mobappi.adapters.news.NewsCategoryAdapter
import com.alletia.mobappi.datamanager.newsCategoryList
import com.alletia.mobappi.objects.MobappiActivity
import com.alletia.skotlinextensions.gone
import com.alletia.skotlinextensions.positive
import com.alletia.skotlinextensions.visible

/**
 * Class [CategoryListActivity]
 *
 * Inherits [MobappiActivity]
 *
 * Manage the display of news list by categories
 * (if category is parent, redirect to its children, if not then news list of it)
 */
class CategoryListActivity : MobappiActivity() {

    companion object {
        const val KEY_CATEGORY_ID = "categoryId"
        const val KEY_CATEGORY_TITLE = "categoryTitle"
        const val KEY_MODULE = "module"
        const val KEY_COLLECTION = "collection"
        const val KEY_TITLE = "title"
    }

    // Permet saber si l'usuari està des d'una col·lecció d'una categoria o no
    private val isCollection by lazy {
        intent?.extras?.getBoolean(KEY_COLLECTION)
    }

    private val activityTitle by lazy {
        intent?.extras?.getString(KEY_TITLE)
    }

    // Module to which this category belongs
    var module = 0

    var categoryId = 0

    var currentPage = 0

    private val mAdapter by lazy {
        NewsCategoryAdapter(
            {
                // A parent category opens another CategoryListActivity one level down. A leaf
                // opens its news list. The collection flag and module title are passed on
                // unchanged.
                if (it.hasSubcategories) {
                    openNewsCategoryList(it.id, module, it.strTitle, isCollection ?: false,
                            activityTitle ?: "")
                } else {
                    openNewsNewList(it.id, module, it.strTitle, isCollection ?: false, false, false,
                            activityTitle ?: "")
                }
            },
            {
                // Loads the next page. getCategories sends nothing once hasMore is false, unless
                // it is refreshing.
                getCategories()
            }
        )
    }

    var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)

        findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        title = activityTitle

        intent?.extras?.let {
            categoryId = it.getInt(KEY_CATEGORY_ID)
            module = it.getInt(KEY_MODULE, 0)
            // finish() does not stop onCreate, so the title check and the first fetch below still
            // run with module 0.
            if (module == 0) finish() // Tractem el cas de l'excepció sense poder-la fer saltar

            // A missing KEY_CATEGORY_TITLE throws here. openNewsCategoryList always sends one,
            // empty by default, and empty hides the label.
            if (it.getString(KEY_CATEGORY_TITLE)!!.isNotEmpty()) {
                findViewById<TextView>(R.id.categoryName).visible()
                findViewById<TextView>(R.id.categoryName).text = it.getString(KEY_CATEGORY_TITLE)
            } else {
                findViewById<TextView>(R.id.categoryName).gone()
            }
            getCategories()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            // A refresh restarts at page 0 and fetches even when hasMore is false. Its results
            // replace the list instead of being appended.
            currentPage = 0
            getCategories(true)
        }

        initActionBar()
    }

    /**
     * Set the actionbar attributes:
     *  - color, elevation, back button
     */
    private fun initActionBar() {
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Context.getColor exists only from API 23 (M). Older versions go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(this.getColor(R.color.colorPrimaryDark)))

        } else {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(this.resources.getColor(R.color.colorPrimaryDark)))
        }
    }

    /**
     * Call event to get category list asynchronously
     */
    private fun getCategories(isRefreshing: Boolean = false) {
        if (hasMore || isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
            // Requests pages of 24 items, starting at currentPage.
            newsCategoryList(categoryId, currentPage, 24, module, { error, message, results ->
                findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false

                // An empty page marks the end of the list. Later non-refresh calls then send no
                // request.
                hasMore = results!!.isNotEmpty()

                if (!error) {
                    // currentPage advances past every page shown, the refreshed page 0 too.
                    currentPage++
                    if (isRefreshing) {
                        mAdapter.setItems(results)
                    } else {
                        mAdapter.addItems(results)
                    }
                } else {
                    val builder = AlertDialog.Builder(this).setMessage(message)
                    builder.positive(R.string.ok)
                    builder.show()
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}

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
