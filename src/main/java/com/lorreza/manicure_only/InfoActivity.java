/*
 * Hosts an InfoFragment under the shared toolbar with the up arrow of SingleFragmentActivity.
 */
package com.lorreza.manicure_only;

import android.support.v4.app.Fragment;

public class InfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new InfoFragment();
    }
}
