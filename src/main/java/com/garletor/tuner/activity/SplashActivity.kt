/*
 * Runs a full-screen splash screen that, on first launch, makes the user accept a protocol dialog
 * before moving on to MainActivity. onCreate hides the system bars and calls checkFirstInstall,
 * which reads the "is_reg_protocol_agree" flag from PrefsStore. If the flag is unset, it builds
 * and shows AgreementDialog, whose agree path saves the flag and then continues exactly like a
 * returning launch. That continuation is either showAdvert's Rx countdown, kept in disposables, or
 * jumpPage posted after 2000 ms. jumpPage opens MainActivity and finishes this one, while skip
 * clicks and onDestroy clear disposables so the countdown stops.
 */
package com.garletor.tuner.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.dialog.AgreementDialog
import app.tuner.util.PrefsStore
import app.ui.widget.AgreementSpan
import com.garletor.tuner.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned at the start of checkFirstInstall; the agree listener reads it later, so it must
     * already be set by then.
     */
    lateinit var prefs: PrefsStore

    /**
     * Both the first-launch and the returning path read this to pick between the countdown and a
     * plain 2000 ms delay.
     */
    var showAdvert = true
    /**
     * A var so onDestroy can swap in a fresh container after clearing the old one.
     */
    private var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is drawn edge to edge with the bars hidden, and a swipe shows them only for a
        // moment.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)

        setContentView(R.layout.activity_splash)

        checkFirstInstall()
    }

    private fun checkFirstInstall() {
        prefs = PrefsStore(this, "app_info")
        // With default false, a missing key counts as not agreed; a stored non-Boolean value would
        // make the cast throw ClassCastException.
        val isAgree = prefs.getValue("is_reg_protocol_agree", false) as Boolean
        if (!isAgree) {
            val agreementDialog = AgreementDialog()
            agreementDialog.activity = this
            agreementDialog.listener = object : AgreementDialog.AgreementListener {
                override fun onAgree() {
                    if (showAdvert) {
                        showAdvert()
                    } else {
                        findViewById<View>(R.id.fl_layout).postDelayed(::jumpPage, 2000)
                    }

                    // commit writes synchronously, so the next launch goes straight to the else
                    // branch.
                    prefs.putValue("is_reg_protocol_agree", true)
                    prefs.editor.commit()
                }

                override fun onCancel() {
                    finish()
                }
            }
            // Back and outside taps can't close this dialog, so only the two buttons do, and each
            // dismisses it before calling the listener.
            agreementDialog.dialog = Dialog(agreementDialog.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
            agreementDialog.dialog.setContentView(R.layout.dialog_register_protocol)
            agreementDialog.dialog.setCancelable(false)
            agreementDialog.dialog.setCanceledOnTouchOutside(false)

            // Clickable links inside the protocol text
            val builder = SpannableStringBuilder(agreementDialog.activity.resources.getString(R.string.register_protocol))
            // The start and end offsets must lie inside the string's length or setSpan throws
            // IndexOutOfBoundsException; the casts hold because activity was set to this.
            builder.setSpan(AgreementSpan(agreementDialog.activity as SplashActivity, 1), 194, 200, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AgreementSpan(agreementDialog.activity as SplashActivity, 2), 201, 207, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is what passes taps in the text on to clickable spans.
            agreementDialog.dialog.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
            agreementDialog.dialog.findViewById<TextView>(R.id.tv_content).text = builder

            agreementDialog.dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                agreementDialog.dialog.dismiss()
                agreementDialog.listener.onCancel()
            }
            agreementDialog.dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                agreementDialog.dialog.dismiss()
                agreementDialog.listener.onAgree()
            }
            agreementDialog.dialog.show()
        } else {
            if (showAdvert) {
                showAdvert()
            } else {
                findViewById<View>(R.id.fl_layout).postDelayed(::jumpPage, 2000)
            }
        }
    }


    // Shows the skip button after 500 ms, then counts down before opening the main page
    private fun showAdvert() {
        val countDown = 3


        // doOnComplete runs after the timer's single item has reached flatMap, so the skip label
        // appears just as the countdown starts.
        val skipDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                findViewById<TextView>(R.id.tv_time_down).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        disposables.clear()
                        jumpPage()
                    }
                }
            }
            .flatMap {
                // Emits ticks 0, 1, 2, 3 one second apart, starting at once; the map turns them into
                // 3, 2, 1 for the label, and 0 opens the main page on completion.
                Observable.intervalRange(0, countDown + 1L, 0, 1L, TimeUnit.SECONDS, Schedulers.computation())
                    .takeUntil(Predicate { tick -> tick == countDown.toLong() })
                    .map { tick -> countDown - tick }
            }

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
               findViewById<TextView>(R.id.tv_time_down).apply {
                    // With countDown 3 the values are 3, 2, 1, 0; only the first three are shown,
                    // and 0 is left to completion.
                    if (it > 0) {
                        text = "$it  |  跳过"
                    }
                }
            }, {
                it.printStackTrace()
            }, {
                // Runs once takeUntil ends the stream after the last tick.
                jumpPage()
            })

        // Kept here so that the skip click and onDestroy can dispose the countdown.
        disposables.add(skipDisposable)
    }


    private fun jumpPage() {
        startActivity(Intent(this, MainActivity::class.java))
        // The fade is set right after startActivity and before finish, so it applies to this
        // switch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the countdown, so its completion can no longer call jumpPage after the
        // activity is gone.
        disposables.clear()
        disposables = CompositeDisposable()
    }

    /**
     * These static wrappers take the activity as an argument; onSkipClicked does the same as the
     * tv_time_down click listener.
     */
    companion object {
        @JvmStatic
        fun onSkipClicked(activity: SplashActivity, view: View) {
            activity.disposables.clear()
            activity.jumpPage()
        }

        @JvmStatic
        fun postJumpPage(activity: SplashActivity) = activity.jumpPage()
    }
}
