package com.bellaren.www.app.base;

import android.os.Bundle;

/**
 * Lifecycle callbacks a presenter receives from its BaseActivity or BaseFragment host.
 */
public interface LifeCycleListener {

    void onCreate(Bundle bundle);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
