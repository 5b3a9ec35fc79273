package model;

/**
 * The named placements of the module-ad system (com.lib.ad.module): the name used in the remote
 * "adunits" config and the analytics placement.
 */
public enum ModuleAdName {
    CATEGORY_LIST_NATIVE("category_list_native", "category_list"),
    BANNER_LIST_NATIVE("banner_list_native", "banner_list"),
    DETAIL_BANNER("detail_banner", "detail");

    private final String adName;
    private final String placement;

    ModuleAdName(String adName, String placement) {
        this.adName = adName;
        this.placement = placement;
    }

    public String getName() {
        return adName;
    }

    public String getPlacement() {
        return placement;
    }

    /** The placement with this config name, or null. */
    public static ModuleAdName fromName(String name) {
        for (ModuleAdName value : values()) {
            if (value.adName.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
