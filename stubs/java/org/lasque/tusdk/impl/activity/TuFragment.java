// Stand-in for the TuSdk SDK's TuFragment: the base of its component screens, a support Fragment.
package org.lasque.tusdk.impl.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

public class TuFragment extends Fragment {
    private Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    /** The application context, still known after the fragment has been dismissed. */
    public Context getAppContext() {
        return appContext;
    }
}
