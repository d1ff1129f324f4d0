/*
 * An EditText subclass with the XML inflation constructor and no added behavior.
 */
package com.custom.view.turntable

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class CustomEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs)
