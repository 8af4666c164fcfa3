package com.alletia.mobappi.objects

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.*
import androidx.core.content.ContextCompat
import com.alletia.mobappi.R
import com.alletia.skotlinextensions.positive

open class MobappiActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimaryDark)))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    if (item?.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
    onBackPressed()
    return true
  }

  fun showError(message: String?) {
    AlertDialog.Builder(this).setMessage(message).positive(R.string.ok).show()
  }
}
