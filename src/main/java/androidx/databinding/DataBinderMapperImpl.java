package androidx.databinding;

/**
 * Loaded by DataBindingUtil at run time; hands every layout id on to the app's mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.weldetia.zennolin.DataBinderMapperImpl());
    addMapper(new de.weldetia.calendar.DataBinderMapperImpl());
  }
}
