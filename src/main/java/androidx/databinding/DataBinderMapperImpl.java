package androidx.databinding;

/**
 * The mapper DataBindingUtil loads. The app's mapper chains those of the other modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rallato.pool.DataBinderMapperImpl());
  }
}
