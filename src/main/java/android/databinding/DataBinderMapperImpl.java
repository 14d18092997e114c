/*
 * Registers the app module's generated mapper in the merged mapper, so layout lookups reach its
 * bindings.
 */
package android.databinding;

/**
 * The app's merged mapper that DataBindingUtil asks: the app's own mapper and, through it, those of
 * the modules it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.gun0912.multimessage.DataBinderMapperImpl());
  }
}
