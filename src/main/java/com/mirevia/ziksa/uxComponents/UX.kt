/*
 * Builds and shows the app's styled dialogs, a progress spinner and a custom toast, each from its
 * own layout resource. Every dialog follows one recipe: create a Dialog on the given context, drop
 * the title bar, make it non-cancelable, set the layout, clear the window background, fill in the
 * texts, attach the logo animation and show it. The companion methods can be called without a UX
 * instance and keep the current progress dialog in shared static state. The instance methods hand
 * back the Dialog or one of its buttons, so the caller wires the confirm action and closes the
 * dialog itself.
 */
package com.mirevia.ziksa.uxComponents

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mirevia.ziksa.R

/**
 * The instance methods below need a UX object to call, while the companion ones are reached
 * through the class name.
 */
class UX : AppCompatActivity() {
    companion object {
        /**
         * Only the most recent progress dialog is held here, so each showProgress call replaces
         * the reference and hideProgress can then only close the latest one. Calling hideProgress
         * before any showProgress does nothing: a posted hide can overtake its show.
         */
        lateinit var dialog: Dialog
        lateinit var toast: Toast

        fun showProgress(context: Context) {
            dialog = Dialog(context)
            // requestWindowFeature has to come before setContentView, because Android rejects
            // feature requests once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // With cancel off, neither Back nor a touch outside closes the spinner, so it stays
            // until hideProgress runs.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_progress_dialog)
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }

        fun hideProgress() {
            // Without the check, reading the unset lateinit property would throw
            // UninitializedPropertyAccessException.
            if (::dialog.isInitialized) dialog.dismiss()
        }

        fun showToast(context: Context, msg: String, time: Int) {
            // The context must be an Activity, because the cast below throws for any other
            // context.
            val inflater = context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // When the current screen contains toast_layout, inflate attaches the toast layout to
            // it and returns that parent; otherwise it returns the inflated layout itself, and the
            // text lookup searches whichever view came back.
            val view = inflater.inflate(
                R.layout.custom_toast, (context as Activity).findViewById(
                    R.id.toast_layout
                )
            )
            val toast = Toast(context)
            view.findViewById<TextView>(R.id.toast_text).text = msg
            // No horizontal shift; the toast sits 20 pixels above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 20)
            toast.view = view
            // time goes unchanged into duration, whose values are Toast's LENGTH_SHORT and
            // LENGTH_LONG constants.
            toast.duration = time
            toast.show()
        }


        /**
         * Returns nothing, so the dialog can only be closed by its single button, whose listener
         * dismisses it.
         */
        fun showDialogYes(
            title: String = "",
            body: String = "",
            yes: String = "Yes",
            context: Context,
        ) {
            val scaleAnimation =
                AnimationUtils.loadAnimation(context, R.anim.logo_dialog_animation)
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_box_one_btn)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.findViewById<TextView>(R.id.dialog_body).text = body
            dialog.findViewById<TextView>(R.id.dialog_tile).text = title
            dialog.findViewById<ImageView>(R.id.dialog_logo).setAnimation(scaleAnimation)

            dialog.findViewById<Button>(R.id.yes_btn).apply {
                text = yes
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
            }

            dialog.show()
        }

