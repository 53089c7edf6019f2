package androidx.databinding;

/** The class DataBindingUtil instantiates by name (new DataBinderMapperImpl()); normally generated for the app module. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solnero.recorder.DataBinderMapperImpl());
    }
}
