package com.belvetia.firedown.phone;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.belvetia.firedown.R;

import ui.HostActivity;

public class VaultActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.vault_empty);
        setContentView(empty);
    }
}
