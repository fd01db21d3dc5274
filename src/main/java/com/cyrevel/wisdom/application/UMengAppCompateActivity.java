package com.cyrevel.wisdom.application;

import android.support.v7.app.AppCompatActivity;

/**
 * 应用所有页面的基类（原用于统计；本工程不带统计 SDK）
 */
public class UMengAppCompateActivity extends AppCompatActivity {
}
