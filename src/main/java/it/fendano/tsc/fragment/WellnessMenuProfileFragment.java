package it.fendano.tsc.fragment;

import android.content.Context;

/**
 * Base of the food profile pages (form and profile carousel). The host activity receives the
 * user's choices through Callback; it is picked up when the fragment is attached.
 */
public class WellnessMenuProfileFragment extends FendanoBaseFragment {

    /**
     * Null while detached or when the host does not implement Callback; subclasses check it before
     * use.
     */
    protected Callback mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    public interface Callback {
        void chooseProfile(String age, String sex, String weight, String height);

        void postProfile(int id);
    }
}
