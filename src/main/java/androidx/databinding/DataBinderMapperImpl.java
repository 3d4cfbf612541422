/*
 * The constructor registers the app mapper only, and every layout lookup then goes through the
 * merged set.
 */
package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil creates; it merges the app's mapper and the mappers
 * that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zensator.teamprinter.DataBinderMapperImpl());
  }
}
