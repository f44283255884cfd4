/*
 * Builds the about page in code: one text view holding the app name, followed by the version name
 * when the package lookup succeeds, added to the page container. If the lookup fails, only the
 * name is shown.
 */
package com.pelvitec.jjvods.view;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.jjvods.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BasicActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.page);
        TextView text = new TextView(this);
        text.setText(getString(R.string.app_name));
        try {
            text.append(" V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((ViewGroup) findViewById(R.id.page)).addView(text);
    }
}
