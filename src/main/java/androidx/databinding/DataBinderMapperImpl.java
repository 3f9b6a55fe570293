package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates by name, which an Android build generates: it
 * hands the app's layouts to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mirevia.ziksa.DataBinderMapperImpl());
    }
}
