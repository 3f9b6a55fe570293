/*
 * Runs a timed quiz screen. The quiz arrives as JSON in the launching intent, and its questions go
 * to a QuestionAdapter that shares the QuizViewModel with this screen. A countdown based on the
 * quiz's duration updates a label every second and closes the screen when it reaches zero. The
 * submit button checks the view model's per-question arrays. Once every entry is nonzero, it saves
 * the results through the view model and shows the score dialog when the view model reports
 * completion.
 */
package com.mirevia.ziksa.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.QuestionAdapter
import com.mirevia.ziksa.databinding.ActivityQuizBinding
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.model.Question
import com.mirevia.ziksa.model.Quiz
import com.mirevia.ziksa.uxComponents.UX
import com.mirevia.ziksa.viewmodels.QuizViewModel

class QuizActivity : AppCompatActivity() {
    private lateinit var currentUser: CurrentUser
    lateinit var binding: ActivityQuizBinding
    /**
     * Scoped to this activity by viewModels(), so the adapter and the submit handler read and
     * write the same instance.
     */
    private val viewModel: QuizViewModel by viewModels()
    /**
     * lateinit and assigned in onCreate before start(); onDestroy depends on it being set.
     */
    private lateinit var timer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_quiz
        )
        binding.quizViewmodel = viewModel
        binding.lifecycleOwner = this
        // Prefs must be initialised before currentUserDetails is read on the next line; that
        // stored JSON supplies the token and user id used at submit.
        Prefs.initial(this)
        currentUser = gson.fromJson(Prefs.currentUserDetails, CurrentUser::class.java)

        // true shows the shared progress indicator and false hides it.
        viewModel.showDialog.observe(this) {
            if (it) {
                UX.showProgress(this)
            } else UX.hideProgress()
        }
        //show toast
        viewModel.showToast.observe(this) {
            UX.showToast(this, it, Toast.LENGTH_LONG)
        }
        val quizString = intent.getStringExtra("quiz")
        val quiz = Gson().fromJson(quizString, Quiz::class.java)
        // Duration is in minutes: a TimeDuration of 5 gives 5 * 60000 = 300000 ms, ticking every
        // 1000 ms.
        timer = object : CountDownTimer(quiz.TimeDuration.toLong() * 60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                var datetime = ""
                var seconds = (millisUntilFinished / 1000).toInt()
                // Ticks with a minute or more left take this branch; anything under a minute falls
                // to the 00:ss branch below.
                if (millisUntilFinished / 1000 >= 60) {
                    // Exact minutes: 120000 ms gives 120 seconds, 120 / 60 = 2, shown as "2:00".
                    if (seconds % 60 == 0) {
                        seconds /= 60
                        datetime = "$seconds:00"
                        binding.timerTv.text = datetime
                    } else {
                        // Splits into minutes and leftover seconds and zero-pads each one below
                        // 10: 125000 ms gives 125 seconds, so minute 2 and seconds 5, shown as
                        // "02:05".
                        val minute = seconds / 60
                        val seconds = (seconds % 60).toLong()
                        datetime = if (minute < 10) {
                            if (seconds >= 10) "0$minute:$seconds" else "0$minute:0$seconds"
                        } else {
                            if (seconds >= 10) "$minute:$seconds" else "$minute:0$seconds"

                        }
                        binding.timerTv.text = datetime
                    }
                } else {
                    // Under a minute: 9000 ms shows "00:09" and 45000 ms shows "00:45".
                    if ((millisUntilFinished / 1000).toInt() < 10) {
                        datetime = "00:0${millisUntilFinished / 1000}"
                        binding.timerTv.text = datetime
                    } else {
                        datetime = "00:${millisUntilFinished / 1000}"
                        binding.timerTv.text = datetime
                    }
                }

            }

            // Running out of time closes the quiz without going through the submit handler.
            override fun onFinish() {
                this@QuizActivity.finish()
            }
        }
        timer.start()

        // Defaults to 0 when the intent carries no "mid" extra.
        val mid = intent.getIntExtra("mid", 0)
        viewModel.moduleItemId = mid
        binding.quizTitleQuizAct.text = quiz.ItemTitle
        //get quiz questions into recyclerview

        viewModel.completedQuestion = Array(quiz.Questions.size) { 0 }
        // Like completedQuestion above, this holds one slot per question, all starting at 0; the
        // score later counts the slots equal to 1.
        viewModel.correctQuestion = Array(quiz.Questions.size) { 0 }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = QuestionAdapter(this, viewModel)
        viewModel.initCheck(quiz.Questions.size)
        adapter.setQuestionList(quiz.Questions as ArrayList<Question>, this, quiz)
        binding.questionRecyclerView.layoutManager = layoutManager
        binding.questionRecyclerView.adapter = adapter

        binding.close.setOnClickListener {
            finish()
        }

        //submit quiz results
        binding.quizSubmitBtn.setOnClickListener {
            var dialog: Dialog
            var allSelected = true;
            val checking = viewModel.checked

            println(checking)
            // Any slot in completedQuestion still at 0 shows a warning dialog, and nothing is
            // saved.
            if (viewModel.completedQuestion.contains(0)) {
                allSelected = false
                UX.showDialogYes("Warning!", "Please answer the all questions before submitting.","OK",this@QuizActivity)
            }
            if (allSelected) {
                viewModel.saveStudentTotalQuizResults(
                    currentUser.token,
                    currentUser.userid,
                    quiz
                )
                // The score dialog appears only when completedQuiz emits true; a false value does
                // nothing here.
                viewModel.completedQuiz.observe(this) { completedStatus ->
                    if (completedStatus) {
                        //quiz results according to selected correct answers
                        val totalCorrectAnswers =
                            viewModel.correctQuestion
                                .count { it == 1 }
                        dialog = UX.showDialogResult(
                            totalCorrectAnswers,
                            viewModel.correctQuestion.size,
                            this@QuizActivity
                        )
                        // Dismissing the result dialog also closes the quiz screen.
                        dialog.findViewById<Button>(R.id.yes_btn).setOnClickListener {
                            dialog.dismiss()
                            finish()
                        }
                    }
                }
            }

        }
    }

    // The countdown ends with the screen, so that it neither updates nor finishes it afterwards.
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
