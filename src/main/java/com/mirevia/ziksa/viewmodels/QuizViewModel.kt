/*
 * Records a student's quiz answers and sends each answer, then the final tally, to the
 * ZiksaService backend as form posts. Each save sets showDialog to true, runs the request on a
 * background coroutine, then clears it and posts a toast if the call fails or the reply, after
 * getRemoveXML, is not "1". Callers must run initCheck before appendCheck and assign
 * correctQuestion before saveStudentTotalQuizResults, because reading an unset lateinit field
 * throws.
 */
package com.mirevia.ziksa.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mirevia.ziksa.functions.getRemoveXML
import com.mirevia.ziksa.model.AnswerItem
import com.mirevia.ziksa.model.Question
import com.mirevia.ziksa.model.Quiz
import com.mirevia.ziksa.network.ZiksaService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody

class QuizViewModel : ViewModel() {

    /**
     * Maps a question key to its chosen answer.
     */
    lateinit var checked: HashMap<Int, Int>
    lateinit var correctQuestion: Array<Int>
    lateinit var completedQuestion: Array<Int>
    /**
     * Values are set with postValue because they change from the IO dispatcher, not the main
     * thread.
     */
    var showDialog = MutableLiveData<Boolean>()
    var completedQuiz = MutableLiveData<Boolean>()
    var showToast = MutableLiveData<String>()
    /**
     * Sent with every request, so it must be set before either save runs.
     */
    var moduleItemId = 0
    fun initCheck(size: Int) {
        checked = HashMap(size)
    }

    fun appendCheck(question: Int, answer: Int) {
        // A second answer for the same question replaces the first.
        checked[question] = answer
    }

    fun saveStudentQuizResult(authToken: String, sid: Int, mid: Int, question: Question, answer: AnswerItem) {
        showDialog.postValue(true)
        // isRemove is the inverse of IsChecked, so an unchecked answer is sent with isRemove=true.
        val formBody = FormBody.Builder()
                .add("authToken", authToken)
                .add("student_id", sid.toString())
                .add("quizId", question.QuizId.toString())
                .add("moduleItemId", moduleItemId.toString())
                .add("questionId", question.QuestionId.toString())
                .add("answerId", answer.AnswerId.toString())
                .add("isCorrect", answer.IsCorrect.toString())
                .add("isRemove", (!answer.IsChecked).toString())
                .add("sessionId", "")
                .build()

        // Being in viewModelScope, the request is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = ZiksaService.fetch("SaveStudentQuizResults", formBody)) {
                is ZiksaService.Result.Success -> {
                    showDialog.postValue(false)
                    val res = result.data.getRemoveXML()
                    // Any reply other than "1" counts as not saved.
                    if (res != "1") {
                        showToast.postValue("Your answer not submitted please try again.")
                    }
                }
                else -> {
                    showDialog.postValue(false)
                    showToast.postValue("Your answer not submitted please try again.")
                }
            }
        }
    }

    fun saveStudentTotalQuizResults(authToken: String, sid: Int, quiz: Quiz) {
        showDialog.postValue(true)

        // A value of 1 marks a correctly answered question
        var correct = 0
        for (i in correctQuestion) {
            if (i == 1) {
                correct++
            }
        }
        // With correctQuestion [1, 0, 2, 1], correct is 2 and total is 4, so IncorrectAnswers is
        // 2; any value other than 1 counts as incorrect.
        val total = correctQuestion.size
        val formBody = FormBody.Builder()
                .add("authToken", authToken)
                .add("student_id", sid.toString())
                .add("quizId", quiz.QuizId.toString())
                .add("moduleItemId", moduleItemId.toString())
                .add("successRate", "0.0")
                .add("TotalQuestions", total.toString())
                .add("CorrectAnswers", correct.toString())
                .add("IncorrectAnswers", (total - correct).toString())
                .add("sessionId", "")
                .build()

        viewModelScope.launch(Dispatchers.IO) {
            when (val result = ZiksaService.fetch("SaveStudentTotalQuizResults", formBody)) {
                is ZiksaService.Result.Success -> {
                    showDialog.postValue(false)
                    val res = result.data.getRemoveXML()
                    // The quiz counts as completed only once the server has saved its results.
                    completedQuiz.postValue(res == "1")
                    if (res != "1") {
                        showToast.postValue("Your answer not submitted please try again.")
                    }
                }
                else -> {
                    // On failure completedQuiz is left unchanged.
                    showDialog.postValue(false)
                    showToast.postValue("Your answer not submitted please try again.")
                }
            }
        }
    }

}