        fun showDialogResult(
           correct: Int,
            total : Int,
            context: Context,
        ): Dialog {
            val scaleAnimation =
                AnimationUtils.loadAnimation(context, R.anim.logo_dialog_animation)
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.result_dialog_layout)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.findViewById<TextView>(R.id.correct_count).text = correct.toString()
            // Incorrect is derived, not passed in: for correct 7 and total 8 it shows 1.
            dialog.findViewById<TextView>(R.id.incorrect_count).text = (total - correct).toString()
            // Plain Double division with no rounding, so 7 of 8 gives 87.5% and 1 of 2 gives
            // 50.0%. With total 0 the result is NaN or Infinity, shown as NaN% or Infinity%.
            dialog.findViewById<TextView>(R.id.comprehension).text = "${
                (correct.toDouble()/total.toDouble()*100.00).toString()
            }%"

            dialog.findViewById<ImageView>(R.id.dialog_logo).setAnimation(scaleAnimation)

            // The caller attaches its own click handling to the finish button
            dialog.findViewById<Button>(R.id.yes_btn).apply {
                text = "Finish"
            }

            dialog.show()
            // Nothing here dismisses the dialog, so the returned handle is the only way to close
            // it.
            return dialog
        }
    }


    /**
     * Returns the Yes button rather than the dialog. A View keeps only one click listener, so a
     * caller that sets its own on this button replaces the dismiss set below.
     */
    fun showDialogYesNo(
        title: String = "",
        body: String = "",
        yes: String = "Yes",
        no: String = "No",
        context: Context
    ): Button {

        val scaleAnimation =
            AnimationUtils.loadAnimation(context, R.anim.logo_dialog_animation)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_box)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.findViewById<TextView>(R.id.dialog_body).text = body
        dialog.findViewById<TextView>(R.id.dialog_tile).text = title
        dialog.findViewById<ImageView>(R.id.dialog_logo).setAnimation(scaleAnimation)

        val yesBtn = dialog.findViewById<Button>(R.id.yes_btn).apply {
            text = yes
        }

        val noBtn = dialog.findViewById<Button>(R.id.no_btn).apply {
            text = no
        }

        yesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        // No always just closes the dialog, and the caller gets no callback for it.
        noBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.show()

        return yesBtn
    }

    /**
     * Only the No button is wired here. Handling Yes, reading text_box and closing the dialog are
     * left to whoever holds the returned dialog.
     */
    fun showDialogWithEditText(
        title: String = "",
        body: String = "",
        yes: String = "Yes",
        no: String = "No",
        hint: String,
        context: Context
    ): Dialog {

        val scaleAnimation =
            AnimationUtils.loadAnimation(context, R.anim.logo_dialog_animation)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_box_text_box)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.findViewById<TextView>(R.id.dialog_body).text = body
        dialog.findViewById<TextView>(R.id.dialog_tile).text = title
        dialog.findViewById<ImageView>(R.id.dialog_logo).setAnimation(scaleAnimation)

        dialog.findViewById<EditText>(R.id.text_box).apply {
            // Inside apply, the parameter named hint shadows the EditText property, so this. is
            // what routes the value to the field.
            this.hint = hint
        }

        dialog.findViewById<Button>(R.id.yes_btn).apply {
            text = yes
        }

        val noBtn = dialog.findViewById<Button>(R.id.no_btn).apply {
            text = no
        }

        noBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.show()

        return dialog
    }

    /**
     * Works like the companion showDialogYes, but it returns the dialog, so the caller can also
     * dismiss it or add its own handling.
     */
    fun showDialogYes(
        title: String = "",
        body: String = "",
        yes: String = "Yes",
        context: Context
    ): Dialog {

        val scaleAnimation =
            AnimationUtils.loadAnimation(context, R.anim.logo_dialog_animation)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_box_one_btn)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.findViewById<TextView>(R.id.dialog_body).text = body
        dialog.findViewById<TextView>(R.id.dialog_tile).text = title
        dialog.findViewById<ImageView>(R.id.dialog_logo).setAnimation(scaleAnimation)

        val yesBtn = dialog.findViewById<Button>(R.id.yes_btn).apply {
            text = yes
        }

        yesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.show()

        return dialog
    }


            /**
             * Unlike showProgress, this keeps no shared reference. Each caller holds its own
             * dialog and closes it with hideProgressDialog, so several spinners can be open and
             * closed independently.
             */
            fun showProgressDialog(title: String, context: Context): Dialog {
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_progress_dialog)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
                return dialog
            }

            fun hideProgressDialog(dialog: Dialog) {

                dialog.dismiss()
            }

            /**
             * Behaves like the companion showToast, including the requirement that context be an
             * Activity.
             */
            fun showToast(context: Context, msg: String, time: Int) {
                val inflater = context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(
                    R.layout.custom_toast,
                    (context as Activity).findViewById(R.id.toast_layout)
                )
                val toast = Toast(context)
                view.findViewById<TextView>(R.id.toast_text).text = msg
                toast.setGravity(Gravity.BOTTOM, 0, 20)
                toast.view = view
                toast.duration = time
                toast.show()
            }


}
