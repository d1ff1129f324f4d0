package com.galrovio.main.setting

import androidx.appcompat.app.AppCompatActivity

class SettingActivity : AppCompatActivity()
