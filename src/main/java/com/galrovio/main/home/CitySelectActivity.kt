package com.galrovio.main.home

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class CitySelectActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, CitySelectActivity::class.java).putExtra("type", type))
        }
    }
}
