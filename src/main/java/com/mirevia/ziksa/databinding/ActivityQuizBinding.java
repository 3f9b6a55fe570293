/*
 * Holds the quiz layout's views as fields, set once in the constructor, so callers reach the
 * question list, the timer and the buttons without id lookups. It also holds a quizViewmodel slot
 * that the subclass only stores.
 */
package com.mirevia.ziksa.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mirevia.ziksa.viewmodels.QuizViewModel;

/**
 * Exposes the views of activity_quiz as fields, plus the quizViewmodel variable.
 */
public abstract class ActivityQuizBinding extends ViewDataBinding {
    public final Button close;
    public final RecyclerView questionRecyclerView;
    public final Button quizSubmitBtn;
    public final TextView quizTitleQuizAct;
    public final TextView timerTv;

    /**
     * The lower-case m in Viewmodel carries into the BR id quizViewmodel and into the getter and
     * setter names.
     */
    @Bindable
    protected QuizViewModel mQuizViewmodel;

    /**
     * Parameters come in name order, not slot order, so the subclass passes bindings[1], [4], [5],
     * [2], [3] in that sequence.
     */
    protected ActivityQuizBinding(Object _bindingComponent, View _root, int _localFieldCount, Button close, RecyclerView questionRecyclerView, Button quizSubmitBtn, TextView quizTitleQuizAct, TextView timerTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.questionRecyclerView = questionRecyclerView;
        this.quizSubmitBtn = quizSubmitBtn;
        this.quizTitleQuizAct = quizTitleQuizAct;
        this.timerTv = timerTv;
    }

    public QuizViewModel getQuizViewmodel() {
        return this.mQuizViewmodel;
    }

    public abstract void setQuizViewmodel(QuizViewModel quizViewmodel);
}
