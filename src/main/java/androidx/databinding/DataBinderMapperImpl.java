package androidx.databinding;

/**
 * The mapper DataBindingUtil creates at start (what the data-binding compiler generates in an app
 * build): it hands every lookup on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.color.by.numbers.dark.coloring.pages.DataBinderMapperImpl());
    }
}
