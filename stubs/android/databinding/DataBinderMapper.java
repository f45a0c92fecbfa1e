// Stand-in for android.databinding.DataBinderMapper, which the data binding compiler generates into
// each app (the served library 1.3.1 AAR only refers to it).
package android.databinding;

import android.view.View;

/**
 * DataBindingUtil of library 1.3.1 makes a plain DataBinderMapper; such an instance hands every
 * call to the app's generated com.teldetor.mobilecardProphet.DataBinderMapperImpl (a subclass,
 * found by name). Without it no layout has a binding.
 */
public class DataBinderMapper {

    /**
     * The app's minSdkVersion, as the generated mapper carries it; ViewDataBinding reads it.
     */
    static final int TARGET_MIN_SDK = 16;

    private static final String IMPL = "com.teldetor.mobilecardProphet.DataBinderMapperImpl";

    private DataBinderMapper delegate;

    private boolean delegateLooked;

    public DataBinderMapper() {
    }

    private synchronized DataBinderMapper delegate() {
        if (!delegateLooked) {
            delegateLooked = true;
            try {
                delegate = (DataBinderMapper) Class.forName(IMPL).newInstance();
            } catch (Exception e) {
                delegate = null;
            }
        }
        return delegate;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        DataBinderMapper mapper = delegate();
        return mapper == null ? null : mapper.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        DataBinderMapper mapper = delegate();
        return mapper == null ? null : mapper.getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        DataBinderMapper mapper = delegate();
        return mapper == null ? 0 : mapper.getLayoutId(tag);
    }

    public String convertBrIdToString(int localId) {
        DataBinderMapper mapper = delegate();
        return mapper == null ? null : mapper.convertBrIdToString(localId);
    }
}
