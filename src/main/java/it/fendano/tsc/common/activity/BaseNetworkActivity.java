/*
 * Base activity that declares DataCallback, with hooks for the start and finish of a request, for
 * success with the received data, and for an error.
 */
package it.fendano.tsc.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseNetworkActivity extends AppCompatActivity {

    /**
     * Data callback, used to update UI Data
     */
    public interface DataCallback<O> {

        void onRequestStart();

        void onRequestFinish();

        void onSuccess(O data);

        void onError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
