package com.telnoza.fvft.turntable

import androidx.appcompat.app.AppCompatActivity

class TurntableHistoryActivity : AppCompatActivity()
