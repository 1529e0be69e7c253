/*
 * Hosts a SettingsFragment under the shared toolbar with the up arrow of SingleFragmentActivity.
 */
package com.lorreza.manicure_only;

import android.support.v4.app.Fragment;

public class SettingsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SettingsFragment();
    }
}
