/*
 * Base RecyclerView adapter that keeps rows in a mutable list, inflates one fixed layout per row
 * and leaves filling it to the subclass's bind. setItems replaces and addItems appends; both end
 * in notifyDataSetChanged, so every visible row is bound again.
 */
package com.alletia.mobappi.adapters

import android.view.*
import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter<T>(private val layout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val items = mutableListOf<T>()

  fun setItems(items: List<T>) {
    this.items.clear()
    addItems(items)
  }

  fun addItems(items: List<T>) {
    this.items.addAll(items)
    notifyDataSetChanged()
  }

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, items[position], position)

  abstract fun bind(view: View, item: T, position: Int)
}
