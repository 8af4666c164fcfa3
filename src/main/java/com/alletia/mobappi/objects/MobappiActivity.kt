/*
 * Base for the module screens: it colours the action bar and shows the up arrow, which acts as
 * back, so up returns to whichever screen opened this one. showError shows the message in a dialog
 * with one button labelled from the ok string.
 */
package com.alletia.mobappi.objects

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.*
import com.alletia.mobappi.R
import com.alletia.skotlinextensions.positive

open class MobappiActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.setBackgroundDrawable(ColorDrawable(getColor(R.color.colorPrimaryDark)))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun onOptionsItemSelected(item: MenuItem?) =
    if (item?.itemId == android.R.id.home) true.also { onBackPressed() } else super.onOptionsItemSelected(item)

  fun showError(message: String?) {
    AlertDialog.Builder(this).setMessage(message).positive(R.string.ok).show()
  }
}
