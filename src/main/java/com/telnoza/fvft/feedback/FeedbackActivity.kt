/*
 * Collects a feedback message, a phone number and a category, checks them, and hands a
 * FeedbackRequest to FeedbackViewModel for submission. setupViews wires every widget. The radio
 * group writes the chosen category into feedbackType, and the submit button reads it when building
 * the request. When the view model's submitResult emits, the screen shows the emitted message and
 * closes. A reusable dialog shows a contact string that can be copied, and each pause stores two
 * preference flags.
 */
package com.telnoza.fvft.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.app.ui.base.BaseVmActivity
import com.weatherapp.model.FeedbackRequest
import com.app.viewmodel.FeedbackViewModel
import com.th.bus.today.R

import lib.inject.androidx.viewmodel.ext.android.ViewModelUtils
import lib.android.ext.TextViewUtils

import common.utils.ext.StringUtils
import app.util.common.StatusBarUtils
import common.utils.ext.AppUtils
import app.util.common.ToastUtils
import app.util.core.SpUtils
import common.utils.ext.DeviceUtils

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {

    /**
     * Category code sent with the request: 1, 2, 3 or 99, depending on the checked radio button.
     * It starts at 1, so a submission with no option touched is sent as type 1.
     */
    var feedbackType = 1
    /**
     * Created on the first call to showContactDialog and kept afterwards, so later calls show the
     * same Dialog instance again.
     */
    var dialog: Dialog? = null
    override fun initView() {

    }

    override fun setupViews(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightMode(this, true)
        // When intent is null, neither branch runs and the title keeps its layout text, though its
        // colour is still set below.
        if (intent != null) {
            // A missing extra reads as 0, so only an explicit value of 11 selects the first title;
            // any other value, or none, gives the second.
            if (intent.getIntExtra("jubao_type", 0) == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"

            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }

        }
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs after every edit, so once the text reaches 200 characters the toast repeats on
            // each further change, including deletions that still leave 200 or more.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        // The checked option sets the feedback type and highlights its own label
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Each branch sets the code and colours only the chosen button black1 and the
                // other three black3: qt gives 99, jy gives 1, gz gives 3 and ts gives 2.
                R.id.rb_qt -> {
                    feedbackType = 99
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.black1))
                }
                R.id.rb_jy -> {
                    feedbackType = 1
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.black1))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.black3))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.black1))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.black3))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.black1))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.black3))
                    TextViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.black3))
                }
            }

        }
        // The back icon is replaced at runtime, and this listener replaces the one set earlier on
        // the same view.
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.white_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Checks run in order and stop at the first failure. The phone text must be exactly 11
            // characters before trimming, so 10 digits, or 11 digits with a leading space (12
            // characters), is rejected here.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtils.showToast("请输入正确的手机号码")
                return@setOnClickListener
            }

            // The trim predicate drops leading and trailing characters up to and including the
            // space, such as tabs and newlines, so content made only of whitespace counts as
            // empty.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })) {
                ToastUtils.showToast("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }


            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })) {
                ToastUtils.showToast("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }


            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtils.showToast("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }


            // Content and contact are sent trimmed. appSource is a fixed string, and the version
            // and device id come from the utility classes.
            val request = FeedbackRequest()
            request.appSource = "jrgj"
            request.appVersion = AppUtils.getVersionName()
            request.deviceId = DeviceUtils.getDeviceId()
            request.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            request.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            request.feedbackType = feedbackType
            // The outcome is not returned here; it arrives through submitResult, which
            // observeViewModel handles.
            viewModel.submitFeedback(request)

        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContactDialog()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun createViewModel(): FeedbackViewModel {
        return ViewModelUtils.getViewModel(this, FeedbackViewModel::class, null, null)
    }

    override fun observeViewModel() {
        // Every emitted value is shown as a toast and then closes the activity, whatever the value
        // says.
        viewModel.submitResult.observe(this) {
            ToastUtils.showToast(it)
            finish()
        }
    }

    override fun onPause() {
        // Both flags are written as true on every pause, before the base onPause runs, including
        // when the screen closes through finish.
        SpUtils.put("isFirst", true)
        SpUtils.put("isDisplayNative", true)
        super.onPause()
    }

    // Shows the customer service contact, which can be copied to the clipboard
    fun showContactDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.dialog_style)
        }
        // Setting the content view on each call inflates fresh views, so the close and copy
        // listeners below are attached again every time.
        dialog!!.setContentView(R.layout.layout_copy_dialog)
        var view = dialog!!.findViewById<View>(R.id.iv_close)
        view.setOnClickListener { dialog!!.dismiss() }
        val copy = dialog!!.findViewById<View>(R.id.tv_copy)
        copy.setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies a fixed text under the clip label "Label". The dialog stays open afterwards,
            // and the toast uses the application context.
            cm.setPrimaryClip(ClipData.newPlainText("Label", "100200300"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }


        // Besides the close icon, a touch outside the dialog also dismisses it.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }
}
