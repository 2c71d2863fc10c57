package com.belvetia.firedown.phone;

import androidx.appcompat.app.AppCompatActivity;

/** PLACEHOLDER (another issue owns it). */
public class DownloadsActivity extends AppCompatActivity {
}
