/*
 * Shows a centered, full-width dialog with no title bar and a transparent window background,
 * displaying the given tip text until the acknowledge view is tapped.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.netease.avg.a13.R

class CouponRuleDialog(private val activity: Activity, private val tip: String) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.coupon_rule_dialog_layout)
        val contentView = findViewById<TextView>(R.id.tv_content)
        val knowView = findViewById<TextView>(R.id.tv_know)
        activity.windowManager.defaultDisplay
        window?.setGravity(Gravity.CENTER)
        // With the default background cleared, only the layout's own drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Writing the attributes back is what applies the width change to the window.
        window?.attributes = params
        contentView.text = tip
        knowView.setOnClickListener {
            this.onKnowClicked(it)
        }
    }

    private fun onKnowClicked(view: View) {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
    }
}
