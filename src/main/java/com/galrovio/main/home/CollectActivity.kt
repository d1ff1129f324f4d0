package com.galrovio.main.home

import androidx.appcompat.app.AppCompatActivity

class CollectActivity : AppCompatActivity()
