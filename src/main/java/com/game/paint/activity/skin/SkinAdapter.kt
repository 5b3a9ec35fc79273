/*
 * Shows skins in a RecyclerView with two row kinds, picked per item by isComingSoon: a regular row
 * that is bound to its SkinInfo and passes taps to the click callback, and a coming-soon row that
 * is only bound. submitList replaces the whole list and redraws every row. The view type decides
 * which binding onCreateViewHolder inflates, and onBindViewHolder chooses its work by that
 * binding's class.
 */
package com.game.paint.activity.skin

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSkinBinding
import app.binding.ItemSkinComingSoonBinding

/**
 * The rows of the skin list: one item_skin row per skin, an item_skin_coming_soon row for the
 * "coming soon" entry. A tap on a skin row goes to [onClick].
 */
class SkinAdapter(private val onClick: (SkinInfo) -> Unit) : RecyclerView.Adapter<SkinAdapter.Holder>() {

    private var items: List<SkinInfo> = emptyList()

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<SkinInfo>?) {
        // A null list shows as empty, so getItemCount is 0 and no row is built.
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position].isComingSoon()) TYPE_COMING_SOON else TYPE_SKIN

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_COMING_SOON) {
            Holder(ItemSkinComingSoonBinding.inflate(inflater, parent, false))
        } else {
            Holder(ItemSkinBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val skin = items[position]
        when (val binding = holder.binding) {
            is ItemSkinBinding -> {
                binding.setSkinInfo(skin)
                // Only skin rows take taps. The listener is replaced on each bind, so a reused row
                // reports its current skin.
                binding.root.setOnClickListener { onClick(skin) }
            }
            is ItemSkinComingSoonBinding -> binding.setSkinInfo(skin)
        }
        // Applies the bound values now rather than on the next frame, so a reused row does not
        // briefly show the previous skin.
        holder.binding.executePendingBindings()
    }

    companion object {
        private const val TYPE_SKIN = 1
        private const val TYPE_COMING_SOON = 2
    }
}
