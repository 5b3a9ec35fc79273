/*
 * Lists the available skins, which SkinViewModel loads and exposes through its skinList LiveData,
 * in a vertical RecyclerView. Tapping a skin whose version is 0 serializes it to JSON with Gson
 * and opens SkinDetailActivity; any other version shows an unlock toast. applySkin repaints the
 * page background and tells the view model which skin is selected. The loading LiveData follows
 * the list contents, and the no-data view's button starts a new load.
 */
package com.game.paint.activity.skin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SkinActivityBinding
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.BaseSkinActivity
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.setSkinBackgroundByMode
import com.google.gson.Gson

class SkinActivity : BaseSkinActivity() {

    /**
     * Public, and also handed to the layout through binding.viewModel.
     */
    val viewModel : SkinViewModel by viewModels()
    private lateinit var binding: SkinActivityBinding
    private lateinit var skinAdapter: SkinAdapter
    override fun applySkin(skin: SkinState) {
        binding.container.setSkinBackgroundByMode("all_page_bg", R.drawable.bg_settings_grouped)
        // The id is passed as text, so a skinId of 7 is selected as "7".
        viewModel.selectSkin("${skin.skinId}")
    }
    override fun finish() {
        super.finish()
        // Every exit, including close(), runs this slide-out transition.
        overridePendingTransition(0, R.anim.slide_from_right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_skin)
        binding.activity = this
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Loading starts before the observer below is attached, but LiveData delivers its latest
        // value when observed, so an early result is not lost.
        viewModel.load()
        skinAdapter = SkinAdapter {
            // Only unlocked skins open the detail screen
            if (it.version == 0) {
                startActivity(SkinDetailActivity.createIntent(this, Gson().toJson(it)))
            } else {
                ToastUtils.makeText(this@SkinActivity, R.string.skin_unlock_des, Toast.LENGTH_SHORT).show()
            }
        }
        binding.list.adapter = skinAdapter
        binding.list.layoutManager = LinearLayoutManager(this)
        viewModel.skinList.observe(this) {
            // A non-empty list posts false to loading and fills the adapter; a null holder or a
            // null or empty list posts true instead.
            if (it != null && !it.skinList.isNullOrEmpty()) {
                viewModel.loading.postValue(false)
                skinAdapter.submitList(it.skinList)
            } else {
                viewModel.loading.postValue(true)
            }
        }
        binding.noData.reset()
        // A retry clears loading and reloads; the result comes back through the skinList observer
        // above.
        binding.noData.setButtonOnClickListener {
            viewModel.loading.postValue(false)
            viewModel.load()
        }

    }

    fun close() {
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SkinActivity::class.java)
        }
    }
}
