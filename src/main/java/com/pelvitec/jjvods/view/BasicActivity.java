/*
 * onCreate saves the state bundle, then runs initVars, initViews and loadDatas in that order, so
 * subclasses override only the steps they need. Calling setContentView from initViews also
 * installs the toolbar.
 */
package com.pelvitec.jjvods.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelvitec.jjvods.R;

public class BasicActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclasses can read the restored state outside onCreate; it is null on a fresh
        // start.
        this.savedInstanceState = savedInstanceState;
        initVars();
        initViews();
        loadDatas();
    }

    protected void initVars() {
    }

    protected void initViews() {
    }

    protected void loadDatas() {
    }

    /**
     * Every layout holds R.id.toolbar, which becomes the support action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The app keeps no HTTP client of its own, so there is nothing to clear.
     */
    protected void clearOkhttp() {
    }
}
