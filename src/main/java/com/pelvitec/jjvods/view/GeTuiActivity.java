/*
 * Shows only the shared page layout with its toolbar; nothing else is added.
 */
package com.pelvitec.jjvods.view;

import com.pelvitec.jjvods.R;

/**
 * The push messages page: its title alone, as no push service is part of this build.
 */
public class GeTuiActivity extends BasicActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.page);
    }
}
