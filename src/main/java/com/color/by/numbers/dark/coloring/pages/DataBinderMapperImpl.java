package com.color.by.numbers.dark.coloring.pages;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.binding.ActivitySkinBindingImpl;
import app.binding.ActivitySkinDetailBindingImpl;
import app.binding.ItemSkinBindingImpl;
import app.binding.PromotionStoreBindingImpl;
import app.binding.SkinPreviewBinding;
import app.binding.ThemeDetailBindingImpl;

/**
 * The app's data-binding layouts and the binding class built for each (what the data-binding
 * compiler generates): the root of each layout carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /** Variable ids as the binding classes' setVariable uses them. */
    private static final String[] BR_NAMES = {
        "_all", "promotionStoreActivity", "activity", "skinInfo", "themeData", "viewModel"
    };

    private static final String[] LAYOUTS = {
        "activity_promotion_store", "activity_skin", "activity_skin_detail", "item_skin",
        "item_skin_coming_soon", "activity_theme"
    };

    private static String layoutName(int layoutId) {
        for (String name : LAYOUTS) {
            if (layoutId(name) == layoutId) {
                return name;
            }
        }
        return null;
    }

    private static int layoutId(String name) {
        switch (name) {
            case "activity_promotion_store": return R.layout.activity_promotion_store;
            case "activity_skin": return R.layout.activity_skin;
            case "activity_skin_detail": return R.layout.activity_skin_detail;
            case "item_skin": return R.layout.item_skin;
            case "item_skin_coming_soon": return R.layout.item_skin_coming_soon;
            case "activity_theme": return R.layout.activity_theme;
            default: return 0;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        // The binding classes find their views by the layout's tags, so the root must carry the
        // "layout/<name>_0" tag of the very layout asked for.
        String name = layoutName(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_promotion_store) {
            return new PromotionStoreBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_skin) {
            return new ActivitySkinBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_skin_detail) {
            return new ActivitySkinDetailBindingImpl(component, view);
        } else if (layoutId == R.layout.item_skin) {
            return new ItemSkinBindingImpl(component, view);
        } else if (layoutId == R.layout.item_skin_coming_soon) {
            return new SkinPreviewBinding(component, view);
        } else if (layoutId == R.layout.activity_theme) {
            return new ThemeDetailBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No data-binding layout here has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length());
        int end = name.lastIndexOf('_');
        if (end > 0) {
            name = name.substring(0, end);
        }
        return layoutId(name);
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
