package app.shared;

import android.content.Context;

import app.ads.AppInfo;
import app.ads.ResultCallback;

/**
 * initialize does nothing and never invokes its callback.
 */
public class ServiceLocator {

    //region InnerClass

    public static class Holder {

        /**
         * Created once when Holder is first loaded; both getInstance methods return this same
         * object.
         */
        public static final ServiceLocator instance = new ServiceLocator();

        public static ServiceLocator getInstance() {
            return instance;
        }
    }
    //endregion


    //region Constructor

    public ServiceLocator() {

    }
    //endregion


    //region Public methods - static

    public static ServiceLocator getInstance() {

        return Holder.getInstance();
    }
    //endregion

    //region Public methods

    public void initialize(Context context, ResultCallback<AppInfo> result) {
        // No-op.
    }
    //endregion
}
