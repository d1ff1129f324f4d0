package app.core.data.web

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class WebActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, url: String, title: String, type: Int) {
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type))
        }
    }
}
